package teacher.kverify.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.SoftBevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.text.BadLocationException;

import teacher.kverify.queries.StringReform;
import teacher.kverify.queries.xmlParserExam;
import teacher.kverify.queries.xmlParserPred;

/**
 * Editor panel for one task: the task text, a virtual keyboard for building the answer, and saving
 * everything as one XML task file. It takes over the two menu items passed in, relabelling them
 * and replacing their listeners.
 */
public class TaskPanel extends JPanel {
    private JFileChooser fileChooser;
    private JFileChooser dbChooser;
    private JFileChooser predChooser;
    private FileFilters filefilter;
    private FileFilters dbfilter;
    private FileFilters predfilter;
    private String extension;
    private String extensionDB;
    private String extensionPred;
    private JMenuItem openFile;
    private JMenuItem saveFile;
    private JPanel mainPanel;
    private JPanel mainFrame;
    private JTextField inputField;
    private JButton test_butt;
    private Vector predicats=new Vector();
    private Vector variables=new Vector();
    private Vector predicats_on_keyboard=new Vector();
    private JTextArea descTaskField;
    private JTextField status=new JTextField("");
    private JList examList;
    private JList predList;
    /**
     * Names shown in the predicate list. They are parallel to mainArrPred, so index i in one
     * matches index i in the other.
     */
    private Vector mainArrName;
    /**
     * Example entries written into the saved file. Each element is pasted verbatim inside a params
     * tag, so it must already be attribute text.
     */
    private ArrayList mainArrExampValue;
    private ArrayList mainArrPred;
    /**
     * Parallel to valuePredToFile: entries are always added and cleared together, and
     * patternToSave pairs them by index.
     */
    private ArrayList namePredToFile=new ArrayList();
    private ArrayList valuePredToFile=new ArrayList();
    /**
     * Example names shown in examList, parallel to mainArrExampValue.
     */
    private Vector mainArrExamp;
    private String taskType;
    private PredicatWindow predicat_window;
    private ArrayList variablesParam;
    private String predicatFile;
    private String exampleFile;
    private String formula;
    private ArrayList yellowList;
    private ArrayList redList;

    private yellowRedPredicatWindow yellowRedWindow;

    /**
     * predicatFile and exampleFile are bare file names, resolved under user.dir in DBpred and
     * DBexam. variablesParam holds strings that become keyboard buttons and Parameters entries in
     * the saved file.
     */
    public TaskPanel(JMenuItem openFile, JMenuItem saveFile, String formula, String taskType, ArrayList variablesParam, String predicatFile, String exampleFile){
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
        setBackground(new Color(153,154,176));
        mainFrame=this;

        this.formula=formula;
        this.taskType=taskType;
        this.variablesParam=variablesParam;
        this.predicatFile=predicatFile;
        this.exampleFile=exampleFile;

        yellowRedWindow=new yellowRedPredicatWindow(variablesParam);
        yellowList=new ArrayList();
        redList=new ArrayList();

        // One column with any number of rows. GridLayout gives every cell the same size, so the
        // task text and the keyboard get equal height.
        mainPanel=new JPanel(new GridLayout(0,1,3,3));
        mainPanel.setBackground(new Color(153,154,176));
            JPanel mainMainPanel=new JPanel(new BorderLayout());
            mainMainPanel.setBackground(new Color(153,154,176));
            mainMainPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder()," Задача ",TitledBorder.LEFT,TitledBorder.TOP));
            mainMainPanel.add(mainPanel,BorderLayout.CENTER);

        // The menu items come from outside and are reused. actionOpen and actionSave strip every
        // earlier listener, so only the panel built last reacts to them.
        this.openFile=openFile; // открытие задачи
        this.openFile.setText("Редактировать задачу");
        this.saveFile=saveFile; // сохранение задачи
        this.saveFile.setText("Сохранить задачу");

        fileChooser=new JFileChooser();
        extension="xml";
        filefilter=new FileFilters();
        filefilter.addExtension(extension);
        filefilter.setDescription("Задача");
        // All three choosers start in the working directory. Each shows only files with its own
        // extension.
        fileChooser.setCurrentDirectory(new File(System.getProperty("user.dir")));
        fileChooser.setFileFilter(filefilter);

        dbChooser=new JFileChooser();
        extensionDB="dbx";
        dbfilter=new FileFilters();
        dbfilter.addExtension(extensionDB);
        dbfilter.setDescription("Примеры");
        dbChooser.setCurrentDirectory(new File(System.getProperty("user.dir")));
        dbChooser.setFileFilter(dbfilter);

        predChooser=new JFileChooser();
        extensionPred="dbp";
        predfilter=new FileFilters();
        predfilter.addExtension(extensionPred);
        predfilter.setDescription("Предикаты");
        predChooser.setCurrentDirectory(new File(System.getProperty("user.dir")));
        predChooser.setFileFilter(predfilter);

        actionOpen();
        actionSave();
        mainPanel.add(panelTextDesc());
        mainPanel.add(initKeyboard());
        // Must stay after initKeyboard: inputField is created there and is handed to
        // PredicatWindow here. Run earlier, the window would receive null.
        predicatDefaultLoad();
        // Unlike the add button in panelExample, the default load does not compare the class entry
        // with taskType.
        exampleDefaultLoad();

        add(mainMainPanel,BorderLayout.CENTER);
    }

    /**
	* Процедура инициализации виртуальной клавиатуры
	*/
    private JPanel initKeyboard() {
        JPanel inputPanel=new JPanel(new BorderLayout());
        inputPanel.setBackground(new Color(153,154,176));
        inputPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder()," Клавиатура ",TitledBorder.LEFT,TitledBorder.TOP));
	        JPanel inputfieldPanel=new JPanel(new BorderLayout());
	        inputfieldPanel.setBackground(new Color(153,154,176));
	        inputfieldPanel.setBorder(BorderFactory.createEmptyBorder(2,0,2,0));
	            JLabel answ_label=new JLabel();
	            answ_label.setFont(new Font("Arial",Font.BOLD,12));
	            answ_label.setText(" Введите предикат  ");
	        inputfieldPanel.add(answ_label,BorderLayout.WEST);
	            inputField=new JTextField();
	            inputField.setBorder( BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(2,2,2,2), BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(new Color(37,38,61)), BorderFactory.createEmptyBorder(2,2,2,2))));
                    inputField.setBackground(new Color(153,154,176));
                    inputField.addKeyListener(new KeyAdapter() {
                        @Override
                        public void keyReleased(KeyEvent ke) {
                        switch (ke.getKeyCode()) {
                            case KeyEvent.VK_ENTER:
                                break;
                            case KeyEvent.VK_DELETE:
                                break;
                            }
                        }
                    });
                    inputField.requestFocus();
                inputfieldPanel.add(inputField,BorderLayout.CENTER);
        JPanel keyboard=new JPanel();
        keyboard.setBackground(new Color(153,154,176));
	        keyboard.add(new VirtualKeyBoard());
        status.setEditable(false);
        status.setFont(new Font(status.getFont().getFontName(),Font.BOLD,status.getFont().getSize()));
        status.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(2,2,2,2), BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(new Color(37,38,61)), BorderFactory.createEmptyBorder(2,2,2,2))));
        status.setBackground(new Color(153,154,176));
        inputPanel.add(inputfieldPanel,BorderLayout.NORTH);
        inputPanel.add(keyboard,BorderLayout.CENTER);
        inputPanel.add(status,BorderLayout.SOUTH);
        return inputPanel;
    }

    /**
	* Процедура инициализации текстового блока условия задачи
	*/
    private JPanel panelTextDesc(){
	JPanel descMainPanel=new JPanel(new GridLayout(1,0,2,2));
	descMainPanel.setBackground(new Color(153,154,176));
	descMainPanel.setBorder(BorderFactory.createEmptyBorder(2,2,2,2));
        JPanel descTask=new JPanel(new BorderLayout());
            descTask.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder()," Условие задачи ",TitledBorder.LEFT,TitledBorder.TOP));
            descTask.setBackground(new Color(153,154,176));
            // Preferred size of 2 rows by 60 columns. Line wrap keeps long text inside that width.
            descTaskField=new JTextArea(2,60);
        descTaskField.setBackground(new Color(255,255,255));
        descTaskField.setFont(new Font(descTaskField.getFont().getFontName(),Font.BOLD,descTaskField.getFont().getSize()));
        descTaskField.setLineWrap(true);
            JPanel descTaskFieldPanel=new JPanel(new BorderLayout());
                descTaskFieldPanel.setBorder(BorderFactory.createLineBorder(new Color(123,157,202),2));
        descTaskFieldPanel.add(new JScrollPane(descTaskField));
            descTask.add(descTaskFieldPanel,BorderLayout.CENTER);
        descTask.add(HTMLbutttonsRedactor(),BorderLayout.SOUTH);
        descMainPanel.add(descTask);
        return descMainPanel;
    }

    /**
	* Кнопки вставки HTML-разметки в текст условия задачи
	*/
    private JPanel HTMLbutttonsRedactor(){
        JPanel mainPanel=new JPanel(new FlowLayout(FlowLayout.LEFT,10,2));
        mainPanel.setBackground(new Color(153,154,176));
            JButton supButt=new JButton("верхний индекс");
            Dimension size=supButt.getPreferredSize();
            supButt.setToolTipText("Отображение текста верхним индексом");
            supButt.setBorder(new SoftBevelBorder(BevelBorder.LOWERED));
            // Keeps the button's natural width but fixes the height at 22 px. intValue truncates
            // any fractional width.
            supButt.setPreferredSize(new Dimension((new Double(size.getWidth())).intValue(),22));
            supButt.addActionListener(new ActionListener(){
                    public void actionPerformed(ActionEvent e){
                            // Inserts an empty tag pair at the caret. A BadLocationException is
                            // ignored, leaving the text unchanged.
                            int position=descTaskField.getCaretPosition();
                            try{
                                    descTaskField.getDocument().insertString(position, "<sup></sup>", null);
                            }catch(BadLocationException ex){}
                            // курсор между открывающим и закрывающим тегом
                            descTaskField.setCaretPosition(position+5);
                            descTaskField.requestFocus();
                    }
            });
            JButton subButt=new JButton("нижний индекс");
            size=subButt.getPreferredSize();
            subButt.setToolTipText("Отображение текста нижним индексом");
            subButt.setBorder(new SoftBevelBorder(BevelBorder.LOWERED));
            subButt.setPreferredSize(new Dimension((new Double(size.getWidth())).intValue(),22));
            subButt.addActionListener(new ActionListener(){
                    public void actionPerformed(ActionEvent e){
                            int position=descTaskField.getCaretPosition();
                            try{
                                    descTaskField.getDocument().insertString(position, "<sub></sub>", null);
                            }catch(BadLocationException ex){}
                            // "<sub>" is 5 characters long, so caret 10 becomes 15, between the
                            // two tags.
                            descTaskField.setCaretPosition(position+5);
                            descTaskField.requestFocus();
                    }
            });
            JButton iButt=new JButton("наклонный текст");
            size=iButt.getPreferredSize();
            iButt.setToolTipText("Наклонный текст");
            iButt.setBorder(new SoftBevelBorder(BevelBorder.LOWERED));
            iButt.setPreferredSize(new Dimension((new Double(size.getWidth())).intValue(),22));
            iButt.addActionListener(new ActionListener(){
                    public void actionPerformed(ActionEvent e){
                            int position=descTaskField.getCaretPosition();
                            try{
                                    descTaskField.getDocument().insertString(position, "<i></i>", null);
                            }catch(BadLocationException ex){}
                            // "<i>" is 3 characters long, so the caret lands inside the pair. For
                            // example, 10 becomes 13.
                            descTaskField.setCaretPosition(position+3);
                            descTaskField.requestFocus();
                    }
            });
            JButton clearButt=new JButton(" очистить ");
            clearButt.setBorder(new SoftBevelBorder(BevelBorder.LOWERED));
            size=clearButt.getPreferredSize();
            clearButt.setPreferredSize(new Dimension((new Double(size.getWidth())).intValue(),22));
            clearButt.addActionListener(new ActionListener(){
                    public void actionPerformed(ActionEvent e){
                            // Clears only the task text. The answer field and the predicate lists
                            // are left alone.
                            descTaskField.setText("");
                    }
            });
        mainPanel.add(supButt);
        mainPanel.add(subButt);
        mainPanel.add(iButt);
        mainPanel.add(clearButt);
        return mainPanel;
    }

    /**
	 * Панель базы данных примеров и предикатов
	 */
    private JPanel panelExample() {
        JPanel panelExam=new JPanel(new FlowLayout(FlowLayout.CENTER,10,10));
        panelExam.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder()," База данных ",TitledBorder.LEFT,TitledBorder.TOP));
        panelExam.setBackground(new Color(153,154,176));
            JPanel examPanel=new JPanel(new BorderLayout());
                examPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder()," Примеры ",TitledBorder.LEFT,TitledBorder.TOP));
                examPanel.setBackground(new Color(153,154,176));
                examList=new JList();
            JPanel buttonExamPanel=new JPanel(new GridLayout(1,3,10,10));
            buttonExamPanel.setBackground(new Color(153,154,176));
                JButton buttAdd=new JButton("Добавить");
                Dimension size=buttAdd.getPreferredSize();
                buttAdd.setToolTipText("Добавить примеры");
                buttAdd.setBorder(new SoftBevelBorder(BevelBorder.LOWERED));
                buttAdd.setPreferredSize(new Dimension((new Double(size.getWidth())).intValue(),22));
                buttAdd.addActionListener(new ActionListener(){
                        public void actionPerformed(ActionEvent ae){
                                // The file is parsed on a new thread after the dialog closes. Both
                                // the list data and the array fields are replaced there.
                                int state=dbChooser.showOpenDialog(mainFrame);
                                if(state==JFileChooser.APPROVE_OPTION){
                                                Thread potok=new Thread(){
                                                        public void run(){
                                                        xmlParserExam pars = new xmlParserExam(new File(dbChooser.getSelectedFile().getAbsolutePath()));
                                                        pars.parser();
                                                        if(pars.getExcepInd()==0) {
                                                                // Entry 0 of the parsed parameters is the class name
                                                                // and must equal taskType exactly, case included.
                                                                // Entry 1 is a list of [Vector of names, ArrayList
                                                                // of values].
                                                                if(((String)pars.getArrayParam().get(0)).equals(taskType)){
                                                                    // The panel is hidden while the list data is
                                                                    // replaced and shown again afterwards.
                                                                    mainPanel.setVisible(false);
                                                                    // Names and values arrive as two lists of equal
                                                                    // position, so mainArrExamp and mainArrExampValue
                                                                    // stay index-aligned.
                                                                    mainArrExamp=(Vector)((ArrayList)pars.getArrayParam().get(1)).get(0);
                                                                    mainArrExampValue=(ArrayList)((ArrayList)pars.getArrayParam().get(1)).get(1);
                                                                    examList.setListData(mainArrExamp);
                                                                    mainPanel.setVisible(true);
                                                                }else{
                                                                    JOptionPane.showMessageDialog(mainFrame, "Выбранный файл не является базой данных примеров для данного класса задач", "Ошибка",JOptionPane.ERROR_MESSAGE);
                                                                }
                                                        }
                                                        else {
                                                            JOptionPane.showMessageDialog(mainFrame, "Выбранный файл не является базой данных примеров", "Ошибка",JOptionPane.ERROR_MESSAGE);
                                                        }
                                                        }
                                                };
                                                potok.start();
                                }
                        }
                });
                JButton buttDel=new JButton("Удалить");
                size=buttDel.getPreferredSize();
                buttDel.setToolTipText("Удалить примеры");
                buttDel.setBorder(new SoftBevelBorder(BevelBorder.LOWERED));
                buttDel.setPreferredSize(new Dimension((new Double(size.getWidth())).intValue(),22));
                buttonExamPanel.add(buttAdd);
                buttonExamPanel.add(buttDel);
            examPanel.add(buttonExamPanel,BorderLayout.SOUTH);
            examPanel.add(new JScrollPane(examList),BorderLayout.CENTER);
            JPanel predPanel=new JPanel(new BorderLayout());
                predPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder()," Предикаты ",TitledBorder.LEFT,TitledBorder.TOP));
                predPanel.setBackground(new Color(153,154,176));
                predList=new JList();
            JPanel buttonPredPanel=new JPanel(new GridLayout(1,3,10,10));
            buttonPredPanel.setBackground(new Color(153,154,176));
                JButton buttAddPred=new JButton("Добавить");
                size=buttAddPred.getPreferredSize();
                buttAddPred.setToolTipText("Добавить предикаты");
                buttAddPred.setBorder(new SoftBevelBorder(BevelBorder.LOWERED));
                buttAddPred.setPreferredSize(new Dimension((new Double(size.getWidth())).intValue(),22));
                buttAddPred.addActionListener(new ActionListener(){
                        public void actionPerformed(ActionEvent ae){
                                int state=predChooser.showOpenDialog(mainFrame);
                                if(state==JFileChooser.APPROVE_OPTION){
                                                Thread potok=new Thread(){
                                                        public void run(){
                                                        xmlParserPred pars = new xmlParserPred(new File(predChooser.getSelectedFile().getAbsolutePath()));
                                                        pars.parser();
                                                        if(pars.getExcepInd()==0) {
                                                                if(((String)pars.getArrayParam().get(0)).equals(taskType)){
                                                                    mainPanel.setVisible(false);
                                                                    // Replaces both predicate arrays together so that
                                                                    // the list indices used on double-click keep
                                                                    // matching mainArrPred.
                                                                    mainArrName=(Vector)((ArrayList)pars.getArrayParam().get(1)).get(0);
                                                                    mainArrPred=(ArrayList)((ArrayList)pars.getArrayParam().get(1)).get(1);
                                                                    predList.setListData(mainArrName);
                                                                    mainPanel.setVisible(true);
                                                                }else{
                                                                    JOptionPane.showMessageDialog(mainFrame, "Выбранный файл не является базой данных предикатов для данного класса задач", "Ошибка",JOptionPane.ERROR_MESSAGE);
                                                                }
                                                        }
                                                        else {
                                                                JOptionPane.showMessageDialog(mainFrame, "Выбранный файл не является базой данных предикатов", "Ошибка",JOptionPane.ERROR_MESSAGE);
                                                        }
                                                        }

                                                };
                                                potok.start();
                                }
                        }
                });
                JButton buttDelPred=new JButton("Удалить");
                size=buttDelPred.getPreferredSize();
                buttDelPred.setToolTipText("Удалить предикаты");
                buttDelPred.setBorder(new SoftBevelBorder(BevelBorder.LOWERED));
                buttDelPred.setPreferredSize(new Dimension((new Double(size.getWidth())).intValue(),22));
                buttonPredPanel.add(buttAddPred);
                buttonPredPanel.add(buttDelPred);
            predPanel.add(buttonPredPanel,BorderLayout.SOUTH);
            predPanel.add(new JScrollPane(predList),BorderLayout.CENTER);
            panelExam.add(examPanel);
            panelExam.add(predPanel);
            return panelExam;
    }

    /**
     * On double-click, the chosen predicate is appended to the answer and recorded for saving.
     */
    private void actionPredJlist() {
        predList.addMouseListener(new MouseAdapter(){
                @Override
                public void mouseClicked(MouseEvent e){
                        if(e.getClickCount() == 2){
                                // Appends at the end of the text, not at the caret as typeText
                                // does.
                                inputField.setText(inputField.getText()+(String)predList.getSelectedValue());
                                // getSelectedIndex indexes mainArrName and mainArrPred directly.
                                // This holds only while predList shows mainArrName itself.
                                namePredToFile.add((String)mainArrName.get(predList.getSelectedIndex()));
                                valuePredToFile.add((String)mainArrPred.get(predList.getSelectedIndex()));
                        }
                }
        });
    }
    /**
	 * Назначение пункту меню диалога открытия задачи
	 */
	private void actionOpen(){
            // Removes every listener, including ones added by other panels, before adding this
            // panel's handler.
            ActionListener[] arrayListeners=openFile.getActionListeners();
            for(int i=0; i<arrayListeners.length;i++){
                    openFile.removeActionListener(arrayListeners[i]);
            }
            openFile.addActionListener(new ActionListener(){
                    public void actionPerformed(ActionEvent ae){
                            fileChooser.showOpenDialog(mainFrame);
                    }
            });
	}

    private void predicatDefaultLoad(){
            // Example: user.dir "/home/u" and predicatFile "p.dbp" give "/home/u/DBpred/p.dbp".
            String path=System.getProperty("user.dir")+File.separator+"DBpred"+File.separator+predicatFile;
            File fileExamples=new File(path);
            // A missing file or a failed parse leaves mainArrName, mainArrPred and predicat_window
            // unset.
            if(fileExamples.exists()){
                xmlParserPred pars = new xmlParserPred(new File(path));
                pars.parser();
                if(pars.getExcepInd()==0) {
                        mainArrName=(Vector)((ArrayList)pars.getArrayParam().get(1)).get(0);
                        mainArrPred=(ArrayList)((ArrayList)pars.getArrayParam().get(1)).get(1);
                        // The window shares inputField and the two save lists with this panel, so
                        // predicates picked there end up in the saved file.
                        predicat_window=new PredicatWindow(inputField, mainArrName, mainArrPred, namePredToFile, valuePredToFile);
                        predicat_window.View_List(mainArrName);
                }
                else {
                        JOptionPane.showMessageDialog(mainFrame, "Ошибка при извлечении примеров", "Ошибка",JOptionPane.ERROR_MESSAGE);
                }
            }else{
                JOptionPane.showMessageDialog(mainFrame, "Отсутствует база данных предикатов для данного класса задач", "Ошибка",JOptionPane.ERROR_MESSAGE);
            }
	}

        private void exampleDefaultLoad(){
            // Same layout as the predicate base, but under DBexam.
            String path=System.getProperty("user.dir")+File.separator+"DBexam"+File.separator+exampleFile;
            File fileExamples=new File(path);
            if(fileExamples.exists()){
                xmlParserExam pars = new xmlParserExam(fileExamples);
                pars.parser();
                if(pars.getExcepInd()==0) {
                        // mainArrExampValue is assigned only here or in the add button.
                        // patternToSave needs it to be non-null.
                        mainArrExamp=(Vector)((ArrayList)pars.getArrayParam().get(1)).get(0);
                        mainArrExampValue=(ArrayList)((ArrayList)pars.getArrayParam().get(1)).get(1);
                }
                else {
                        JOptionPane.showMessageDialog(mainFrame, "Ошибка при извлечении примеров", "Ошибка",JOptionPane.ERROR_MESSAGE);
                }
            }
            else{
                JOptionPane.showMessageDialog(mainFrame, "Отсутствует база данных примеров для данного класса задач", "Ошибка",JOptionPane.ERROR_MESSAGE);
            }
	}

	/**
	 * Процедура записи всех компонентов в файл
	 */
	private void actionSave(){
            // Same listener replacement as actionOpen, for the save item.
            ActionListener[] arrayListeners=saveFile.getActionListeners();
            for(int i=0; i<arrayListeners.length;i++){
                    saveFile.removeActionListener(arrayListeners[i]);
            }
            saveFile.addActionListener(new ActionListener(){

                    public void actionPerformed(ActionEvent ae){
                            int state=fileChooser.showSaveDialog(mainFrame);

                            if(state==JFileChooser.APPROVE_OPTION){
                                    Thread potok=new Thread(){
                                            public void run(){
                                                    // The extension is always appended to the chosen
                                                    // path. For example, "task" becomes "task.xml".
                                                    File file=new File(fileChooser.getSelectedFile().getAbsolutePath()+"."+extension);

                                                    try{
                                                            // Writing happens on a separate thread started from
                                                            // the listener. Any exception during the write is
                                                            // caught and dropped.
                                                            FileOutputStream fin=new FileOutputStream(file);
                                                            fin.write(patternToSave().getBytes());
                                                            fin.close();
                                                    }catch(Exception ex){}
                                            }
                                    };
                                    potok.start();
                            }
                    }
            });
	}

    /**
     * Builds the whole task file as one string. Element order is fixed: Class, DBExample,
     * DBPredicat, YellowPredicat, RedPredicat, TascDescription, Answer, Parameters, Formula.
     */
    private String patternToSave() {

        String pattern="<?xml version=\"1.0\" encoding=\"windows-1251\" ?>\r\n<entry>\r\n\r\n"+
                 "<!-- Класс задачи -->\r\n"+
                 "<Class value=\""+ taskType +"\"/>\r\n"+
                "\r\n"+
                "<!-- База данных примеров. Возможны варианты type = example | file\r\n"+
                " example - примеры будут содержаться в задаче\r\n"+
                " type - примеры будут взяты из XML-файла\r\n"+
                " -->\r\n"+
                "<DBExample type=\"example\">\r\n";
        // The single counter i is reused by all three loops below.
        int i=0;
        // Each value becomes its own params line. For example, a="1" b="2" gives ' <params a="1"
        // b="2"/>'.
        for (i=0;i<mainArrExampValue.size();i++)
            pattern+= " <params " + (String)mainArrExampValue.get(i) + "/>\r\n";
        pattern+=
                "</DBExample>\r\n"+
                "\r\n"+

                "<!-- База данных предиктов. Возможны варианты type = example | file\r\n"+
                " example - предикаты будут содержаться в задаче\r\n"+
                " type - предикаты будут взяты из XML-файла\r\n"+
                " -->\n"+
                "<DBPredicat type=\"example\">\r\n";
        // Pairs name i with value i. Only the value goes through StringReform.reForm; the name is
        // written as it is.
        for (i=0;i<namePredToFile.size();i++)
            pattern+= " <predicats name=\"" + (String)namePredToFile.get(i) + "\" value=\"" + StringReform.reForm((String)valuePredToFile.get(i)) + "\"/>\r\n";

        pattern+=
            "</DBPredicat>\r\n"+

            "\r\n"+
            "<!-- Условие задачи -->\r\n";

        // Both elements are always written, and always empty.
        pattern+= "<!--  Дополнительные подсказки для особых предикатов введенных респондентом-->\r\n "+
                "\r\n"+
                "<YellowPredicat>\r\n";
        pattern+= "</YellowPredicat>\r\n";
        pattern+= "<RedPredicat>\r\n";
        pattern+= "</RedPredicat>\r\n";

        // The task text and the answer pass through StringReform.reForm. The class, parameter
        // names and formula are inserted unchanged.
        pattern+=  "<TascDescription value=\""+ StringReform.reForm(descTaskField.getText()) + "\"/>" + "\r\n"+
                "\r\n" +
                "<!-- Правильный ответ -->\r\n";

        pattern+= "<Answer  value=\"" + StringReform.reForm(inputField.getText()) + "\" />\r\n";
        pattern+= "<!-- Список параметров задачи -->\r\n"+
                "<Parameters>\r\n";
        // One param line per entry of variablesParam, in list order.
        for (i=0;i<variablesParam.size();i++)
            pattern+= "  <param name=\"" + (String)variablesParam.get(i) + "\" />\r\n";
        pattern+= "</Parameters>\r\n";

        pattern+= "<!--  Формула параметрической функции -->\r\n"+
                "<Formula name=\""+ formula +"\" draw=\"picture\"/>\r\n";
        pattern+= "</entry>";

        return pattern;
    }

    /**
	 * Вставка текста в поле ввода в позицию курсора
	 */
	private void typeText(String textToType){
		// Inserts at the caret, not at the end of the text.
		int position=inputField.getCaretPosition();

		try{
			inputField.getDocument().insertString(position, textToType, null);
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
		// Moves the caret past the inserted text. For example, caret 3 plus "xy" gives 5.
		inputField.setCaretPosition(position+textToType.length());
		inputField.requestFocus();
	}

	/**
	 * Виртуальная клавиатура
	 */
	private class VirtualKeyBoard extends JPanel{

            /**
             * Panels are added left to right in this order: digits, signs with Back and Del,
             * comparisons and logic, task parameters, the optional predicate buttons, the property
             * windows, then Clear.
             */
            public VirtualKeyBoard(){
                super(new FlowLayout(FlowLayout.LEFT,10,0));
                setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
                setBackground(new Color(153,154,176));
                    // 11 buttons in a 4 by 3 grid, so the last cell stays empty.
                    JPanel numbersPanel = new JPanel(new GridLayout(4,3,2,2));
                    numbersPanel.setBackground(new Color(153,154,176));
                    numbersPanel.add(new TypeButton("7","7","7"));
                    numbersPanel.add(new TypeButton("8","8","8"));
                    numbersPanel.add(new TypeButton("9","9","9"));
                    numbersPanel.add(new TypeButton("4","4","4"));
                    numbersPanel.add(new TypeButton("5","5","5"));
                    numbersPanel.add(new TypeButton("6","6","6"));
                    numbersPanel.add(new TypeButton("1","1","1"));
                    numbersPanel.add(new TypeButton("2","2","2"));
                    numbersPanel.add(new TypeButton("3","3","3"));
                    // The caption is "+/-", but the key types a plain "-".
                    numbersPanel.add(new TypeButton("+/-","-","знак числа"));
                    numbersPanel.add(new TypeButton("0","0","0"));
                    add(numbersPanel);
                    JPanel signsPanel = new JPanel(new GridLayout(4,2,1,1));
                    signsPanel.setBackground(new Color(153,154,176));
                    signsPanel.add(new TypeButton("+","+","сложение"));
                    signsPanel.add(new TypeButton("^","^","Возведение числа в степень"));
                    signsPanel.add(new TypeButton("-","-","вычитание"));
                    signsPanel.add(new TypeButton("(","(","открывающая скобка"));
                    signsPanel.add(new TypeButton("*","*","умножение"));
                    signsPanel.add(new TypeButton(")",")","закрывающая скобка"));

                    JButton delete_butt = new JButton("Back");
		    Dimension size=delete_butt.getPreferredSize();
		    delete_butt.setBorder(new SoftBevelBorder(BevelBorder.LOWERED));
		    delete_butt.setPreferredSize(size);
                    delete_butt.setToolTipText("Удаление предыдущего символа");
				delete_butt.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent evt){
						// A name from variables that ends right at the caret is deleted whole.
						// Otherwise one character is deleted.
						int cursorPosition=inputField.getCaretPosition();
                                   String str_from_array="";
                                   String str="";
                                   int size_str_from_array=0;
                                   int isEdit=0;
                                // переменная перед курсором удаляется целиком
                                for(int i=0; i!=variables.size(); i++){
                                	str_from_array=(String)variables.get(i);
                           			size_str_from_array=str_from_array.length();
                           			try{
                           				// The guard keeps the substring start from going negative
                           				// when the caret is nearer the start than the name is
                           				// long.
                           				if(size_str_from_array<=cursorPosition){
                           					// The match ignores case. For example, with text
                           					// "a+XY", caret 4 and name "xy", "XY" is removed,
                           					// leaving "a+" with the caret at 2.
                           					str=inputField.getText().substring(cursorPosition-size_str_from_array,cursorPosition);
			                                	if(str_from_array.equalsIgnoreCase(str)) {
			                                		inputField.setText((new StringBuffer(inputField.getText())).delete(cursorPosition-size_str_from_array,cursorPosition).toString());
									inputField.setCaretPosition(Math.max(0, cursorPosition-size_str_from_array));
									cursorPosition=inputField.getCaretPosition();
									inputField.requestFocus();
			                            	                	isEdit=1;
			                            	                	// Only the first matching name in list order is
			                            	                	// removed.
			                            	                	break;
			                            	                }
                        				}
                            			}catch(Exception ex){}
		                        }
                        		if(isEdit==0){
                        			// The caret moves back first. At position 0 nothing is
                        			// removed.
                        			inputField.setCaretPosition(Math.max(0, cursorPosition-1));
                        			if(cursorPosition != 0){
	                                             try {
                                        	            inputField.getDocument().remove(cursorPosition-1,1);
                                                	    } catch (BadLocationException e1) {
	                                             }
                        			}
                                   		inputField.requestFocus();
                                  		}
					}
				});
				signsPanel.add(delete_butt);

                    JButton delete_right = new JButton("Del");
			size=delete_right.getPreferredSize();
			delete_right.setBorder(new SoftBevelBorder(BevelBorder.LOWERED));
			delete_right.setPreferredSize(size);
                        delete_right.setToolTipText("Удаление следующего символа");
				delete_right.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent evt){
                                   // Mirror of Back: a name starting at the caret is deleted
                                   // whole, otherwise one character after the caret is deleted.
                                   int cursorPosition=inputField.getCaretPosition();
                                   String str_from_array="";
                                   String str="";
                                   int size_str_from_array=0;
                                   int isEdit=0;
                                // переменная после курсора удаляется целиком
                                for(int i=0; i!=variables.size(); i++){
                                	str_from_array=(String)variables.get(i);
                           			size_str_from_array=str_from_array.length();
                           			try{
                           				// The guard keeps the substring end within the text.
                           				if(cursorPosition+size_str_from_array<=inputField.getText().length()){
                           					str=inputField.getText().substring(cursorPosition,cursorPosition+size_str_from_array);
			                                	if(str_from_array.equalsIgnoreCase(str)) {
			                                		inputField.setText((new StringBuffer(inputField.getText())).delete(cursorPosition,cursorPosition+size_str_from_array).toString());
									inputField.setCaretPosition(cursorPosition);
									cursorPosition=inputField.getCaretPosition();
									inputField.requestFocus();
			                            	                	isEdit=1;
			                            	                	break;
			                            	                }
                        				}
                            			}catch(Exception ex){}
		                        }
                        		if(isEdit==0){
                                   		cursorPosition=inputField.getCaretPosition();
                        			try {
                                                // At the end of the text, remove throws
                                                // BadLocationException. It is ignored, so nothing
                                                // changes.
                                                inputField.getDocument().remove(cursorPosition,1);
                                        	    } catch (BadLocationException e1) {
                                        	    }
                                  		 inputField.requestFocus();
                                  	}
					}
				});
				signsPanel.add(delete_right);
                    add(signsPanel);
                    JPanel logicPanel = new JPanel(new GridLayout(4,2,2,2));
                    logicPanel.setBackground(new Color(153,154,176));
                    logicPanel.add(new TypeButton(">",">","больше"));
                    logicPanel.add(new TypeButton("=","=","равно"));
                    logicPanel.add(new TypeButton("<","<","меньше"));
                    logicPanel.add(new TypeButton("≠","≠","не равно"));
                    logicPanel.add(new TypeButton("≥","≥","больше или равно"));
                    // Word captions type symbols: "И" inserts "&" and "ИЛИ" inserts "|".
                    logicPanel.add(new TypeButton("И","&","логическое И"));
                    logicPanel.add(new TypeButton("≤","≤","меньше или равно"));
                    logicPanel.add(new TypeButton("ИЛИ","|","логическое ИЛИ"));
                    add(logicPanel);

                    String var="";
                    // кнопки параметров задачи, по четыре в столбце
                    JPanel varPanel;
                    // Integer division rounded up. For example, 6 parameters give 6/4=1, plus 1
                    // for 2 columns; 8 give 2. With a nonzero row count, GridLayout derives the
                    // columns from the number of buttons anyway.
                    if(variablesParam.size()%4==0){
                        varPanel=new JPanel(new GridLayout(4,(new Double(variablesParam.size()/4)).intValue(),2,2));
                    }else{
                        varPanel=new JPanel(new GridLayout(4,(new Double(variablesParam.size()/4)).intValue()+1,2,2));
                    }
                    varPanel.setBackground(new Color(153,154,176));
                    for(int i=0; i<variablesParam.size(); i++){
                        varPanel.add(new TypeButton((String)variablesParam.get(i),(String)variablesParam.get(i),(String)variablesParam.get(i)));
                    }
                    add(varPanel);
                    // The block is added only when the list has entries, so no empty panel is
                    // created.
                    if(predicats_on_keyboard.size()!=0){
                        JPanel predPanel;
                        if(predicats_on_keyboard.size()%4==0){
                            predPanel=new JPanel(new GridLayout(4,(new Double(predicats_on_keyboard.size()/4)).intValue(),2,2));
                        }else{
                            predPanel=new JPanel(new GridLayout(4,(new Double(predicats_on_keyboard.size()/4)).intValue()+1,2,2));
                        }
                        predPanel.setBackground(new Color(153,154,176));
                        for(int i=0; i<predicats_on_keyboard.size(); i++){
                            var=(String)predicats_on_keyboard.get(i);
                            predPanel.add(new TypeButton(var,var,var));
                        }
                        add(predPanel);
                    }

                    JButton pred_menu = new JButton("Базовые свойства");
                    pred_menu.setToolTipText("Выбор базовых свойств");
                    pred_menu.addActionListener(new ActionListener(){
                        public void actionPerformed(ActionEvent e){
                            // predicat_window exists only when the default predicate base parsed.
                            if(!predicat_window.isShowing()){
                                // Places the window at a quarter of the screen size. For example,
                                // on 1920x1080 it goes to (480, 270).
                                predicat_window.setLocation((new Double(Toolkit.getDefaultToolkit().getScreenSize().getWidth()/4.0)).intValue(),
                                        (new Double(Toolkit.getDefaultToolkit().getScreenSize().getHeight()/4.0)).intValue());
                                predicat_window.setVisible(true);
                            }else{
                                // If the window is already showing but iconified, it is restored
                                // before focusing.
                                int i=predicat_window.getState();
                                if(i==Frame.NORMAL){
                                    predicat_window.requestFocus();
                                }else{
                                    predicat_window.setState(Frame.NORMAL);
                                    predicat_window.requestFocus();
                                }
                            }
                        }
                    });
                    size=pred_menu.getPreferredSize();
                    pred_menu.setBorder(new SoftBevelBorder(BevelBorder.LOWERED));
                    pred_menu.setPreferredSize(size);
                    JPanel predPanel = new JPanel(new GridLayout(4,1,2,2));
                    predPanel.setBackground(new Color(153,154,176));
                    predPanel.add(pred_menu);

                    JButton predYellow = new JButton("Неполные ответы");
                    predYellow.setToolTipText("Задание свойств для случая, когда введен неполный ответ");
                    predYellow.addActionListener(new ActionListener(){
                        public void actionPerformed(ActionEvent e){
                            if(!yellowRedWindow.isShowing()){
                                yellowRedWindow.setLocation((new Double(Toolkit.getDefaultToolkit().getScreenSize().getWidth()/4.0)).intValue(),
                                        (new Double(Toolkit.getDefaultToolkit().getScreenSize().getHeight()/4.0)).intValue());
                                // Opens the editor on yellowList.
                                yellowRedWindow.PanelRedact(yellowList);
                            }else{
                                int i=yellowRedWindow.getState();
                                if(i==Frame.NORMAL){
                                    yellowRedWindow.requestFocus();
                                }else{
                                    yellowRedWindow.setState(Frame.NORMAL);
                                    yellowRedWindow.requestFocus();
                                }
                            }
                        }
                    });
                    size=predYellow.getPreferredSize();
                    predYellow.setBorder(new SoftBevelBorder(BevelBorder.LOWERED));
                    predYellow.setPreferredSize(size);

                    JButton predRed = new JButton("Неправильные ответы");
                    predRed.setToolTipText("Задание свойств для случая, когда введен неправильный ответ");
                    predRed.addActionListener(new ActionListener(){
                        public void actionPerformed(ActionEvent e){
                            if(!yellowRedWindow.isShowing()){
                                yellowRedWindow.setLocation((new Double(Toolkit.getDefaultToolkit().getScreenSize().getWidth()/4.0)).intValue(),
                                        (new Double(Toolkit.getDefaultToolkit().getScreenSize().getHeight()/4.0)).intValue());
                                yellowRedWindow.PanelRedact(yellowList);
                            }else{
                                int i=yellowRedWindow.getState();
                                if(i==Frame.NORMAL){
                                    yellowRedWindow.requestFocus();
                                }else{
                                    yellowRedWindow.setState(Frame.NORMAL);
                                    yellowRedWindow.requestFocus();
                                }
                            }
                        }
                    });
                    size=predRed.getPreferredSize();
                    predRed.setBorder(new SoftBevelBorder(BevelBorder.LOWERED));
                    predRed.setPreferredSize(size);
                    add(predPanel);

                    JPanel applPanel = new JPanel(new GridLayout(4,1,2,2));
                    applPanel.setBackground(new Color(153,154,176));
                    JButton clear_butt = new JButton("Очистить");
                    size=clear_butt.getPreferredSize();
                    clear_butt.setBorder(new SoftBevelBorder(BevelBorder.LOWERED));
                    clear_butt.setPreferredSize(size);
                    clear_butt.setToolTipText("Очистить поле ответов или удалить выделенную часть");
                    clear_butt.addActionListener(new ActionListener(){
                        public void actionPerformed(ActionEvent evt){
                            // The saved predicate lists are emptied on every press, even when only
                            // a selection is cut.
                            namePredToFile.clear();
                            namePredToFile.trimToSize();
                            valuePredToFile.clear();
                            valuePredToFile.trimToSize();
                            // getSelectedText returns null when nothing is selected. In that case
                            // the whole field is cleared.
                            if(inputField.getSelectedText()!=null){
                                int begin=inputField.getSelectionStart();
                                int end=inputField.getSelectionEnd();
                                // Cuts [begin, end) out of the text and leaves the caret where the
                                // selection started.
                                String beg_str=inputField.getText().substring(0,begin);
                                String end_str=inputField.getText().substring(end,inputField.getText().length());
                                inputField.setText(beg_str+end_str);
                                inputField.requestFocus();
                                inputField.setCaretPosition(begin);
                            }else{
                                inputField.setText("");
                                inputField.requestFocus();
                            }
                        }
                    });
                    applPanel.add(clear_butt);
                    test_butt = new JButton("Проверить");
                    size=test_butt.getPreferredSize();
                    test_butt.setBorder(new SoftBevelBorder(BevelBorder.LOWERED));
                    test_butt.setPreferredSize(size);
                    test_butt.setToolTipText("Проверить ответ");
                    test_butt.addActionListener(new ActionListener(){
                        public void actionPerformed(ActionEvent evt){
                        }
                    });
                    test_butt.setBackground(Color.PINK);
                    add(applPanel);
			}
			@Override
			public Dimension getMinimumSize() {
				return getPreferredSize();
			}

            /**
             * Keyboard key that inserts a fixed string at the caret of inputField.
             */
            private class TypeButton extends JButton{

                /**
                 * The first argument is the caption and the second is what gets inserted. The two
                 * differ for "+/-", "И" and "ИЛИ".
                 */
                public TypeButton(String textToType, String textToScreen, String toolTip){
                    super(textToType);
					Font font = new Font("Arial", Font.BOLD, getFont().getSize());
					setFont(font);
				    Dimension size=getPreferredSize();
				    setBorder(new SoftBevelBorder(BevelBorder.LOWERED));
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
