/*
 * Builds a Swing panel where a teacher defines a new class of tasks: a name, one or more
 * comma-separated formulas, parameters, independent variables and an optional class predicate,
 * typed directly or with an on-screen keyboard. Saving starts from the panel's button or the
 * shared save menu item and runs savePattern. savePattern parses the formulas and then passes
 * through preCondition1 to preCondition4; each shows an error dialog and stops when its check
 * fails. When every check passes, threadSave queues work on the event thread. That work appends a
 * task entry to Property/taskList.xml, creates empty predicate and example files keyed by the
 * current time in milliseconds, and adds menu items that open the editors for the new class.
 * arrayVar and indVar are filled during preCondition2 and read by the later checks and menu
 * listeners, while indFieldInput, set by clicks on the fields, picks the field the keyboard types
 * into.
 */
package teacher.kverify.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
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
import javax.swing.SwingUtilities;
import javax.swing.border.SoftBevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.text.BadLocationException;

import teacher.kverify.queries.Context;
import teacher.kverify.queries.Function;
import teacher.kverify.queries.ParserForAnswerTask;
import teacher.kverify.queries.ParserForNewClass;
import teacher.kverify.queries.StringReform;
import teacher.kverify.queries.XMLParserTaskForMenu;

/**
 * The panel is meant to be placed in mainPanelParent; its constructor takes over the shared save
 * and open menu items and supplies the task, predicate and example menus that each saved class
 * extends.
 */
public class PatternClassTask extends JPanel{
// Это класс для создания новых классов задач.
//mainFrame- панель-родитель для сообщений (JOptionPane)
//mainPanel- панель, содержащая все остальные объекты
//formulaField - поле для ввода формулы класса задач
//nameField- поле для ввода имени класса задачи
//paramField- поле для ввода параметров
//predicatClassField- поле для ввода предиката класса
//varIndepend- поле для ввода независимой переменной(переменных)
//savePattern - кнопка для сохранения нового класса задач
//taskMode - меню, в которое добавляется пункт редактора задач нового класса
//arrayVar- массив параметров
//indVar- массив независимых переменных
//mainFrameParent- главное окно, заголовок которого меняется при выборе редактора
//mainPanelParent- основная панель окна mainFrameParent
//saveItem и openItem- пункты меню сохранения и открытия
//predicatRedact меню редактора предикатов
//exampleRedact меню редактора примеров
//indFieldInput -инд., определяет поле для ввода набираемого с вирт. ключ. значения
//function- источник математических функций для виртуальной клавиатуры
  
  private JPanel mainFrame;
  /**
   * Holds the field rows at the top and the virtual keyboard in the centre, and is wrapped in a
   * scroll pane so the form stays reachable in a small window.
   */
  private JPanel mainPanel;
  private JTextField formulaField,nameField,paramField,predicatClassField,varIndepend;
  private JButton savePattern;
  private JMenu taskMode;
  /**
   * Both lists are rebuilt from scratch on every save attempt, so they always reflect the text
   * present when the latest save started, not earlier attempts.
   */
  private ArrayList arrayVar,indVar;
  private JFrame mainFrameParent;
  private JPanel mainPanelParent;
  private JMenuItem saveItem,openItem;
  
  private JMenu predicatRedact,exampleRedact;
    
  /**
   * Starts at -1, so the keyboard types nothing until the name, formula or predicate field has
   * been clicked at least once.
   */
  private int indFieldInput;
  
  private Context function;
  /**
   * The menu items passed in are renamed and have their listeners replaced here, so they act for
   * this panel until another panel rebinds them.
   */
  public PatternClassTask(JMenu taskMode,JMenu predicatRedact,JMenu exampleRedact,JFrame mainFrameParent,JPanel mainPanelParent,JMenuItem saveItem,JMenuItem openItem){
    
    setLayout(new BorderLayout());
    setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
    setBackground(new Color(219,226,236));
    
    mainFrame=this;  
    this.taskMode=taskMode;
    this.predicatRedact=predicatRedact;
    this.exampleRedact=exampleRedact;    
    this.mainFrameParent=mainFrameParent;
    this.mainPanelParent=mainPanelParent;

    this.saveItem=saveItem;
    this.saveItem.setText("Сохранить новый класс");
    this.openItem=openItem;
    this.openItem.setText("Открыть класс задач");

    indFieldInput=-1;
    // Must be created before the VirtualKeyBoard below, whose constructor reads the function list
    // from it to build the function buttons.
    function=new Context();
    
    mainPanel=new JPanel(new BorderLayout());
    mainPanel.setBackground(new Color(219,226,236));

    JPanel mainMainPanel=new JPanel(new BorderLayout());    
    mainMainPanel.setBackground(new Color(219,226,236));
    mainMainPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder()," Класс задач ", TitledBorder.LEFT, TitledBorder.TOP));
    mainMainPanel.add(new JScrollPane(mainPanel),BorderLayout.CENTER);

    // Rebinding the shared items before the form is built means a click on Save or Open never
    // reaches a listener left by a previous panel.
    actionOpen();
    actionSave();
    
    // panelRedact also attaches the field click listeners, so the fields exist and are wired
    // before the keyboard that types into them is added.
    mainPanel.add(panelRedact(),BorderLayout.NORTH);
    mainPanel.add(new VirtualKeyBoard(),BorderLayout.CENTER);
    add(mainMainPanel,BorderLayout.CENTER);
  }/*-End of PatternClassTask()-------------------------------------------------*/
  
  /**
   * Builds five labelled rows, one per input field, in a single-column grid with 25 pixels between
   * rows; the four empty panels created below are never added.
   */
  private JPanel panelRedact(){
    JPanel panel=new JPanel(new GridLayout(5,1,25,25));
    panel.setBackground(new Color(219,226,236));
    panel.setBorder(BorderFactory.createEmptyBorder(20,2,3,3));
    
    nameField=new JTextField();
    formulaField=new JTextField();
    paramField=new JTextField();
    predicatClassField=new JTextField();
    varIndepend=new JTextField();
    
    JPanel namePanel=new JPanel(new BorderLayout());
    namePanel.setBackground(new Color(219,226,236));
    JLabel label=new JLabel(" Имя класса:   ");
    label.setOpaque(false);
    JPanel nameFieldPanel=new JPanel(new GridLayout(0,1));
    nameFieldPanel.setBackground(new Color(219,226,236));
    nameFieldPanel.setBorder(BorderFactory.createLineBorder(Color.BLACK,1));
    nameFieldPanel.add(nameField);
    namePanel.add(label,BorderLayout.WEST);
    namePanel.add(nameFieldPanel,BorderLayout.CENTER);
    
    JPanel formulaPanel=new JPanel(new BorderLayout());
    formulaPanel.setBackground(new Color(219,226,236));
    label=new JLabel(" Формулы класса:   ");
    label.setOpaque(false);
    JPanel formulaFieldPanel=new JPanel(new GridLayout(0,1));
    formulaFieldPanel.setBackground(new Color(219,226,236));
    formulaFieldPanel.setBorder(BorderFactory.createLineBorder(Color.BLACK,1));
    formulaFieldPanel.add(formulaField);
    formulaPanel.add(label,BorderLayout.WEST);
    formulaPanel.add(formulaFieldPanel,BorderLayout.CENTER);
    
    JPanel paramPanel=new JPanel(new BorderLayout());    
    paramPanel.setBackground(new Color(219,226,236));
    label=new JLabel(" Параметры класса:   ");
    label.setOpaque(false);
    JPanel paramFieldPanel=new JPanel(new GridLayout(0,1));
    paramFieldPanel.setBackground(new Color(219,226,236));
    paramFieldPanel.setBorder(BorderFactory.createLineBorder(Color.BLACK,1));
    paramFieldPanel.add(paramField);
    paramPanel.add(label,BorderLayout.WEST);
    paramPanel.add(paramFieldPanel,BorderLayout.CENTER);

    JPanel varIndependPanel=new JPanel(new BorderLayout());    
    varIndependPanel.setBackground(new Color(219,226,236));
    label=new JLabel(" Независимые переменные:   ");
    label.setOpaque(false);
    JPanel varIndependFieldPanel=new JPanel(new GridLayout(0,1));
    varIndependFieldPanel.setBackground(new Color(219,226,236));
    varIndependFieldPanel.setBorder(BorderFactory.createLineBorder(Color.BLACK,1));
    varIndependFieldPanel.add(varIndepend);
    // The independent variable defaults to x, and the keyboard's clear button restores this same
    // value rather than emptying the field.
    varIndepend.setText("x");
    varIndependPanel.add(label,BorderLayout.WEST);
    varIndependPanel.add(varIndependFieldPanel,BorderLayout.CENTER);
    
    JPanel classPredicatPanel=new JPanel(new BorderLayout());    
    classPredicatPanel.setBackground(new Color(219,226,236));
    label=new JLabel(" Предикат класса:   ");
    label.setOpaque(false);
    JPanel classPredicatFieldPanel=new JPanel(new GridLayout(0,1));
    classPredicatFieldPanel.setBackground(new Color(219,226,236));
    classPredicatFieldPanel.setBorder(BorderFactory.createLineBorder(Color.BLACK,1));
    classPredicatFieldPanel.add(predicatClassField);
    classPredicatPanel.add(label,BorderLayout.WEST);
    classPredicatPanel.add(classPredicatFieldPanel,BorderLayout.CENTER);

    JPanel empty1=new JPanel();empty1.setBackground(new Color(219,226,236));
    JPanel empty2=new JPanel();empty2.setBackground(new Color(219,226,236));
    JPanel empty3=new JPanel();empty3.setBackground(new Color(219,226,236));
    JPanel empty4=new JPanel();empty4.setBackground(new Color(219,226,236));
    
    panel.add(namePanel);
    panel.add(formulaPanel);
    panel.add(paramPanel);
    panel.add(classPredicatPanel);
    // The order of these adds sets the visual order: name, formulas, parameters, predicate,
    // independent variables.
    panel.add(varIndependPanel);
    
    // Called here because the listeners need the fields just created; calling it before the fields
    // existed would fail on null.
    FieldEvents();
    return panel;
  }/*-End of panelRedact()-----------------------------------------------------*/
  
  /**
   * Splits the parameter text on commas, trims each piece, stores it in arrayVar and returns one
   * param element per piece. For "a, b" arrayVar becomes [a, b] and the result holds two lines,
   * name="a" then name="b". Empty pieces are skipped by the tokenizer, so "a,,b" still gives two
   * parameters.
   */
  private String paramToFile(){
    arrayVar=new ArrayList();
    String result="";
    StringTokenizer token=new StringTokenizer(paramField.getText().trim(),",");
    String token1="";
    while(token.hasMoreTokens()){
      token1=token.nextToken().trim();
      arrayVar.add(token1);
      // Each param element starts on a new CRLF line with five spaces of indent, matching the
      // indent of the task element that getPattern writes around it.
      result+="\r\n     <param name="+"\""+token1+"\" /> ";
    }
    return result;
  }/*-End of paramToFile()------------------------------------------------------*/
  
  /**
   * Fills indVar with the trimmed comma-separated names and returns the attribute text for the
   * task element. The attribute holds the trimmed field text as typed, so "x, y" gives indVar [x,
   * y] and the text variable = "x, y" with the inner space kept.
   */
  private String indVarToFile(){
    indVar=new ArrayList();
    String varIndep="";
    String result=" variable = "+"\"";
    // For an empty field varIndep stays empty, so indVar ends up empty and the attribute is
    // written as variable = "".
    if(!varIndepend.getText().trim().equals("")){
      varIndep=varIndepend.getText().trim();
    }
    StringTokenizer tokens=new StringTokenizer(varIndep,",");
    
    while(tokens.hasMoreTokens()){
      indVar.add(tokens.nextToken().trim());
    }
    result+=varIndep+"\"";
    return result;
  }/*-End of indVarToFile()----------------------------------------------------*/
  
  /**
   * Adds one item, named after the class, to each of the task, predicate and example editor menus.
   * The listeners keep the fields' values and arrayVar as they are at save time, so later edits in
   * this panel, or the next paramToFile call, do not change what they open.
   */
  private void menuAddNewPatternTask(long abbr,String indVariableToFile){
    // Name, formula and predicate are read once, now, so the menu items keep these values even if
    // the fields are cleared or reused for the next class.
    final String name=nameField.getText().trim(),formula=StringReform.reForm(formulaField.getText().trim());
    final String classPredicat=StringReform.reForm(predicatClassField.getText().trim()),indVariable=varIndepend.getText().trim();
    final ArrayList variables=arrayVar;
    
    JMenuItem item=new JMenuItem(nameField.getText().trim());
    item.setBackground(new Color(219,226,236));
    item.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent ae){
          // The parent is hidden while its children are swapped and shown again afterwards, so the
          // old editor and the new one never appear together.
          mainPanelParent.setVisible(false);
          mainPanelParent.removeAll();
          // The TaskPanel gets the abbreviation as text, the predicate and example file names
          // built from it, and the reformed formula and predicate; the same abbr links it to the
          // files getPattern creates.
          TaskPanel taskpanel=new TaskPanel(openItem,saveItem,formula,Long.toString(abbr),variables,"DBPred_"+abbr+".dbp","DBExam_"+abbr+".dbx",classPredicat);
          taskpanel.setIndepVariable(indVariable);
          mainPanelParent.add(taskpanel,BorderLayout.CENTER);
          mainFrameParent.setTitle("KDVerify. Оболочка учителя. Редактор задач");
          mainPanelParent.setVisible(true);
        }/*-End of actionPerformed------------------------------------*/
      });/*-End of ActionListener-------------------------------------*/
    taskMode.add(item);
    
    item=new JMenuItem(nameField.getText().trim());
    item.setBackground(new Color(219,226,236));
    item.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent ae){
          mainPanelParent.setVisible(false);
          mainPanelParent.removeAll();      
          // The predicate editor receives only the file name, built the same way as in getPattern,
          // so it finds the DBPred file created for this class.
          mainPanelParent.add(new redactorPredPanel(openItem,saveItem,"DBPred_"+abbr+".dbp",variables),BorderLayout.CENTER);
          mainFrameParent.setTitle("KDVerify. Оболочка учителя. Редактор предикатов. "+name); 
          mainPanelParent.setVisible(true);
        }/*-End of actionPerformed------------------------------------*/
      });/*-End of ActionListener-------------------------------------*/
    predicatRedact.add(item);
    
    item=new JMenuItem(nameField.getText().trim());
    item.setBackground(new Color(219,226,236));
    item.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent ae){
          mainPanelParent.setVisible(false);
          mainPanelParent.removeAll();
          // The example editor likewise opens the DBExam file whose name comes from the same abbr,
          // for example DBExam_12345.dbx when abbr is 12345.
          mainPanelParent.add(new redactorExamplePanel(openItem,saveItem,"DBExam_"+abbr+".dbx",variables),BorderLayout.CENTER);
          mainFrameParent.setTitle("KDVerify. Оболочка учителя. Редактор примеров. "+name); 
          mainPanelParent.setVisible(true);
        }/*-End of actionPerformed------------------------------------*/
      });/*-End of ActionListener-------------------------------------*/
    exampleRedact.add(item);
        
  }/*-End of menuAddNewPatternTask(long abbr,String indVariableToFile)---------*/
  
  /**
   * Returns the new task element followed by the closing Tasks and entry tags. Along the way it
   * writes the two empty database files and registers the menu items.
   */
  private String getPattern(String paramToFile,String indVariableToFile){
    String pattern="";
  
    // One millisecond timestamp serves as the class abbreviation, the Class value in both database
    // files and the number in both file names. This ties the task entry to its files.
    long timeToFileName=System.currentTimeMillis();
    // The files go to the DBpred and DBexam folders under the working directory, and only the bare
    // file names are stored in the task entry and passed to the editors.
    File filePred=new File(System.getProperty("user.dir")+File.separator+"DBpred"+File.separator+"DBPred_"+timeToFileName+".dbp");
    String predData=new StringBuilder()
                .append("<?xml version=\"1.0\" encoding=\"windows-1251\" ?>\n<entry>\n").
                append("<Class value=\"").append(timeToFileName).append("\"/>\n").
                append("<DBPredicat type=\"example\">\n").
                append("</DBPredicat>\n").
                append("</entry>").toString();
    File fileExam=new File(System.getProperty("user.dir")+File.separator+"DBexam"+File.separator+"DBExam_"+timeToFileName+".dbx");
    String examData=new StringBuilder()
                .append("<?xml version=\"1.0\" encoding=\"windows-1251\" ?>\n<entry>\n").
                append("<Class value=\"").append(timeToFileName).append("\"/>\n").
                append("<DBExample type=\"example\">\n").
                append("</DBExample>\n").
                append("</entry>").toString();
    // Both files are encoded as windows-1251 to match the encoding their XML header declares; any
    // failure here is caught and the task entry is still built.
    try{
      FileOutputStream fin=new FileOutputStream(filePred);
      fin.write(predData.getBytes("windows-1251"));      
      fin.close(); 
      fin=new FileOutputStream(fileExam);
      fin.write(examData.getBytes("windows-1251"));      
      fin.close();
    }catch(Exception ex){    
    }
    
    String  classPredicat="";                
    if(!predicatClassField.getText().trim().equals("")){
      classPredicat=StringReform.reForm(predicatClassField.getText().trim());
    }
    
    // The name and the predicate pass through StringReform.reForm, but the formula is written as
    // typed. An empty predicate field is written as classPredicat="". The name may hold a quote,
    // so it is also written as attribute text.
    pattern=new StringBuilder()
                .append(pattern).append("\r\n   <task").append(" name=").append("\"").append(StringReform.toXmlAttribute(StringReform.reForm(nameField.getText().trim()))).append("\"").
                append(" abbr=").append("\"").append(timeToFileName).append("\"").
                append(" predDB=").append("\"").append("DBPred_").append(timeToFileName).append(".dbp").append("\"").
                append(" exampleDB=").append("\"").append("DBExam_").append(timeToFileName).append(".dbx").append("\"").
                append(" formula=").append("\"").append(formulaField.getText().trim()).append("\"").
                append(" classPredicat= ").append("\"").append(classPredicat).append("\"").
                append(" ").append(indVariableToFile).append(">").toString();
    
    //----------------------------------------------------
    pattern+=paramToFile;
    //----------------------------------------------------              
    pattern+="\r\n   </task>\r\n</Tasks>\r\n</entry>";
    // The menu items are added here, before threadSave writes taskList.xml, and they use the same
    // timestamp as the files just written.
    menuAddNewPatternTask(timeToFileName,indVariableToFile);
    return pattern;
  }/*-End of getPattern(String paramToFile,String indVariableToFile)-----------*/
  
  /**
   * Removes every listener on the shared open item and adds one that does nothing, so Open has no
   * effect while this panel owns the item.
   */
  private void actionOpen(){
    ActionListener[] arrayListeners=openItem.getActionListeners();
    for(int i=0;i<arrayListeners.length;i++){
      openItem.removeActionListener(arrayListeners[i]);
    }
    
    openItem.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent ae){}
      });
  }/*-End of actionOpen()--------------------------------------------------------------*/
  
  /**
   * Replaces every existing listener so that the shared save item runs only this panel's
   * savePattern, the same as the panel's own Save button.
   */
  private void actionSave(){
    ActionListener[] arrayListeners=saveItem.getActionListeners();
    for(int i=0;i<arrayListeners.length;i++){
      saveItem.removeActionListener(arrayListeners[i]);
    }
    saveItem.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent ae){
          savePattern();
        }
      });
  }/*-End of actionSave()--------------------------------------------------------------*/
  
  /**
   * The formula field may hold several formulas separated by commas. Each is parsed by its own
   * ParserForNewClass, and the variable names of all of them are merged into one set, so a name
   * used in two formulas counts once.
   */
  private void savePattern(){
    if(!formulaField.getText().trim().equals("")){
      try{
        ParserForNewClass pars=null;
        
        HashSet paramFormulaField=new HashSet();
        int ind=0;
        StringTokenizer stringToken=new StringTokenizer(formulaField.getText().trim(),",");
        Iterator iter;
        while(stringToken.hasMoreTokens()){
          pars=new ParserForNewClass(stringToken.nextToken().trim());
          // A syntax error in any single formula throws, skips the remaining formulas and the
          // later checks, and ends in the error dialog below.
          pars.parse();
          
          iter=pars.getVarArray().iterator();
          while(iter.hasNext()){
            paramFormulaField.add((String)iter.next());
          }
        }/*-End of while(stringToken.hasMoreTokens())---------------------*/
        
        // The merged set of formula variables is passed along the chain to preCondition2, where it
        // is compared with the typed parameters and independent variables.
        preCondition1(paramFormulaField);
    
      }catch(ParserForNewClass.ParseException ex){      
          JOptionPane.showMessageDialog(mainFrame," Неправильный синтаксис формулы класса. "+ex.getMessage(),"ошибка",JOptionPane.ERROR_MESSAGE);
      }
    }else{      
      JOptionPane.showMessageDialog(mainFrame," Не введена формула для нового класса задач ","ошибка",JOptionPane.ERROR_MESSAGE);
    }
  }/*-End of savePattern()----------------------------------------------------*/
  
  
  /**
   * Second check in the chain: the class must have a name; the name is only tested for being
   * non-empty here.
   */
  private void preCondition1(HashSet parsGetVarArray){
    if(!nameField.getText().trim().equals("")){
      preCondition2(parsGetVarArray);
    }else{      
      JOptionPane.showMessageDialog(mainFrame," Не введено название для нового класса задач  ","ошибка",JOptionPane.ERROR_MESSAGE);
    }    
  }/*-End of precondition1----------------------------------------------------*/
  
  
  /**
   * paramToFile and indVarToFile must run before isParamValid, because they fill arrayVar and
   * indVar, which that check and preCondition3 read.
   */
  private void preCondition2(HashSet parsGetVarArray){
    if(!paramField.getText().trim().equals("")){
      String paramToFile=paramToFile();
      String indVariableToFile=indVarToFile();
      if(isParamValid(parsGetVarArray)){
        preCondition3(paramToFile,indVariableToFile);
      }else{
        JOptionPane.showMessageDialog(mainFrame," Параметры и переменные формулы класса не совпадают с введенными параметрами и переменными ","ошибка",JOptionPane.ERROR_MESSAGE);
      }    
    }else{      
      JOptionPane.showMessageDialog(mainFrame," Не введены параметры для нового класса задач ","ошибка",JOptionPane.ERROR_MESSAGE);
    }        
  }/*-End of precondition2----------------------------------------------------*/
  
  /**
   * Rejects a class where any parameter is also listed as an independent variable; for parameters
   * a, x and variable x this shows the error.
   */
  private void preCondition3(String paramToFile,String indVariableToFile){
    if(isElementIndVarTrue(arrayVar,indVar)){
        preCondition4(paramToFile,indVariableToFile);
      }else{
        JOptionPane.showMessageDialog(mainFrame," Введенные параметры не должны содержать независимые переменные ","ошибка",JOptionPane.ERROR_MESSAGE);
      }
  }/*-End of precondition3----------------------------------------------------*/
  
  /**
   * The class predicate is optional: with an empty field the save goes straight to threadSave and
   * no predicate checks are made.
   */
  private void preCondition4(String paramToFile,String indVariableToFile){
    if(!predicatClassField.getText().trim().equals("")){
      try{
        ParserForAnswerTask pars=new ParserForAnswerTask(predicatClassField.getText().trim());
        pars.parse();
        // Every variable in the predicate must be one of the parameters in arrayVar; independent
        // variables are not in that list, so a predicate using x fails unless x is also a
        // parameter.
        if(isPredicat_Param_In_Class_Param(pars.getVarArray(),arrayVar)){
          // Even with valid variables, a predicate is accepted only when the parser reports a
          // relation or logic operation in it.
          if(pars.haveLogicOperation()){
            threadSave(paramToFile,indVariableToFile);
          }else{
            JOptionPane.showMessageDialog(mainFrame," Предикат класса должен содержать операции отношения ","ошибка",JOptionPane.ERROR_MESSAGE);
          }
        }else{
          JOptionPane.showMessageDialog(mainFrame," Параметры предиката класса не совпадают с введенными параметрами ","ошибка",JOptionPane.ERROR_MESSAGE);
        }
      }catch(ParserForAnswerTask.ParseException pe){
        JOptionPane.showMessageDialog(mainFrame," Неправильные синтаксис предиката класса. "+pe.getMessage(),"ошибка",JOptionPane.ERROR_MESSAGE);
      }
    }else{    
      threadSave(paramToFile,indVariableToFile);
    }   
  }/*-End of precondition4----------------------------------------------------*/
  
  /**
   * The two strings are built during the checks and captured here. The menu items and the file
   * contents, however, come from getPattern, which reads the fields again at the time run
   * executes.
   */
  private void threadSave(final String paramToFile,final String indVariableToFile){ 
    // Saving runs later on the event thread, where getPattern reads the text fields and adds the
    // menu items; two quick saves run one after the other.
    Runnable potok=new Runnable(){
        public void run() {
          String path=System.getProperty("user.dir")+File.separator+"Property"+File.separator+"taskList.xml";
          File file=new File(path);
          // Without an existing taskList.xml nothing is written: no database files, no task entry
          // and no menu items, since getPattern is reached only in this branch.
          if(file.exists()){
            XMLParserTaskForMenu parser=new XMLParserTaskForMenu(file);
            parser.parse();
            // Every closing Tasks tag is removed from the existing body and the new task is
            // appended after it. The closing Tasks and entry tags that end the new text come from
            // getPattern.
            String dataToSave=parser.getBodyString().replaceAll("</Tasks>","")+getPattern(paramToFile,indVariableToFile);
            // The XML declaration and the opening entry tag are prepended here, so the whole file
            // is rewritten with the old tasks followed by the new one.
            dataToSave="<?xml version=\"1.0\" encoding=\"windows-1251\" ?>\r\n<entry>\r\n"+dataToSave;
            try{      
              FileOutputStream fin=new FileOutputStream(file);
              fin.write(dataToSave.getBytes("windows-1251"));    
              fin.close();
              JOptionPane.showMessageDialog(mainFrame," Создан новый класс задач ","информация",JOptionPane.INFORMATION_MESSAGE);
            }catch(Exception ex){      
              JOptionPane.showMessageDialog(mainFrame," Ошибка записи файла Property"+File.separator+"taskList.xml. Класс задач не сохранен ","ошибка",JOptionPane.ERROR_MESSAGE);
            }
          }else{
            JOptionPane.showMessageDialog(mainFrame," Отсутствует файл с настройками Property"+File.separator+"taskList.xml","ошибка",JOptionPane.ERROR_MESSAGE);    
          }          
        }
      };
    SwingUtilities.invokeLater(potok);
  }/*-End of threadSave-------------------------------------------------------*/
  
  /**
   * Valid only when the formula variables match the parameters plus independent variables in count
   * and every formula variable is among them. For formula variables {a, b, x}, parameters a, b and
   * variable x, both tests pass. Duplicate parameters count twice in the size, so "a, a" with
   * formula variables {a, x} gives 3 against 2 and fails.
   */
  private boolean isParamValid(HashSet parsGetVarArray){
    boolean result=false;
    int ind=0;
    if(parsGetVarArray.size()!=arrayVar.size()+indVar.size()){
     ind=1;
    }else{
      ArrayList allVar=new ArrayList();
      allVar.addAll(arrayVar);
      allVar.addAll(indVar);
      if(!isElementTrue(parsGetVarArray,allVar)){
        ind=2;
      }
    }
    if(ind==0){
      result=true;      
    }
    return result;
  }/*-End of isParamValid(HashSet parsGetVarArray)----------------------------*/
  
  /**
   * Returns true only if every element of the set occurs in the list; the inner index is reset to
   * 0 for each element so the whole list is searched each time. An empty set returns false,
   * because result keeps its initial value.
   */
  private boolean isElementTrue(HashSet array1,ArrayList array2){
    boolean result=false;
    int j=0;
    int array2Size=array2.size();
    Iterator iter=array1.iterator();
    while(iter.hasNext()){
      String ArrayElement1=(String)iter.next();
      
      for(;j<array2Size;j++){
        String ArrayElement2=(String)array2.get(j);
        if(ArrayElement1.equals(ArrayElement2)){
          result=true;
          break;
        }else{
          result=false;
        }     
      }
      j=0;
      if(result==false){
        return result;
      }
    }
    return result;
  }/*-End of isElementTrue(HashSet array1,ArrayList array2)---------------------------*/

  /**
   * Returns false as soon as any element of the first list equals any element of the second, and
   * true otherwise, including when either list is empty.
   */
  private boolean isElementIndVarTrue(ArrayList array1,ArrayList array2){
    boolean result=true;
    int j=0;
    int array1Size=array1.size();
    int array2Size=array2.size();
    for(int i=0;i<array1Size;i++){
      String ArrayElement1=(String)array1.get(i);
      for(;j<array2Size;j++){
        String ArrayElement2=(String)array2.get(j);
        if(ArrayElement1.equals(ArrayElement2)){
          result=false;
          break;
        }else{
          result=true;
        }
      }
      j=0;
      if(result==false){
        return result;
      }
    }
    return result;
  }/*-End of isElementIndVarTrue(ArrayList array1,ArrayList array2)-------------------*/ 
  
  /**
   * True when the predicate uses no variables at all, or when each of its variables occurs in the
   * class parameter list. It returns false on the first variable that is not found.
   */
  private boolean isPredicat_Param_In_Class_Param(HashSet array1,ArrayList array2){
    boolean result=false;
    if(array1.size()!=0){
      Iterator iter=array1.iterator();
      int ind=0;
      while(iter.hasNext()){
        String itemNext=(String)iter.next();
        result=false;
        for(;ind<array2.size();ind++){
          if(((String)array2.get(ind)).equals(itemNext)){
            result=true;
            break;
          }
        }
        if(!result){
          return result;
        }       
        // The search index is reset so the next predicate variable is compared with the whole
        // parameter list from its start.
        ind=0;
      }
      return result;
    }else{
      result=true;
    }    
    return result;
  }/*-End of isPredicat_Param_In_Class_Param(HashSet array1,ArrayList array2)---------*/
  
  /**
   * Clicking a field records which field the keyboard should type into: 0 for name, 1 for formula,
   * 2 for predicate. The parameter and variable fields set -1, so keyboard input is ignored while
   * they are the last field clicked.
   */
  private void FieldEvents(){
    nameField.addMouseListener(new MouseAdapter() {
        public void mouseClicked(MouseEvent me){
          indFieldInput=0;  
        } 
      });
    formulaField.addMouseListener(new MouseAdapter() {
        public void mouseClicked(MouseEvent me){
          indFieldInput=1;  
        } 
      });
    predicatClassField.addMouseListener(new MouseAdapter() {
        public void mouseClicked(MouseEvent me){
          indFieldInput=2;  
        } 
      }); 
      paramField.addMouseListener(new MouseAdapter() {
        public void mouseClicked(MouseEvent me){
          indFieldInput=-1;  
        } 
      }); 
      varIndepend.addMouseListener(new MouseAdapter() {
        public void mouseClicked(MouseEvent me){
          indFieldInput=-1; 
        } 
      });   
  }/*-End of FieldEvents()---------------------------------------------------------*/
  
  
  /**
   * Inserts the text at the caret and places the caret right after it, then returns focus to the
   * field, which the keyboard button click had taken away.
   */
  private void TextFieldInput(JTextField inputField,String textToType){
    int position=inputField.getCaretPosition(); 
    try{
      inputField.getDocument().insertString(position,textToType,null);
    }catch(BadLocationException e){e.printStackTrace();}
    inputField.setCaretPosition(position+textToType.length());    
    inputField.requestFocus();   
  }/*-End of TextFieldInput(JTextField inputField,String textToType)----------*/
  
  /**
   * Any value other than 0, 1 or 2 in indFieldInput, including the initial -1, makes the key press
   * do nothing.
   */
  private void typeText(String textToType){ 
    if(indFieldInput==0){
        TextFieldInput(nameField,textToType);
    }else if(indFieldInput==1){
        TextFieldInput(formulaField,textToType);
    }else if(indFieldInput==2){
        TextFieldInput(predicatClassField,textToType);
    }
  }/*-End of typeText(String textToType)----------------------------------*/
  
 /**
  * Same insertion as TextFieldInput, but the caret is placed one character before the end of the
  * inserted text. For "f()" inserted at position 0 the caret moves to 2, between the parentheses,
  * ready for the argument.
  */
 private void TextFieldInputFunc(JTextField inputField,String textToType){
    int position=inputField.getCaretPosition();
    try{
      inputField.getDocument().insertString(position,textToType,null);
    }catch(BadLocationException e){e.printStackTrace();}
    inputField.setCaretPosition(position+textToType.length()-1);    
    inputField.requestFocus();   
  }/*-End of TextFieldInputFunc(JTextField inputField,String textToType)------*/
  
  /**
   * Routes function buttons to the same three fields as typeText, using the caret placement that
   * lands inside the parentheses.
   */
  private void typeTextFunc(String textToType){    
    if(indFieldInput==0){       
        TextFieldInputFunc(nameField,textToType);
    }else if(indFieldInput==1){
        TextFieldInputFunc(formulaField,textToType);
    }else if(indFieldInput==2){
        TextFieldInputFunc(predicatClassField,textToType);
    }
  }/*-End of typeTextFunc(String textToType)------------------------------*/
  
//----------------------------------------------------------------------
private class VirtualKeyBoard extends JPanel {
  /**
   * Lays out five groups side by side: function buttons from Context, digits, arithmetic signs,
   * relations and logic, and the clear and save buttons.
   */
  public VirtualKeyBoard() {
    super(new FlowLayout(FlowLayout.CENTER, 10, 0));

    setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    setBackground(new Color(178, 190, 214));

     // Each function button shows the function name, types the name followed by "()", and uses the
     // function's abbreviation as its tooltip.
     ArrayList setFunction=function.getFunctionObj();

     JPanel funcPanel=new JPanel(new GridLayout(4,3,2,2));
     funcPanel.setBackground(new Color(178, 190, 214));
     for (Iterator it = setFunction.iterator(); it.hasNext(); ){
        Function aSetFunction=(Function)it.next();
        funcPanel.add(new TypeButtonFunc(aSetFunction.getName()
                                        ,aSetFunction.getName()+"()"
                                        ,aSetFunction.getAbbr() ));
     }
     
     add(funcPanel);

     JPanel numbersPanel = new JPanel(new GridLayout(4, 3, 2, 2));
     numbersPanel.setBackground(new Color(178, 190, 214));

     numbersPanel.add(new TypeButton("7","7","7"));
     numbersPanel.add(new TypeButton("8","8","8"));
     numbersPanel.add(new TypeButton("9","9","9"));
     numbersPanel.add(new TypeButton("4","4","4"));
     numbersPanel.add(new TypeButton("5","5","5"));
     numbersPanel.add(new TypeButton("6","6","6"));
     numbersPanel.add(new TypeButton("1","1","1"));
     numbersPanel.add(new TypeButton("2","2","2"));
     numbersPanel.add(new TypeButton("3","3","3"));
     // The sign key only types a minus, the same character as the subtraction key, and the decimal
     // key types a comma.
     numbersPanel.add(new TypeButton("+/-","-","знак числа"));
     numbersPanel.add(new TypeButton("0","0","0"));
     numbersPanel.add(new TypeButton(",",",","десятичный знак"));

     add(numbersPanel);

     JPanel signsPanel=new JPanel(new GridLayout(4,2,1,1));
     signsPanel.setBackground(new Color(178, 190, 214));
     signsPanel.add(new TypeButton("+","+","сложение"));
     signsPanel.add(new TypeButton("^","^","Возведение числа в степень"));
     signsPanel.add(new TypeButton("-","-","вычитание"));
     signsPanel.add(new TypeButton("(","(","открывающая скобка"));
     signsPanel.add(new TypeButton("*","*","умножение"));
     signsPanel.add(new TypeButton(")",")","закрывающая скобка"));
     signsPanel.add(new TypeButton("/","/","деление"));

     add(signsPanel);

     JPanel logicPanel=new JPanel(new GridLayout(4,2,2,2));
     logicPanel.setBackground(new Color(178, 190, 214));
     logicPanel.add(new TypeButton(">",">","больше"));
     logicPanel.add(new TypeButton("=","=","равно"));
     logicPanel.add(new TypeButton("<","<","меньше"));
     logicPanel.add(new TypeButton("\u2260","\u2260","не равно"));
     logicPanel.add(new TypeButton("\u2265","\u2265","больше или равно"));
     // The logic keys are labelled in Russian but type the symbols & and |, which are what ends up
     // in the formula or predicate text.
     logicPanel.add(new TypeButton("И","&","логическое И"));
     logicPanel.add(new TypeButton("\u2264","\u2264","меньше или равно"));
     logicPanel.add(new TypeButton("ИЛИ","|","логическое ИЛИ"));

     add(logicPanel);
      JPanel applPanel = new JPanel(new GridLayout(4, 1,2,2));
      applPanel.setBackground(new Color(178, 190, 214));

      JButton clear_butt=new JButton("Очистить");
      Dimension size=clear_butt.getPreferredSize();
      clear_butt.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
      clear_butt.setPreferredSize(new Dimension((int)size.getWidth(),22));
      clear_butt.setToolTipText("Очистить все поля для ввода");
      clear_butt.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
           // Clearing resets all five fields but leaves indFieldInput unchanged, so the keyboard
           // keeps typing into the last clicked field.
           formulaField.setText("");
           nameField.setText("");
           paramField.setText("");
           predicatClassField.setText("");
           varIndepend.setText("x");
        }
      });
      applPanel.add(clear_butt);

      // Stored in a field of the outer class; it triggers the same savePattern as the shared save
      // menu item.
      savePattern=new JButton("Сохранить");
      size=savePattern.getPreferredSize();
      savePattern.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
      savePattern.setPreferredSize(new Dimension((int)size.getWidth(),22));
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
  }/*------getMinimumSize()---------------------------------------------*/

  private class TypeButton extends JButton{
    /**
     * The button label is textToType, while a click types textToScreen, so a label such as "+/-"
     * can insert just "-".
     */
    public TypeButton(String textToType,final String textToScreen,String toolTip){
      super(textToType);
      // A bold Arial font is used at the default button font size, and each key is fixed at 35 by
      // 22 pixels so the grids stay even.
      Font font=new Font("Arial",Font.BOLD,getFont().getSize());
      setFont(font);
      setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));      
      setPreferredSize(new Dimension(35,22));
      setToolTipText(toolTip);
      addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
           typeText(textToScreen);
         }
      });
    }
  }/*-End of private class TypeButton extends JButton-----------------------------------*/
  
  private class TypeButtonFunc extends JButton{
    /**
     * Unlike TypeButton, a click goes through typeTextFunc, so the caret ends inside the
     * parentheses appended to the function name.
     */
    public TypeButtonFunc(String textToType,final String textToScreen,String toolTip){
      super(textToType);
      Font font=new Font("Arial",Font.BOLD,getFont().getSize());
      setFont(font);
      setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));      
      setPreferredSize(new Dimension(35,22));
      setToolTipText(toolTip);
      addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
           typeTextFunc(textToScreen);
         }
      });
    }
  }/*-End of private class TypeButtonFunc()--------------------------------------------*/
 
}//---------------------------------VirtualKeyBoard-------------------
//----------------------------------------------------------------------

}/*-End of class PatternClassTask-------------------------------------------------------------*/
