/*
 * Builds a Swing panel where a student types a condition as an answer, checks it against the
 * task's example patterns and shows an example that exposes a mismatch. Each check parses two
 * expressions. The text in unshown_str joined to the answer with <=> is sorted by Eq into
 * confirming, refuting and missed patterns, and the answer alone is split by answerVyrogd into
 * patterns where it holds and where it does not. The constructor collects variable names from the
 * first pattern before building the on-screen keyboard, whose buttons insert text at the caret of
 * the shared input field. The test button runs doTest, which refills patternsPanel, sets the
 * status line and rebuilds logString as one HTML table row. In control mode the button submits
 * once, and that is recorded in a boolean array the caller supplies.
 */
package pupil.kverify.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.SoftBevelBorder;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

import pupil.kverify.Pattern;
import pupil.kverify.Variable;
import pupil.kverify.queries.Context;
import pupil.kverify.queries.Node;
import pupil.kverify.queries.Parser;
import pupil.kverify.queries.StringReform;


/**
 * Holds one task's interface and state. getPanel returns the only view, and every check or clear
 * replaces the children of patternsPanel inside it.
 */
public class KVerifyTask {

    /**
     * Read-only message line at the bottom of the panel. doTest2 writes verdicts and error
     * messages here, and the clear button empties it.
     */
    private JTextField status = new JTextField("");
    /**
     * Every example pattern of the task, in the given order. The first one supplies the variable
     * names for the keyboard, so the array passed in must not be empty.
     */
    private List patterns = new ArrayList();
    private JTextField inputField = new JTextField();
    /**
     * Result area. Each check and each clear removes all its children and adds new ones.
     */
    private JPanel patternsPanel;
    private String helpFile;
    private JPanel contentPanel = new JPanel();
    /**
     * Holds the last placeholder panel built by No_answer_panel or FillInitPaneldoTest2. Each call
     * replaces it.
     */
    private JPanel noAnswerPanel = null;
    /**
     * Names of non-associated variables of type 1, filled by addPred.
     */
    private Vector predicats = new Vector();
    /**
     * Names of non-associated variables whose type is neither 1 nor -100. They get keyboard
     * buttons, and Back and Del delete them as a whole.
     */
    private Vector variables = new Vector();
    /**
     * Names of non-associated variables of type -100. They get their own keyboard block only when
     * this list is non-empty.
     */
    private Vector predicats_on_keyboard = new Vector();
    /**
     * Public, and empty after construction. Its content at check time, passed through
     * StringReform.reForm, becomes the left side of the <=> expression that every check evaluates.
     */
    public String unshown_str;
    /**
     * Number of patterns. Checks compare it with the sizes of answerVyrogd's two lists to tell
     * whether the answer holds on all patterns or on none.
     */
    private int size_all=0;
    /**
     * Created by VirtualKeyBoard during initContent, so it stays null until the constructor has
     * finished.
     */
    private JButton test_butt;
    private String logString;
    private String descTask;
    /**
     * Construction time in milliseconds. Every logged answer time is measured from here, not from
     * the previous attempt.
     */
    private long timeLabel;
    /**
     * Counts the checks that got past parsing and evaluation. An exception thrown before the
     * increment leaves it unchanged.
     */
    private int tryQuan;
    /**
     * The value "control" gives a one-shot submit button with a confirmation and no hint dialogs.
     * Any other value gives the repeatable check button.
     */
    private String modeTaskList;
    /**
     * Shared with the caller. The entry at index number is read when the button is built and is
     * set to false after a confirmed submit. Only the second constructor sets this field, and only
     * control mode reads it.
     */
    private boolean[] controlEnabledButton;
    private int number;
    /**
     * Two-element lists: index 0 holds formula strings, and index 1 holds the hint shown for the
     * first formula that holds. yellowPrompt is used for missed examples and redPrompt for
     * refuting ones. Only the first constructor sets them.
     */
    private ArrayList yellowPrompt;
    private ArrayList redPrompt;

 	/**
 	 * Order matters here. addPred and VarsArray must fill the name lists, and modeTaskList must be
 	 * set, before initContent builds the keyboard that reads them. initStatus runs first so the
 	 * status line takes the SOUTH slot. This form leaves controlEnabledButton null, which the
 	 * keyboard reads only in control mode.
 	 */
 	public KVerifyTask(Pattern[] patterns, String helpFile, String descTask, String modeTaskList, ArrayList yellowPrompt, ArrayList redPrompt) {
        super();
        this.helpFile = helpFile;
        this.patterns.addAll(Arrays.asList(patterns));
        contentPanel.setLayout(new BorderLayout());
        contentPanel.setBackground(new Color(153,154,176));
        addPred();
        VarsArray();
        unshown_str="";
        this.descTask=descTask;
        logString="";
        size_all=patterns.length;
        this.modeTaskList=modeTaskList;
        tryQuan=0;
        timeLabel=System.currentTimeMillis();
        this.yellowPrompt=yellowPrompt;
        this.redPrompt=redPrompt;
        initStatus();
        initContent();
	}
	/**
	 * Same setup as the first constructor, but it also keeps the shared button-state array and
	 * this task's index in it. It leaves yellowPrompt and redPrompt null, and promptToDisplay does
	 * not read them in control mode.
	 */
	public KVerifyTask(Pattern[] patterns, String helpFile, String descTask, String modeTaskList, boolean[] controlEnabledButton, int number) {
        super();
        this.helpFile = helpFile;
        this.patterns.addAll(Arrays.asList(patterns));
        contentPanel.setLayout(new BorderLayout());
        contentPanel.setBackground(new Color(153,154,176));
        addPred();
        VarsArray();
        unshown_str="";
        this.descTask=descTask;
        logString="";
        size_all=patterns.length;
        this.modeTaskList=modeTaskList;
        tryQuan=0;
        this.controlEnabledButton=controlEnabledButton;
        this.number=number;
        timeLabel=System.currentTimeMillis();
        initStatus();
        initContent();

    }    
    public JPanel getPanel(){
        return contentPanel;
    }

    
    public JButton getTestButton(){
        return test_butt;
    }
    public int getTryQuan(){
        return tryQuan;
    }
    
    
    public JTextField getTextField() {
        return inputField;
    }
      
    /**
     * Returns only the row of the latest completed check, because each check starts logString
     * afresh. Before any check it is empty.
     */
    public String getLogString(){
        return logString;
    }



    
    /**
     * Makes the status line read-only and bold inside a thin framed border, and places it at the
     * bottom of contentPanel.
     */
    private void initStatus() {
        status.setEditable(false);
        status.setFont(new Font(status.getFont().getFontName(), Font.BOLD, status.getFont().getSize()));
        status.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2), 
		BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(new Color(37,38,61)), 
		BorderFactory.createEmptyBorder(2, 2, 2, 2)))); 
        status.setBackground(new Color(153,154,176));
        contentPanel.add(status, BorderLayout.SOUTH);
    }
    
    /**
     * Builds three side-by-side placeholder cards that describe confirming, refuting and missed
     * examples. Their border colours match the colours setTrueBorder, setFalseBorder and
     * setAverBorder give to pattern presentations. The result is also stored in noAnswerPanel.
     */
    private JPanel No_answer_panel(){
      noAnswerPanel=new JPanel();
      noAnswerPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10,  0));
      noAnswerPanel.setBackground(new Color(153,154,176));
 
      
      String text="";
   
      NO_Answer panelTrue=new NO_Answer();
      text="<html><br>&nbsp;<br>&nbsp;&nbsp;"+
                "<font>"+
                   "В этом окне будут<br>"+
                   "&nbsp;&nbsp;демонстрироваться<br>"+
                   "&nbsp;&nbsp;примеры функций,<br>"+
                   "&nbsp;&nbsp;удовлетворяющих условию<br>"+
                   "&nbsp;&nbsp;задачи и входящих в ваш<br>"+
                   "&nbsp;&nbsp;ответ.<br>"+
                   "&nbsp;&nbsp;Их можно называть<br>"+
                   "&nbsp;&nbsp;ПОДТВЕРЖДАЮЩИМИ."+
                "</font>&nbsp;&nbsp;<br>&nbsp;<br>&nbsp;</html>";
      panelTrue.setText(text, new Color(151,217,215), new Color(0,120,116));
      
      NO_Answer panelFalse=new NO_Answer();
      text="<html><<br>&nbsp;<br>&nbsp;&nbsp;"+
                "<font>"+
                   "В этом окне будут<br>"+
                   "&nbsp;&nbsp;демонстрироваться<br>"+
                   "&nbsp;&nbsp;примеры функций,<br>"+
                   "&nbsp;&nbsp;не удовлетворяющих<br>"+
                   "&nbsp;&nbsp;условию задачи, но<br>"+
                   "&nbsp;&nbsp;входящих в ваш<br>"+
                   "&nbsp;&nbsp;ответ.<br>"+
                   "&nbsp;&nbsp;Их можно называть<br>"+
                   "&nbsp;&nbsp;ОПРОВЕРГАЮЩИМИ."+
                "</font>&nbsp;&nbsp;<br>&nbsp;<br>&nbsp;</html>";
      panelFalse.setText(text, new Color(224,177,204), new Color(179,58,128));


      NO_Answer panelAver=new NO_Answer();
      text="<html><br>&nbsp;<br>&nbsp;&nbsp;"+
                "<font>"+
                   "В этом окне будут<br>"+
                   "&nbsp;&nbsp;демонстрироваться<br>"+
                   "&nbsp;&nbsp;примеры функций,<br>"+
                   "&nbsp;&nbsp;удовлетворяющих условию<br>"+
                   "&nbsp;&nbsp;задачи,<br>"+
                   "&nbsp;&nbsp;но не вошедших в ваш<br>"+
                   "&nbsp;&nbsp;ответ.<br>"+
                   "&nbsp;&nbsp;Их можно называть<br>"+
                   "&nbsp;&nbsp;ПРОПУЩЕННЫМИ."+
                "</font>&nbsp;&nbsp;<br>&nbsp;<br>&nbsp;</html>";
      panelAver.setText(text, new Color(245,248,186), new Color(235,219,0));
      
      noAnswerPanel.add(panelTrue);
      noAnswerPanel.add(panelFalse);
      noAnswerPanel.add(panelAver);
      
     return noAnswerPanel;
    
    
    
    }


    /**
     * Builds the single grey placeholder card saying that counterexamples will appear here.
     * initContent and the clear button both install it as the resting state of patternsPanel.
     */
    public JPanel FillInitPaneldoTest2() {
      noAnswerPanel=new JPanel();
      noAnswerPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10,  0));
      noAnswerPanel.setBackground(new Color(153,154,176));
      NO_Answer  panelTrue=new NO_Answer();
      String text="<html><br>&nbsp;<br>&nbsp;&nbsp;"+
                "<font>"+
                   "В этом окне будут<br>"+
                   "&nbsp;&nbsp;демонстрироваться<br>"+
                   "&nbsp;&nbsp;контпримеры,<br>"+
                   "&nbsp;&nbsp;показывающие противоречивость<br>"+
                   "&nbsp;&nbsp;или неполноту Вашего ответа."+
                "</font>&nbsp;&nbsp;<br>&nbsp;<br>&nbsp;</html>";
      panelTrue.setTextForTest2(text, Color.GRAY, Color.GRAY);

      noAnswerPanel.add(panelTrue);
      
     return noAnswerPanel;   
    }
    



    
    /**
     * Lays out the center of contentPanel. The answer row and the keyboard go south, and the
     * result area fills the center.
     */
    private void initContent() {
        JPanel content = new JPanel(new BorderLayout());
		contentPanel.add(content, BorderLayout.CENTER);
        JPanel inputPanel = new JPanel(new BorderLayout());
        
        JPanel inputfieldPanel = new JPanel(new BorderLayout());
        inputfieldPanel.setBackground(new Color(166,167,186));
        inputfieldPanel.setBorder(BorderFactory.createEmptyBorder(6, 0, 6, 0));
        JLabel answ_label = new JLabel();
        answ_label.setFont(new Font( "Arial", Font.BOLD, 12 ));
        answ_label.setText(" Введите ответ  ");
        inputfieldPanel.add(answ_label, BorderLayout.WEST);
         
        inputField.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2), 
	    BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(new Color(37,38,61)), 
	    BorderFactory.createEmptyBorder(2, 2, 2, 2)))); 
        inputField.setBackground(new Color(166,167,186));
        inputField.requestFocus();

        inputfieldPanel.add(inputField, BorderLayout.CENTER);
        
        
        inputPanel.add(inputfieldPanel, BorderLayout.NORTH);
        
        JPanel keyboard = new JPanel();
        keyboard.setBackground(new Color(153,154,176));
        // Constructing the keyboard reads variables, predicats_on_keyboard, modeTaskList and, in
        // control mode, controlEnabledButton, so all of these must already be set. It also creates
        // test_butt.
        keyboard.add(new VirtualKeyBoard());

        inputPanel.add(keyboard, BorderLayout.CENTER);
        inputPanel.setBackground(new Color(153,154,176));
        
        
        patternsPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 0));
        
        patternsPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));

     	
        patternsPanel.add(FillInitPaneldoTest2()); 
        patternsPanel.setBackground(new Color(153,154,176));



        content.add(inputPanel, BorderLayout.SOUTH);
        content.add(patternsPanel, BorderLayout.CENTER);
        
    }
    
    /**
     * Expects a Double, otherwise the cast throws. NaN gives "NaN". Any other value is rounded to
     * at most two decimals in the default locale's style, so 3.14159 becomes 3.14 and 2.0 becomes
     * 2.
     */
    private String formatDouble(Object number) {
        if(!(((Double)number).isNaN()))
            return (new MessageFormat("{0,number,#.##}")).format(new Object[] {number});
        else
            return "NaN";
    }        


  

    /**
     * Card for one example: the pattern's own presentation sits in the center and a prompt label
     * sits below. Callers add a description label to NORTH afterwards.
     */
    private class PatternWrapper extends JPanel {
        
        private Pattern pattern;
        private String description;

        
        
        public PatternWrapper(Pattern pattern, String prompt) {
            super(new BorderLayout());
            this.pattern = pattern; 
			add(pattern.getPresentation(), BorderLayout.CENTER);
            // The description is read once here. getDesc returns it for the label that callers
            // place above the card.
            description = pattern.getDescription();
            JLabel label = new JLabel(prompt);
            label.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
            label.setOpaque(true);
            label.setBackground(new Color(153,154,176));
            add(label, BorderLayout.SOUTH);
        }
        
        /**
         * Builds an HTML list of the pattern's primary variables in sorted order, each with its
         * value formatted to two decimals. Variables whose value is not a Double are left out.
         */
        private String getVariablesString() {
            String result = "<html> \r\n <font color=#800080>\r\n";
            Context context = new Context(pattern);
            List primaries = new ArrayList(context.getPrimaryVariables());
            // Sorting needs the names to be mutually comparable, and the loop below then casts
            // each one to String.
            Collections.sort(primaries);
          for (int i = 0; i < primaries.size(); i++) {
            String variable = (String)primaries.get(i);
            if (context.getVariable(variable) instanceof Double) {
               result += variable + " = " + formatDouble(context.getVariable(variable)) + "<br>";
               } 
          }
            result += "</font>\r\n</html>";
            return result;
        } 
       

        
                
        public Pattern getPattern() {
            return pattern;
        }
        
      
        private String getDesc() {
            return description;
        }
    }
    
  
    
    
 /**
  * Evaluates the answer expression alone on every pattern and returns two lists in pattern order.
  * Index 0 holds the patterns where it is false, and index 1 those where it is true. Each result
  * is cast to Boolean and unboxed, so a null or non-Boolean result throws and ends the check in
  * the caller's catch.
  */
 private ArrayList answerVyrogd(Node node, List patternList){
        ArrayList understand_list=new ArrayList();
        ArrayList not_understand_list=new ArrayList();
        ArrayList understand_vyrogd=new ArrayList();
   
        Context context;
        Pattern pattern;
   
        for (int i = 0; i < patternList.size(); i++) {

            pattern = (Pattern)patternList.get(i);
            context = new Context(pattern);
            Boolean result = (Boolean)node.evaluate(context);            
            if (result) understand_vyrogd.add(pattern);
            else not_understand_list.add(pattern);
        }
        // The lists are stored at fixed positions, and callers read them back by these indexes.
        understand_list.add(0, not_understand_list);
        understand_list.add(1, understand_vyrogd);
   
        return understand_list;

 }    

 /**
  * Evaluates the combined <=> expression on each pattern, then sorts the pattern by the node's
  * left_value and right_value flags. Both true goes to index 1, left only goes to index 2, right
  * only goes to index 0, and neither goes to no list. As a side effect, each placed pattern's
  * presentation gets the matching coloured top border.
  */
 private ArrayList Eq(Node node, List patternList){
        ArrayList understand_list=new ArrayList();
        ArrayList not_understand_list=new ArrayList();
        ArrayList understand2_list=new ArrayList();
        ArrayList understand3_list=new ArrayList();
        Context context;
        Pattern pattern;
   
        for (int i = 0; i < patternList.size(); i++) {

            pattern = (Pattern)patternList.get(i);
            context = new Context(pattern);
            Boolean result = (Boolean)node.evaluate(context);  
	        boolean right_value=node.right_value;
            boolean left_value=node.left_value;
	        // For example, left_value true with right_value false gives the yellow border and puts
	        // the pattern in the list that callers read as averagList.
	        if (left_value&&right_value) {
             setTrueBorder(pattern);
             understand2_list.add(pattern);
            }
	        if (left_value&& !right_value) {
             setAverBorder(pattern);
             understand3_list.add(pattern);
            }
	        if (!left_value&& right_value){ 
             setFalseBorder(pattern);
             not_understand_list.add(pattern);
            }
           
            
        }
        understand_list.add(0, not_understand_list);
        understand_list.add(1, understand2_list);
        understand_list.add(2, understand3_list);
      
   
        return understand_list;

 }
 
 
 /**
  * Returns the truth value of node on the pattern, which promptToDisplay uses to pick a hint. A
  * null or non-Boolean result throws.
  */
 private boolean EqColorPredicat(Node node, Pattern pattern){
 
    
    Context context;

    
    context = new Context(pattern);
    Boolean result = (Boolean)node.evaluate(context);  
    
     if (result) return true;
        else return false;
    

 }
 
 
 

    /**
     * Entry point the test button calls. It forwards to doTest2.
     */
    private void doTest() {
  doTest2();
    
    }   
    
    
/**
 * Variant of the check that can show up to three example cards at once, one each for confirming,
 * refuting and missed patterns. Each is picked at random from Eq's lists, and a verdict is written
 * to the log.
 */
private void doTest1(){
      try {
           
        // The left side is the reformatted unshown_str and the right side is the raw answer. A
        // parse error jumps to the catch blocks before anything on screen changes.
        ArrayList array= new Parser(StringReform.reForm(unshown_str)+"<=>"+inputField.getText()).parse();
        Node node = (Node)array.get(0);
        
        ArrayList array_eq=Eq(node, patterns);
        List understand_array=(ArrayList)array_eq.get(1);
        List not_understand_array=(ArrayList)array_eq.get(0);
        List averagList=(ArrayList)array_eq.get(2);
        
        
        // The answer is parsed a second time on its own, so answerVyrogd can test it without the
        // left side.
        ArrayList array_vars= new Parser( inputField.getText()).parse();
        Node vyrogdeny = (Node)array_vars.get(0);
        ArrayList array_answerVyrogd=answerVyrogd(vyrogdeny, patterns);
        
        List not_understand_array1=(ArrayList)array_answerVyrogd.get(0);
        List understand_array1=(ArrayList)array_answerVyrogd.get(1);
                
       patternsPanel.setVisible(false);
       patternsPanel.removeAll();
       noAnswerPanel=null;
       
        
        logString="";
        logString+="<tr><td align=\"left\"><strong>&nbsp<br>";
        // The new-task marker goes into the log only for the first counted attempt.
        if(tryQuan==0)
            logString+="&nbsp;&nbsp;<font color=#900000>Новая задача</font><br>";
        // Logs whole seconds since construction; for example, 12,345 ms is logged as 12.
        logString+="&nbsp;&nbsp;интервал ответа: "+(System.currentTimeMillis()-timeLabel)/1000+"c."+"<br>";   
        logString+="&nbsp;&nbsp;формулировка задачи: "+descTask+"<br>";   
        logString+="&nbsp;&nbsp;ответ ученика: "+inputField.getText()+"<br>";   
        tryQuan++;
        
        // The outer test means the answer is not true on every pattern, and the inner test means
        // it is not false on every pattern. Because the two lists split all size_all patterns, the
        // detailed branch runs only when the answer is true on some patterns and false on others.
        // With 5 patterns and 3 true it runs. With 5 true the case-4 card shows, and with 0 true
        // the case-3 card shows.
        if (understand_array1.size()!=size_all) {
              if (not_understand_array1.size()!=size_all) {
               Random random = new Random();
               String prompt="";  
               
               // ind_is_good becomes 0 only when no confirming example exists. The hidden card
               // added in that case keeps the first slot and is filled by the first refuting or
               // missed example shown.
               int ind_is_good=1;
               
               NO_Answer no_answ_good=new NO_Answer();
               if (understand_array.size()!=0){
                  prompt="<html><font size=2>&nbsp;Эта функция удовлетворяет условию<br>&nbsp;задачи и вошла в ваш ответ</font><br></html>"; 
                  Pattern pattern;
                  // A single element is taken directly, otherwise a random one is picked. The size
                  // check above keeps an empty list from reaching here.
                  if(understand_array.size() == 1) {
                     pattern = (Pattern)understand_array.get(0);
                  } else {
                     pattern = (Pattern)understand_array.get(random.nextInt(understand_array.size()));
                  }
                  PatternWrapper patern = new PatternWrapper(pattern, prompt);
                  JLabel desc=new JLabel(patern.getDesc());
                 
                  desc.setBackground(new Color(153,154,176));
                  desc.setBorder(BorderFactory.createMatteBorder(0, 0, 6, 0, new Color(0,120,116)));
                  desc.setOpaque(true);
                  patern.add(desc, BorderLayout.NORTH);
                  patternsPanel.add(patern);
                  // The answer is logged as correct only when there are confirming examples and no
                  // refuting or missed ones. In that case a case-2 card is added beside the
                  // example.
                  if (not_understand_array.size()==0&&averagList.size()==0){
                     NO_Answer no_answ_bad=new NO_Answer();
                     no_answ_bad.setText(2, new Color(224,177,204), new Color(179,58,128), patern.getDesc(), prompt);
                     patternsPanel.add(no_answ_bad);
                     logString+="&nbsp;&nbsp;Степень ответа: ответ верен<br>";   
                  }
                  else{ logString+="&nbsp;&nbsp;Степень ответа: ответ неверен<br>";};
               }
               else {
                  // The placeholder is added hidden so it holds the leftmost position. It becomes
                  // visible only if a later block fills it.
                  no_answ_good.setVisible(false);
                  ind_is_good=0;
                  patternsPanel.add(no_answ_good);
                  logString+="&nbsp;&nbsp;Степень ответа: ответ неверен<br>";  
               }
               if (not_understand_array.size()!=0){
                  prompt="<html><font size=2>&nbsp;Эта функция не удовлетворяет условию<br>&nbsp;задачи, но &nbsp;вошла в ваш ответ</font><br></html>";
                  Pattern pattern;
                  if(not_understand_array.size() == 1) {
                     pattern = (Pattern)not_understand_array.get(0);
                  } else {
                     pattern = (Pattern)not_understand_array.get(random.nextInt(not_understand_array.size()));
                  }
                  PatternWrapper patern = new PatternWrapper(pattern, prompt);
                  JLabel desc=new JLabel(patern.getDesc());
                  
                  desc.setBackground(new Color(153,154,176));
                  desc.setBorder(BorderFactory.createMatteBorder(0, 0, 6, 0, new Color(179,58,128)));
                  desc.setOpaque(true);
                  patern.add(desc, BorderLayout.NORTH);
                  patternsPanel.add(patern);
                  // The first later card fills the hidden placeholder with case-1 text and sets
                  // ind_is_good back to 1, so the missed block below does not fill it again.
                  if (ind_is_good==0){
                       no_answ_good.setText(1, new Color(151,217,215), new Color(0,120,116), patern.getDesc(), prompt);
                       no_answ_good.setVisible(true);
                       ind_is_good=1;
                  }

               }

               if (averagList.size()!=0){
                  prompt="<html><font size=2>&nbsp;Эта функция удовлетворяет условию<br>&nbsp;задачи, но не вошла в ваш ответ</font><br></html>";
                  Pattern pattern;
                  if(averagList.size() == 1) {
                     pattern = (Pattern)averagList.get(0);
                  } else {
                     pattern = (Pattern)averagList.get(random.nextInt(averagList.size()));
                  }
                  PatternWrapper patern = new PatternWrapper(pattern, prompt);
                  JLabel desc=new JLabel(patern.getDesc());
                  
                  desc.setBackground(new Color(153,154,176));
                  desc.setBorder(BorderFactory.createMatteBorder(0, 0, 6, 0, new Color(235,219,0)));
                  desc.setOpaque(true);
                  patern.add(desc, BorderLayout.NORTH);
                  patternsPanel.add(patern);
                  // ind_is_good can still be 0 here only when there was no refuting example, so
                  // this block fills the placeholder instead.
                  if (ind_is_good==0){
                       no_answ_good.setText(1, new Color(151,217,215), new Color(0,120,116), patern.getDesc(), prompt);
                       no_answ_good.setVisible(true);
                     
                  }

               }

             }else{
                   NO_Answer no_answ=new NO_Answer();
                   no_answ.setText(3, new Color(153,154,176), new Color(153,154,176), "", "");
                   patternsPanel.add(no_answ);
                   logString+="&nbsp;&nbsp;Степень ответа: все примеры не удовлетворяют введенному ответу<br>";   
             }                
        
        }
        else {
                NO_Answer no_answ=new NO_Answer();
                no_answ.setText(4, new Color(153,154,176), new Color(153,154,176), "", "");
                patternsPanel.add(no_answ);
                logString+="&nbsp;&nbsp;Степень ответа: все примеры удовлетворяют введенному ответу<br>";   
        }
        // Closes the table row. The panel is shown and revalidated only after all cards have been
        // added.
        logString+="</strong><br>&nbsp;<br></td></tr>";
        patternsPanel.setVisible(true);
       patternsPanel.validate();
       status.setText("");
       
       
      }
      catch(Parser.ParseException e) {
         status.setText("Ошибка : " + e.getMessage());      
      }
      catch(Node.NoSuchVariableException e) {
         status.setText("Ошибка : переменной " + e.getVariableName()+ " не существует");             
      }
      catch(Throwable e) {
         // Any other failure, such as a failed cast of an evaluation result, produces this generic
         // message.
         status.setText("Неправильное выражение");              
      }
}

/**
 * The check the button runs. It shows at most one card: a refuting example if one exists,
 * otherwise a missed one, otherwise a congratulations card. It also sets a matching status message
 * and, outside control mode, may show a hint dialog chosen by promptToDisplay.
 */
private void doTest2(){
      try {

         // In control mode the button is disabled before parsing, so it stays disabled even if the
         // answer then fails to parse.
         if(modeTaskList.equals("control"))
            test_butt.setEnabled(false);
         
         ArrayList array= new Parser(StringReform.reForm(unshown_str)+"<=>"+inputField.getText()).parse();
         Node node = (Node)array.get(0);
         // Eq also recolours the borders of the patterns it places. Only index 0 (refuting) and
         // index 2 (missed) are used here.
         ArrayList array_eq=Eq(node, patterns);
         List not_understand_array=(ArrayList)array_eq.get(0);
         List averagList=(ArrayList)array_eq.get(2);

         ArrayList array_vars= new Parser(inputField.getText()).parse();
         Node vyrogdeny = (Node)array_vars.get(0);
         ArrayList array_answerVyrogd=answerVyrogd(vyrogdeny, patterns);

         List not_understand_array1=(ArrayList)array_answerVyrogd.get(0);
         List understand_array1=(ArrayList)array_answerVyrogd.get(1);

         // From here the result area is hidden and emptied. It is rebuilt and shown again at the
         // end of the try block.
         patternsPanel.setVisible(false);
         patternsPanel.removeAll();
         String promptToOptionPane="";


         // Each check replaces the log entry rather than appending to it, so a caller keeping a
         // history must read getLogString after every check.
         logString="";
         logString+="<tr><td align=\"left\"><strong>&nbsp<br>";
         if(tryQuan==0);
         // Whole seconds since construction; for example, 65,900 ms is logged as 65.
         logString+="&nbsp;&nbsp;Время ответа на задачу: "+(System.currentTimeMillis()-timeLabel)/1000+"c."+"<br>";   
         logString+="&nbsp;&nbsp;Формулировка задачи: "+StringReform.reFormToHtml(descTask)+"<br>";   
         logString+="&nbsp;&nbsp;Ответ ученика: "+StringReform.reFormToHtml(inputField.getText())+"<br>";   
         tryQuan++;
         // Same split as in doTest1: this branch runs only when the answer holds on some patterns
         // but not all. Otherwise the case-3 or case-4 card is shown.
         if (understand_array1.size()!=size_all) {
              if (not_understand_array1.size()!=size_all) {
               
               Random random = new Random();
               String prompt=" ";
               // Refuting examples take priority. When both refuting and missed patterns exist,
               // only a refuting one is shown and only the red hint list is consulted.
               if (not_understand_array.size()!=0){
                  Pattern pattern;
                  if(not_understand_array.size() == 1) {
                     pattern = (Pattern)not_understand_array.get(0);
                  } else {
                     pattern = (Pattern)not_understand_array.get(random.nextInt(not_understand_array.size()));
                  }
                  PatternWrapper patern = new PatternWrapper(pattern, prompt);
                  JLabel desc=new JLabel(patern.getDesc());

                  desc.setBackground(new Color(153,154,176));
                  desc.setBorder(BorderFactory.createMatteBorder(0, 0, 6, 0, new Color(179,58,128)));
                  desc.setOpaque(true);
                  patern.add(desc, BorderLayout.NORTH);
                  patternsPanel.add(patern);
                  // The hint is chosen for the same pattern that is displayed.
                  promptToOptionPane=promptToDisplay(redPrompt, pattern);
                  logString+="&nbsp;&nbsp;Оценка: <font color=\"#900000\">ответ неверен</font><br>";
                  status.setText("В Вашем ответе есть ошибка: приведённый пример удовлетворяет введённому условию, но не удовлетворяет условию задачи.");
               }
               else if (averagList.size()!=0){
                  Pattern pattern;
                  if(averagList.size() == 1) {
                     pattern = (Pattern)averagList.get(0);
                  } else {
                     pattern = (Pattern)averagList.get(random.nextInt(averagList.size()));
                  }
                  PatternWrapper patern = new PatternWrapper(pattern, prompt);
                  JLabel desc=new JLabel(patern.getDesc());

                  desc.setBackground(new Color(153,154,176));
                  desc.setBorder(BorderFactory.createMatteBorder(0, 0, 6, 0, new Color(235,219,0)));
                  desc.setOpaque(true);
                  patern.add(desc, BorderLayout.NORTH);
                  patternsPanel.add(patern);
                  promptToOptionPane=promptToDisplay(yellowPrompt, pattern);
                  logString+="&nbsp;&nbsp;Оценка: <font color=\"#900000\">ответ неверен</font><br>";
                  status.setText("В Вашем ответе есть ошибка: приведённый пример удовлетворяет условию задачи, но не описывается введённым условием.");
               }
               else{
                  status.setText("");
                  NO_Answer panelTrue=new NO_Answer();
                  String text="<html><br>&nbsp;<br>&nbsp;&nbsp;"+
                  "<font>"+
                  "Поздравляем!<br>"+
                  "&nbsp;&nbsp;На имеющихся в системе примерах<br>"+
                  "&nbsp;&nbsp;отличий введённого ответа<br>"+
                  "&nbsp;&nbsp;от правильного не обнаружено."+
                  "</font>&nbsp;&nbsp;<br>&nbsp;<br>&nbsp;</html>";
                  panelTrue.setTextForTest2(text, new Color(0,120,116), new Color(0,120,116));
                  patternsPanel.add(panelTrue);
                  logString+="&nbsp;&nbsp;Оценка: <font color=\"#009000\">ответ верен</font><br>";
                }



             }else{
                   // The answer is false on every pattern: only the case-3 card is shown, with
                   // white borders.
                   NO_Answer no_answ=new NO_Answer();
                   no_answ.setText(3, Color.WHITE, Color.WHITE, "", "");
                   logString+="&nbsp;&nbsp;Степень ответа: все примеры не удовлетворяют введенному ответу<br>";   
                   patternsPanel.add(no_answ);
                   status.setText("");
             }                
        
        }
        else {
                // The answer is true on every pattern: only the case-4 card is shown.
                NO_Answer no_answ=new NO_Answer();
                no_answ.setText(4, Color.WHITE, Color.WHITE, "", "");
                logString+="&nbsp;&nbsp;Степень ответа: все примеры удовлетворяют введенному ответу<br>";   
                patternsPanel.add(no_answ);
                status.setText("");
        }
        logString+="</strong><br>&nbsp;<br></td></tr>";
        patternsPanel.setVisible(true);
       patternsPanel.validate();

       
        // The dialog opens after the panel is validated, so the example is visible behind it. An
        // empty hint, which is always the case in control mode, opens no dialog.
        if(!promptToOptionPane.equals(""))    
           JOptionPane.showMessageDialog(contentPanel,
          promptToOptionPane,"Информация",JOptionPane.INFORMATION_MESSAGE); 
      }
      catch(Parser.ParseException e) {
         // A parser error shows its own message, and an unknown variable shows its name. Anything
         // else thrown in the try block, including errors while parsing hint formulas, gets the
         // generic message below.
         status.setText("Ошибка : " + e.getMessage());      
      }
      catch(Node.NoSuchVariableException e) {
         status.setText("Ошибка : переменной " + e.getVariableName()+ " не существует");             
      }
      catch(Throwable e) {
         status.setText("Неправильное выражение ");              
      }
}
    

/**
 * Returns "" in control mode without reading colorArray. Otherwise it parses each formula in the
 * index-0 list and returns the prompt at the same position in the index-1 list for the first
 * formula that is true on the pattern, or "" if none is. For example, with formulas [f0, f1] where
 * only f1 holds, the second prompt is returned.
 */
private String promptToDisplay(ArrayList colorArray, Pattern pattern){
   String result="";

   if(!modeTaskList.equals("control")){
      ArrayList formulasArray=(ArrayList)colorArray.get(0);
      ArrayList promptArray=(ArrayList)colorArray.get(1);
      for (int i=0; i<formulasArray.size(); i++){
         // Formulas are parsed again on every call, and a malformed one throws out to doTest2's
         // catch.
         ArrayList arrayYellow = new Parser((String)formulasArray.get(i)).parse();
         Node nodeYellow = (Node)arrayYellow.get(0);
         if (EqColorPredicat(nodeYellow, pattern))
         {
            result=(String)promptArray.get(i);
            break;
         }
      }
   }


   return result;
}
    
    
    private void setTrueBorder(Pattern pattern) {
        applyColoredBorder(pattern, new Color(151,217,215));
    }
    
    private void setFalseBorder(Pattern pattern) {
        applyColoredBorder(pattern, new Color(224,177,204));
     }
    private void setAverBorder(Pattern pattern) {
        applyColoredBorder(pattern, new Color(245,248,186));
     }
    
    /**
     * Gives the pattern's presentation component a 4-pixel top border in the given colour.
     */
    private void applyColoredBorder(Pattern pattern, Color color) {
        pattern.getPresentation().setBorder(BorderFactory.createMatteBorder(4, 0, 0, 0, color));
    }
    
    
	/**
	 * Inserts at the caret through the document, so any DocumentFilter on it sees the text. It
	 * then moves the caret past the inserted text and returns focus; for example, typing "ab" at
	 * caret 3 leaves the caret at 5.
	 */
	private void typeText(String textToType) { 
        int position = inputField.getCaretPosition();
		try { 
            inputField.getDocument().insertString(position, textToType, null); 
        } catch(BadLocationException e) { 
            e.printStackTrace(); 
        } 
		inputField.setCaretPosition(position + textToType.length());
        inputField.requestFocus();
	} 

    
    
 
    
    /**
     * Sorts the first pattern's non-associated variable names by type: type 1 goes to predicats
     * and type -100 goes to predicats_on_keyboard.
     */
    private void addPred(){
        Context example=new Context((Pattern) patterns.get(0));
        
        List list_of_example=new ArrayList(example.getVariablesClass());
        int size_vars_array= list_of_example.size();
          
        int vtype = 0;
        int value=0;
        
        for (int i=0; i < size_vars_array; i++) {
           
                    Variable var=(Variable) list_of_example.get(i);
                    String value_str = var.getName();
                    vtype=((Variable) list_of_example.get(i)).getVarType();
                    boolean isAssoc=((Variable) list_of_example.get(i)).isAssosiated();
                    
                    JMenuItem vivod1=new JMenuItem(value_str);             
                    vivod1.addActionListener(new ActionListener() {
                    	public void actionPerformed(ActionEvent evt) {
                    	    typeText(value_str);
                    	}
                    });
                    if (!isAssoc) {
                        if (vtype==1) {
                            predicats.add(value_str); 
                        }
                        if (vtype==(-100)) {
                            predicats_on_keyboard.add(value_str); 
                        }
                    }
                   
                    
            }
        
    }
    


    /**
     * Collects the remaining group: non-associated names whose type is neither 1 nor -100.
     * Together with addPred, each non-associated name lands in exactly one of the three lists; for
     * example, types 0, 1 and -100 go to variables, predicats and predicats_on_keyboard
     * respectively.
     */
    private void VarsArray(){
        Context example=new Context((Pattern) patterns.get(0));
        
        List list_of_example=new ArrayList(example.getVariablesClass());
        int size_vars_array= list_of_example.size();
          
        int vtype = 0;
        
        for (int i=0; i < size_vars_array; i++) {
           
                    Variable var=(Variable) list_of_example.get(i);
                    String value_str = var.getName();
                    vtype=((Variable) list_of_example.get(i)).getVarType();
                    boolean isAssoc=((Variable) list_of_example.get(i)).isAssosiated();
                    
                    JMenuItem vivod1=new JMenuItem(value_str);             
                    vivod1.addActionListener(new ActionListener() {
                    	public void actionPerformed(ActionEvent evt) {
                    	    typeText(value_str);
                    	}
                    });
                    if (!isAssoc && vtype!=1 && vtype!=-100) {
                        variables.add(value_str); 
                    }
            }
        

    }



  
  /**
   * On-screen keyboard of typing buttons plus editing and submit buttons. It reads the name lists
   * and the mode once, when constructed.
   */
  private class VirtualKeyBoard extends JPanel {

    public VirtualKeyBoard() { 
        super(new FlowLayout(FlowLayout.LEFT, 10, 0));
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        setBackground(new Color(153,154,176));
        // The 4x3 grid holds 11 buttons, so its last cell stays empty. The sign key inserts a
        // plain minus.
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



		JPanel signsPanel = new JPanel(new GridLayout(4, 2, 1, 1));
		signsPanel.setBackground(new Color(153,154,176));

		signsPanel.add(new TypeButton("+", "+", "сложение"));  
        signsPanel.add(new TypeButton("^", "^", "Возведение числа в степень"));		  
		signsPanel.add(new TypeButton("-", "-", "вычитание"));
		signsPanel.add(new TypeButton("(", "(", "открывающая скобка"));
        signsPanel.add(new TypeButton("*", "*", "умножение"));
		signsPanel.add(new TypeButton(")", ")", "закрывающая скобка"));

		// Back deletes a whole variable name that ends at the caret when one matches ignoring
		// case. Otherwise it deletes the one character before the caret.
		final JButton delete_butt = new JButton("Back");
		Dimension size = delete_butt.getPreferredSize();
		delete_butt.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
		delete_butt.setPreferredSize(size);
		delete_butt.setToolTipText("Удаление предыдущего символа");
		delete_butt.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
        	   int cursorPosition = inputField.getCaretPosition();
		        String str_from_array=""; 
               String str="";  
                int size_str_from_array=0;
                int isEdit=0;
                // a variable name right before the caret is deleted as a whole
                for (int i=0; i!=variables.size(); i++){
                    
                   // The first matching name in list order wins. For example, with variables
                   // ["a1"], text "x+a1" and caret 4, substring(2,4) equals "a1", so the text
                   // becomes "x+" with the caret at 2.
                   str_from_array= (String)variables.get(i);
                   size_str_from_array=str_from_array.length();
                    try {
                   // Names longer than the text before the caret are skipped, which keeps the
                   // substring start at zero or more.
                   if (size_str_from_array<=cursorPosition){
                        
                        str= inputField.getText().substring(cursorPosition-size_str_from_array, cursorPosition);
                        if (str_from_array.equalsIgnoreCase(str)){
                            inputField.setText(new StringBuffer(inputField.getText()).delete(cursorPosition-size_str_from_array, cursorPosition).toString());
                            // setText moves the caret, so the caret is put back explicitly at the
                            // start of the deleted name.
                            inputField.setCaretPosition(Math.max(0, cursorPosition - size_str_from_array));
                            cursorPosition= inputField.getCaretPosition();
                            inputField.requestFocus();
                            isEdit=1;
                            break;
                        }
                      }
                    }
                    catch(Exception ex){};    
                }
                // With the caret at 0, only the caret is set and nothing is removed.
                if (isEdit==0){
                    inputField.setCaretPosition(Math.max(0, cursorPosition - 1));
                    if (cursorPosition != 0)
                       try{
                       inputField.getDocument().remove(cursorPosition-1,1);
                       }
                       catch (javax.swing.text.BadLocationException e){} 
                    inputField.requestFocus();
                }
			} 
		}); 

		
 		signsPanel.add(delete_butt);


		// Del mirrors Back, but it works on the text after the caret and leaves the caret where it
		// was.
		final JButton delete_right = new JButton("Del");
		size = delete_right.getPreferredSize();
		delete_right.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
		delete_right.setPreferredSize(size);
		delete_right.setToolTipText("Удаление следующего символа"); 
		delete_right.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
        	   int cursorPosition = inputField.getCaretPosition();
		        String str_from_array=""; 
               String str="";
                int size_str_from_array=0;
                int isEdit=0;
                // a variable name right after the caret is deleted as a whole
                for (int i=0; i!=variables.size(); i++){
                   str_from_array= (String)variables.get(i);
                   size_str_from_array=str_from_array.length();
                    try{
                     // A name is checked only if it fits between the caret and the end of the
                     // text. For example, text "a1+2" with caret 0 and variable "A1" removes "a1",
                     // because the match ignores case.
                     if (cursorPosition+size_str_from_array<=inputField.getText().length()){
                        str= inputField.getText().substring(cursorPosition, cursorPosition+size_str_from_array);
                        if (str_from_array.equalsIgnoreCase(str)){
                            inputField.setText(new StringBuffer(inputField.getText()).delete(cursorPosition, cursorPosition+size_str_from_array).toString());
                            inputField.setCaretPosition(cursorPosition);
                            cursorPosition= inputField.getCaretPosition();
                            inputField.requestFocus();
                            isEdit=1;
                            break;
                        }
                     }
                    }
                    catch(Exception ex){}    
                }
                // Without a name match, one character at the caret is removed. At the end of the
                // text the document rejects the removal and the exception is swallowed, so the
                // text stays unchanged.
                if (isEdit==0){
                    cursorPosition = inputField.getCaretPosition();
                   try{
                    inputField.getDocument().remove(cursorPosition,1);
                    }
                   catch (javax.swing.text.BadLocationException e){} 
                    inputField.requestFocus();
                }
                
                 
			} 
		}); 
 		signsPanel.add(delete_right);
		add(signsPanel);

		
		// Word keys insert symbols: the button labelled И types & and the one labelled ИЛИ types
		// |.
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
		
		JPanel varPanel;
        // Four rows and ceil(n/4) columns. For example, 6 names give 6/4 = 1 plus 1, so 2 columns,
        // while 8 names give exactly 2.
        if (variables.size()%4==0)    
            varPanel = new JPanel(new GridLayout(4, (new Double(variables.size()/4)).intValue(), 2, 2)); 
        else varPanel = new JPanel(new GridLayout(4, (new Double(variables.size()/4)).intValue()+1, 2, 2)); 
		varPanel.setBackground(new Color(153,154,176));
        String var="";
        for (int i=0;i<variables.size();i++){
           var=(String)variables.get(i);
           varPanel.add(new TypeButton(var, var, var));
        }
        
    
		 
		add(varPanel);
        

        // The predicate block is added only when at least one type -100 name exists. Names in
        // predicats get no buttons.
        if (predicats_on_keyboard.size()!=0){
             JPanel predPanel;
             if (predicats_on_keyboard.size()%4==0)    
                predPanel = new JPanel(new GridLayout(4, (new Double(predicats_on_keyboard.size()/4)).intValue(), 2, 2)); 
             else predPanel = new JPanel(new GridLayout(4, (new Double(predicats_on_keyboard.size()/4)).intValue()+1, 2, 2)); 
		     predPanel.setBackground(new Color(153,154,176));
            
		 
            for (int i=0;i<predicats_on_keyboard.size();i++){
               var=(String)predicats_on_keyboard.get(i);
               predPanel.add(new TypeButton(var, var, var));
            }
		    
            add(predPanel);
        }     

        
		JPanel applPanel = new JPanel(new GridLayout(4, 1, 2, 2));
		applPanel.setBackground(new Color(153,154,176));
		final JButton clear_butt = new JButton("Очистить");  
		size = clear_butt.getPreferredSize();
		clear_butt.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
        clear_butt.setPreferredSize(size);
		clear_butt.setToolTipText("Очистить поле ответов или удалить выделенную часть");
        clear_butt.addActionListener(new ActionListener() {
    	public void actionPerformed(ActionEvent evt) {
            // With a selection, only the selected range is cut and the caret moves to its start.
            // Otherwise the whole field is emptied.
            if (inputField.getSelectedText() != null) {
                int begin=inputField.getSelectionStart();
                int end=inputField.getSelectionEnd();
                String beg_str= inputField.getText().substring(0, begin);
                String end_str= inputField.getText().substring(end, inputField.getText().length());
                inputField.setText(beg_str+end_str);
                inputField.requestFocus();
                inputField.setCaretPosition(begin);
            }
            else{
                inputField.setText("");
                inputField.requestFocus();
            }

           // Clearing also discards any result shown, puts back the resting placeholder card and
           // empties the status line.
           patternsPanel.setVisible(false);
           patternsPanel.removeAll();
           patternsPanel.add(FillInitPaneldoTest2());
           patternsPanel.setVisible(true); 
           status.setText("");
          }
          }); 
		  applPanel.add(clear_butt);
        
       // The else below covers only the plain-mode button creation, so the size, border and
       // tooltip lines after it run in both modes. In control mode the button starts disabled when
       // this task's entry in controlEnabledButton is already false.
       if(modeTaskList.equals("control")){
          test_butt = new JButton("ввести ответ");
          if(!(controlEnabledButton[number]))
             test_butt.setEnabled(false);
       }
       else
          test_butt = new JButton("проверить");
          size = test_butt.getPreferredSize();
          test_butt.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
          test_butt.setPreferredSize(size);
       if(modeTaskList.equals("control"))
          test_butt.setToolTipText("Ввести ответ");
       else
          test_butt.setToolTipText("Проверить ответ"); 
          
          // In control mode the answer is submitted only after a yes in the confirm dialog. The
          // shared array entry is then set to false, so a keyboard built later for this index
          // starts with the button disabled.
          test_butt.addActionListener(new ActionListener() {
      	    public void actionPerformed(ActionEvent evt) { 
                if(modeTaskList.equals("control")){
                   int state=JOptionPane.showConfirmDialog(contentPanel,
                      "В контрольной работе после ввода ответа его изменение невозможно. Вы\nуверены, что закончили работу над этой задачей?","подтверждение",JOptionPane.YES_NO_OPTION);
                   if(JOptionPane.YES_OPTION==state){
                      doTest();
                      controlEnabledButton[number]=false;
                   }
                }
                else
                   doTest();
              }
          });
      	  test_butt.setBackground(Color.PINK);
          applPanel.add(test_butt);
		add(applPanel);
  
	}

	/**
	 * Reports the preferred size as the minimum, so layouts that honour minimum sizes do not
	 * shrink the keyboard below it.
	 */
	@Override
	public Dimension getMinimumSize() {
		return getPreferredSize();
	}



    /**
     * The first argument is the caption and the second is the text that gets inserted. For
     * example, the "+/-" button inserts "-" and the "И" button inserts "&".
     */
    private class TypeButton extends JButton {
  
        public TypeButton(String textToType, String textToScreen, String toolTip) {
		    super(textToType);
		    Font font = new Font( "Arial", Font.BOLD, this.getFont().getSize() );
		    this.setFont( font );
            // The preferred size is captured before the bevel border replaces the default one,
            // then fixed, so the new border does not change the button's size.
            Dimension size = getPreferredSize();
            setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
            setPreferredSize(size);
            setToolTipText(toolTip);
            
            addActionListener(new ActionListener() {
    			public void actionPerformed(ActionEvent e) {
    			    typeText(textToScreen);
    			}
    		});
        } 
    }
	 
 }
 	/**
 	 * Message card for the result area. It starts grey and empty, and each fill method adds its
 	 * labels and switches the background to white.
 	 */
 	private class NO_Answer extends JPanel { 
  
        public NO_Answer() {
            super(new BorderLayout());
            setBackground(new Color(153,154,176));
        } 

        /**
         * Types 1 to 4 pick fixed messages: 1, no matching examples in the base; 2, no
         * counterexamples; 3, the answer seems to contain no correct values; 4, the answer seems
         * to include all values. Any other type leaves the label empty. color draws the 4-pixel
         * top border of the message, and color1 draws the 6-pixel underline of the top strip.
         */
        public void setText(int type, Color color, Color color1, String north, String south){
            String text;
            setBackground(Color.WHITE);
            JLabel no_answer=new JLabel();
            text="";
            switch(type){
              case 1: text="<html><br>&nbsp;&nbsp;"+
                              "<font>"+
                                 "Примеры в базе<br>"+
                                 "&nbsp;&nbsp;отсутствуют.<br>"+
                                 "&nbsp;&nbsp;Предположительно,<br>"+
                                 "&nbsp;&nbsp;описанное Вами<br>"+
                                 "&nbsp;&nbsp;множество не содержит <br>"+
                                 "&nbsp;&nbsp;ни одного<br>"+
                                 "&nbsp;&nbsp;правильного решения.&nbsp;&nbsp;<br>"+
                                 "&nbsp;&nbsp;Проверьте корректность<br>"+
                                 "&nbsp;&nbsp;гипотезы."+
                               "</font>&nbsp;&nbsp;<br>&nbsp;<br>&nbsp;</html>";
                      break;
                    
              case 2: text="<html><br>&nbsp;&nbsp;"+
                              "<font>"+
                                 "Контрпримеры<br>"+
                                 "&nbsp;&nbsp;в базе отсутствуют.<br>"+
                                 "&nbsp;&nbsp;Предположительно, Ваша<br>"+
                                 "&nbsp;&nbsp;гипотеза верна.<br>"+
                                 "&nbsp;&nbsp;Переходите к<br>"+
                                 "&nbsp;&nbsp;обоснованию решения."+
                               "</font>&nbsp;&nbsp;<br>&nbsp;<br>&nbsp;</html>";
                     break;
              case 3: text="<html><br>&nbsp;&nbsp;"+
                              "<font>"+
                                 "Предположительно&nbsp;<br>"+
                                 "&nbsp;&nbsp;ваш ответ не содержит<br>"+
                                 "&nbsp;&nbsp;правильных значений<br>"+
                                 "&nbsp;&nbsp;параметров.<br>"+
                                 "&nbsp;&nbsp;Проверьте корректность<br>"+
                                 "&nbsp;&nbsp;ответа."+
                               "</font>&nbsp;&nbsp;<br>&nbsp;<br>&nbsp;</html>";
                      break;
              case 4: text="<html><br>&nbsp;&nbsp;"+
                       "<font>"+
                          "Предположительно&nbsp;<br>"+
                          "&nbsp;&nbsp;ваш ответ включает<br>"+
                          "&nbsp;&nbsp;все значения<br>"+
					      "&nbsp;&nbsp;параметров, как<br>"+
					      "&nbsp;&nbsp;правильные,<br>"+
					      "&nbsp;&nbsp;так и неправильные.<br>"+
					      "&nbsp;&nbsp;Проверьте корректность<br>"+
						  "&nbsp;&nbsp;ответа."+
                      		   "</font>&nbsp;&nbsp;<br>&nbsp;<br>&nbsp;</html>";
                      break;
       
            }
            
            // The north label is never added. It only sizes an empty grey strip whose 6-pixel
            // underline matches the description labels that doTest1 puts above example cards.
            JLabel label_north=new JLabel(north);
            JPanel panel_north = new JPanel();
			panel_north.setPreferredSize(label_north.getPreferredSize());
			panel_north.setBackground(new Color(153,154,176)); 
            panel_north.setBorder(BorderFactory.createMatteBorder(0, 0, 6, 0, color1));
            add( panel_north  , BorderLayout.NORTH);

            no_answer.setBorder(BorderFactory.createMatteBorder(4, 0, 0, 0, color));
            no_answer.setPreferredSize(new Dimension(220,193));
            no_answer.setText(text);
            add( no_answer  , BorderLayout.CENTER);
            
            // The south text likewise only sets the height of an empty bottom strip, matching the
            // prompt label under example cards.
            JLabel label_south=new JLabel(south);
            JPanel panel_south = new JPanel();
			panel_south.setPreferredSize(label_south.getPreferredSize());
			panel_south.setBackground(new Color(153,154,176));
			panel_south.setPreferredSize(label_south.getPreferredSize());
            add( panel_south, BorderLayout.SOUTH);
        
        
        }
        
        
        /**
         * Fills the card with caller-supplied HTML under a blank grey strip underlined in color1,
         * with a 4-pixel top border in color. The second setPreferredSize call leaves the card at
         * 220x210.
         */
        public void setText(String text, Color color, Color color1){
           
            setBackground(Color.WHITE);
            setPreferredSize(new Dimension(225,215));
            JLabel label=new JLabel(" ");
            label.setBackground(new Color(153,154,176));
            label.setOpaque(true);
            label.setBorder(BorderFactory.createMatteBorder(0, 0, 6, 0, color1));
            add( label, BorderLayout.NORTH);

            JLabel no_answer=new JLabel();
            no_answer.setBorder(BorderFactory.createMatteBorder(4, 0, 0, 0, color));
            setPreferredSize(new Dimension(220,210));
            no_answer.setText(text);
            add( no_answer  , BorderLayout.CENTER);
            
        }
        
        /**
         * Like the three-argument setText, but it frames the message on all sides, 4 pixels on top
         * and 2 elsewhere.
         */
        public void setTextForTest2(String text, Color color, Color color1){
           
            setBackground(Color.WHITE);
            JLabel label=new JLabel(" ");
            label.setBackground(new Color(153,154,176));
            label.setOpaque(true);
            label.setBorder(BorderFactory.createMatteBorder(0, 0, 6, 0, color1));
            add( label, BorderLayout.NORTH);

            JLabel no_answer=new JLabel();
            no_answer.setBorder(BorderFactory.createMatteBorder(4, 2, 2,2, color));
            setPreferredSize(new Dimension(220,210));
            no_answer.setText(text);
            add( no_answer  , BorderLayout.CENTER);
            
        }
        
    }
    
    /**
     * Lets an insertion through only when the whole inserted text parses as an int, such as "7" or
     * "-3". Anything else, such as "a", a lone "-" or digits beyond the int range, is dropped by
     * inserting an empty string, which changes nothing. It prints 1 for a dropped insert and 2 for
     * an accepted one. Only insertString is overridden, so replace and remove pass through
     * unchanged.
     */
    public class KeyFilter extends DocumentFilter {
    
 
        @Override
        public void insertString(FilterBypass fb, int pos, String text, AttributeSet attr) throws BadLocationException {
              try{  
                  Integer.parseInt(text);
              } catch(Exception ex){
                  super.insertString(fb, 0, "", attr);
                  System.out.println(1);
                  return;
              }
              
               super.insertString(fb, pos, text, attr);
               System.out.println(2);
               
        }
                
           
  }
  }
