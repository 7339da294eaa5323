/*
 * Lists the task classes stored in Property/taskList.xml under the working directory and deletes a
 * selected one. Deletion removes the class's DBpred and DBexam files, its menu items and its
 * record, then rewrites the XML file. parseClassTask fills allClass with one record per class:
 * parameter names at index 0, then name, abbreviation, predicate-file name, example-file name,
 * formula, class predicate and variable at 1 to 7. It also fills the parallel name and formula
 * vectors shown in the list. Row i of the list, record i of allClass and item i of each of the
 * three passed menus must describe the same class, because deletion removes by that single index.
 * The shared save and open menu items are relabelled and left with listeners that do nothing.
 */
package teacher.kverify.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import teacher.kverify.queries.StringReform;
import teacher.kverify.queries.XMLParserTaskForMenu;
import teacher.kverify.ui.funcPanelForTask.verticaleLineParamFrame;

public class PatternClassTaskDelete  extends JPanel {
    /**
     * Alias of this panel, used as the parent of the missing-settings-file error dialog.
     */
    private JPanel mainFrame;
    
    private JPanel mainPanel;
    private JList listData;
    private JMenu taskMode;
    private JFrame mainFrameParent;
    private JPanel mainPanelParent;
    
    private JMenuItem saveItem;
    private JMenuItem openItem;
    private JMenu predicatRedact;
    private JMenu exampleRedact;
    
    private JTextField nameClassField;
    private JTextField formulaClassField;
    
    /**
     * Class names and formulas, index for index with allClass and the list rows; parseClassTask
     * replaces both with new vectors on each run.
     */
    private Vector nameFunction;
    private Vector formulaFunction;
    /**
     * Starts as an empty list so it is non-null even when the settings file is missing at
     * construction.
     */
    private ArrayList allClass;
    private JButton deleteButton;
    
    /**
     * One frame reused for every class; closing it reloads the class list from disk.
     */
    private verticaleLineParamFrame verticalLineFrame;
    /**
     * Parameter-name list (record entry 0) of the row last picked by click or arrow key; handed to
     * the vertical-line frame when it opens.
     */
    private ArrayList variablesParam;
    /**
     * Created once, empty, and passed to the vertical-line frame on every opening.
     */
    private ArrayList vertLinesParam;

    /**
     * Receives the three menus whose items run parallel to the classes, plus the shared save and
     * open items, whose text and listeners this panel replaces.
     */
    public PatternClassTaskDelete(JMenu taskMode, JMenu predicatRedact, JMenu exampleRedact,
                                     JFrame mainFrameParent, JPanel mainPanelParent, 
                                     JMenuItem saveItem, JMenuItem openItem) {
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
        setBackground(new Color(219, 226, 236));
        mainFrame = this;
        
        this.taskMode = taskMode;
        this.predicatRedact = predicatRedact;
        this.exampleRedact = exampleRedact;
        this.mainFrameParent = mainFrameParent;
        this.mainPanelParent = mainPanelParent;
        this.saveItem = saveItem;
        this.saveItem.setText("Сохранить новый класс");
        this.openItem = openItem;
        this.openItem.setText("Открыть класс задач");
        
        
        allClass = new ArrayList();
        listData = new JList();

        mainPanel = new JPanel(new BorderLayout());
        mainPanel.setBackground(new Color(219, 226, 236));
        
        vertLinesParam = new ArrayList();
        verticalLineFrame = new verticaleLineParamFrame();
          // Closing the vertical-line frame reloads the classes; hiding and reshowing mainPanel
          // around the reload forces it to be laid out and repainted with the new data.
          verticalLineFrame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent we) {
               mainPanel.setVisible(false);
               parseClassTask();
               mainPanel.setVisible(true);
           } 
         }); 
         
        JPanel mainMainPanel = new JPanel(new BorderLayout());
        mainMainPanel.setBackground(new Color(219, 226, 236));
        mainMainPanel.add(mainPanel,BorderLayout.CENTER);

        // The list is filled before the editing fields exist; its listeners only touch those
        // fields when an event arrives, by which time panelRedact has created them.
        parseClassTask();
        // These two calls replace the listeners on the passed menu items, so they rely on the
        // field assignments above.
        actionOpen(); 
        actionSave(); 

        mainPanel.add(panelRedact(),BorderLayout.CENTER);
        add(mainMainPanel,BorderLayout.CENTER);
       
    }

    /**
     * Puts the scrollable class list in the centre and the field and button panel below it.
     */
    private JPanel panelRedact(){
        JPanel panelRedact = new JPanel(new BorderLayout());
        panelRedact.setBackground(new Color(219, 226, 236));

        panelRedact.add(new JScrollPane(listData),BorderLayout.CENTER);

        panelRedact.add(getRedatcFieldPanel(),BorderLayout.SOUTH);
        return panelRedact;
    }

    /**
     * GridLayout with six fixed rows and five components: spacer, name row, formula row, spacer,
     * button row, with the sixth row left blank.
     */
    private JPanel getRedatcFieldPanel(){
        JPanel panel = new JPanel(new GridLayout(6,1,5,5));
        panel.setBackground(new Color(219, 226, 236));
        panel.setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));
//----------------------------------------------------------РЕДАКТИРОВАНИЕ       
        JPanel empty1 = new JPanel();
        empty1.setBackground(new Color(219, 226, 236));
        panel.add(empty1);

        // The name and formula fields are filled from the selected row and cleared after a
        // deletion; nothing reads them back.
        nameClassField = new JTextField();
        
        JPanel oneVarPanel = new JPanel(new BorderLayout());
        oneVarPanel.setBackground(new Color(219, 226, 236));
        
        JPanel oneFieldPanel = new JPanel(new GridLayout(0,1));
        oneFieldPanel.setBackground(new Color(219, 226, 236));
        oneFieldPanel.setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));
        oneFieldPanel.add(nameClassField);
        
        JLabel oneVarLabel = new JLabel("  Название: ");
        oneVarLabel.setOpaque(false);
        oneVarPanel.add(oneVarLabel,BorderLayout.WEST);
        oneVarPanel.add(oneFieldPanel,BorderLayout.CENTER);
        
        panel.add(oneVarPanel);

        formulaClassField = new JTextField();
        
        oneVarPanel = new JPanel(new BorderLayout());
        oneVarPanel.setBackground(new Color(219, 226, 236));
        
        oneFieldPanel = new JPanel(new GridLayout(0,1));
        oneFieldPanel.setBackground(new Color(219, 226, 236));
        oneFieldPanel.setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));
        oneFieldPanel.add(formulaClassField);
        
        oneVarLabel = new JLabel("  Формула: ");
        oneVarLabel.setOpaque(false);
        oneVarPanel.add(oneVarLabel,BorderLayout.WEST);
        oneVarPanel.add(oneFieldPanel,BorderLayout.CENTER);
        
        panel.add(oneVarPanel);
        
         JPanel empty2 = new JPanel();
         empty2.setBackground(new Color(219, 226, 236));
         panel.add(empty2);

        panel.add(buttonDeletePanel());
        return panel;
    }

    /**
     * Each addEmptyPanel(panel,2) adds one spacer, so the row holds four components; with a fixed
     * row count of one, GridLayout ignores the 7 columns and makes four equal cells: spacer,
     * Delete, options combo, spacer.
     */
    private JPanel buttonDeletePanel(){
        JPanel panel = new JPanel(new GridLayout(1,7,5,5));
        panel.setBackground(new Color(219, 226, 236));  

        addEmptyPanel(panel,2);

        deleteButton = new JButton("Удалить");
        deleteButton.setToolTipText("Удалить класс задач");
        deleteButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                // Runs on the event thread, so the confirmation dialog and the file writes block
                // the UI until they finish.
                threadAction();
            }
        });
        panel.add(deleteButton);

        // Entry 0 is a placeholder; because the listener resets to it after every choice, picking
        // the tool entry always counts as a change.
        String utilities[] = {".....","Верт.линии"};
        final JComboBox combo = new JComboBox(utilities);
        combo.setToolTipText("Дополнительные опции");
        combo.setBackground(new Color(219, 226, 236));
        combo.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent ie){
               // The tool needs a selected class; without one the combo snaps back to the
               // placeholder and an error dialog is shown.
               int listIndex = listData.getSelectedIndex();
               if(listIndex != -1){
                  int index = combo.getSelectedIndex();
                  switch (index){
                      case 1: 
                           if(!verticalLineFrame.isShowing()){  //если данный фрейм свернут пересоздать его,иначе установить его состояние в 0.   
                              // The frame is refilled only when it is not on screen;
                              // variablesParam comes from the last click or arrow key on the list,
                              // and the title carries the selected class name.
                              verticalLineFrame.setVariableArray(variablesParam);
                              // Puts the frame's corner at a quarter of the screen width and
                              // height, e.g. (480, 270) on a 1920×1080 screen.
                              verticalLineFrame.setLocation(new Double(java.awt.Toolkit.getDefaultToolkit().getScreenSize().getWidth()/4).intValue(),
                                                         new Double(java.awt.Toolkit.getDefaultToolkit().getScreenSize().getHeight()/4).intValue());
                              verticalLineFrame.PanelRedact(vertLinesParam,"Вертикальные линии. " + nameFunction.get(listIndex));

                           }else{
                              // An already showing frame is only brought forward, restored first
                              // if iconified, so PanelRedact is not called again and its current
                              // content stays.
                              int i = verticalLineFrame.getState();
                              if(i == JFrame.NORMAL ){
                                  verticalLineFrame.requestFocus();
                              }else{
                                  verticalLineFrame.setState(JFrame.NORMAL);
                                  verticalLineFrame.requestFocus();
                              }
                           }
                           
                           break;
                     default: break;       
                  }
                    // Resetting to the placeholder lets the same option fire again on the next
                    // pick.
                    combo.setSelectedIndex(0);
               }else{
                   combo.setSelectedIndex(0);
                   JOptionPane.showMessageDialog(mainPanel," Не выбрана функция ","ошибка",JOptionPane.ERROR_MESSAGE);
               }     
            }
        });
        panel.add(combo);

        addEmptyPanel(panel,2);
        return panel;  
    }

  /**
   * Serialises every record in allClass, so the file is rewritten whole; the declaration names
   * windows-1251, the bytes are encoded with that same charset, and lines end in CRLF.
   */
  private void savePatternOfPropertyFile() throws IOException{
       String pattern = "<?xml version=\"1.0\" encoding=\"windows-1251\" ?> \r\n<entry>\r\n<Tasks>\r\n";
        
        for(int i = 0 ; i < allClass.size();i++){
            ArrayList oneTask = (ArrayList)allClass.get(i);
            
            // Fields are read by position; a record shorter than eight entries or holding other
            // types throws, and the only caller reports that as a write error.
            ArrayList variables = (ArrayList)oneTask.get(0);
            String name = (String)oneTask.get(1);
            String abbr = (String)oneTask.get(2);
            String dbPredicat = (String)oneTask.get(3);
            String dbExample = (String)oneTask.get(4);
            String formula = (String)oneTask.get(5);
            String classPredicat = (String)oneTask.get(6);
            String indVariable = (String)oneTask.get(7);
            // Only these four values and the param names pass through toXmlAttribute; abbr and the
            // two database file names go in as they are.
            name = StringReform.toXmlAttribute(name);
            formula = StringReform.toXmlAttribute(formula);
            classPredicat = StringReform.toXmlAttribute(classPredicat);
            indVariable = StringReform.toXmlAttribute(indVariable);
            
            // Values are inserted as attribute text (a quote, & or < escaped), giving one
            // <task name="..." abbr="..." ...> element per class.
            pattern = pattern + "  <task name" + "=" + "\"" + name + "\"" + " " + "abbr" + "=" + "\"" + abbr  +"\"" + " " +
                                "predDB" + "=" + "\"" + dbPredicat + "\"" + " " + "exampleDB" + "=" + "\"" + dbExample +"\"" +" "+
                                "formula" + "=" + "\"" + formula + "\"" + " " + "classPredicat" + "=" + "\"" + classPredicat   +"\"" + " " + 
                                "variable" + "=" + "\"" + indVariable  +"\"" + ">\r\n";
            
            // Each parameter becomes a self-closing child, so a class with parameters x and y gets
            // <param name="x" /> and <param name="y" /> before </task> (plain values shown).
            for(int j = 0 ; j < variables.size() ; j++){ 
                pattern = pattern + "    <param name" + "=" + "\"" + StringReform.toXmlAttribute((String)variables.get(j)) + "\""  + " />\r\n"; 
            }
            pattern = pattern + "  </task>\r\n";
        }
         
        pattern = pattern + "</Tasks>" + "\r\n" + "</entry>";
        // Same path that parseClassTask reads, so a later reload sees the list without the deleted
        // class.
        String path = System.getProperty("user.dir")+ File.separator+"Property"+ File.separator+"taskList.xml";
        File file = new File(path);
        // createNewFile throws IOException if the Property directory is absent, and that exception
        // reaches the caller's catch.
        if(!file.exists()){
          file.createNewFile();  
        }
        FileOutputStream fin = new FileOutputStream(file);
        fin.write(pattern.getBytes("windows-1251"));
        fin.close();
  }

 /**
  * Deletes the selected class after a Yes answer; the button is disabled while this runs and
  * re-enabled on every path, including no selection and a No answer.
  */
 private void threadAction(){
     deleteButton.setEnabled(false);
            int index = listData.getSelectedIndex();
            if(index > -1){
               int state = JOptionPane.showConfirmDialog(mainPanel,"Вы действительно хотите удалить класс \"" + (nameFunction.get(index)).toString() + "\"?", "подтверждение", JOptionPane.YES_NO_OPTION );
               if(JOptionPane.YES_OPTION == state){
                    // The files go first, named by the record's predDB and exampleDB entries
                    // relative to the working directory; then the same index is removed from
                    // allClass, the two vectors and the three menus, which only stays consistent
                    // while all six run parallel.
                    deleteFile("DBpred"+File.separator+((ArrayList)allClass.get(index)).get(3));
                    deleteFile("DBexam"+File.separator+((ArrayList)allClass.get(index)).get(4));
                    allClass.remove(index);
                    nameFunction.remove(index);
                    formulaFunction.remove(index);
                    predicatRedact.remove(index);
                    exampleRedact.remove(index);
                    taskMode.remove(index);
                    
                    try{
                       // A failed write is reported, but the in-memory removal above always
                       // stands.
                       savePatternOfPropertyFile(); 
                    }catch(Exception ex){
                       JOptionPane.showMessageDialog(mainPanel," Ошибка записи файла Property"+File.separator+"taskList.xml ","ошибка",JOptionPane.ERROR_MESSAGE);
                    }
                  
                    // The list is rebuilt from the shortened name vector, which leaves no row
                    // selected, so the fields are cleared to match.
                    mainPanel.setVisible(false);
                    nameClassField.setText("");
                    formulaClassField.setText("");
                    listData.setListData(nameFunction);
                    mainPanel.setVisible(true);
               }
            }
            deleteButton.setEnabled(true);  
        }

    /**
     * Adds ind − 1 spacer panels because the loop starts at 1: ind 2 adds one, and ind 1 or less
     * adds none.
     */
    private void addEmptyPanel(JPanel parent,int ind){
        for(int i = 1;i < ind;i++){
          JPanel empty = new JPanel();
          empty.setBackground(new Color(219, 226, 236)); 
          parent.add(empty);
        }
    }

     /**
      * The path is relative to the working directory; a missing file is skipped and the result of
      * delete is not checked.
      */
     private void deleteFile(String filePath){
         String fullPath = System.getProperty("user.dir")+ File.separator+filePath;
         File file = new File(fullPath);
         if(file.exists()){
            file.delete(); 
         }
      }

    /**
     * Reads the class records through XMLParserTaskForMenu and rebuilds the name and formula
     * vectors from entries 1 and 5. Runs at construction and whenever the vertical-line frame
     * closes; each run that finds the file also calls actionlistPredicat.
     */
    private void parseClassTask(){  
         nameFunction = new Vector();
         formulaFunction = new Vector();
         String path = System.getProperty("user.dir")+ File.separator+"Property"+ File.separator+"taskList.xml";
         File file = new File(path);
         if(file.exists()){
             XMLParserTaskForMenu parser = new XMLParserTaskForMenu(file);
             parser.parse();
             ArrayList arrayMenuItems = parser.getArrayParam();
             allClass = arrayMenuItems;
             for(int i = 0 ; i < arrayMenuItems.size();i++){
                 ArrayList arrayMenuItem = (ArrayList)arrayMenuItems.get(i);
                 String name = (String)arrayMenuItem.get(1);
                 String formula = (String)arrayMenuItem.get(5);
                 nameFunction.add(name);
                 formulaFunction.add(formula);
             }
             
             listData.setListData(nameFunction);
             actionlistPredicat();
         }else{
             JOptionPane.showMessageDialog(mainFrame," Отсутствует файл с настройками " + File.separator+"Property"+ File.separator+"taskList.xml" ,"ошибка",JOptionPane.ERROR_MESSAGE);
         }
    }

    /**
     * Keeps the two text fields and variablesParam in step with the row the user picks.
     */
    private void actionlistPredicat() {
        listData.addMouseListener(new MouseAdapter(){
            @Override 
            public void mouseClicked(MouseEvent e){
                // A click below the last row leaves the index at -1; the lookup then throws, the
                // empty catch drops it and the fields keep their text.
                if (e.getClickCount() == 1){   
                    try{
                        int index = listData.getSelectedIndex();   
                        nameClassField.setText((String)nameFunction.get(index));
                        formulaClassField.setText((String)formulaFunction.get(index));
                        variablesParam = (ArrayList)((ArrayList)allClass.get(index)).get(0);
                        
                    }catch(Exception ex){}
                }
                
            }
        });
        listData.addKeyListener(new KeyAdapter(){
            // keyReleased sees the selection after JList has already moved it. With nothing
            // selected, Up reads the last record and Down the first (index 4 for Up in a
            // five-class list), without selecting that row.
            public void keyReleased(KeyEvent ke){
                int index = listData.getSelectedIndex();
                switch(ke.getKeyCode()) {
                    case KeyEvent.VK_UP :
                        if(index==-1){
                            index = nameFunction.size()-1;
                        }
                        break;
                    case KeyEvent.VK_DOWN :
                        if(index==-1){
                            index = 0;
                        }
                        break;
                    default:                    
                }
                variablesParam = (ArrayList)((ArrayList)allClass.get(index)).get(0);
                nameClassField.setText((String)nameFunction.get(index));
                formulaClassField.setText((String)formulaFunction.get(index));
            }  
        });
    }

     /**
      * Strips every listener the shared open item had and installs one that does nothing, so
      * choosing the item has no effect until someone adds another listener.
      */
     private void actionOpen() {
        ActionListener[] arrayListeners = openItem.getActionListeners();
        for(ActionListener arrayListener : arrayListeners){
             openItem.removeActionListener(arrayListener);     
        }
        openItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
               
            }
        });
     }

    /**
     * The save item gets the same treatment: its old listeners are removed and replaced by a
     * no-op.
     */
    private void actionSave() {
        ActionListener[] arrayListeners = saveItem.getActionListeners();
        for(ActionListener arrayListener : arrayListeners){
             saveItem.removeActionListener(arrayListener);     
        }
        saveItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
               
            }
        });
     }
}
