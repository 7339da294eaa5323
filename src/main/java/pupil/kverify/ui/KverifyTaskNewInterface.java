/*
 * Builds the Swing panel for one task: a description, an example area with zoom and grid controls,
 * a result icon, an answer field with a status area, and an on-screen keyboard. Each constructor
 * copies the patterns and reads the variable and predicate names from the first pattern's context
 * before it builds the UI, because the keyboard reads those lists while it is constructed.
 * Pressing the test button runs doTest, which parses the answer, sorts every pattern into groups,
 * shows one example, and sets the icon, status text and log row. The field pattern holds the
 * example currently on screen; the zoom, grid and resize handlers read it, and Clear and each
 * check reset it. In "control" mode the answer for one task index can be submitted only once,
 * after a confirmation dialog.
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
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.border.SoftBevelBorder;
import javax.swing.text.BadLocationException;

import pupil.kverify.Pattern;
import pupil.kverify.Variable;
import pupil.kverify.queries.Context;
import pupil.kverify.queries.Node;
import pupil.kverify.queries.Parser;
import pupil.kverify.queries.StringReform;

/**
 * A task view whose panel comes from getPanel(). The caller may set the public unshown_str before
 * a check and read getLogString, getTryQuan, getTestButton and getTextField afterwards.
 */
public class KverifyTaskNewInterface {
	
	/**
	 * Read-only, word-wrapped area. doTest writes the verdict or a parse error here, and Clear
	 * empties it.
	 */
	private JTextArea status = new JTextArea();
	/**
	 * Example patterns, copied from the constructor array. Every check evaluates all of them, and
	 * the first one supplies the variable names.
	 */
	private List patterns = new ArrayList();
	private JTextField inputField = new JTextField();
	private JPanel patternsPanel;
	private String helpFile;
	private JPanel contentPanel;
	private Vector predicats = new Vector();
	private Vector variables = new Vector();
	private Vector predicats_on_keyboard = new Vector();
	/**
	 * Set to "" by both constructors. doTest reforms it through StringReform.reForm and places it
	 * before "<=>" and the user's answer, so a caller must assign it before the first check.
	 */
	public String unshown_str; 
	/**
	 * Number of patterns. doTest compares group sizes against it to detect an answer that every
	 * pattern satisfies, or that none does.
	 */
	private int size_all;
	private JButton test_butt;
	/**
	 * One HTML table row describing the latest check. It is reset at the start of each successful
	 * parse, so it never holds more than one attempt.
	 */
	private String logString; 
	private String descTask; 
	/**
	 * Construction time in milliseconds. doTest reports the time elapsed since then, in whole
	 * seconds.
	 */
	private long timeLabel; 
	/**
	 * Counts the checks whose two parses succeeded; a parse error returns before the increment.
	 */
	private int tryQuan;
	private String modeTaskList; 
	/**
	 * Per-task flags that enable submission in control mode, indexed by number. They are only set
	 * by the second constructor, and a confirmed submission writes false at that index.
	 */
	private boolean controlEnabledButton[]; 
	private int number; 
	/**
	 * The hint lists. Index 0 is a list of expression strings and index 1 is a list of hint texts
	 * at matching positions; promptToDisplay reads them only outside control mode.
	 */
	private ArrayList yellowPrompt;
	private ArrayList redPrompt;
	private JPanel colorPanel;
	/**
	 * Example currently shown, or null when none is shown. The zoom, grid and resize handlers do
	 * nothing to the view while it is null.
	 */
	private Pattern pattern; 
	/**
	 * Relative file paths, so ImageIcon resolves them against the working directory. Only the icon
	 * that matches the outcome of the latest check is shown.
	 */
	private final String ICON_NEUT_ANSWER = "pictures" + File.separator + "d.jpg";
	private final String ICON_GOOD_ANSWER = "pictures" + File.separator + "c.jpg";
	private final String ICON_AVER_ANSWER = "pictures" + File.separator + "b.jpg";
	private final String ICON_BAD_ANSWER = "pictures" + File.separator + "a.jpg";
	/**
	 * The grid choice, kept separately from any pattern. It survives while no example is shown,
	 * and every new PatternWrapper copies it into its pattern.
	 */
	private boolean indCellDraw = true; 
		
	/**
	 * Constructor used with hint lists. It leaves controlEnabledButton null and number 0, and the
	 * keyboard reads those only when modeTaskList is "control". addPred and VarsArray must run
	 * after patterns is filled and before initContent.
	 */
	public KverifyTaskNewInterface(Pattern[] patterns, String helpFile, String descTask, String modeTaskList, ArrayList yellowPrompt, ArrayList redPrompt) {
		size_all = 0;
		this.helpFile = helpFile;
		this.patterns.addAll(Arrays.asList(patterns));
		contentPanel = new JPanel(new BorderLayout());
		contentPanel.setBackground(new Color(219,226,236));
		
		addPred();

		VarsArray();
		this.unshown_str = ""; 

		this.descTask = "<html>" + descTask + "</html>"; 
		this.logString = "";
		this.size_all = patterns.length;
		
		this.modeTaskList = modeTaskList;
		this.tryQuan = 0;
		this.timeLabel = System.currentTimeMillis();
		this.yellowPrompt = yellowPrompt; 
		this.redPrompt = redPrompt;
		
		initContent();
	}
	
	/**
	 * Constructor for control-style use. It takes the per-task enable flags and this task's index
	 * instead of hint lists, and leaves yellowPrompt and redPrompt null. promptToDisplay returns
	 * "" in control mode without touching them.
	 */
	public KverifyTaskNewInterface(Pattern[] patterns, String helpFile, String descTask, String modeTaskList, boolean controlEnabledButton[], int number) {
		size_all = 0;
		this.helpFile = helpFile;
		this.patterns.addAll(Arrays.asList(patterns));
		contentPanel = new JPanel(new BorderLayout());
		contentPanel.setBackground(new Color(219,226,236));
		
		addPred();

		VarsArray();
		this.unshown_str = ""; 

		this.descTask = "<html>" + descTask + "</html>";
		this.logString = "";
		this.size_all = patterns.length;

		this.modeTaskList = modeTaskList;
		this.tryQuan = 0;
		this.controlEnabledButton = controlEnabledButton;
		this.number = number;
		this.timeLabel = System.currentTimeMillis();
		
		initContent();
	}
	
	public JPanel getPanel() {
		return contentPanel;
	}
	
	public JButton getTestButton(){
		return test_butt;
	}
	
	public int getTryQuan(){
		return tryQuan;
	}
	
	public JTextField getTextField(){
		return inputField;
	}
	
	/**
	 * HTML fragment for the latest check only. It is empty until a check gets past both parses.
	 */
	public String getLogString()
	{
		return logString;
	}
	
	/**
	 * Wraps the shared status area in a scroll pane, so long error or hint texts scroll instead of
	 * enlarging the layout.
	 */
	private JPanel initStatus() {
		JPanel initPanel = new JPanel(new BorderLayout());
		initPanel.setBackground(new Color(219,226,236));
		status.setEditable(false);
		status.setFont(new Font(status.getFont().getFontName(), Font.BOLD, status.getFont().getSize()));
		status.setBorder(BorderFactory.createLineBorder(new Color(129,152,184),2));
		status.setBackground(new Color(219,226,236));
		status.setWrapStyleWord(true);
		status.setLineWrap(true);
		initPanel.add(new JScrollPane(status));
		return initPanel;
	}
	
	
	/**
	 * Places a bold caption above the shared answer field. The field object is reused, so
	 * getTextField and the keyboard buttons all act on it.
	 */
	private JPanel inputPanel() {
		JPanel initPanel = new JPanel(new BorderLayout());
		initPanel.setBackground(new Color(219,226,236));
		initPanel.setBorder(BorderFactory.createEmptyBorder(6, 0, 6, 0));
		JLabel answ_label = new JLabel();
		answ_label.setFont(new Font("Arial", Font.BOLD, 12));
		answ_label.setText(" Введите ответ  ");
		initPanel.add(answ_label, BorderLayout.NORTH);
		inputField.setBorder(BorderFactory.createLineBorder(new Color(129,152,184),2));
		inputField.setBackground(Color.WHITE);
		inputField.requestFocus();
		initPanel.add(inputField, BorderLayout.CENTER);
		return initPanel;
	}
	
	/**
	 * A one-column grid with the answer input above the status area, giving both rows equal
	 * height.
	 */
	private JPanel inputInitPanel() {
		JPanel initPanel = new JPanel(new GridLayout(0, 1, 10, 10));
		initPanel.setBackground(new Color(219,226,236));
		initPanel.add(inputPanel());
		initPanel.add(initStatus());
		return initPanel;
	}
	
	/**
	 * Creates colorPanel and shows the neutral icon, so a result icon is visible before any check
	 * has run.
	 */
	private JPanel colorsPanel(){
		colorPanel = new JPanel(new BorderLayout());
		colorPanel.setBackground(new Color(178,190,214));
		colorPanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		addColorLabel(ICON_NEUT_ANSWER);
		return colorPanel;
	}
	
	/**
	 * Left-hand column holding the zoom in, zoom out and grid toggle buttons for the shown
	 * example, followed by five empty cells.
	 */
	private JPanel buttonManageGr() {
		JPanel initPanel = new JPanel(new GridLayout(0, 1, 10, 10));
		initPanel.setBackground(new Color(178,190,214));
		initPanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		
		JButton buttAdd = new JButton("+");
		// Raises both scale factors by 2 and repaints. It has no effect while no example is shown.
		buttAdd.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				if (pattern != null){
					pattern.koef_mashtab_x = pattern.koef_mashtab_x + 2;
					pattern.koef_mashtab_y = pattern.koef_mashtab_y + 2;
					pattern.getPresentation().repaint();
				}
			}
		});
		// The preferred size is captured before the border is replaced and then restored, so the
		// bevel border does not change the button's size.
		Dimension size = buttAdd.getPreferredSize();
		buttAdd.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
		buttAdd.setPreferredSize(size);
		buttAdd.setToolTipText("Увеличить масштаб графика");
		
		JButton buttDec = new JButton("-");
		buttDec.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				if (pattern != null){
					// The lower bound is checked only on koef_mashtab_x, and both factors drop
					// together. For example, x = 3 goes down to 1, while x = 2 stays because 0 is
					// not greater than 0.
					if (pattern.koef_mashtab_x-2 > 0) {
						pattern.koef_mashtab_x = pattern.koef_mashtab_x - 2;
						pattern.koef_mashtab_y = pattern.koef_mashtab_y - 2;
					}
					pattern.getPresentation().repaint();
				}
			}
		});
		size = buttDec.getPreferredSize();
		buttDec.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
		buttDec.setPreferredSize(size);
		buttDec.setToolTipText("Уменьшить масштаб графика");
		
		JToggleButton buttCell = new JToggleButton("#");
		// Flips the stored grid choice every time. It updates and repaints the shown example only
		// when one exists, so the choice still applies to examples shown later.
		buttCell.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				if (pattern != null){
					if (indCellDraw == true){
						indCellDraw = false;
						pattern.cellDraw = false;
					} else {
						indCellDraw = true;
						pattern.cellDraw = true;
					}
					pattern.getPresentation().repaint();
				} else {
					if (indCellDraw == true){
						indCellDraw = false;
					} else {
						indCellDraw = true;
					}
				}
			}
		});
		size = buttCell.getPreferredSize();
		buttCell.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
		buttCell.setPreferredSize(size);
		buttCell.setToolTipText("Необходимость отрисовки координатной сетки");
	
		initPanel.add(buttAdd);
		initPanel.add(buttDec);
		initPanel.add(buttCell);
		
		// Five blank cells in the button background colour fill the grid, so the three buttons
		// keep a fixed height instead of stretching over the column.
		for (int i=0; i < 5; i++){
			JPanel empty = new JPanel();
			empty.setBackground(new Color(178,190,214));
			initPanel.add(empty);
		}
		return initPanel;
	}
	
	/**
	 * Centre area that holds either one PatternWrapper or one NO_Answer message. doTest and Clear
	 * empty it and refill it.
	 */
	private JPanel patternsPanel() {
		patternsPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 0));
		patternsPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
		patternsPanel.setBackground(new Color(219,226,236));
		// When the area is resized while an example is shown, the wrapper is rebuilt so that
		// setGrParam picks up the new size. The area is hidden during the rebuild and shown again
		// afterwards.
		patternsPanel.addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent ce) {
				if (pattern != null){
					patternsPanel.setVisible(false);
					patternsPanel.removeAll();
					addPatternToPatternWrapper();
					patternsPanel.setVisible(true);
				}
			}
		});
		return patternsPanel;
	}
	
	/**
	 * Shows the task text, which the constructors wrapped in html tags so that JLabel renders it
	 * as HTML and wraps it.
	 */
	private JPanel descPanel() {
		JPanel initPanel = new JPanel(new BorderLayout());
		initPanel.setBackground(new Color(219,226,236));
		
		JLabel labelDesc = new JLabel(descTask);
		JPanel descAreaBorder = new JPanel(new BorderLayout());
		descAreaBorder.setBackground(new Color(219,226,236));
		descAreaBorder.setBorder(BorderFactory.createCompoundBorder(
					BorderFactory.createLineBorder(new Color(129,152,184),2),
	                BorderFactory.createEmptyBorder(5,5,5,5)));
		descAreaBorder.add(labelDesc);
		initPanel.add(descAreaBorder, BorderLayout.CENTER);
		return initPanel;
	}
	
	private JPanel condPanel() {
		JPanel initPanel = new JPanel(new BorderLayout());
		initPanel.setBackground(new Color(219,226,236));
		
		JLabel labelDesc = new JLabel("Условие задачи");
		JPanel descAreaBorder = new JPanel(new FlowLayout(FlowLayout.LEFT));
		descAreaBorder.setBackground(new Color(219,226,236));
		descAreaBorder.add(labelDesc);
		initPanel.add(descAreaBorder, BorderLayout.CENTER);
		return initPanel;
	}
	
	private JPanel patternsColorPanel() {
		JPanel initPanel = new JPanel(new BorderLayout());
		initPanel.setBackground(new Color(219,226,236));
		initPanel.add(buttonManageGr(), BorderLayout.WEST);
		initPanel.add(patternsPanel(), BorderLayout.CENTER);		
		initPanel.add(colorsPanel(), BorderLayout.EAST);
		return initPanel;
	}
	
	private JPanel viewPanel() {
		JPanel initPanel = new JPanel(new BorderLayout());
		initPanel.setBackground(new Color(219,226,236));
		initPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 10));
		initPanel.add(descPanel(), BorderLayout.NORTH);
		initPanel.add(patternsColorPanel(), BorderLayout.CENTER);
		initPanel.add(inputInitPanel(), BorderLayout.SOUTH);
		return initPanel;
	}
	
	/**
	 * Fixed outer layout: a caption at the top, the task view in the centre and the keyboard on
	 * the right. It runs once, from the constructor.
	 */
	private void initContent() {
		
		JPanel content = new JPanel(new BorderLayout());
		content.add(condPanel(), BorderLayout.NORTH);
		content.add(viewPanel(), BorderLayout.CENTER);
		// The keyboard is built here, so variables and predicats_on_keyboard must already be
		// filled, and modeTaskList and, in control mode, controlEnabledButton must already be set.
		content.add(new VirtualKeyBoard(), BorderLayout.EAST);
		contentPanel.add(content, BorderLayout.CENTER);
	}
	
	/**
	 * Replaces whatever colorPanel holds with a single icon label, so repeated calls never stack
	 * icons.
	 */
	private void addColorLabel(String iconPath){
		colorPanel.removeAll();
		JLabel label = new JLabel("");
		label.setIcon(new ImageIcon(iconPath));
		colorPanel.add(label, BorderLayout.CENTER);
	}
	
	/**
	 * Evaluates the answer expression alone on each pattern. It returns a list with the patterns
	 * that evaluate to false at index 0 and those that evaluate to true at index 1.
	 */
	private ArrayList answerVyrogd(Node node, List patternss) {
		ArrayList list = new ArrayList();
		ArrayList bad = new ArrayList();
		ArrayList good = new ArrayList();
		int patternssSize = patternss.size();
		for (int i = 0; i < patternssSize; i++) {
			Pattern pattern = (Pattern) patternss.get(i);
			Context context = new Context(pattern);
			Boolean result = (Boolean) node.evaluate(context);
			if (result) {
				good.add(pattern);
			} else {
				bad.add(pattern);
			}
		}
		list.add(0, bad);
		list.add(1, good);
		
		return list;
	}
	
	/**
	 * Evaluates the combined "<=>" expression on each pattern and then reads the node's left_value
	 * and right_value. It returns a list with the bad group at index 0, the good group at index 1
	 * and the neutral group at index 2.
	 */
	private ArrayList Eq(Node node, List patternss) {
		
		ArrayList list = new ArrayList();
		ArrayList bad = new ArrayList();
		ArrayList good = new ArrayList();
		ArrayList neut = new ArrayList();
		int patternssSize = patternss.size();
		
		for (int i = 0; i < patternssSize; i++) {
			Pattern pattern = (Pattern) patternss.get(i);
			Context context = new Context(pattern);
			Boolean result = (Boolean) node.evaluate(context);
			// These flags are read after evaluate on the same pattern, so each pattern's
			// classification uses the values left by its own evaluation.
			boolean right = node.right_value;
			boolean left = node.left_value;

			
			// Left and right both true makes a pattern good, left only makes it neutral, and right
			// only makes it bad. A pattern with both false joins no group.
			if (left && right){
				good.add(pattern);
			}
			if (left && !right){
				neut.add(pattern);
			}
			if (!left && right){
				bad.add(pattern);
			}
		}
	
		list.add(0, bad);
		list.add(1, good);
		list.add(2, neut);
		
		return list;
	}
	
	/**
	 * Returns true when the expression evaluates to TRUE for this single pattern; promptToDisplay
	 * uses it to pick a hint.
	 */
	private boolean EqColorPredicat(Node node, Pattern pattern) {
		Context context = new Context(pattern);
		Boolean result = (Boolean) node.evaluate(context);
		if (result) return true;
		return false;
	}

	/**
	 * The on-screen keyboard. It inserts text at the caret of the answer field and also holds the
	 * delete, test and clear buttons.
	 */
	private class VirtualKeyBoard extends JPanel {
		public VirtualKeyBoard() {
			// Five grid rows of groups in this order: digits, operators and deletes, comparisons
			// and logic, variables, an optional predicate group, and finally the test and clear
			// buttons.
			super(new GridLayout(5, 1, 15, 15));
			setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
			setBackground(new Color(178,190,214));
			
			//Цифры
			JPanel numbersPanel = new JPanel(new GridLayout(4, 3, 5, 5));
			numbersPanel.setBackground(new Color(178,190,214));
			numbersPanel.add(new TypeButton("7", "7", "7"));
			numbersPanel.add(new TypeButton("8", "8", "8"));
			numbersPanel.add(new TypeButton("9", "9", "9"));
			numbersPanel.add(new TypeButton("4", "4", "4"));
			numbersPanel.add(new TypeButton("5", "5", "5"));
			numbersPanel.add(new TypeButton("6", "6", "6"));
			numbersPanel.add(new TypeButton("1", "1", "1"));
			numbersPanel.add(new TypeButton("2", "2", "2"));
			numbersPanel.add(new TypeButton("3", "3", "3"));
			// The sign key inserts a plain "-", the same character as the subtraction key.
			numbersPanel.add(new TypeButton("+/-", "-", "знак числа"));
			numbersPanel.add(new TypeButton("0", "0", "0"));
			numbersPanel.add(new TypeButton(",", ",", "десятичный знак"));
			
			add(numbersPanel);
			
			//Знаки операций
			JPanel signsPanel = new JPanel(new GridLayout(3, 3, 5, 5));
			signsPanel.setBackground(new Color(178,190,214));
			signsPanel.add(new TypeButton("+", "+", "сложение"));
			signsPanel.add(new TypeButton("^", "^", "Возведение числа в степень"));
			signsPanel.add(new TypeButton("-", "-", "вычитание"));
			signsPanel.add(new TypeButton("(", "(", "открывающая скобка"));
			signsPanel.add(new TypeButton("*", "*", "умножение"));
			signsPanel.add(new TypeButton(")", ")", "закрывающая скобка"));
			signsPanel.add(new TypeButton("/", "/", "деление"));

			
			// Deletes backwards, removing a whole variable name when one ends exactly at the
			// caret, and a single character otherwise.
			final JButton delete_butt = new JButton("Back");
			delete_butt.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
			delete_butt.setPreferredSize(new Dimension(35, 22));
			delete_butt.setToolTipText("Удаление предыдущего символа");
			delete_butt.addActionListener(new ActionListener() {
 				public void actionPerformed(ActionEvent evt) {
					int cursorPosition = inputField.getCaretPosition();
					int i;
					String str_from_array = "";
					String str = "";
					int size_str_from_array = 0;
					int isEdit = 0;
					// имя переменной перед курсором удаляется целиком
					for (i=0;i != variables.size() ; i++) {
						str_from_array = (String)variables.get(i);
						size_str_from_array = str_from_array.length();
						try{
							// Names are compared case-insensitively, in the order of the variables
							// list, and the first match wins. For example, with the text "a+xy",
							// the caret at 4 and the variable "xy", substring(2,4) matches, so
							// both characters are removed and the caret goes to 2.
							if (size_str_from_array <= cursorPosition) {
								str = inputField.getText().substring((cursorPosition-size_str_from_array), cursorPosition);
								if (str_from_array.equalsIgnoreCase(str)) {
									inputField.setText(new StringBuffer(inputField.getText()).delete(cursorPosition-size_str_from_array, cursorPosition).toString());
									// setText moves the caret, so it is set back explicitly to
									// where the name began.
									int tmpCaretPosition = Math.max(0, cursorPosition-size_str_from_array);
				 					inputField.setCaretPosition(tmpCaretPosition);
				 					cursorPosition = inputField.getCaretPosition();
				 					inputField.requestFocus();
				 					isEdit = 1;
				 					break;
								}
							}
	 					}
	 					catch (Exception ex){}
					}
					// No name matched. The caret first moves one step left, then the character
					// before the old position is removed; at position 0 nothing is removed.
					if (isEdit == 0){
						int tmpCaretPosition = Math.max(0, cursorPosition-1);
						inputField.setCaretPosition(tmpCaretPosition);
	 					if (cursorPosition != 0){
						try {
							inputField.getDocument().remove(cursorPosition-1, 1);
	 					}
	 					catch (BadLocationException e1) {
	 					}
						}
	 					
						inputField.requestFocus();
	 					
					}
 					
 				}
 			});
			
			signsPanel.add(delete_butt);
			
			// Deletes forwards, removing a whole variable name that starts at the caret, or
			// otherwise one character.
			final JButton delete_right = new JButton("Del");
			delete_right.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
			delete_right.setPreferredSize(new Dimension(35, 22));
			delete_right.setToolTipText("Удаление следующего символа");
			delete_right.addActionListener(new ActionListener() {
 				public void actionPerformed(ActionEvent evt) {
					int cursorPosition = inputField.getCaretPosition();
					int i;
					String str_from_array = "";
					String str = "";
					int size_str_from_array = 0;
					int isEdit = 0;
					// имя переменной после курсора удаляется целиком
					for (i=0;i != variables.size() ; i++) {
						str_from_array = (String)variables.get(i);
						size_str_from_array = str_from_array.length();
						try{
							// A name is only tested when it fits between the caret and the end of
							// the text. For example, with the text "xy+1", the caret at 0 and "xy"
							// gives substring(0,2) = "xy", which is removed, leaving "+1".
							if ((cursorPosition+size_str_from_array) <= inputField.getText().length()) {
								str = inputField.getText().substring(cursorPosition, cursorPosition+size_str_from_array);
								if (str_from_array.equalsIgnoreCase(str)) {
									inputField.setText(new StringBuffer(inputField.getText()).delete(cursorPosition, cursorPosition+size_str_from_array).toString());
				 					inputField.setCaretPosition(cursorPosition);
				 					cursorPosition = inputField.getCaretPosition();
				 					inputField.requestFocus();
				 					isEdit = 1;
				 					break;
								}
							}
	 					}
	 					catch (Exception ex){}
					}
					if (isEdit == 0){
						cursorPosition = inputField.getCaretPosition();
						try {
							// With the caret at the end of the text there is no character to
							// remove; the resulting BadLocationException is caught and nothing
							// changes.
							inputField.getDocument().remove(cursorPosition, 1);
	 					}
	 					catch (BadLocationException e1) {
	 					}
						inputField.requestFocus();
 					
					}
				
 					
 				}
 			});
			
			signsPanel.add(delete_right);
			
			add(signsPanel);
			
			//Логика
			JPanel logicPanel = new JPanel(new GridLayout(3, 3, 5, 5));
			logicPanel.setBackground(new Color(178,190,214));
			logicPanel.add(new TypeButton("<", "<", "меньше"));
			logicPanel.add(new TypeButton("=", "=", "равно"));
			logicPanel.add(new TypeButton(">", ">", "больше"));
			logicPanel.add(new TypeButton("\u2264", "\u2264", "меньше или равно"));
			logicPanel.add(new TypeButton("\u2260", "\u2260", "не равно"));
			logicPanel.add(new TypeButton("\u2265", "\u2265", "больше или равно"));
			logicPanel.add(new TypeButton("И", "&", "логическое И"));
			logicPanel.add(new TypeButton("ИЛИ", "|", "логическое ИЛИ"));
			add(logicPanel);
			
			JPanel varPanel = new JPanel(new GridLayout(3, 3, 5, 5));
			varPanel.setBackground(new Color(178,190,214));
			String var = "";
			// One key per ordinary variable, labelled and inserting the variable name.
			for (int i=0; i< variables.size(); i++){
				var = (String)variables.get(i);
				varPanel.add(new TypeButton(var, var, var));
			}
			// Empty cells pad the grid to nine slots when there are fewer than nine variables, so
			// the keys keep the same size.
			for (int i=variables.size(); i< 9; i++){
				JPanel emptPanel = new JPanel();
				emptPanel.setBackground(new Color(178,190,214));
				varPanel.add(emptPanel);
			}
			add (varPanel);
			
			if (predicats_on_keyboard.size()!=0){
				JPanel predPanel;
				
				// Rows are the key count divided by three, rounded up. For example, 6 keys give 2
				// rows and 7 keys give 7/3 = 2 plus 1, which is 3.
				if (predicats_on_keyboard.size()%3 == 0){
					predPanel = new JPanel(new GridLayout((new Double(predicats_on_keyboard.size()/3)).intValue(), 3, 5, 5));
				}
				else {
					predPanel = new JPanel(new GridLayout((new Double(predicats_on_keyboard.size()/3)).intValue()+1, 3, 5, 5));
				}
				
				predPanel.setBackground(new Color(178,190,214));
				for (int i=0; i< predicats_on_keyboard.size(); i++){
					var = (String)predicats_on_keyboard.get(i);
					predPanel.add(new TypeButton(var, var, var));
				}
				add(predPanel);
			}
			
			JPanel applPanel = new JPanel(new GridLayout(2, 1, 5, 5));
			
			applPanel.setBackground(new Color(178,190,214));
			
			if (modeTaskList.equals("control")){
				test_butt = new JButton("Ввести ответ");
				// The test button starts disabled when this task's flag is already false, so a
				// reopened control task cannot be submitted again.
				if (controlEnabledButton[number] == false){
					test_butt.setEnabled(false);
				}
			} else {
				test_butt = new JButton("Проверить");
			}
			test_butt.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
			test_butt.setPreferredSize(new Dimension(35, 22));
			if (modeTaskList.equals("control")){
				test_butt.setToolTipText("Ввести ответ");
			} else{
				test_butt.setToolTipText("Проверить ответ");
			}
 			test_butt.addActionListener(new ActionListener() {
 				public void actionPerformed(ActionEvent evt) {
 					// In control mode doTest runs only after the user confirms, and the flag is
 					// then cleared so later views start disabled. Other modes check immediately
 					// and allow any number of checks.
 					if (modeTaskList.equals("control")) {
			            	   int state = JOptionPane.showConfirmDialog(contentPanel,  "В контрольной работе после ввода ответа его изменение невозможно. Вы\n" +
			            	   "уверены, что закончили работу над этой задачей?", "подтверждение",JOptionPane.YES_NO_OPTION);
			            	   // On "no" the answer is left open for editing.
			            	   if (JOptionPane.YES_OPTION == state) {
			            		   doTest();
			            		   controlEnabledButton[number] = false;
			            	   }
 					}
 					else{
 						doTest();
 					}
 					
 				}
 			});
 			test_butt.setBackground(Color.decode("#deded1"));
			applPanel.add(test_butt);
			JButton clear_butt = new JButton("Очистить");
			clear_butt.setBackground(Color.decode("#dbccd1"));
			clear_butt.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
			clear_butt.setPreferredSize(new Dimension(35, 22));
			clear_butt.setToolTipText("Очистить поле ответов или удалить выделенную часть");
			// Clear deletes only the selection when there is one, and the whole answer otherwise.
			// In both cases it also empties the example area and the status, restores the neutral
			// icon and drops the shown example.
			clear_butt.addActionListener(new ActionListener() {
 				public void actionPerformed(ActionEvent evt) {
 					// The text around the selection is spliced back together and the caret is
 					// placed where the selection began. For example, with "a+bc" and "+b" selected
 					// (1 to 3), the result is "ac" with the caret at 1.
 					if (inputField.getSelectedText()!=null){
 						int begin = inputField.getSelectionStart();
 						int end = inputField.getSelectionEnd();
 						String beg_str = inputField.getText().substring(0,begin);
 						String end_str = inputField.getText().substring(end,inputField.getText().length());
 						inputField.setText(beg_str + end_str);
 						inputField.requestFocus();
 						inputField.setCaretPosition(begin);
 					}
 					else {
 						inputField.setText("");
 						inputField.requestFocus();
 					}
 					    patternsPanel.setVisible(false);
		 				patternsPanel.removeAll();
		 				patternsPanel.setVisible(true);
		 				status.setText("");
		 				colorPanel.removeAll();
		 				addColorLabel(ICON_NEUT_ANSWER);
		 				pattern = null;
 				}
 			});
			applPanel.add(clear_butt);
			add (applPanel);
		}

		
		/**
		 * Reports the preferred size as the minimum size.
		 */
		public Dimension getMinimumSize() {
			return getPreferredSize();
		}
		
		/**
		 * A key whose label is the first argument and which inserts the second argument. For
		 * example, the key labelled "И" inserts "&".
		 */
		private class TypeButton extends JButton {
			public TypeButton(final String textToType, final String textToScreen, String toolTip) {
				super(textToType);
				Font font = new Font("Arial", Font.BOLD, this.getFont().getSize());
				setFont(font);
				setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
				setSize(new Dimension(35, 22));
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
	 * Inserts text at the caret and moves the caret past it, keeping focus on the field. For
	 * example, inserting "<" at caret 3 leaves the caret at 4.
	 */
	private void typeText(String textToType) {
		int position = inputField.getCaretPosition();

		try {
			inputField.getDocument().insertString(position, textToType, null);
		}
		catch (BadLocationException e) {
			e.printStackTrace();
		}
		// The caret is moved even if the insert failed, which is possible only when the caret
		// position was invalid.
		inputField.setCaretPosition(position + textToType.length());
		inputField.requestFocus();
	}
	
	/**
	 * Pairs a pattern's presentation with its description, and gives the pattern the current grid
	 * setting before it is shown.
	 */
	private class PatternWrapper extends JPanel {
		private Pattern pattern;
		private String description;
		
		public PatternWrapper(Pattern pattern) {
			super(new BorderLayout());
			this.pattern = pattern;
			// Copying the grid flag here makes a newly picked example follow the toggle even if it
			// was changed while no example was shown.
			this.pattern.cellDraw = indCellDraw;
			description = this.pattern.getDescription();
			add(pattern.getPresentation(), BorderLayout.CENTER);
			
		}
		
		public Pattern getPattern() {
			return this.pattern;
		}
		
		private String getDesc(){
			return this.description;
		}
	}
	
	/**
	 * Panel for the cases where doTest shows a message instead of an example. Each setText variant
	 * adds components without removing any, so doTest always uses a fresh instance.
	 */
	private class NO_Answer extends JPanel {
		public NO_Answer() {
			super(new BorderLayout());
			setBackground(new Color(219,226,236));
		}
		
		/**
		 * Type 1 to 4 selects one of the fixed messages, and any other type leaves the label
		 * empty. The north and south texts only size the padding panels above and below the
		 * message.
		 */
		public void setText(int type, Color color, Color color1, String north, String south) {
			setBackground(new Color(219,226,236));
			JLabel no_answer = new JLabel();
			String text = "";
			// doTest uses type 3 when no pattern satisfies the answer and type 4 when every
			// pattern does. Types 1 and 2 are not used in this class.
			switch (type){
				case 1:
					text = "<html><br>&nbsp;&nbsp;<font>Примеры в базе<br>&nbsp;&nbsp;отсутствуют.<br>&nbsp;&nbsp;Предположительно,<br>&nbsp;&nbsp;описанное Вами<br>&nbsp;&nbsp;множество не содержит <br>&nbsp;&nbsp;ни одного<br>&nbsp;&nbsp;правильного решения.&nbsp;&nbsp;<br>&nbsp;&nbsp;Проверьте корректность<br>&nbsp;&nbsp;гипотезы.</font>&nbsp;&nbsp;<br>&nbsp;<br>&nbsp;</html>";
					break; 
				case 2:
					text = "<html><br>&nbsp;&nbsp;<font>Контрпримеры<br>&nbsp;&nbsp;в базе отсутствуют.<br>&nbsp;&nbsp;Предположительно, Ваша<br>&nbsp;&nbsp;гипотеза верна.<br>&nbsp;&nbsp;Переходите к<br>&nbsp;&nbsp;обоснованию решения.</font>&nbsp;&nbsp;<br>&nbsp;<br>&nbsp;</html>";
					break; 
				case 3:
					text = "<html><br>&nbsp;&nbsp;<font>Предположительно&nbsp;<br>&nbsp;&nbsp;ваш ответ не содержит<br>&nbsp;&nbsp;правильных значений<br>&nbsp;&nbsp;параметров.<br>&nbsp;&nbsp;Проверьте корректность<br>&nbsp;&nbsp;ответа.</font>&nbsp;&nbsp;<br>&nbsp;<br>&nbsp;</html>";
					break; 
				case 4:
					text = "<html><br>&nbsp;&nbsp;<font>Предположительно&nbsp;<br>&nbsp;&nbsp;ваш ответ включает<br>&nbsp;&nbsp;все значения<br>&nbsp;&nbsp;параметров, как<br>&nbsp;&nbsp;правильные,<br>&nbsp;&nbsp;так и неправильные.<br>&nbsp;&nbsp;Проверьте корректность<br>&nbsp;&nbsp;ответа.</font>&nbsp;&nbsp;<br>&nbsp;<br>&nbsp;</html>";
					break; 
			}
	
			JLabel label_north = new JLabel(north);
			JPanel panel_north = new JPanel();
			panel_north.setPreferredSize(label_north.getPreferredSize());
			panel_north.setBackground(new Color(219,226,236));
			panel_north.setBorder(BorderFactory.createMatteBorder(0,0,6,0,color1));
			add(panel_north,BorderLayout.NORTH);
			no_answer.setBorder(BorderFactory.createMatteBorder(4,0,0,0, color));
			no_answer.setPreferredSize(new Dimension (220,193));
			no_answer.setText(text);
			add(no_answer, BorderLayout.CENTER);
			JLabel label_south = new JLabel(south);
			JPanel panel_south = new JPanel();
			panel_south.setPreferredSize(label_south.getPreferredSize());
			panel_south.setBackground(new Color(219,226,236));
			panel_south.setPreferredSize(label_south.getPreferredSize());
			add(panel_south,BorderLayout.SOUTH);
			
		}
		
		/**
		 * Shows a caller-supplied text under a one-line spacer with a 6-pixel bottom border in
		 * color1, with a 4-pixel top border in color on the text.
		 */
		public void setText(String text, Color color, Color color1) {
			setBackground(new Color(219,226,236));
			setPreferredSize(new Dimension(225,215));
			JLabel label = new JLabel(" ");
			label.setBackground(new Color(219,226,236));
			label.setOpaque(true);
			label.setBorder(BorderFactory.createMatteBorder(0,0,6,0,color1));
			add(label,BorderLayout.NORTH);
			JLabel no_answer = new JLabel();
			no_answer.setBorder(BorderFactory.createMatteBorder(4,0,0,0, color));
			setPreferredSize(new Dimension (220,210));
			no_answer.setText(text);
			add(no_answer, BorderLayout.CENTER);
			
		}
		
		/**
		 * Like setText(String, ...) but with a full frame around the text; doTest uses it for the
		 * success message.
		 */
		public void setTextForTest2(String text, Color color, Color color1) {
			setBackground(new Color(219,226,236));
			JLabel label = new JLabel(" ");
			label.setBackground(new Color(219,226,236));
			label.setOpaque(true);
			label.setBorder(BorderFactory.createMatteBorder(0,0,6,0,color1));
			add(label,BorderLayout.NORTH);
			JLabel no_answer = new JLabel();
			no_answer.setBorder(BorderFactory.createMatteBorder(4,2,2,2, color));
			setPreferredSize(new Dimension (220,210));
			no_answer.setText(text);
			add(no_answer, BorderLayout.CENTER);
			
		}
	}
	
	/**
	 * Checks the answer. It parses the combined expression and the answer alone, classifies all
	 * patterns, and then either shows one example with a red or yellow icon, or shows a message
	 * panel. Any failure replaces the status with an error message.
	 */
	private void doTest() {
		try {		
			
			// The button is disabled before parsing, so in control mode even a failed parse uses
			// up the single attempt.
			if (modeTaskList.equals("control")){
				test_butt.setEnabled(false);
			}
			
			//инициализация списка констант для области условия задачи
			ArrayList result_array = new Parser(StringReform.reForm(unshown_str) + "<=>" + inputField.getText()).parse();
			// The combined expression joins the reformed hidden condition and the user's answer
			// with "<=>". Its groups decide which example, if any, is shown.
			Node node = (Node) result_array.get(0);
			// Only the bad and neutral groups are used below. The good group matters only through
			// the absence of the other two.
			ArrayList eqArray = Eq(node, patterns);
			
			List bad = (ArrayList)eqArray.get(0);
			List neut = (ArrayList)eqArray.get(2);

            //инициализация списка вырожденных констант
            ArrayList result_array_vars = new Parser(inputField.getText()).parse();
            Node vyrogdeny = (Node) result_array_vars.get(0);
            ArrayList answerVyrogdArray = answerVyrogd(vyrogdeny, patterns);

            // Parsing the answer alone detects degenerate answers, meaning those that are true for
            // every pattern or false for every pattern.
            List bad_answerVyrogd = (ArrayList) answerVyrogdArray.get(0);
            List good_answerVyrogd = (ArrayList) answerVyrogdArray.get(1);

			patternsPanel.setVisible(false);
			patternsPanel.removeAll();
			// No example is shown until a branch below picks one, so the zoom and grid buttons and
			// the resize handler do not bring back the previous check's example.
			pattern = null;
			
			String promptToOptionPane = "";
			// The log row is rebuilt from scratch here, after both parses have succeeded.
			logString = "";
            logString +="<tr><td align=\"left\"><strong>&nbsp<br>";
            if (this.tryQuan == 0) {

            }
            // Elapsed seconds use integer division. For example, 95,400 ms gives 95.
            logString +="&nbsp;&nbsp;Время ответа на задачу: " + (System.currentTimeMillis() - timeLabel)/1000L + "c.<br>";
            logString +="&nbsp;&nbsp;Формулировка задачи: " + StringReform.reFormToHtml(descTask.replaceAll("</?html>", "")) + "<br>";
            logString +="&nbsp;&nbsp;Ответ ученика: " + StringReform.reFormToHtmlAnswer(inputField.getText()) + "<br>";
            // Counted only once both expressions parsed, so invalid input does not count as an
            // attempt.
            tryQuan++;
            
            Random random = new Random();
			
            // The branches are checked in order: the answer true for all patterns gives message 4;
            // false for all gives message 3; a bad pattern gives a red example; a neutral pattern
            // gives a yellow example; otherwise the success message is shown.
            if (good_answerVyrogd.size() != size_all) {

                if (bad_answerVyrogd.size() != size_all) {

                	int arraySize = bad.size();
                	if (arraySize != 0)
                	{
                		// With several candidates the example is picked at random. For example, 4
                		// bad patterns give an index from 0 to 3, so repeated checks may show
                		// different counterexamples.
                		if (arraySize == 1)
                		{
                			pattern = (Pattern)bad.get(0);
                		}
                		else
                		{
                			pattern = (Pattern)bad.get(random.nextInt(arraySize));
                		}
	    				addPatternToPatternWrapper();
	    				addColorLabel(ICON_BAD_ANSWER);
	    				// The hint is read for the pattern just shown, and is added to the status
	    				// text after the verdict text has been written.
	    				promptToOptionPane = promptToDisplay(redPrompt, pattern);
	    				logString +="&nbsp;&nbsp;Оценка: <font color=\"#900000\">ответ неверен</font><br>";
	    				status.setText("В Вашем ответе есть ошибка: приведённый пример удовлетворяет введённому условию, но не удовлетворяет условию задачи.");

	    			}
	    			else
	    			{
		    			//проверка на промежуточные ответы
	    				arraySize = neut.size();
	                	// Reached only when no pattern is bad; patterns that are neutral for the
	                	// combined expression lead to the yellow outcome.
	                	if (arraySize != 0)
	                	{
	                		if (arraySize == 1)
	                		{
	                			pattern = (Pattern)neut.get(0);
	                		}
	                		else
	                		{
	                			pattern = (Pattern)neut.get(random.nextInt(arraySize));
	                		}
	    	    			addPatternToPatternWrapper();
	    	    			addColorLabel(ICON_AVER_ANSWER);
	    	    			promptToOptionPane = promptToDisplay(yellowPrompt,pattern);
	    	    			logString +="&nbsp;&nbsp;Оценка: <font color=\"#900000\">ответ неверен</font><br>";
	    	    			status.setText("В Вашем ответе есть ошибка: приведённый пример удовлетворяет условию задачи, но не описывается введённым условием.");

	    	    		}else{
			    			
	    	    			status.setText("");
	    	    			// No bad or neutral pattern remains, so the success message is shown
	    	    			// and the icon turns good. pattern stays null, so the zoom and grid
	    	    			// buttons do nothing.
	    	    			NO_Answer panelTrue = new NO_Answer();
	    	    			String text = "<html><br>&nbsp;<br>&nbsp;&nbsp;<font>Поздравляем!<br>&nbsp;&nbsp;На имеющихся в системе примерах<br>&nbsp;&nbsp;отличий введённого ответа<br>&nbsp;&nbsp;от правильного не обнаружено.</font>&nbsp;&nbsp;<br>&nbsp;<br>&nbsp;</html>";
	    	    			panelTrue.setTextForTest2(text, new Color(219,226,236), new Color(219,226,236));
	    	    			patternsPanel.add(panelTrue);
	    	    			logString +="&nbsp;&nbsp;Оценка: <font color=\"#009000\">ответ верен</font><br>";	    			
	    	    			addColorLabel(ICON_GOOD_ANSWER);	    	    				    	    				    	
			    			
			    		}
	    			}
	    			
				}
				else
				{
					//ни один пример не удовлетворяет введённому ответу
					NO_Answer no_answ = new NO_Answer();
					// Every pattern evaluated false for the answer alone, so a message is shown
					// instead of an example and the icon is not changed.
					no_answ.setText(3, new Color(219,226,236), new Color(219,226,236),"","");
		    		logString +="&nbsp;&nbsp;Степень ответа: все примеры не удовлетворяют введенному ответу<br>";
					patternsPanel.add(no_answ);
					status.setText("");
				}
			}
			else
			{
				// Every pattern evaluated true for the answer alone, so a message is shown instead
				// of an example and the icon is not changed.
				NO_Answer no_answ = new NO_Answer();
	            no_answ.setText(4, new Color(219,226,236), new Color(219,226,236),"","");
	    		logString +="&nbsp;&nbsp;Степень ответа: все примеры удовлетворяют введенному ответу<br>";
	            patternsPanel.add(no_answ);
	            status.setText("");
			}

            logString +="</strong><br>&nbsp;<br></td></tr>";
			
			patternsPanel.setVisible(true);
			patternsPanel.validate();
			
			// A matching hint is placed on the first line, above any verdict text.
			if (!promptToOptionPane.equals("")){
				status.setText(promptToOptionPane + "\r\n" + status.getText());
			}
			
		}
		catch (Parser.ParseException e) {
			// A parse error leaves the example area hidden, because it was only hidden after the
			// parses succeeded; the error text replaces the status.
			status.setText("Ошибка : " + e.getMessage());
		}
		catch (Node.NoSuchVariableException e) {
			status.setText("Ошибка : переменной " + e.getVariableName() + " не существует");
		}
		catch (Throwable e) {
			// Any other failure, including a bad cast of the evaluation result, ends with a
			// generic invalid-expression message.
			status.setText("Неправильное выражение");
		}
	}
	
	/**
	 * Sizes the current pattern to the example area and adds it with its description label above
	 * it. It requires pattern to be non-null.
	 */
	private void addPatternToPatternWrapper(){
		setGrParam();
		PatternWrapper patern = new PatternWrapper(pattern);
		JLabel desc = new JLabel(patern.getDesc());
		desc.setBackground(new Color(219,226,236));
		desc.setOpaque(true);
		patern.add(desc,BorderLayout.NORTH);
		patternsPanel.add(patern);
	}
	
	/**
	 * Returns the hint text of the first expression in colorArray that is true for the pattern, or
	 * "" in control mode or when none matches.
	 */
	private String promptToDisplay(ArrayList colorArray, Pattern pattern){
		
		String result = "";
		
		if (!modeTaskList.equals("control")) {
			
			ArrayList valueList = (ArrayList)colorArray.get(0);
			ArrayList nameList = (ArrayList)colorArray.get(1);
			
			int valueSize = valueList.size();
			// The expressions are parsed again on every call, and a parse failure propagates to
			// doTest's generic handler.
			for (int i = 0; i < valueSize; i++) {
				ArrayList arrayYellow = new Parser((String)valueList.get(i)).parse();
				Node nodeYellow = (Node) arrayYellow.get(0);
				if (EqColorPredicat(nodeYellow, pattern)) {
					result = (String)nameList.get(i);
					return result;
				}
			}
		}
		
		return result;
		
	}
	
	/**
	 * Takes the drawing size from the area minus a 30-pixel margin, and the bound from the larger
	 * side. For example, a 400x300 area gives width 370, height 270 and bound 370.
	 */
	private void setGrParam(){
		pattern.width = (int)patternsPanel.getSize().getWidth()-30;
		pattern.height = (int)patternsPanel.getSize().getHeight()-30;
		pattern.graphicBound = Math.max(pattern.width,pattern.height);
	}
	 
	/**
	 * Collects predicate names from the first pattern's context: type 1 goes to predicats and type
	 * -100 to predicats_on_keyboard. Associated variables are skipped.
	 */
	private void addPred(){
	  	
	    Context context = new Context((Pattern) patterns.get(0));

	       	// The context is built from patterns.get(0), so the constructors require at least one
	       	// pattern.
	       	List variabless = new ArrayList(context.getVariablesClass());
			int size_vars_array=variabless.size();
			int type = 0; //1 - предикаты, -100 - предикаты для клавиатуры
			int ind_predicat = 0;
			
			//добавление предикатов в массив predicats и на keyboard
				for (int i = 0; i<size_vars_array; i++) {
					Variable variable = (Variable) variabless.get(i);
					
					final String name = variable.getName();
					type = ((Variable) variabless.get(i)).getVarType();
					boolean isAssoc = ((Variable) variabless.get(i)).isAssosiated();
					
					JMenuItem var_from_array = new JMenuItem(name);
					var_from_array.addActionListener( new ActionListener() {
						public void actionPerformed(ActionEvent evt) {
							typeText(name);
					 	}
					});
					//задание свойств
					if (!isAssoc) {
						if (type == 1){
							predicats.add(name);
						}
						if (type == -100){
							predicats_on_keyboard.add(name);
						}
					}
				}
		}
	
	/**
	 * Collects the names of non-associated variables whose type is neither 1 nor -100. These
	 * become the variable keys and the whole-name units for Back and Del.
	 */
	private void VarsArray(){
	 	
		 Context context = new Context((Pattern) patterns.get(0));
 	 	
     	List variabless = new ArrayList(context.getVariablesClass());
		 int size_vars_array=variabless.size();
		int type = 0; //1 - предикаты, -100 - предикаты для клавиатуры
			
		//добавление переменных в массив variables
		for (int i = 0; i<size_vars_array; i++) {
			Variable variable = (Variable) variabless.get(i);
				final String name = variable.getName();
				type = ((Variable) variabless.get(i)).getVarType();
				boolean isAssoc = ((Variable) variabless.get(i)).isAssosiated();
				JMenuItem var_from_array = new JMenuItem(name);
				var_from_array.addActionListener( new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					 typeText(name);
				}
				});

    		// This is the complement of addPred's predicate filter, so each non-associated name
    		// ends up in exactly one list.
    		if (!isAssoc) {
    	 		if ((type!=1)&&(type!=-100)) 	variables.add(name);
    		}
    	}
    }

}
