/*
 * Builds a Swing panel where a pupil types a logical condition as an answer, tests it against a
 * fixed set of Pattern examples, and shows one example from each outcome group. The constructor
 * first collects variable and predicate names from the first pattern's Context, because the
 * virtual keyboard built afterwards in initContent reads those lists to make its buttons. doTest
 * parses "unshown_str <=> answer" and splits the patterns into confirming, refuting and missed
 * groups. It then fills patternsPanel with one random example per non-empty group, or with a
 * placeholder message. Each test also rewrites logString with an HTML table row describing the
 * attempt.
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
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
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
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.border.SoftBevelBorder;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

import pupil.kverify.Pattern;
import pupil.kverify.Variable;
import pupil.kverify.queries.Context;
import pupil.kverify.queries.Function;
import pupil.kverify.queries.Node;
import pupil.kverify.queries.Parser;

public class KVerifyTask {
	/**
	 * Read-only status line docked at the bottom; doTest writes parse or evaluation errors here
	 * and clears it after a successful test.
	 */
	private JTextField status = new JTextField("");
	/**
	 * Raw list of Pattern objects copied from the constructor array; every Context and every test
	 * is built from these, and several methods read element 0, so the list must not be empty.
	 */
	private List patterns = new ArrayList();
	private JTextField inputField = new JTextField();
	private JPanel patternsPanel;
	
	private String helpFile;
	private JPanel contentPanel = new JPanel();
	private JPanel noAnswerPanel = null;
	/**
	 * Names of non-associated variables of type 1, collected by addPred.
	 */
	private Vector predicats = new Vector();
	/**
	 * Names of non-associated variables whose type is neither 1 nor -100, filled by VarsArray; the
	 * keyboard shows one button per name, and both delete buttons use these names to remove a
	 * whole name at once.
	 */
	private Vector variables = new Vector();
	/**
	 * Names of non-associated variables of type -100, shown as an extra keyboard block only when
	 * this list is not empty.
	 */
	private Vector predicats_on_keyboard = new Vector();
	/**
	 * Expression placed on the left of "<=>" in doTest and written to the log as the correct
	 * answer; the constructor sets it to an empty string.
	 */
	public String unshown_str;
	/**
	 * Number of patterns; doTest compares the counts from answerVyrogd with it to detect an answer
	 * that every pattern, or no pattern, satisfies.
	 */
	private int size_all = 0;
	/**
	 * Assigned inside the VirtualKeyBoard constructor, so getTestButton returns it only once
	 * initContent has run.
	 */
	private JButton test_butt;
	/**
	 * HTML row describing the most recent attempt only, because doTest resets it before each test.
	 */
	private String logString;
	private String descTask;
	/**
	 * Time of construction in milliseconds; each logged answer interval is measured from this
	 * point, since nothing else resets it.
	 */
	private long timeLabel;
	/**
	 * Count of completed tests; it is raised only after both parses and evaluations succeed, so an
	 * expression that fails does not count.
	 */
	private int tryQuan;
		
	/**
	 * Order matters here: addPred and VarsArray must fill the name lists before initContent builds
	 * the keyboard from them, and initStatus docks the status field before the content goes into
	 * the centre. The patterns array must have at least one element, because those helpers read
	 * the first pattern.
	 */
	public KVerifyTask (Pattern patterns [], String helpFile, String descTask){
		this.helpFile = helpFile;
		this.patterns.addAll (Arrays.asList(patterns));
		//panel setLayout
		contentPanel.setLayout (new BorderLayout ());
		contentPanel.setBackground (new Color (219,226,236));
		
		// Both helpers read variable names from a Context over the first pattern only, so every
		// pattern is expected to share those variables.
		addPred();
		VarsArray();
		unshown_str = "";
		this.descTask = descTask;
		logString = "";
		initStatus();
		initContent();
		// The parameter array shadows the field here, so this is the length of the array passed
		// in, which equals the size of the copied list.
		size_all = patterns.length;
		tryQuan = 0;
        timeLabel = System.currentTimeMillis();
	}
	
	public JPanel getPanel (){
		return contentPanel;
	}
	
	/**
	 * Holding this button lets a caller trigger the same doTest that the Enter key runs.
	 */
	public JButton getTestButton (){
		return test_butt;		
	}
	
	public int getTryQuan (){
		return tryQuan;		
	}
	
	
	
	public JTextField getTextField(){
		return inputField;
	}
	
	/**
	 * Empty until the first successful test; after that it holds one table row for the latest
	 * attempt.
	 */
	public String getLogString(){
		return logString;
	}
	
	/**
	 * The status field is made bold by keeping the current font name and size and changing only
	 * the style.
	 */
	private void initStatus(){
		status.setEditable (false);
		
		status.setFont (new Font (status.getFont().getFontName(), Font.BOLD, status.getFont().getSize()));
		status.setBorder (BorderFactory.createCompoundBorder (BorderFactory.createEmptyBorder (2,2,2,2),
				BorderFactory.createCompoundBorder (BorderFactory.createLineBorder (new Color (37, 38, 61)),
						BorderFactory.createEmptyBorder (2,2,2,2))));		
		status.setBackground (new Color (219,226,236));
		contentPanel.add (status, BorderLayout.SOUTH);
	}
	
	/**
	 * Builds the three explanatory panels shown before any test and after clearing, and also
	 * stores the result in noAnswerPanel. Their top border colours (teal, magenta, yellow) match
	 * the borders that doTest and Eq use for the confirming, refuting and missed examples.
	 */
	private JPanel No_answer_panel(){
		noAnswerPanel = new JPanel();
		noAnswerPanel.setLayout (new FlowLayout  (FlowLayout.CENTER,10, 0));
		noAnswerPanel.setBackground (new Color (219,226,236));
		String text = "";
		// green panel
		NO_Answer panelTrue = new NO_Answer();
		text = "<html><br>&nbsp;<br>&nbsp;&nbsp;<font>"+"В этом окне будут"+"<br>"
					+"&nbsp;&nbsp;"+"демонстрироваться"+"<br>"
					+"&nbsp;&nbsp;"+"примеры функций,"+"<br>"
					+"&nbsp;&nbsp;"+"удовлетворяющих условию"+"<br>"
		   			+"&nbsp;&nbsp;"+"задачи и входящих в ваш"+"<br>"
		   			+"&nbsp;&nbsp;"+"ответ."+"<br>"
		   			+"&nbsp;&nbsp;"+"Их можно называть"+"<br>"
		   			+"&nbsp;&nbsp;"+"ПОДТВЕРЖДАЮЩИМИ."+"</font>"
		   			+"&nbsp;&nbsp;"
		   			+"<br>&nbsp;<br>&nbsp;"+"</html>";
		// The first colour sets the thin top border of the text and the second sets the thick
		// underline of the empty header label.
		panelTrue.setText (text,new Color (151,217,215), new Color (0,120,116));
		
		//red panel
		NO_Answer panelFalse = new NO_Answer();
		text = "<html><<br>&nbsp;<br>&nbsp;&nbsp;<font>"
			+"В этом окне будут"+"<br>"
			+"&nbsp;&nbsp;"+"демонстрироваться"+"<br>"
			+"&nbsp;&nbsp;"+"примеры функций,"+"<br>"
			+"&nbsp;&nbsp;"+"не удовлетворяющих"+"<br>"
	   		+"&nbsp;&nbsp;"+"условию задачи, но"+"<br>"
	   		+"&nbsp;&nbsp;"+"входящих в ваш"+"<br>"
	   		+"&nbsp;&nbsp;"+"ответ."+"<br>"
	   		+"&nbsp;&nbsp;"+"Их можно называть"+"<br>"
	   		+"&nbsp;&nbsp;"+"ОПРОВЕРГАЮЩИМИ."+"</font>"
	   		+"&nbsp;&nbsp;"+"<br>&nbsp;<br>&nbsp;"+"</html>";
		panelFalse.setText (text, new Color (224,177,204), new Color (179,58,128));
		
		//yellow panel
		NO_Answer panelAver = new NO_Answer();
		text = "<html><br>&nbsp;<br>&nbsp;&nbsp;<font>"
			+"В этом окне будут"+"<br>"
			+"&nbsp;&nbsp;"+"демонстрироваться"+"<br>"
			+"&nbsp;&nbsp;"+"примеры функций,"+"<br>"
			+"&nbsp;&nbsp;"+"удовлетворяющих условию"+"<br>"
	   		+"&nbsp;&nbsp;"+"задачи,"+"<br>"
	   		+"&nbsp;&nbsp;"+"но не вошедших в ваш"+"<br>"
	   		+"&nbsp;&nbsp;"+"ответ."+"<br>"
	   		+"&nbsp;&nbsp;"+"Их можно называть"+"<br>"
	   		+"&nbsp;&nbsp;"+"ПРОПУЩЕННЫМИ."+"</font>"
	   		+"&nbsp;&nbsp;"+"<br>&nbsp;<br>&nbsp;"+"</html>";
		panelAver.setText (text, new Color (245,248,186),new Color (235,219,0));	
		
		// add all panels
		noAnswerPanel.add(panelTrue);
		noAnswerPanel.add(panelFalse);
		noAnswerPanel.add(panelAver);
		return noAnswerPanel;
	}
	
	/**
	 * Lays out the answer row and virtual keyboard at the bottom and patternsPanel in the centre;
	 * patternsPanel starts with the explanatory panels and is refilled by doTest and the clear
	 * button.
	 */
	private void initContent(){
		
		JPanel content = new JPanel (new BorderLayout ());
		contentPanel.add (content, BorderLayout.CENTER);
		          		
		JPanel inputPanel = new JPanel (new BorderLayout ());
		JPanel inputfieldPanel = new JPanel (new BorderLayout());
		inputfieldPanel.setBackground (new Color (166,167,186));
        inputfieldPanel.setBorder (BorderFactory.createEmptyBorder (6,0,6,0));
		JLabel answ_label = new JLabel();
		answ_label.setFont (new Font("Arial", Font.BOLD, 12));
		answ_label.setText (" Введите ответ  ");
		inputfieldPanel.add (answ_label,BorderLayout.WEST);
		
		inputField.setBorder (BorderFactory.createCompoundBorder (BorderFactory.createEmptyBorder (2,2,2,2),
				BorderFactory.createCompoundBorder (BorderFactory.createLineBorder (new Color (37, 38, 61)),
						BorderFactory.createEmptyBorder (2,2,2,2))));
		inputField.setBackground (new Color (166,167,186));
		// doTest runs when the Enter key is released in the answer field, the same action as the
		// test button.
		inputField.addKeyListener (new KeyAdapter (){			
			public void keyReleased (KeyEvent ke){
				switch (ke.getKeyCode()){
					case KeyEvent.VK_ENTER : doTest(); break;				  
				}
			}
		});
		inputField.requestFocus();
		inputfieldPanel.add (inputField,BorderLayout.CENTER);				
		inputPanel.add (inputfieldPanel, BorderLayout.NORTH);
		
		JPanel keyboard = new JPanel();
		keyboard.setBackground (new Color (219,226,236));
		keyboard.add (new VirtualKeyBoard());
		inputPanel.add (keyboard, BorderLayout.CENTER);
		inputPanel.setBackground (new Color (219,226,236));
					
		// patternsPanel is the only area that doTest clears and refills; later code depends on
		// this field, so it is set here before the keyboard buttons are used.
		patternsPanel = new JPanel (new FlowLayout (FlowLayout.CENTER, 10, 0));
		patternsPanel.setBorder (BorderFactory.createEmptyBorder (5,0,0,0));
		patternsPanel.add (No_answer_panel());
		patternsPanel.setBackground (new Color (219,226,236));
		
		content.add (inputPanel, BorderLayout.SOUTH);
		content.add (patternsPanel, BorderLayout.CENTER);
	}
	
	/**
	 * The argument must be a Double, or the cast throws. Non-NaN values are formatted with at most
	 * two decimals, for example 3.14159 gives "3.14" and 2.0 gives "2"; NaN is returned as the
	 * literal text "NaN".
	 */
	private String formatDouble (Object number)
	{
		String result;
		if (!((Double) number).isNaN())
			result = (new MessageFormat("{0,number,#.##}")).format (new Object [] {
					number}
			);
		else
			result = "NaN";
		return result;
	}
	
	/**
	 * Evaluates the pupil's expression alone against each pattern and returns a two-element list:
	 * index 0 holds the patterns where it is false and index 1 those where it is true. doTest uses
	 * the sizes to spot an answer that holds for all patterns or for none.
	 */
	private ArrayList answerVyrogd (Node vyrogd, List patterns){
		
		ArrayList good = new ArrayList();
		ArrayList bad = new ArrayList();
		ArrayList result = new ArrayList();
		
		for (int i=0; i<patterns.size(); i++){
			Pattern bind = (Pattern) patterns.get (i);
			Context context = new Context (bind);
			
			// The cast assumes the parsed expression yields a Boolean; any other result throws,
			// and doTest catches that as an invalid expression.
			Boolean cons = (Boolean) vyrogd.evaluate (context);
			if (cons.booleanValue()) {
				good.add(bind);
			}
			else {
				bad.add(bind);
			}
		}
		result.add(0,bad);
		result.add(1,good);
		return result;
	}
	
	/**
	 * Evaluates the "expected <=> answer" node for each pattern, then reads the node's left_value
	 * and right_value flags to sort the pattern. Left and right true goes to good; left true with
	 * right false goes to aver; left false with right true goes to bad. A pattern where both are
	 * false goes to no list. Each sorted pattern also gets a coloured top border on its
	 * presentation component. The result list is [bad, good, aver].
	 */
	private ArrayList Eq (Node ant, List patterns){
		ArrayList good = new ArrayList();
		ArrayList bad = new ArrayList();
		ArrayList result = new ArrayList();
		ArrayList aver = new ArrayList();
		
		for (int i=0; i<patterns.size(); i++){
			
			Pattern bind = (Pattern) patterns.get (i);
			Context context = new Context (bind);
			Boolean cons = (Boolean) ant.evaluate (context);

			// The flags are read after evaluate, so they reflect this pattern's evaluation;
			// reading them before the call would give the previous pattern's values.
			boolean right_val = ant.right_value;
			boolean left_val = ant.left_value;
			
			if (left_val==true && right_val==true) 	{
				setTrueBorder (bind);
				good.add(bind);
			}
			if (left_val==true && right_val==false)	{
				setAverBorder (bind);
				aver.add(bind);
			}
			if (left_val==false && right_val==true)	{
				setFalseBorder (bind);
				bad.add(bind);
			}
		}
		result.add(0,bad);
		result.add(1,good);
		result.add(2,aver);
		return result;
	}
	
	/**
	 * Handles one answer attempt. Both parses and all evaluations happen before patternsPanel is
	 * cleared, so an expression that fails leaves the previous results on screen and only the
	 * status line changes. A successful run rewrites logString, increases tryQuan and refills
	 * patternsPanel in a fixed order: green slot, red, then yellow.
	 */
	private void doTest (){		
		try	{
			// The expected expression and the pupil's text are joined with "<=>" so that one parse
			// and one evaluation per pattern yield both sides for Eq.
			ArrayList result_array = new Parser (unshown_str + "<=>" + inputField.getText()).parse();
			Node ant = (Node) result_array.get (0);
			
			//размещение реальных значений 
			ArrayList res = Eq(ant,patterns);
			List good = (ArrayList)res.get(1);
			List bad = (ArrayList)res.get(0);
			List aver = (ArrayList)res.get(2);

			//проверка на вырожденность (если любое значение переменной удовлетворяет ответу)
			ArrayList res_array = new Parser(inputField.getText()).parse();
			Node vyrogd = (Node) res_array.get (0);			
			ArrayList resAnswerVyrog = answerVyrogd(vyrogd, patterns);	
			List bad_vyrog = (ArrayList)resAnswerVyrog.get(0);
			List good_vyrog = (ArrayList)resAnswerVyrog.get(1);
								
			// The panel is hidden while its children are replaced and shown again with validate at
			// the end.
			patternsPanel.setVisible (false);
			patternsPanel.removeAll();
			noAnswerPanel = null;
			logString = "";

			logString = logString + "<tr><td align=\"left\"><strong>&nbsp" + "<br>";			
			// Only the first successful attempt is marked as a new task, because tryQuan is
			// increased a few lines below.
			if (tryQuan==0){
				logString = logString + "&nbsp;&nbsp;" + "<font color=#900000>" + "Новая задача" + "</font>" + "<br>";
			}
			// Integer division gives whole seconds; for example, 12,345 ms since construction is
			// logged as 12.
			logString = logString + "&nbsp;&nbsp;" + "интервал ответа" + " = " + (System.currentTimeMillis() - timeLabel) / 1000 +"c."+"<br>";
			logString = logString + "&nbsp;&nbsp;" + "формулировка задачи: " + descTask + "<br>";
			logString = logString + "&nbsp;&nbsp;" + "ответ ученика" + " = " + inputField.getText() + "<br>";
			logString = logString + "&nbsp;&nbsp;" + "правильный ответ" + " = " + unshown_str + "<br>";			
			tryQuan = tryQuan + 1;
			
			// If the answer holds for every pattern, the type 4 message is shown; if it holds for
			// none, the type 3 message is shown. Only otherwise are examples picked.
			if (good_vyrog.size()!=size_all){
				if (bad_vyrog.size()!=size_all){
								
					Random random = new Random();
					String prompt="";		
					// ind_is_good tracks whether the green slot is filled. When there is no
					// confirming example, a hidden placeholder keeps the first position, and the
					// first red or yellow example later fills it with the type 1 message.
					int ind_is_good = 1;
					NO_Answer no_answ_good = new NO_Answer();
					
					// SET GREEN + PATTERNS 
					if (good.size()!=0){						
						prompt = "<html><font size=2>&nbsp;"+"Эта функция удовлетворяет условию"+"<br>"+"&nbsp;"+"задачи и вошла в ваш ответ"+"</font>"+"<br>"+"</html>";
						PatternWrapper patern;
						Pattern pattern;
						
						// One example per group is chosen at random, so repeated tests of the same
						// answer can show different patterns.
						if (good.size()==1){
							pattern = (Pattern) good.get (0);
						}else
							pattern = (Pattern) good.get (random.nextInt (good.size()));
												
						patern = new PatternWrapper(pattern, prompt); 
						
						// add label
						JLabel desc = new JLabel(patern.getDesc());
						desc.setBackground (new Color (219,226,236));
						desc.setBorder (BorderFactory.createMatteBorder (0, 0, 6, 0, new Color (0,120,116)));
						desc.setOpaque (true);
						patern.add (desc, BorderLayout.NORTH);
						patternsPanel.add (patern);
						// The answer is logged as correct only when some patterns confirm it and
						// none are refuting or missed; then a type 2 panel takes the red slot.
						if (bad.size()==0 && aver.size()==0) {
							NO_Answer no_answ_bad = new NO_Answer();
							no_answ_bad.setText (2,new Color (224,177,204), new Color (179,58,128),
									patern.getDesc(),prompt);
							patternsPanel.add (no_answ_bad);
							logString = logString + "&nbsp;&nbsp;" + "Степень ответа" + " = " + "ответ верен" + "<br>";
						} else logString = logString + "&nbsp;&nbsp;" + "Степень ответа" + " = " + "ответ неверен" + "<br>";
						
					}else{
						// The placeholder is added hidden so the green position stays first; it
						// becomes visible only if a red or yellow example exists.
						no_answ_good.setVisible (false);
						ind_is_good = 0;
						patternsPanel.add (no_answ_good);
						logString = logString + "&nbsp;&nbsp;" + "Степень ответа" + " = " + "ответ неверен" + "<br>";
						}			
					
					// SET RED + PATTERNS
					if (bad.size()!=0){					
												
						prompt = "<html><font size=2>&nbsp;"+"Эта функция не удовлетворяет условию"+
						"<br>"+"&nbsp;"+"задачи, но "+"&nbsp;"+"вошла в ваш ответ"+"</font>"+"<br>"+"</html>";
						Pattern pattern;
						PatternWrapper patern;
						if (bad.size()==1){
							pattern = (Pattern) bad.get (0);
						}else
							pattern = (Pattern) bad.get (random.nextInt (bad.size()));
							
						patern = new PatternWrapper(pattern, prompt); 
						// add label
						JLabel desc = new JLabel(patern.getDesc());
						desc.setBackground (new Color (219,226,236));
						desc.setBorder (BorderFactory.createMatteBorder (0, 0, 6, 0, new Color (179,58,128)));
						desc.setOpaque (true);
						patern.add (desc, BorderLayout.NORTH);
						patternsPanel.add (patern);
							
						// The red pattern's description and prompt are passed only to size the
						// placeholder's spacer panels, so its height lines up with the example
						// beside it; ind_is_good is then set to 1 so the yellow branch does not
						// refill it.
						if (ind_is_good==0){
							no_answ_good.setText (1, new Color (151,217,215), 
									new Color (0,120,116), patern.getDesc(),prompt);
							no_answ_good.setVisible (true);						
							ind_is_good = 1;
						}							
					}
					// SET YELLOW
					
					if (aver.size()!=0){
						prompt = "<html><font size=2>&nbsp;"+"Эта функция удовлетворяет условию"+"<br>"+"&nbsp;"+"задачи, но не вошла в ваш ответ"+"</font>"+"<br>"+"</html>";
						Pattern pattern;
						if (aver.size()==1){
							pattern = (Pattern) aver.get (0);
						}else
							pattern = (Pattern) aver.get (random.nextInt (aver.size()));
						PatternWrapper patern = new PatternWrapper(pattern, prompt); 
						// add label
						JLabel desc = new JLabel(patern.getDesc());
						desc.setBackground (new Color (219,226,236));
						desc.setBorder (BorderFactory.createMatteBorder (0, 0, 6, 0, new Color (235,219,0)));
						desc.setOpaque (true);
						patern.add (desc, BorderLayout.NORTH);
						patternsPanel.add (patern);
						// Reached with ind_is_good still 0 only when there are no confirming and
						// no refuting examples, so the yellow example sizes the placeholder
						// instead.
						if (ind_is_good==0){
							no_answ_good.setText (1, new Color (151,217,215), 
									new Color (0,120,116), patern.getDesc(),prompt);
							no_answ_good.setVisible (true);						
						}
					}							
				}
				else {
					// Every pattern rejected the answer on its own, so no examples are shown and
					// only the type 3 message appears; the background colour is used for both
					// borders, which keeps them invisible.
					NO_Answer no_answ = new NO_Answer();
					no_answ.setText(3,new Color (219,226,236), new Color (219,226,236), "","");
					patternsPanel.add(no_answ);
					logString = logString + "&nbsp;&nbsp;" + "Степень ответа" + " = " + "все примеры не удовлетворяют введенному ответу" + "<br>";
				}
			}else {
					// Every pattern satisfied the answer on its own, so the type 4 message is
					// shown in place of examples.
					NO_Answer no_answ = new NO_Answer();
					no_answ.setText(4,new Color (219,226,236), new Color (219,226,236), "","");
					patternsPanel.add(no_answ);
					logString = logString + "&nbsp;&nbsp;" + "Степень ответа" + " = " + "все примеры удовлетворяют введенному ответу" + "<br>";
			}
			logString = logString +  "</strong>" + "<br>" + "&nbsp;" + "<br>" + "</td></tr>";			
			patternsPanel.setVisible (true);
			patternsPanel.validate();
			status.setText ("");
		}
		catch (Parser.ParseException e){
			status.setText ( "Ошибка : " + e.getMessage());
		}
		catch (Node.NoSuchVariableException e){
			status.setText ( "Ошибка : переменной " + e.getVariableName() + " не существует");
		}
		// если не удается распарсить строку без ошибок
		catch (Throwable e){
			
			// Any other failure, such as a cast of a non-Boolean result in Eq or answerVyrogd, is
			// reported with one generic message.
			status.setText ("Неправильное выражение");
		}
		
	}
	
	private void setTrueBorder (Pattern pattern){
		applyColoredBorder (pattern, new Color (151,217,215));
	}
	
	private void setFalseBorder (Pattern pattern){
		applyColoredBorder (pattern, new Color (224,177,204));
	}
	
	private void setAverBorder (Pattern pattern){
		applyColoredBorder (pattern, new Color (245, 248, 186));
	}
	
	/**
	 * Sets a 4-pixel top border in the given colour on the pattern's presentation component. Since
	 * PatternWrapper shows that same component, the colour appears on the displayed example and
	 * stays there until a later test recolours it.
	 */
	private void applyColoredBorder (Pattern pattern, Color color){
		pattern.getPresentation()
			   .setBorder (BorderFactory.createMatteBorder (4, 0, 0, 0, color));
	}
	
	/**
	 * Inserts the text at the caret, moves the caret to just after it and returns focus to the
	 * field; for example, typing "sin" at caret 2 of "x+" leaves the caret at 5. Every keyboard
	 * button and menu item edits the answer through this method.
	 */
	private void typeText (String textToType){
		int position = inputField.getCaretPosition();
		try {
			inputField.getDocument().insertString (position, textToType, null);
		} catch (BadLocationException e){
			e.printStackTrace();
		}
		inputField.setCaretPosition (position + textToType.length());
		inputField.requestFocus();
	}
	
	/**
	 * Fills a JPopupMenu or JMenu with five function submenus, built from the functions of the
	 * first pattern's Context and grouped by their type codes. Function types other than the five
	 * codes are left out. All five submenus are added even when empty; a menu of any other class
	 * gets nothing.
	 */
	private void addFunc (final Object menu){
		
		JMenu trig_func = new JMenu("Тригонометрические");
		JMenu exp_func = new JMenu("Экспоненциальные");
		JMenu ln_func = new JMenu("Логарифмические");
		JMenu sqrt_func = new JMenu("Степенные");
		JMenu abs_func = new JMenu("Модуль");
				
		Context context = new Context ((Pattern) patterns.get (0));
		List functions = new ArrayList (context.getFunctionObj());
		
		int type = 0;
		for (int i = 0; i < functions.size(); i++){
			final String name = ((Function)functions.get(i)).getName();
			
			type = ((Function)functions.get(i)).getFunctionType();
			JMenuItem var_bool = new JMenuItem(name);
			
			var_bool.addActionListener (new ActionListener(){
				
				public void actionPerformed (ActionEvent evt){
					// The name is inserted with empty parentheses and the caret then moves back
					// one place, so for "sin" the field gets "sin()" with the caret between the
					// brackets.
					typeText (name+"()");
					int cursorPosition = inputField.getCaretPosition();
					inputField.setCaretPosition (Math.max (0, cursorPosition-1));
				}				
			});
			
			// function type codes: trigonometric, logarithmic, exponential, power, absolute value
			switch (type){
				case 1001:
					trig_func.add(var_bool);
					break;
				case 1002:
					ln_func.add(var_bool);
					break;
				case 1003:
					exp_func.add(var_bool);
					break;
				case 1004:
					sqrt_func.add(var_bool);
					break;
				case 1005:
					abs_func.add(var_bool);
				default: break;						
			}					
		}
			
			if (menu instanceof JPopupMenu){
				((JPopupMenu)menu).add(trig_func);
				((JPopupMenu)menu).add(exp_func);
				((JPopupMenu)menu).add(ln_func);
				((JPopupMenu)menu).add(sqrt_func);
				((JPopupMenu)menu).add(abs_func);
			}else if (menu instanceof JMenu){
				((JMenu)menu).add(trig_func);
				((JMenu)menu).add(exp_func);
				((JMenu)menu).add(ln_func);
				((JMenu)menu).add(sqrt_func);
				((JMenu)menu).add(abs_func);
			}
	}
	
	/**
	 * Builds variable submenus grouped by type code from the first pattern's Context. Associated
	 * variables and unknown codes are left out. A submenu is added to the menu only if its
	 * ind_vars_* flag shows at least one item was put in it.
	 */
	private void addVars (final Object menu){
			
			JMenu vars_side = new JMenu("Переменные сторон");
			JMenu vars_angle = new JMenu("Переменные углов");
			JMenu vars_s = new JMenu("Переменные площади");
			JMenu vars_p = new JMenu("Переменные периметра");
			JMenu vars_coef = new JMenu("Переменные коэффициентов");
			JMenu vars_rad = new JMenu("Переменные радиусов");
			JMenu vars_graph = new JMenu("Характеристики графика");
					
			Context context = new Context ((Pattern) patterns.get (0));
			// This local list shadows the variables field; the field is not read or changed here.
			List variables = new ArrayList (context.getVariablesClass());
			int ind_predicat = 0;
			int size_vars_array = variables.size();
			int type = 0;
			int ind_vars_side = 0;
			int ind_vars_angle = 0;
			int ind_vars_s = 0;
			int ind_vars_p = 0;
			int ind_vars_koef = 0;
			int ind_vars_rad = 0;
			int ind_vars_graph = 0;
			boolean isAssoc = false;
			for(int i = 0; i < size_vars_array; i++){
				Variable var = (Variable)variables.get (i);		
				final String name = var.getName();					
				type = ((Variable)variables.get(i)).getVarType();
				isAssoc = ((Variable)variables.get(i)).isAssosiated();				
				JMenuItem var_from_array = new JMenuItem(name);					
				var_from_array.addActionListener (new ActionListener(){						
					public void actionPerformed (ActionEvent evt){
						typeText (name);						
					}				
				});			
				if (!isAssoc) {
				// variable type codes: side, angle, area, perimeter, coefficient, radius, graph
				switch (type){					
					case 2:
						vars_side.add(var_from_array);
						ind_vars_side=1;
						break;
					case 3:
						vars_angle.add(var_from_array);
						ind_vars_angle=1;
						break;
					case 5:
						vars_s.add(var_from_array);
						ind_vars_s=1;
						break;
					case 6:
						vars_p.add(var_from_array);
						ind_vars_p=1;
						break;
					case 7:
						vars_coef.add(var_from_array);
						ind_vars_koef=1;
						break;
			 		case 8:						
			 			vars_rad.add(var_from_array);
			 			ind_vars_rad=1;
			 			break;
			 		case 9:
			 			vars_graph.add(var_from_array);
			 			ind_vars_graph=1;
			 			break;
			 		default: break;
				}				
				} 							
			}
			if (menu instanceof JPopupMenu){
				if (ind_vars_side!=0) ((JPopupMenu)menu).add(vars_side);
				if (ind_vars_angle!=0) ((JPopupMenu)menu).add(vars_angle);
				if (ind_vars_s!=0) ((JPopupMenu)menu).add(vars_s);
				if (ind_vars_p!=0) ((JPopupMenu)menu).add(vars_p);
				if (ind_vars_koef!=0) ((JPopupMenu)menu).add(vars_coef);
				if (ind_vars_rad!=0) ((JPopupMenu)menu).add(vars_rad);
				if (ind_vars_graph!=0) ((JPopupMenu)menu).add(vars_graph);
			}else if (menu instanceof JMenu){
				if (ind_vars_side!=0) ((JMenu)menu).add(vars_side);
				if (ind_vars_angle!=0) ((JMenu)menu).add(vars_angle);
				if (ind_vars_s!=0) ((JMenu)menu).add(vars_s);
				if (ind_vars_p!=0) ((JMenu)menu).add(vars_p);
				if (ind_vars_koef!=0) ((JMenu)menu).add(vars_coef);
				if (ind_vars_rad!=0) ((JMenu)menu).add(vars_rad);
				if (ind_vars_graph!=0) ((JMenu)menu).add(vars_graph);
			}			
	}

	/**
	 * Scans the first pattern's non-associated variables and keeps only the type 1 and type -100
	 * names, in Context order; the menu items made in the loop are not kept.
	 */
	private void addPred (){
		
		Context context = new Context ((Pattern) patterns.get (0));
		List variables = new ArrayList (context.getVariablesClass());
		int ind_predicat = 0;
		int size_vars_array = variables.size();
		int type = 0;
		boolean isAssoc = false;
		for(int i = 0; i < size_vars_array; i++){
			Variable var = (Variable)variables.get (i);		
			final String name = var.getName();					
			type = ((Variable)variables.get(i)).getVarType();
			isAssoc = ((Variable)variables.get(i)).isAssosiated();				
			JMenuItem var_from_array = new JMenuItem(name);					
			var_from_array.addActionListener (new ActionListener(){						
				public void actionPerformed (ActionEvent evt){
					typeText (name);						
				}				
			});			
			// type 1: predicate, type -100: predicate shown on the keyboard
			if (!isAssoc) {
				if (type==1) predicats.add(name);
				if (type==-100) predicats_on_keyboard.add(name);					
			}
		}
	}
	
	/**
	 * Keeps every non-associated variable name that is not a predicate (type 1 or -100) in the
	 * variables field, which drives the keyboard's variable buttons and the whole-name deletes.
	 * The local list has a different name so the field is not shadowed.
	 */
	private void VarsArray (){
		
		Context context = new Context ((Pattern) patterns.get (0));
		List variableList = new ArrayList (context.getVariablesClass());
		int size_vars_array = variableList.size();
		int type = 0;
		boolean isAssoc = false;
		for(int i = 0; i < size_vars_array; i++){
			Variable var = (Variable)variableList.get (i);		
			final String name = var.getName();					
			type = ((Variable)variableList.get(i)).getVarType();
			isAssoc = ((Variable)variableList.get(i)).isAssosiated();				
			JMenuItem var_from_array = new JMenuItem(name);					
			var_from_array.addActionListener (new ActionListener(){						
				public void actionPerformed (ActionEvent evt){
					typeText (name);						
				}				
			});			
			if (!isAssoc) {
				if (!(type==1 || type==-100)) variables.add(name);
			}
		}
	}
	
	/**
	 * Panel of buttons grouped into digits, operators with delete keys, comparisons and logic,
	 * variables, optional predicates, and clear/test buttons. It is an inner class so its
	 * listeners can use inputField, patternsPanel and typeText directly.
	 */
	private class VirtualKeyBoard extends JPanel {

		public VirtualKeyBoard() {
			super(new FlowLayout(FlowLayout.LEFT, 10, 0));
			this.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
			this.setBackground(new Color (178,190,214));
			
			// число, знак числа, 123
			JPanel numbersPanel = new JPanel(new GridLayout(4, 3,2,2));
			numbersPanel.setBackground (new Color (178,190,214));
			numbersPanel.add(new TypeButton("7", "7", "7"));
			numbersPanel.add(new TypeButton("8", "8", "8"));
			numbersPanel.add(new TypeButton("9", "9", "9"));
			numbersPanel.add(new TypeButton("4", "4", "4"));
			numbersPanel.add(new TypeButton("5", "5", "5"));
			numbersPanel.add(new TypeButton("6", "6", "6"));
			numbersPanel.add(new TypeButton("1", "1", "1"));
			numbersPanel.add(new TypeButton("2", "2", "2"));
			numbersPanel.add(new TypeButton("3", "3", "3"));
			// Each TypeButton shows its first argument but inserts its second, so "+/-" inserts
			// "-" and the logic buttons "И" and "ИЛИ" insert "&" and "|".
			numbersPanel.add(new TypeButton("+/-", "-", "знак числа"));
			numbersPanel.add(new TypeButton("0", "0", "0"));
			this.add(numbersPanel);
			
			// Знаки вычислений, скобки, удаление символов
			JPanel signsPanel = new JPanel(new GridLayout(4, 2, 1, 1));
			signsPanel.setBackground (new Color (178,190,214));
			signsPanel.add(new TypeButton("+", "+", "сложение"));
			signsPanel.add(new TypeButton("^", "^", "Возведение числа в степень"));
			signsPanel.add(new TypeButton("-", "-", "вычитание"));
			signsPanel.add(new TypeButton("(", "(", "открывающая скобка"));
			signsPanel.add(new TypeButton("*", "*", "умножение"));
			signsPanel.add(new TypeButton(")", ")", "закрывающая скобка"));
						
			JButton delete_butt = new JButton("←");
			// The preferred size is read before the bevel border is set and then restored, so the
			// border does not change the button size; the other fixed buttons follow the same
			// pattern.
			Dimension size = delete_butt.getPreferredSize();
			delete_butt.setBorder (new SoftBevelBorder(SoftBevelBorder.LOWERED));
			delete_butt.setPreferredSize(size);
			delete_butt.setToolTipText("Удаление предыдущего символа");
		
			// Backspace that removes a whole variable name when one ends at the caret, compared
			// without regard to case; for example, with "alpha" in the list and "x+alpha" with
			// caret 7, substring(2,7) matches and the field becomes "x+" with the caret at 2. The
			// first matching name in list order wins. With no match, one character before the
			// caret is removed, and nothing is removed at caret 0.
			delete_butt.addActionListener (new ActionListener(){
				
				public void actionPerformed (ActionEvent evt){
					
					int cursorPosition = inputField.getCaretPosition();
					String str_from_array = "";
					String str = "";		
					int size_str_from_array = 0;
					int isEdit = 0;
					
					for (int i=0; i!=variables.size();i++){												
						str_from_array = (String)variables.get(i);
						size_str_from_array = str_from_array.length();											
						try {
								// The length check keeps substring from reading before the start
								// of the text; exceptions from the check are ignored and the loop
								// moves on.
								if (size_str_from_array<=cursorPosition){
								 str = inputField.getText().substring(cursorPosition-size_str_from_array,cursorPosition);							
								if (str_from_array.equalsIgnoreCase(str)){																		
									inputField.setText(new StringBuffer(inputField.getText()).delete(cursorPosition-size_str_from_array,cursorPosition).toString());
									inputField.setCaretPosition (Math.max (0, cursorPosition-size_str_from_array));			
									cursorPosition = inputField.getCaretPosition();
									inputField.requestFocus();
									isEdit = 1;
									break;
								}								
								}
						} catch (Exception e) {}
					}					
					
					if (isEdit==0){
						inputField.setCaretPosition (Math.max (0, cursorPosition-1));				
						if (cursorPosition!=0)
							try {
								inputField.getDocument().remove(cursorPosition-1,1); 
							} catch (BadLocationException e1) {}
						inputField.requestFocus();
					}
				}
			});
			signsPanel.add(delete_butt);
			
			JButton delete_right = new JButton("→");
			size = delete_right.getPreferredSize();
			delete_right.setBorder (new SoftBevelBorder(SoftBevelBorder.LOWERED));
			delete_right.setPreferredSize(size);
			delete_right.setToolTipText("Удаление следующего символа");
			// Forward delete: removes a whole variable name that starts at the caret, again using
			// the first case-insensitive match in list order, and keeps the caret where it was.
			// With no match, one character after the caret is removed; at the end of the text the
			// BadLocationException is ignored.
			delete_right.addActionListener (new ActionListener(){				
				public void actionPerformed (ActionEvent evt){					
					int cursorPosition = inputField.getCaretPosition();					
					String str_from_array = "";
					String str = "";		
					int size_str_from_array = 0;
					int isEdit = 0;
					
					for (int i=0; i!=variables.size();i++){												
						str_from_array = (String)variables.get(i);
						size_str_from_array = str_from_array.length();											
						try {
								if (cursorPosition+size_str_from_array<=inputField.getText().length()){
								 str = inputField.getText().substring(cursorPosition,cursorPosition+size_str_from_array);							
								if (str_from_array.equalsIgnoreCase(str)){																		
									inputField.setText(new StringBuffer(inputField.getText()).delete(cursorPosition,cursorPosition+size_str_from_array).toString());
									inputField.setCaretPosition (cursorPosition);
									cursorPosition = inputField.getCaretPosition();
									inputField.requestFocus();
									isEdit = 1;
									break;
								}								
								}
						} catch (Exception e) {}
					}					
					
					if (isEdit==0){
						cursorPosition = inputField.getCaretPosition();						
						try {               
							inputField.getDocument().remove(cursorPosition,1); 
						} catch (BadLocationException e1) {}
						inputField.requestFocus();
					}
				}
			});
			signsPanel.add(delete_right);		
			
			add(signsPanel);
			JPanel logicPanel = new JPanel (new GridLayout (4,2,2,2));
			logicPanel.setBackground (new Color (178,190,214));
			logicPanel.add (new TypeButton(">", ">", "больше"));
			logicPanel.add (new TypeButton("=", "=", "равно"));
			logicPanel.add (new TypeButton("<", "<", "меньше"));
			logicPanel.add (new TypeButton("≠", "≠", "не равно"));
			logicPanel.add (new TypeButton("≥", "≥", "больше или равно"));
			logicPanel.add (new TypeButton("И", "&", "логическое И"));
			logicPanel.add (new TypeButton("≤", "≤", "меньше или равно"));
			logicPanel.add (new TypeButton("ИЛИ", "|", "логическое ИЛИ"));
			add ( logicPanel);
			
			// variables panel
			JPanel varPanel;
			// Four rows are used with enough columns to fit every name, which is ceil(size/4); for
			// example, 9 variables give 9/4 = 2 and then 3 columns because of the remainder. The
			// int division happens before the Double is made, so no rounding occurs.
			if (variables.size()%4==0){
				varPanel = new JPanel(new GridLayout(4,  new Double(variables.size() / 4).intValue(),2,2));				
			} else {
				varPanel = new JPanel(new GridLayout(4,  new Double(variables.size() / 4).intValue()+1,2,2));
			}
			
			varPanel.setBackground (new Color (178,190,214));
			String var = "";
			
			for (int i=0; i< variables.size(); i++){
				var = (String)variables.get(i);
				varPanel.add(new TypeButton(var, var, var));
			}
			add(varPanel);
			
			// predicats panel without definite value
			if (predicats_on_keyboard.size()!=0){						
				JPanel predPanel;				
				// Same four-row layout as the variables, for example 5 predicates give 2 columns.
				if (predicats_on_keyboard.size()%4==0){
					predPanel = new JPanel(new GridLayout(4, new Double(predicats_on_keyboard.size() / 4).intValue(),2,2));
				} else {
					predPanel = new JPanel(new GridLayout(4,  new Double(predicats_on_keyboard.size() / 4).intValue()+1,2,2));
				}				
				predPanel.setBackground (new Color (178,190,214));
				for (int i=0; i< predicats_on_keyboard.size(); i++){
					var = (String)predicats_on_keyboard.get(i);
					predPanel.add(new TypeButton(var, var, var));				
				}
				add(predPanel);
			}
			
			// button clear
			JPanel applPanel = new JPanel(new GridLayout(4, 1, 2, 2));
			applPanel.setBackground (new Color (178,190,214));
			
			JButton clear_butt = new JButton("Очистить");
			size = clear_butt.getPreferredSize();			
			clear_butt.setBorder (new SoftBevelBorder(SoftBevelBorder.LOWERED));
			clear_butt.setPreferredSize(size);
			clear_butt.setToolTipText("Очистить поле ответов или удалить выделенную часть");
			
			// With a selection, only the selected text is removed and the caret goes to its start;
			// otherwise the whole field is cleared. In both cases the example area goes back to
			// the three explanatory panels and the status line is cleared.
			clear_butt.addActionListener (new ActionListener(){				
				public void actionPerformed (ActionEvent evt){					
					if (inputField.getSelectedText()!=null){
						int begin = inputField.getSelectionStart();
						int end = inputField.getSelectionEnd();						
						String beg_str = inputField.getText().substring(0,begin);
						String end_str = inputField.getText().substring(end, inputField.getText().length());
						inputField.setText(beg_str+end_str);
						inputField.requestFocus();
						inputField.setCaretPosition(begin);					
					} else{
						inputField.setText ("");
						inputField.requestFocus();
					}
					patternsPanel.setVisible (false);
					patternsPanel.removeAll();										
					patternsPanel.add (No_answer_panel());
					patternsPanel.setVisible (true);
					status.setText ("");
				}
			});
			
			applPanel.add (clear_butt);
			
			// button apply  (TEST)
			test_butt = new JButton ("Проверить");			 	
			size = test_butt.getPreferredSize();
			test_butt.setBorder (new SoftBevelBorder(SoftBevelBorder.LOWERED));
			test_butt.setPreferredSize(size);
			test_butt.setToolTipText("Проверить ответ");
			// Runs the same doTest as the Enter key in the answer field.
			test_butt.addActionListener (new ActionListener(){				
				public void actionPerformed (ActionEvent evt){
					doTest();
				}
			});
			test_butt.setBackground(Color.PINK);	
			applPanel.add(test_butt);	
			add(applPanel);			
		}
		/**
		 * Returning the preferred size stops layouts from shrinking the keyboard below its natural
		 * size.
		 */
		@Override
		public Dimension getMinimumSize (){
			return getPreferredSize();
		}
		
		/**
		 * Button that shows one string, inserts another through typeText, and shows a tooltip; its
		 * font is bold Arial at the default button font size.
		 */
		private class TypeButton extends JButton {

			public TypeButton(String textToType, final String textToScreen,
					String toolTip) {
				
				super(textToType);
				// высчитываем шрифт 				
				Font font = new Font("Arial", Font.BOLD, getFont().getSize());
				setFont(font);
				Dimension size = getPreferredSize();
				setBorder (new SoftBevelBorder(SoftBevelBorder.LOWERED));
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
	 * Shows a pattern's presentation component in the centre with a prompt label below; doTest
	 * adds the description label on top. The description is read once in the constructor.
	 */
	private class PatternWrapper extends JPanel {
		private Pattern pattern;
		private String description;

		public PatternWrapper(Pattern pattern, String prompt) {
			super(new BorderLayout());
			this.pattern = pattern;
			// Add pattern presentation
			add(pattern.getPresentation(), BorderLayout.CENTER);
			// Add prompt JLabel
			description = pattern.getDescription();
			JLabel label = new JLabel(prompt);
			label.setBorder(BorderFactory
						.createEmptyBorder (0, 5, 0, 5));
			label.setOpaque (true);
			label.setBackground (new Color (219, 226, 236));
			add (label, BorderLayout.SOUTH);
		}

		/**
		 * Builds an HTML block with one "name = value" line per primary variable of the pattern,
		 * sorted by name and limited to values that are Double instances; values are formatted by
		 * formatDouble.
		 */
		private String getVariablesString ()
		{
			String result = "<html> \r\n " +
			                "<font color=#800080>\r\n";
			Context context = new Context (pattern);
			List primaries = new ArrayList (context.getPrimaryVariables());
			Collections.sort(primaries);
			for (int i=0; i< primaries.size(); i++) {
				String variable = (String) primaries.get(i);
				if (context.getVariable (variable) instanceof Double)
					result += variable + " = " +
						formatDouble (context.getVariable (variable)) + "<br>";
			}
			result += "</font>\r\n" +
			          "</html>";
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
	 * Message panel placed in an example slot. The int setText picks one of four fixed texts and
	 * adds spacer panels sized from the given header and footer strings; the String setText shows
	 * given text with a coloured header underline.
	 */
	private class NO_Answer extends JPanel{
		public NO_Answer(){			
			super(new BorderLayout());
			setBackground (new Color (219,226,236));
		}
		
		/**
		 * Type codes: 1 is no confirming example, 2 is no counterexample, 3 is an answer that no
		 * pattern satisfies, 4 is one that every pattern satisfies. Any other type leaves the text
		 * empty. Call it once per panel, since each call adds new components to the BorderLayout
		 * regions.
		 */
		public void setText(int type,Color color,Color color1,String north, String south){
			
			JLabel no_answer = new JLabel();
			String text = "";
					
			switch (type){
				case 1: text = "<html><br>&nbsp;&nbsp;<font>"+"Примеры в базе"+"<br>"
								+"&nbsp;&nbsp;"+"отсутствуют."+"<br>"
								+"&nbsp;&nbsp;"+"Предположительно,"+"<br>"
								+"&nbsp;&nbsp;"+"описанное Вами"+"<br>"
						   		+"&nbsp;&nbsp;"+"множество не содержит "+"<br>"
						   		+"&nbsp;&nbsp;"+"ни одного"+"<br>"
						   		+"&nbsp;&nbsp;"+"правильного решения."+ "&nbsp;" +"&nbsp;" +"<br>"
						   		+"&nbsp;&nbsp;"+"Проверьте корректность"+"<br>"
						   		+"&nbsp;&nbsp;"+"гипотезы."+"</font>"
						   		+"&nbsp;&nbsp;"+"<br>&nbsp;<br>&nbsp;"+"</html>";
						   break;
				case 2: text = "<html><br>&nbsp;&nbsp;<font>"+"Контрпримеры"+"<br>"
						+"&nbsp;&nbsp;"+"в базе отсутствуют."+"<br>"
						+"&nbsp;&nbsp;"+"Предположительно, Ваша"+"<br>"
				   		+"&nbsp;&nbsp;"+"гипотеза верна."+"<br>"
				   		+"&nbsp;&nbsp;"+"Переходите к"+"<br>"
				   		+"&nbsp;&nbsp;"+"обоснованию решения."+"</font>"
				   		+"&nbsp;&nbsp;"+"<br>&nbsp;<br>&nbsp;"+"</html>";
				   		break;
				case 3:  text = "<html>" + "<br>"+"&nbsp;" + "&nbsp;" +"<font>"+"Предположительно"+"&nbsp;"+"<br>"
						+"&nbsp;&nbsp;"+"ваш ответ не содержит"+"<br>"
						+"&nbsp;&nbsp;"+"правильных значений"+"<br>"
						+"&nbsp;&nbsp;"+"параметров."+"<br>"
						+"&nbsp;&nbsp;"+"Проверьте корректность"+"<br>"
						+"&nbsp;&nbsp;"+"ответа."+"</font>"+"&nbsp;&nbsp;"+"<br>&nbsp;<br>&nbsp;"+"</html>";
						break;
				case 4:	text = "<html>" +"<br>"+"&nbsp;&nbsp;"+"<font>"+"Предположительно" + "&nbsp;"+"<br>"
						+"&nbsp;&nbsp;"+"ваш ответ включает"+"<br>"
						+"&nbsp;&nbsp;"+"все значения"+"<br>"
						+"&nbsp;&nbsp;"+"параметров, как"+"<br>"
						+"&nbsp;&nbsp;"+"правильные,"+"<br>"
						+"&nbsp;&nbsp;"+"так и неправильные."+"<br>"
						+"&nbsp;&nbsp;"+"Проверьте корректность"+"<br>"
						+"&nbsp;&nbsp;"+"ответа."+"</font>"+"&nbsp;&nbsp;"+"<br>&nbsp;<br>&nbsp;"+"</html>";
			}			
			
			// The north and south strings are never shown; they only set the spacer heights so
			// this panel's body lines up with the neighbouring example's description and prompt.
			// An empty string gives a spacer as small as an empty label.
			JLabel label_north = new JLabel(north);
			JPanel panel_north = new JPanel();
			panel_north.setPreferredSize(label_north.getPreferredSize());
			panel_north.setBackground (new Color (219,226,236));
			panel_north.setBorder (BorderFactory.createMatteBorder (0, 0, 6, 0, color1));
			add (panel_north, BorderLayout.NORTH);
			
			// The text label has a fixed 220x193 size and a 4-pixel top border in the first
			// colour, which matches the top border Eq puts on example presentations.
			no_answer.setBorder (BorderFactory.createMatteBorder (4, 0, 0, 0, color));
			no_answer.setPreferredSize(new Dimension(220,193));
			no_answer.setText(text);
			add(no_answer, BorderLayout.CENTER);
			
			JLabel label_south = new JLabel(south);
			JPanel panel_south = new JPanel();
			panel_south.setPreferredSize(label_south.getPreferredSize());
			panel_south.setBackground (new Color (219,226,236));
			panel_south.setPreferredSize(label_south.getPreferredSize());
			add(panel_south, BorderLayout.SOUTH);				
		}
		
		/**
		 * Used for the three initial explanatory panels: an empty header underlined in color1
		 * above the given text, which has a color top border.
		 */
		public void setText(String text, Color color, Color color1){
			
			setPreferredSize(new Dimension(225,215));
			
			JLabel label = new JLabel(" ");
			label.setBackground (new Color (219,226,236));
			label.setOpaque (true);
			label.setBorder (BorderFactory.createMatteBorder (0, 0, 6, 0, color1));
			add (label, BorderLayout.NORTH);
					
			JLabel no_answer = new JLabel();
			no_answer.setBorder (BorderFactory.createMatteBorder (4, 0, 0, 0, color));
			// This second call replaces the 225x215 size set above, so the panel's preferred size
			// ends up as 220x210.
			setPreferredSize(new Dimension(220,210));
			no_answer.setText(text);
			add(no_answer, BorderLayout.CENTER);				
		}
	}
	
	/**
	 * Document filter that lets an insert through only when the whole inserted text parses as an
	 * int; otherwise it forwards an empty insert at position 0 and returns, so the document is not
	 * changed. It prints 1 or 2 to standard output to show which branch ran.
	 */
	public class KeyFilter extends DocumentFilter {
		 public void insertString (FilterBypass fb, int pos, String text, AttributeSet attr)
		                 throws BadLocationException {
		      // Integer.parseInt is used only as a test; for example "12" passes, while "1a", ""
		      // and "-" fail and go to the catch.
		      try {
		            Integer.parseInt(text);
		        }
		        catch (Exception ex) {
		           super.insertString(fb,0,"",attr);
		System.out.println(1);
		           return;
		        }
		        super.insertString(fb,pos,text,attr);
		System.out.println(2);
		    }
		}        

}
