/*
 * Lets the user view, add and delete vertical line segments, each kept as a three-string list of
 * x, y0 and y1 expressions, inside a list the caller passes to PanelRedact and which is edited in
 * place. PanelRedact rebuilds the window on each call: it turns every stored triple into a display
 * line in a parallel Vector, puts the list and three input fields on top and a virtual keyboard
 * below, then shows the frame. Keyboard buttons type into whichever field was last clicked,
 * tracked by indEnter. Adding parses all three fields and checks that every variable they use is
 * among the allowed names in variablesParam; only then is the triple appended to both lists.
 * Deleting removes the selected index from both, so the two lists must stay aligned index by
 * index.
 */
package teacher.kverify.ui.funcPanelForTask;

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
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.SoftBevelBorder;

import teacher.kverify.queries.Context;
import teacher.kverify.queries.Function;
import teacher.kverify.queries.ParserForNewClass;

/**
 * The frame is hidden on close rather than disposed, so one instance can be reopened by calling
 * PanelRedact again with other data.
 */
public class verticaleLineParamFrame extends JFrame {
		/**
		 * Allowed variable names, read as Strings; checkData validates parsed expressions against
		 * them and the keyboard turns them into buttons. This must be non-null before PanelRedact
		 * builds the keyboard.
		 */
		private ArrayList variablesParam;
	    private JPanel contentPanel = new JPanel();
	    private JPanel mainPanel = new JPanel();
	    private JList listData = new JList();
	    private JTextField coordField;
	    private JTextField beginField;
	    private JTextField endField;
	    /**
	     * The caller's list of triples, held by reference, so additions and deletions here change
	     * the caller's data directly; each element is an ArrayList of three Strings.
	     */
	    private ArrayList vertLinesParam;
	    /**
	     * Display strings parallel to vertLinesParam: entry i describes triple i, which is why
	     * every add and remove touches both at the same index.
	     */
	    private Vector verticalLinesParamToList;
	    /**
	     * Index into arrayTextField of the field that keyboard buttons type into: 0 for x, 1 for
	     * y0, 2 for y1, set by a mouse click on a field.
	     */
	    private int indEnter;
	    /**
	     * Holds the three fields in the order x, y0, y1; that order must match the indEnter values
	     * the click listeners set.
	     */
	    private ArrayList arrayTextField;
	    /**
	     * Source of the function buttons shown on the keyboard.
	     */
	    private Context function;

	    /**
	     * Variables can be passed here or later through setVariableArray; either way they must be
	     * set before PanelRedact runs.
	     */
	    public verticaleLineParamFrame(ArrayList variablesParam) {
	        super();

	        this.variablesParam = variablesParam;
	        // реализация вертикальных полей
	        arrayTextField = new ArrayList();

	        // список функций на интерфейсе
	        function = new Context();

	                // верт линии (x, y0, y1)
	                coordField = new JTextField();
	                coordField.setToolTipText("Точка на горизонтальной оси, через которую проходит линия");
	                coordField.setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));
	                coordField.addMouseListener(new MouseAdapter() {
	                  public void mouseClicked(MouseEvent me) {
	                          // Clicking a field makes it the keyboard's target; pressing keyboard
	                          // buttons never changes the target.
	                          indEnter = 0;
	                  }
	                });
	                arrayTextField.add(coordField);

	                beginField = new JTextField();
	                beginField.setToolTipText("Точка на вертикальной оси, с которой начинается линия");
	                beginField.setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));
	                beginField.addMouseListener(new MouseAdapter() {
	                  public void mouseClicked(MouseEvent me) {
	                          indEnter = 1;
	                  }
	                });
	                arrayTextField.add(beginField);

	                endField = new JTextField();
	                endField.setToolTipText("Точка на вертикальной оси, на которой заканчивается линия");
	                endField.setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));
	                endField.addMouseListener(new MouseAdapter() {
	                  public void mouseClicked(MouseEvent me) {
	                          indEnter = 2;
	                  }
	                });
	                arrayTextField.add(endField);

	                contentPanel.setLayout(new BorderLayout());
	                contentPanel.setBackground(new Color(219, 226, 236));
	                // contentPanel fills the frame and wraps mainPanel in a scroll pane, so
	                // PanelRedact only ever swaps mainPanel's children.
	                getContentPane().add(contentPanel);

	                mainPanel.setLayout(new BorderLayout());
	                mainPanel.setBackground(new Color(219, 226, 236));
	                mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
	                contentPanel.add(new JScrollPane(mainPanel));

	                setSize(new Dimension(650, 450));
	        // Built hidden; only PanelRedact makes the frame visible, after filling the content.
	        setVisible(false);
	        setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);

	        // The list listener is registered once here; calling actionlistPredicat again would
	        // add a second listener doing the same work.
	        actionlistPredicat();
	    }

	    /**
	     * Leaves variablesParam null, so setVariableArray must be called before PanelRedact, whose
	     * keyboard reads the list's size.
	     */
	    public verticaleLineParamFrame() {
	        super();

	              // реализация вертикальных полей

	                arrayTextField = new ArrayList();

	        // список функций на интерфейсе

	                function = new Context();

	                // верт линии (x, y0, y1)
	                coordField = new JTextField();
	                coordField.setToolTipText("Точка на горизонтальной оси, через которую проходит линия");
	                coordField.setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));
	                coordField.addMouseListener(new MouseAdapter() {
	                  public void mouseClicked(MouseEvent me) {
	                          indEnter = 0;
	                  }
	                });
	                arrayTextField.add(coordField);

	                beginField = new JTextField();
	                beginField.setToolTipText("Точка на вертикальной оси, с которой начинается линия");
	                beginField.setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));
	                beginField.addMouseListener(new MouseAdapter() {
	                  public void mouseClicked(MouseEvent me) {
	                          indEnter = 1;
	                  }
	                });
	                arrayTextField.add(beginField);

	                endField = new JTextField();
	                endField.setToolTipText("Точка на вертикальной оси, на которой заканчивается линия");
	                endField.setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));
	                endField.addMouseListener(new MouseAdapter() {
	                  public void mouseClicked(MouseEvent me) {
	                          indEnter = 2;
	                  }
	                });
	                arrayTextField.add(endField);

	                contentPanel.setLayout(new BorderLayout());
	                contentPanel.setBackground(new Color(219, 226, 236));
	                getContentPane().add(contentPanel);

	                mainPanel.setLayout(new BorderLayout());
	                mainPanel.setBackground(new Color(219, 226, 236));
	                mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
	                contentPanel.add(new JScrollPane(mainPanel));

	                setSize(new Dimension(650, 450));
	        setVisible(false);
	        setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);

	        actionlistPredicat();
	    }
	  /**
	   * Replaces the allowed names; the change takes effect at the next PanelRedact, since only
	   * that call rebuilds the keyboard buttons.
	   */
	  public void setVariableArray(ArrayList variablesParam)
	  {
	          this.variablesParam = variablesParam;
	  }

	    /**
	     * Rebuilds the whole window for a new data set on each call: old components are removed,
	     * the fields are reset to defaults, display lines are rebuilt from the passed list, and a
	     * fresh keyboard is created from the current variables.
	     */
	    public void PanelRedact(ArrayList vertLinesParam, String title) {
	        mainPanel.removeAll();
	        // Resets the typing target to x so that a keyboard press before any field click goes
	        // to the x field.
	        indEnter = 0;
	        verticalLinesParamToList = new Vector();

	        setTitle(title);
	        this.vertLinesParam = vertLinesParam;

	        // Defaults offered for a new line: x at -1 and a span from -1000 to 1000.
	        coordField.setText("-1");
	        beginField.setText("-1000");
	        endField.setText("1000");

	        // Each element must hold at least three entries; a triple ("2", "0", "5") becomes the
	        // line x=2  y0=0  y1=5.
	        for (int i = 0; i < vertLinesParam.size(); i++) {
	                ArrayList oneCommentPredicat = (ArrayList) vertLinesParam.get(i);
	                String data = "";
	                data = "x=" + oneCommentPredicat.get(0);
	                data += "  y0=" + oneCommentPredicat.get(1);
	                data += "  y1=" + oneCommentPredicat.get(2);

	                verticalLinesParamToList.add(data);
	        }

	        // The JList shows this Vector; later code adds to or removes from it and calls
	        // setListData again to refresh the display.
	        listData.setListData(verticalLinesParamToList);

	        // The list and fields go on top and the keyboard takes the center; the keyboard is
	        // built anew on each call, so it reflects the current variablesParam and functions.
	        mainPanel.add(panelRedact(), BorderLayout.NORTH);
	        mainPanel.add(new VirtualKeyBoard(), BorderLayout.CENTER);

	        setVisible(true);
	    }

	    /**
	     * A single click copies the selected triple back into the three fields, either for viewing
	     * or as a base for a new entry. vertLinesParam is read at click time, so the listener
	     * follows the list given to the latest PanelRedact.
	     */
	    public void actionlistPredicat() {
	        listData.addMouseListener(new MouseAdapter() {
	                public void mouseClicked(MouseEvent e) {
	                        if(e.getClickCount() == 1) {
	                                try {
	                                        // With no selection the index is -1 and get throws;
	                                        // the empty catch then leaves the fields unchanged.
	                                        ArrayList oneArrayVertLine = (ArrayList) vertLinesParam.get(listData.getSelectedIndex());
	                                        coordField.setText((String) oneArrayVertLine.get(0));
	                                        beginField.setText((String) oneArrayVertLine.get(1));
	                                        endField.setText((String) oneArrayVertLine.get(2));
	                                }
	                                catch (Exception ex) {}
	                        }
	                }

	        });
	    }
	   private JPanel panelRedact(){
	      JPanel panelRedact = new JPanel(new BorderLayout());
	      panelRedact.setBackground(new Color(219, 226, 236));
	      
	      panelRedact.add(new JScrollPane(listData), BorderLayout.CENTER);
	      
	      // The fields go below the list, so they sit between the list and the keyboard.
	      panelRedact.add(getRedatcFieldPanel(), BorderLayout.SOUTH);
	      return panelRedact;
	    }
	    private JPanel getRedatcFieldPanel(){
	    	// Five rows: an empty spacer, the x, y0 and y1 rows, and another spacer.
	    	JPanel panel = new JPanel(new GridLayout(5,1,5,5));
	      panel.setBackground(new Color(219, 226, 236));
	      panel.setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));
	      
	      JPanel empty = new JPanel();
	      empty.setBackground(new Color(219, 226, 236));
	      
	      panel.add(empty);
	      
	      JPanel oneVarPanel = new JPanel(new BorderLayout());
	      oneVarPanel.setBackground(new Color(219, 226, 236));
	      JPanel oneFieldPanel = new JPanel(new GridLayout(0, 1));
	      oneFieldPanel.setBackground(new Color(219, 226, 236));
	      oneFieldPanel.setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));
	      // The same field objects are moved into this new panel on every rebuild, so their text
	      // and listeners persist across PanelRedact calls.
	      oneFieldPanel.add(coordField);
	      JLabel oneVarLabel = new JLabel("  x: ");
	      oneVarLabel.setOpaque(false);

	      oneVarPanel.add(oneVarLabel, BorderLayout.WEST);
	      oneVarPanel.add(oneFieldPanel, BorderLayout.CENTER);
	      
	      panel.add(oneVarPanel);
	      
	      oneVarPanel = new JPanel(new BorderLayout());
	      oneVarPanel.setBackground(new Color(219, 226, 236));
	      oneFieldPanel = new JPanel(new GridLayout(0, 1));
	      oneFieldPanel.setBackground(new Color(219, 226, 236));
	      oneFieldPanel.setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));
	      oneFieldPanel.add(beginField);
	      oneVarLabel = new JLabel("  y0: ");
	      oneVarLabel.setOpaque(false);

	      oneVarPanel.add(oneVarLabel, BorderLayout.WEST);
	      oneVarPanel.add(oneFieldPanel, BorderLayout.CENTER);
	      
	      panel.add(oneVarPanel);
	      
	      oneVarPanel = new JPanel(new BorderLayout());
	      oneVarPanel.setBackground(new Color(219, 226, 236));
	      oneFieldPanel = new JPanel(new GridLayout(0, 1));
	      oneFieldPanel.setBackground(new Color(219, 226, 236));
	      oneFieldPanel.setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));
	      oneFieldPanel.add(endField);
	      oneVarLabel = new JLabel("  y1: ");
	      oneVarLabel.setOpaque(false);

	      oneVarPanel.add(oneVarLabel, BorderLayout.WEST);
	      oneVarPanel.add(oneFieldPanel, BorderLayout.CENTER);
	      
	      panel.add(oneVarPanel);
	      
	      empty = new JPanel();
	      empty.setBackground(new Color(219, 226, 236));
	      
	      panel.add(empty);
	      return panel;
	    }

	    /**
	     * Inserts at the caret of the current target field and moves the caret just past the
	     * inserted text; for example, typing "7" into "12" with the caret at 1 gives "172" with
	     * the caret at 2. Focus goes back to the field so typing can continue on the real
	     * keyboard.
	     */
	    private void typeText(String textToType){
	JTextField field =  (JTextField) arrayTextField.get(indEnter);
	    int position = field.getCaretPosition();
	    try
	    {field.getDocument().insertString(position, textToType, null);
	    }
	    catch (javax.swing.text.BadLocationException e){e.printStackTrace();}
	    field.setCaretPosition(position+ textToType.length());
	    field.requestFocus();
	    }

	    /**
	     * Works like typeText but leaves the caret one character short of the end of the inserted
	     * text. Inserting "f()" at position 3 puts the caret at 3 + 3 - 1 = 5, between the
	     * brackets, ready for the argument.
	     */
	    private void typeTextFunc(String textToType){
	    JTextField field =  (JTextField) arrayTextField.get(indEnter);
	    int position = field.getCaretPosition();
	    try
	    {field.getDocument().insertString(position, textToType, null);
	    }
	    catch (javax.swing.text.BadLocationException e){e.printStackTrace();}
	    field.setCaretPosition(position + textToType.length()-1);
	    field.requestFocus();
	    }



	    /**
	     * Builds the on-screen keyboard: function, digit, operator and variable button groups plus
	     * the clear, delete and add actions. Every typing button feeds the outer frame's current
	     * target field.
	     */
	    private class VirtualKeyBoard extends JPanel {

	      public VirtualKeyBoard(){
	        super(new FlowLayout(FlowLayout.CENTER, 10, 0));
	        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
	        setBackground(new Color(178, 190, 214));
	        // One button per Function; its label is the name, and pressing it inserts the name
	        // followed by "()".
	        ArrayList setFunction = function.getFunctionObj();
	        JPanel funcPanel = new JPanel(new GridLayout(4,3,2,2));
	        funcPanel.setBackground(new Color(178, 190, 214));
	        for(Object aSetFunction : setFunction) {
	          funcPanel.add(new TypeButtonFunc(
	          ((Function) aSetFunction).getName(),
	          ((Function) aSetFunction).getName() + "()",
	          ((Function) aSetFunction).getAbbr()));
	    
	        }
	        add(funcPanel);
	        JPanel numbersPanel = new JPanel(new GridLayout(4,3,2,2));
	        numbersPanel.setBackground(new Color(178, 190, 214));
	        numbersPanel.add( new TypeButton("7", "7", "7"));
	        numbersPanel.add( new TypeButton("8", "8", "8"));
	        numbersPanel.add( new TypeButton("9", "9", "9"));
	        numbersPanel.add( new TypeButton("4", "4", "4"));
	        numbersPanel.add( new TypeButton("5", "5", "5"));
	        numbersPanel.add( new TypeButton("6", "6", "6"));
	        numbersPanel.add( new TypeButton("1", "1", "1"));
	        numbersPanel.add( new TypeButton("2", "2", "2"));
	        numbersPanel.add( new TypeButton("3", "3", "3"));
	        // The sign key inserts a plain minus, the same text as the subtraction key.
	        numbersPanel.add( new TypeButton("+/-", "-", "знак числа"));
	        numbersPanel.add( new TypeButton("0", "0", "0"));
	        numbersPanel.add( new TypeButton(",", ",", "десятичный знак"));
	        add(numbersPanel);
	        JPanel signsPanel = new JPanel(new GridLayout(4,2,1,1));
	        signsPanel.setBackground(new Color(178, 190, 214));
	        signsPanel.add( new TypeButton("+", "+", "сложение"));
	        signsPanel.add( new TypeButton("^", "^", "Возведение числа в степень"));

	        signsPanel.add( new TypeButton("-", "-", "вычитание"));
	        signsPanel.add( new TypeButton("(", "(", "открывающая скобка"));

	        signsPanel.add( new TypeButton("*", "*", "умножение"));
	        signsPanel.add( new TypeButton(")", ")", "закрывающая скобка"));

	        signsPanel.add( new TypeButton("/", "/", "деление"));
	        add(signsPanel);
	        JPanel logicPanel = new JPanel(new GridLayout(4,2,2,2));
	        logicPanel.setBackground(new Color(178, 190, 214));
	        logicPanel.add( new TypeButton(">", ">", "больше"));
	        logicPanel.add( new TypeButton("=", "=", "равно"));

	        logicPanel.add( new TypeButton("<", "<", "меньше"));
	        logicPanel.add( new TypeButton("\u2260", "\u2260", "не равно"));

	        logicPanel.add( new TypeButton("\u2265", "\u2265", "больше или равно"));
	        logicPanel.add( new TypeButton("И", "&", "логическое И"));

	        logicPanel.add( new TypeButton("\u2264", "\u2264", "меньше или равно"));
	        logicPanel.add( new TypeButton("ИЛИ", "|", "логическое ИЛИ"));
	        JPanel varPanel;
	        // Four rows and enough columns for every variable: the column count is size/4 rounded
	        // up. For example, 6 names give 6/4 = 1, plus 1 for the remainder, so 2 columns; 8
	        // names give exactly 2. The division is integer division, done before the Double wrap.
	        if(variablesParam.size()%4 == 0)
	          varPanel = new JPanel(new GridLayout(4,  (new Double(variablesParam.size() / 4)).intValue(), 2, 2));
	        else
	          varPanel = new JPanel(new GridLayout(4,  (new Double(variablesParam.size() / 4)).intValue() + 1, 2, 2));
	        varPanel.setBackground(new Color(178, 190, 214));
	        for (int i = 0; i < variablesParam.size(); i++) {
	          // Each variable button shows and inserts its own name, so every entry must be a
	          // String.
	          varPanel.add(new TypeButton((String) variablesParam.get(i), (String) variablesParam.get(i), (String) variablesParam.get(i)));
	        }
	        add(varPanel);
	        JPanel applPanel = new JPanel(new GridLayout(4,1,2,2));
	        applPanel.setBackground(new Color(178, 190, 214));
	        JButton clear_butt = new JButton("Очистить");
	        Dimension size = clear_butt.getPreferredSize();
	        clear_butt.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
	        clear_butt.setPreferredSize(new Dimension((int) size.getWidth(), 22));
	        clear_butt.setToolTipText("Очистить все данные или удалить выделенную часть");
	        // Clears only the three fields; the stored list is untouched.
	        clear_butt.addActionListener(new ActionListener() {
	          public void actionPerformed(ActionEvent evt) {
	            coordField.setText("");
	            beginField.setText("");
	            endField.setText("");
	          }
	        });
	        applPanel.add(clear_butt);
	        JButton deleteButt = new JButton("Удалить");
	        size = deleteButt.getPreferredSize();
	        deleteButt.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
	        deleteButt.setPreferredSize(new Dimension((int) size.getWidth(), 22));
	        deleteButt.setToolTipText("Удалить выбранные данные");
	        // Removes the selected index from the display Vector and then from the caller's list,
	        // keeping the two aligned. With nothing selected the index is -1, the first remove
	        // throws, and the catch makes the click do nothing.
	        deleteButt.addActionListener(new ActionListener() {
	          public void actionPerformed(ActionEvent evt) {
	            try {
	                verticalLinesParamToList.remove(
	                          listData.getSelectedIndex());
	                vertLinesParam.remove(
	                          listData.getSelectedIndex());
	                                coordField.setText("");
	                                beginField.setText("");
	                                endField.setText("");
	                                mainPanel.setVisible(false);
	                                listData.setListData(verticalLinesParamToList);
	                                mainPanel.setVisible(true);
	            }
	            catch (Exception ex) {}
	          }
	        });
	        applPanel.add(deleteButt);
	        JButton saveButton = new JButton("Добавить");
	        size = saveButton.getPreferredSize();
	        saveButton.setBackground(Color.PINK);
	        saveButton.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
	        saveButton.setPreferredSize(new Dimension((int) size.getWidth(), 22));
	        saveButton.setToolTipText("Добавить линию");
	        // Checks the fields in the order x, y0, y1 and reports only the first blank one; text
	        // made only of whitespace counts as blank. Only when all three fields have text does
	        // checkData parse and store them.
	        saveButton.addActionListener(new ActionListener() {
	          public void actionPerformed(ActionEvent evt) {
	            if (!coordField.getText().trim().equals("") )
	              {
	                if (!beginField.getText().trim().equals("") )
	                { if(!endField.getText().trim().equals(""))
	                  checkData();
	                  else
	                      JOptionPane.showMessageDialog(mainPanel, " Не определен конец линии ", "ошибка", JOptionPane.ERROR_MESSAGE);
	                }
	                else
	                  JOptionPane.showMessageDialog(mainPanel, " Не определено начало линии ", "ошибка", JOptionPane.ERROR_MESSAGE);
	              }
	                              else
	                                      JOptionPane.showMessageDialog(mainPanel, " Не введена координата линии ", "ошибка", JOptionPane.ERROR_MESSAGE);
	          }
	        });
	        applPanel.add(saveButton);
	        add(applPanel);
	      }

	      /**
	       * Returning the preferred size keeps layouts that honor minimum sizes from squeezing the
	       * keyboard below its natural size.
	       */
	      public Dimension getMinimumSize() {
	        return getPreferredSize();
	      }



	      private class TypeButton extends JButton {

	        /**
	         * The label is textToType but a click inserts textToScreen, so a key may show one text
	         * and type another, as the sign key does.
	         */
	        public TypeButton(final String textToType, String textToScreen, String toolTip){
	        super(textToType);
	        Font font = new Font("Arial", Font.BOLD, getFont().getSize());
	        setFont(font);
	        setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
	        setPreferredSize(new Dimension(35,22));
	        setToolTipText(toolTip);
	        addActionListener(new ActionListener(){
	        public void actionPerformed(ActionEvent e){typeText(textToScreen);}
	        });
	        }

	      }

	      private class TypeButtonFunc extends JButton{

	        /**
	         * Clicks go through typeTextFunc, so the caret ends up inside the inserted brackets.
	         */
	        public TypeButtonFunc(final String textToType, String textToScreen, String toolTip){
	        super(textToType);
	        Font font = new Font("Arial", Font.BOLD, getFont().getSize());
	        setFont(font);
	        setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
	        setPreferredSize(new Dimension(35,22));
	        setToolTipText(toolTip);
	        addActionListener(new ActionListener(){
	        public void actionPerformed(ActionEvent e){typeTextFunc(textToScreen);}
	        });
	        }

	      }


	      /**
	       * Parses the trimmed text of each field in the order x, y0, y1 and merges the variable
	       * names each parser reports into one set, so a name used in several fields is checked
	       * only once. A syntax error in any field stops the method before anything is stored and
	       * shows the parser's message.
	       */
	      private void checkData(){
	        try {
	          HashSet setParamFromParsers = new HashSet();
	          ParserForNewClass parser = new ParserForNewClass(coordField.getText().trim());
	          parser.parse();
	          Iterator iter = parser.getVarArray().iterator();
	          while (iter.hasNext())
	                setParamFromParsers.add(iter.next());
	          parser = new ParserForNewClass(beginField.getText().trim());
	          parser.parse();
	          iter = parser.getVarArray().iterator();
	          while (iter.hasNext())
	                setParamFromParsers.add(iter.next());
	          parser = new ParserForNewClass(endField.getText().trim());
	          parser.parse();
	          iter = parser.getVarArray().iterator();
	          while (iter.hasNext())
	                setParamFromParsers.add(iter.next());


	          // The triple is stored only if every collected name is an allowed variable; fields
	          // holding only constants give an empty set and pass.
	          if (isPredicat_Param_In_Class_Param(setParamFromParsers, variablesParam)) {
	                ArrayList oneCommentPredicat = new ArrayList();
	                oneCommentPredicat.add(coordField.getText().trim());
	                oneCommentPredicat.add(beginField.getText().trim());
	                oneCommentPredicat.add(endField.getText().trim());
	    
	                // The triple goes into the caller's list first and then into the display
	                // Vector, so both lists grow at the same index.
	                vertLinesParam.add(oneCommentPredicat);

	                mainPanel.setVisible(false);
	                String data = "";
	                data = "x=" + oneCommentPredicat.get(0);
	                data += "  y0=" + oneCommentPredicat.get(1);
	                data += "  y1=" + oneCommentPredicat.get(2);

	                verticalLinesParamToList.add(data);
	                listData.setListData(verticalLinesParamToList);
	                mainPanel.setVisible(true);

	            }
	            else
	                JOptionPane.showMessageDialog(mainPanel, " Использован неверный параметр. ", "Ошибка", JOptionPane.ERROR_MESSAGE);

	        }
	        catch (ParserForNewClass.ParseException pe) {
	          JOptionPane.showMessageDialog(mainPanel, " Проверьте правильность синтаксиса данных. " + pe.getMessage(), "Ошибка", JOptionPane.ERROR_MESSAGE);
	        }
	      }

	      /**
	       * Returns true when array1 is empty or when each of its names is found in array2, and
	       * false at the first name that is missing. For example, names {a, b} checked against [a,
	       * c] find a, miss b and return false.
	       */
	      private boolean isPredicat_Param_In_Class_Param(HashSet array1, ArrayList array2)
	    {
	        boolean result = false;
	      if (array1.size() != 0)
	      {
	          Iterator iter = array1.iterator();
	          int ind = 0;
	          while (iter.hasNext())
	          {
	              String itemNext = (String) iter.next();
	              result = false;
	              // ind is declared outside the loop, so it must be reset to 0 after each name;
	              // the reset below makes every name scan array2 from the start.
	              for (; ind < array2.size(); ind++)
	              {
	                  if (((String) array2.get(ind)).equals(itemNext))
	                  {
	                      result = true;
	                      break;
	                  }
	              }

	              // One missing name is enough to reject the whole set.
	              if (result == false)
	                  return result;
	              ind = 0;
	          }
	      }
	      else
	           result = true;

	      return result;
	    }

	    }
	}
