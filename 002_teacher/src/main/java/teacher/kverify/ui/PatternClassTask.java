package teacher.kverify.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.SoftBevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.text.BadLocationException;

import teacher.kverify.queries.StringReform;
import teacher.kverify.queries.XMLParserTaskForMenu;

public class PatternClassTask extends JPanel {
  private JPanel mainFrame;
  private JPanel mainPanel;
  private JTextField formulaField;
  private JTextField nameField;
  private JTextField paramField;
  private JButton savePattern;
  private JMenu taskMode;
  private ArrayList arrayVar;
  private JFrame mainFrameParent;
  private JPanel mainPanelParent;
  private JMenuItem saveItem;
  private JMenuItem openItem;
  private JMenu predicatRedact;
  private JMenu exampleRedact;
 
  public PatternClassTask(JMenu taskMode,JMenu predicatRedact,JMenu exampleRedact, 
		                 JFrame mainFrameParent,JPanel mainPanelParent,
		                 JMenuItem saveItem,JMenuItem openItem){
	/**********************   
  	 basic properties
     **********************/ 	 
    super();
    setLayout(new BorderLayout()); 
    setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
    setBackground(new Color(153,154,176));
    // mainFrame is this panel; it is used as the parent of all dialogs.
    mainFrame=this;
    this.taskMode=taskMode;
    this.predicatRedact=predicatRedact;
    this.exampleRedact=exampleRedact;
    this.mainFrameParent=mainFrameParent;
    this.mainPanelParent=mainPanelParent;
    this.saveItem=saveItem;
    // The shared menu items are relabelled for this mode.
    this.saveItem.setText("Сохранить новый класс");
    this.openItem=openItem;
    this.openItem.setText("Открыть класс задач");
    mainPanel=new JPanel(new BorderLayout());
    mainPanel.setBackground(new Color(153,154,176));
	JPanel mainMainPanel=new JPanel(new BorderLayout());
	mainMainPanel.setBackground(new Color(153,154,176));
	TitledBorder border =BorderFactory.createTitledBorder(
			BorderFactory.createEtchedBorder()," Класс задач ",
			TitledBorder.LEFT,TitledBorder.TOP);
	mainMainPanel.setBorder( border );	
	mainMainPanel.add(new JScrollPane(mainPanel),BorderLayout.CENTER);
	/**********************   
  	 Forming menu
     **********************/
    actionOpen();
    actionSave();
    mainPanel.add(panelRedact(),BorderLayout.NORTH);
    mainPanel.add(new VirtualKeyBoard(),BorderLayout.CENTER);
    add(mainMainPanel,BorderLayout.CENTER);
  }
  private JPanel panelRedact(){
	    // Six rows: each field row is followed by an empty spacer panel.
	    JPanel panel =new JPanel(new GridLayout(6,1,5,5));
	    panel.setBackground(new Color(153,154,176));
		panel.setBorder(BorderFactory.createEmptyBorder(20,2,3,3));
        /************************
          fields of the new pattern
        *************************/
        nameField=new JTextField();
        formulaField = new JTextField();
        paramField = new JTextField();
        // name panel
        JPanel namePanel=new JPanel(new BorderLayout());
        namePanel.setBackground(new Color(153,154,176));
        JLabel label =new JLabel(" Имя класса:   "); 
        label.setOpaque(false);
        // Single-cell wrapper so the field gets a black line border.
        JPanel nameFieldPanel=new JPanel(new GridLayout(0,1));
        nameFieldPanel.setBackground(new Color(153,154,176));
        nameFieldPanel.setBorder(BorderFactory.createLineBorder(Color.BLACK,1));
        nameFieldPanel.add(nameField);
        namePanel.add(label,BorderLayout.WEST);
        namePanel.add(nameFieldPanel,BorderLayout.CENTER);
        // formula panel
        JPanel formulaPanel=new JPanel(new BorderLayout());
        formulaPanel.setBackground(new Color(153,154,176));
        label =new JLabel(" Формула класса:   "); 
        label.setOpaque(false);
        JPanel formulaFieldPanel=new JPanel(new GridLayout(0,1));
        formulaFieldPanel.setBackground(new Color(153,154,176));
        formulaFieldPanel.setBorder(BorderFactory.createLineBorder(Color.BLACK,1));
        formulaFieldPanel.add(formulaField);
        formulaPanel.add(label,BorderLayout.WEST);
        formulaPanel.add(formulaFieldPanel,BorderLayout.CENTER);
        // param panel
        JPanel paramPanel=new JPanel(new BorderLayout());
        paramPanel.setBackground(new Color(153,154,176));
        label =new JLabel(" Параметры класса:   "); 
        label.setOpaque(false);
        JPanel paramFieldPanel=new JPanel(new GridLayout(0,1));
        paramFieldPanel.setBackground(new Color(153,154,176));
        paramFieldPanel.setBorder(BorderFactory.createLineBorder(Color.BLACK,1));
        paramFieldPanel.add(paramField);
        paramPanel.add(label,BorderLayout.WEST);
        paramPanel.add(paramFieldPanel,BorderLayout.CENTER);
        JPanel empty1=new JPanel();
        empty1.setBackground(new Color(153,154,176));
        JPanel empty2=new JPanel();
        empty2.setBackground(new Color(153,154,176));
        JPanel empty3=new JPanel();
        empty3.setBackground(new Color(153,154,176));   
        panel.add(namePanel);
        panel.add(empty1);
        panel.add(formulaPanel);
        panel.add(empty2);
        panel.add(paramPanel);
        panel.add(empty3);
        return panel;
  }
  private String paramToFile(){
    // arrayVar is replaced on every call, so it always holds the parameters of the latest save.
    // Menu items read it when clicked.
    arrayVar=new ArrayList();
    String result="";
    // StringTokenizer treats consecutive commas as one delimiter. So "a,,b" gives two params,
    // while "a, ,b" gives a third, empty name after trim. Example: "x, y" yields two param lines
    // named x and y.
    StringTokenizer tokens = new StringTokenizer(paramField.getText().trim(),",");
    String token=""; 
    while (tokens.hasMoreTokens()) {
      token=(tokens.nextToken()).trim();
      arrayVar.add(token);
      result=result +
             "\r\n"+
             "     <param name=\""+
             token+"\" /> ";
  	}  	
    return result;
  }
   private void menuAddNewPatternTask(final long abbr){
	 JMenuItem item =new JMenuItem(nameField.getText().trim());
     item.setBackground(new Color(153,154,176));
     // The final abbr is fixed when the item is created. nameField and arrayVar are fields, so
     // they are read when the item is clicked, not when it is created. Their current contents are
     // used.
     item.addActionListener(new ActionListener(){
	                       public void actionPerformed(ActionEvent ae){
		                        // The panel is hidden while its content is swapped and shown again
		                        // afterwards, so it is laid out and repainted with the new child.
		                        mainPanelParent.setVisible(false);
		                        mainPanelParent.removeAll();
		                        mainPanelParent.add
		                        (
		                         new TaskPanel(
		                                  	  openItem,saveItem,
		                        		      StringReform.reForm(nameField.getText().trim()),
		                        		      Long.toString(abbr),
		                        		      arrayVar,
		                                      "DBPred_"+abbr+".dbp",
                                              "DBExam_"+abbr+".dbx"
		                        		     ), BorderLayout.CENTER);
		                        mainFrameParent.setTitle("KDVerify. Оболочка учителя. "+
		                         nameField.getText().trim());
		                        mainPanelParent.setVisible(true);		                        
		                         }
                                 });
	       taskMode.add(item);
	  item = new JMenuItem(nameField.getText().trim());
      item.setBackground(new Color(153,154,176));
      item.addActionListener(new ActionListener(){
	                       public void actionPerformed(ActionEvent ae){
   		                    mainPanelParent.setVisible(false);
		                    mainPanelParent.removeAll();
		                    mainPanelParent.add(
			                                    new redactorPredPanel
				                                                (openItem,saveItem,
								                                 "DBPred_"+abbr+".dbp",arrayVar
								                                                           ),
			                                    BorderLayout.CENTER
			                                    );
		                    mainFrameParent.setTitle("KDVerify. Оболочка учителя. "+
				                                  "Редактор предикатов. "+nameField.getText().trim());
		                    mainPanelParent.setVisible(true);
   	                        }
                                 });
	   predicatRedact.add(item);
	  item = new JMenuItem(nameField.getText().trim());
      item.setBackground(new Color(153,154,176));
      item.addActionListener(new ActionListener(){
	                       public void actionPerformed(ActionEvent ae){
   		                        mainPanelParent.setVisible(false);
		                        mainPanelParent.removeAll();
		                        mainPanelParent.add(new redactorExamplePanel
				                                                    (
						                                              openItem,saveItem,
						                                              "DBExam_"+abbr+".dbx",
						                                               arrayVar
						                                             ),BorderLayout.CENTER);
		                        mainFrameParent.setTitle("KDVerify. Оболочка учителя. "+
				                                           "Редактор примеров. "+nameField.getText().trim());
		                        mainPanelParent.setVisible(true);
   	                           }
                                 });
	   exampleRedact.add(item);
    }
  private String getPattern(){        
        String pattern="";
        //create empty predicate and example databases for the new class
        long timeToFileName=System.currentTimeMillis();
        File filePred=new File(System.getProperty("user.dir")+File.separator+"DBPred"+File.separator+
    	                   "DBPred_"+timeToFileName+".dbp");
        String predData="<?xml version=\"1.0\" encoding=\"windows-1251\" ?>\n"+
     	                "<entry>\n"+
 		                "<Class value=\""+
 		                timeToFileName+
 		                "\"/>\n"+
    	                "<DBPredicat type=\"example\">\n"+
    	                "</DBPredicat>\n"+
    	                "</entry>";
        File fileExam=new File(System.getProperty("user.dir")+File.separator+"DBExam"+File.separator+
        	                   "DBExam_"+timeToFileName+".dbx");
        String examData="<?xml version=\"1.0\" encoding=\"windows-1251\" ?>\n"+
     	                "<entry>\n"+
 		                "<Class value=\""+
 		                timeToFileName+
 		                "\"/>\n"+
    	                "<DBExample type=\"example\">\n"+
    	                "</DBExample>\n"+
    	                "</entry>";
    	// Both files are written in one try, predicates first. If the first write throws, the
    	// example file is not created, and the task entry is still returned.
    	try{
    		FileOutputStream fin =
                new FileOutputStream
                                (filePred);
            fin.write(predData.getBytes());
            fin.close();
            fin =new FileOutputStream(fileExam);
            fin.write(examData.getBytes());
            fin.close();
    	   }
    	  catch(Exception ex){
    	                     }
    	// Example: with name N, formula "x>0" and params "a,b", this yields a task element with
    	// abbr="T", predDB="DBPred_T.dbp", exampleDB="DBExam_T.dbx" and formula="x>0". Then come
    	// two param lines and the closing tags. Only file names are stored; the files themselves
    	// live under user.dir/DBPred and user.dir/DBExam.
    	pattern=pattern + "\r\n"+
                 "   <task name=\""+StringReform.reForm(nameField.getText().trim())+"\""+
                 " abbr=\""+timeToFileName+"\""+
                 " predDB=\"DBPred_"+timeToFileName+".dbp\""+
                 " exampleDB=\"DBExam_"+timeToFileName+".dbx\"" +
                 " formula=\""+formulaField.getText().trim()+"\" >";
        pattern = pattern+paramToFile();
        pattern = 	pattern+
                 "\r\n"+
                 "   </task>\r\n"+
                 "</Tasks>\r\n"+
                 "</entry>";
        //добавляем новый пункт меню                  
        menuAddNewPatternTask(timeToFileName);                 
        return pattern;
     }
  private void actionOpen(){
          // openItem and saveItem are shared with other panels. Old listeners are removed so a
          // click runs only this panel's handler, not theirs as well.
          ActionListener[] arrayListeners=openItem.getActionListeners();  
          for(int i=0;i<arrayListeners.length;i++){
        	  openItem.removeActionListener(arrayListeners[i]);
          }
          // While this panel is shown, "open" does nothing.
          openItem.addActionListener(new ActionListener(){
        	  public void actionPerformed(ActionEvent ae){
        		 }
          });   
  }
  
  private void actionSave(){
        ActionListener[] arrayListeners=saveItem.getActionListeners(); 
        for(int i=0;i<arrayListeners.length;i++){
      	  saveItem.removeActionListener(arrayListeners[i]);
        }
        saveItem.addActionListener(
                new ActionListener(){
                          public void actionPerformed(ActionEvent ae){
                                 savePattern();
                             }
                });
    }
//save new pattern
  private void savePattern(){
	   // Fields are checked in order: formula, name, parameters. Only the first empty one is
	   // reported. All three must be non-blank before anything is written.
	   if(!formulaField.getText().trim().equals("")){
        if(!nameField.getText().trim().equals("")){
          if(!paramField.getText().trim().equals("")){      
          // Parsing and writing run off the calling thread. The success and missing-file dialogs
          // are shown from that thread.
          Thread potok =new Thread(){
                @Override
                public void run(){
                                   /**********************
          	                        check the task list file
          	                        ***********************/
                	String path =System.getProperty("user.dir")+File.separator+
                             "Property"+File.separator+"taskList.xml";
                	File file = new File(path); 
                  // Without taskList.xml nothing is created: no database files, no menu items.
                  if(file.exists()){
                         XMLParserTaskForMenu parser = new XMLParserTaskForMenu(file);
                         parser.parse();
                         // Every "</Tasks>" in the parsed body is removed, and getPattern()
                         // appends the new task followed by one closing "</Tasks>" and "</entry>".
                         // The file therefore ends with a single task list that includes the new
                         // class. The XML header and "<entry>" are written here, in front of the
                         // body.
                         String dataToSave=(parser.getBodyString()).replaceAll("</Tasks>","")+getPattern();
                         dataToSave="<?xml version=\"1.0\" encoding=\"windows-1251\" ?>\r\n"+
                                 "<entry>\r\n"+
                                  dataToSave;
                         try{
                               FileOutputStream fin = new FileOutputStream(file);
                               fin.write(dataToSave.getBytes());
                               fin.close();
                               JOptionPane.showMessageDialog(mainFrame," Создан новый класс задач ",
                                             "информация",JOptionPane.INFORMATION_MESSAGE);
                            }
                         catch(Exception ex){}
                   }
                  else{
                         JOptionPane.showMessageDialog(mainFrame," Отсутствует файл с настройками taskList.xml",
                                        "ошибка",JOptionPane.ERROR_MESSAGE);
                      }
                   }
                                  };
                   potok.start();
        }
        else{
          JOptionPane.showMessageDialog(mainFrame," Не введены параметры для нового класса задач ",
                     "ошибка",JOptionPane.ERROR_MESSAGE);
        }
    }
        else{
           JOptionPane.showMessageDialog(mainFrame," Не введено название для нового класса задач  ", 
                "ошибка",JOptionPane.ERROR_MESSAGE);
    }
    }
   else{
           JOptionPane.showMessageDialog(mainFrame," Не введена формула для нового класса задач ",
                "ошибка",JOptionPane.ERROR_MESSAGE);
    }
}
private void typeText(String textToType) {
    // Text is inserted at the caret. The caret is then moved past the inserted text, so
    // consecutive buttons type in sequence, e.g. caret 2 plus "≥" gives caret 3.
    int position = formulaField.getCaretPosition();
    try
    {
      formulaField.getDocument().insertString(position, textToType, null );
    }
    catch (BadLocationException e)
    {
      e.printStackTrace();
    }
    formulaField.setCaretPosition(position + textToType.length());
    // A button click takes focus, so focus is returned to the formula field for keyboard typing.
    formulaField.requestFocus();
 }
 /***********************************************************************************
 *
 * VirtualKeyBoard - клавиатура для ввода математических символов
 * в поле формулы класса
 ***********************************************************************************/
private class VirtualKeyBoard extends JPanel {
  public VirtualKeyBoard() {
    super(new FlowLayout(FlowLayout.CENTER, 10, 0));
    setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
    setBackground(new Color(153,154,176));
    // 4x3 grid with 11 buttons; the last cell stays empty.
    JPanel numbersPanel = new JPanel(new GridLayout(4, 3, 2, 2));
    numbersPanel.setBackground(new Color(153,154,176));
    numbersPanel.add(new TypeButton("7", "7", "7"));
    numbersPanel.add(new TypeButton("8", "8", "8"));
    numbersPanel.add(new TypeButton("9", "9", "9"));
    numbersPanel.add(new TypeButton("4", "4", "4"));
    numbersPanel.add(new TypeButton("5", "5", "5"));
    numbersPanel.add(new TypeButton("6", "6", "6"));
    numbersPanel.add(new TypeButton("1", "1", "1"));
    numbersPanel.add(new TypeButton("2", "2", "2"));
    numbersPanel.add(new TypeButton("3", "3", "3"));
    numbersPanel.add(new TypeButton("+/-", "-", "знак числа"));
    numbersPanel.add(new TypeButton("0", "0", "0"));
    add(numbersPanel);
    // 4x2 grid with 6 buttons; the last row stays empty.
    JPanel signsPanel = new JPanel(new GridLayout(4, 2, 1, 1));
    signsPanel.setBackground(new Color(153,154,176));
    signsPanel.add(new TypeButton("+", "+", "сложение"));
    signsPanel.add(new TypeButton("^", "^", "Возведение числа в степень"));
    signsPanel.add(new TypeButton("-", "-", "вычитание"));
    signsPanel.add(new TypeButton("(", "(", "открывающая скобка"));
    signsPanel.add(new TypeButton("*", "*", "умножение"));    
    signsPanel.add(new TypeButton(")", ")", "закрывающая скобка"));
    add(signsPanel);
    JPanel logicPanel = new JPanel(new GridLayout(4, 2, 2, 2));
    logicPanel.setBackground(new Color(153,154,176));
    logicPanel.add(new TypeButton(">", ">", "больше"));
    logicPanel.add(new TypeButton("=", "=", "равно"));
    logicPanel.add(new TypeButton("<", "<", "меньше"));
    logicPanel.add(new TypeButton("≠", "≠", "не равно"));
    logicPanel.add(new TypeButton("≥", "≥", "больше или равно"));
    logicPanel.add(new TypeButton("И", "&", "логическое И"));
    logicPanel.add(new TypeButton("≤", "≤", "меньше или равно"));
    logicPanel.add(new TypeButton("ИЛИ", "|", "логическое ИЛИ"));
    add(logicPanel);
    JPanel applPanel = new JPanel(new GridLayout(4, 1, 2, 2));
    applPanel.setBackground(new Color(153,154,176));
    final   
    JButton clear_butt = new JButton("Очистить");
    // The same size-preserving step as in TypeButton.
    Dimension size = clear_butt.getPreferredSize();
    clear_butt.setBorder(new SoftBevelBorder(1));
    clear_butt.setPreferredSize(size);
    clear_butt.setToolTipText("Очистить поле ответов или удалить выделенную часть");
    clear_butt.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
         // Always clears the whole formula field.
         formulaField.setText("");
      }
    });
    applPanel.add(clear_butt);
    savePattern = new JButton("Сохранить");
    size = savePattern.getPreferredSize();
    savePattern.setBorder(new SoftBevelBorder(1));
    savePattern.setPreferredSize(size);
    savePattern.setToolTipText("Сохранение нового класса задач");
    savePattern.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
      savePattern();
      }
    });
    savePattern.setBackground(Color.PINK);
    applPanel.add(savePattern);
    add(applPanel);
  }

  @Override
  public Dimension getMinimumSize() {
    return getPreferredSize();
  }

  private class TypeButton extends JButton {
    /**
     * The first argument is the button label and the second is what gets inserted. For example "И"
     * shows "И" but inserts "&", and "+/-" inserts "-".
     */
    public TypeButton(String textToType, String textToScreen, String toolTip) {
      super(textToType);
      Font font = new Font("Arial", Font.BOLD,getFont().getSize());
      setFont(font);
      // The preferred size is taken before the bevel border is set and then restored, so the
      // border does not change the button size.
      Dimension size = getPreferredSize();
      setBorder(new SoftBevelBorder(1));
      setPreferredSize(size);
      setToolTipText(toolTip);
      addActionListener(new ActionListener(){
	               public void actionPerformed(ActionEvent e){
	    	         typeText(textToScreen);
	                }       
      });
  }
 }
}
}
