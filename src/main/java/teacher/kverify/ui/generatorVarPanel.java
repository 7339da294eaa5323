/*
 * Builds a window where the user gives each variable an interval and writes a predicate, then
 * produces variable values from them. The constructor lays out a pair of check boxes that pick
 * integer or fractional values, one interval field per variable prefilled with "-1; 1", the
 * predicate field, a virtual keyboard and a read-only error line. Keyboard buttons type into the
 * interval field that was clicked last, whose index the mouse listeners store in indEnter.
 * generateExample parses the predicate, splits each interval on ";" and passes the numbers to
 * generatorInteger or generatorDouble, returning their Vector. Errors are written to errorField.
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
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.SoftBevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.text.BadLocationException;

import teacher.kverify.queries.Context;
import teacher.kverify.queries.Function;
import teacher.kverify.queries.Node;
import teacher.kverify.queries.Parser;
import teacher.kverify.queries.ParserForAnswerTask;
import teacher.kverify.queries.generatorDouble;
import teacher.kverify.queries.generatorInteger;

public class generatorVarPanel extends JFrame{
	
	/**
	 * Parent component for the error dialog shown by generateExample.
	 */
	private JFrame mainFrame = this;
	private JList listVarsValue;
	
	/**
	 * Variable names; their order fixes the order of the interval fields, so index i in
	 * listTextBox belongs to element i here, and the generators receive both lists in that shared
	 * order.
	 */
	private ArrayList arrayVar;
	private JPanel mainPanel;
	
	/**
	 * Predicate field; the virtual keyboard never types into it, because typeText and typeTextFunc
	 * only write to fields in listTextBox.
	 */
	private JTextField textField;
	
	public JTextField errorField;
	
	/**
	 * Both boxes go into buttGroup, so at most one is selected; intCheck starts selected, so
	 * integer generation is the default.
	 */
	private JCheckBox intCheck;
	private JCheckBox doubleCheck;
	
	private ButtonGroup buttGroup;
	
	/**
	 * One interval field per variable, filled by panelVar and read by index in generateExample,
	 * typeText, typeTextFunc and the clear button.
	 */
	public ArrayList listTextBox;
	
	/**
	 * Index into listTextBox of the last clicked interval field; it starts at 0, so keyboard input
	 * goes to the first field before any click, and with no variables every keyboard press fails
	 * on an empty list.
	 */
	private int indEnter;
	
	public JButton generatButton;
	
	/** Функциональные объекты */
	private Context function;
	
	/**
	 * Default interval text: two numbers split by ";", which is the separator generateExample
	 * tokenizes on.
	 */
	private String patternExampleInterval;
	
	public generatorVarPanel(JList argListVarsValue, ArrayList argArrayVar){
		
		super("Генерация значений переменных");
		this.listVarsValue = argListVarsValue;
		this.arrayVar = argArrayVar;
		
		// buttGroup, listTextBox, function and the default pattern must exist before the panels
		// below are built, since panelCheckBox, panelVar and VirtualKeyBoard use them.
		buttGroup = new ButtonGroup();
		
		listTextBox = new ArrayList();
		
		function = new Context();
		
		patternExampleInterval ="-1; 1";
		
		mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout());
		mainPanel.setBackground(new Color(219,226,236));
		// компоновка
		JPanel mainMainPanel=new JPanel(new BorderLayout());
		
		mainMainPanel.setBackground(new Color(219,226,236));
		
		mainMainPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "", TitledBorder.LEFT, TitledBorder.TOP));
		//виртуальные клавиши
		mainMainPanel.add(panelRedact(), BorderLayout.NORTH);
		mainMainPanel.add(new VirtualKeyBoard(), BorderLayout.CENTER);
		mainMainPanel.add(errorPanel(), BorderLayout.SOUTH);
		
		mainPanel.add(mainMainPanel, BorderLayout.CENTER);
		
		getContentPane().add(mainPanel);
		
		this.setSize(650,420);
		// The window is built hidden; showing it is left to the code that creates it.
		this.setVisible(false);
		
	
	}
	
	private JPanel panelRedact(){
		
		JPanel panelRedact = new JPanel(new BorderLayout());
		panelRedact.setBackground(new Color(219,226,236));
		
		panelRedact.add(getRedatcFieldPanel(), BorderLayout.SOUTH);
		
		return panelRedact;
	}
	
	private JPanel getRedatcFieldPanel(){
		
		// A one-column grid with any number of rows gives the check boxes, the interval fields and
		// the predicate section equal heights.
		JPanel panel = new JPanel(new GridLayout(0,1,5,5));
		panel.setBackground(new Color(219,226,236));
		panel.setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));
		
		panel.add(panelCheckBox());
		
		panel.add(panelVar());
		
		panel.add(condPanel());
		
		// Called only after panelVar has filled listTextBox; before that the loop would find no
		// fields and attach no listeners.
		addListeners();
		
		return panel;
	}
	
	/**
	 * The predicate row sits between two empty panels in a one-column grid, so it takes a third of
	 * the section's height.
	 */
	private JPanel condPanel(){
		JPanel panel = new JPanel(new GridLayout(0,1));
		panel.setBackground(new Color(219,226,236));
		panel.setBorder(BorderFactory.createEmptyBorder(2,2,2,2));
		JPanel emptyPanel = new JPanel();
		emptyPanel.setBackground(new Color(219,226,236));
		panel.add(emptyPanel);
		
		JPanel panelVar = new JPanel(new BorderLayout());
		panelVar.setBackground(new Color(219,226,236));
		JLabel oneVarLabel = new JLabel(" Предикат: ");
		oneVarLabel.setOpaque(false);
		textField = new JTextField();
		textField.setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));
		panelVar.add(oneVarLabel, BorderLayout.WEST);
		panelVar.add(textField, BorderLayout.CENTER);
		
		panel.add(panelVar);
		emptyPanel = new JPanel();
		emptyPanel.setBackground(new Color(219,226,236));
		panel.add(emptyPanel);
		
		return panel;
	}
	
	private JPanel panelCheckBox(){
		// One row with empty panels at both ends keeps the two check boxes in the middle two of
		// four equal cells.
		JPanel checkPanel = new JPanel(new GridLayout(1,0));
		checkPanel.setBackground(new Color(219,226,236));
		checkPanel.setBorder(BorderFactory.createEmptyBorder(2,2,2,2));
		
		JPanel emptyPanel = new JPanel();
		emptyPanel.setBackground(new Color(219,226,236));
		checkPanel.add(emptyPanel);
		
		JPanel oneVarPanel = new JPanel(new BorderLayout());
		oneVarPanel.setBackground(new Color(219,226,236));
		
		JPanel oneFieldPanel = new JPanel(new GridLayout(0,1));
		oneFieldPanel.setBackground(new Color(219,226,236));
		oneFieldPanel.setBorder(BorderFactory.createEmptyBorder(2,2,2,2));
		intCheck = new JCheckBox(" Целые числа ");
		intCheck.setOpaque(false);
		intCheck.setSelected(true);
		oneFieldPanel.add(intCheck);
		oneVarPanel.add(oneFieldPanel, BorderLayout.CENTER);
		checkPanel.add(oneVarPanel);
				
		oneVarPanel = new JPanel(new BorderLayout());
		oneVarPanel.setBackground(new Color(219,226,236));
		
		oneFieldPanel = new JPanel(new GridLayout(0,1));
		oneFieldPanel.setBackground(new Color(219,226,236));
		oneFieldPanel.setBorder(BorderFactory.createEmptyBorder(2,2,2,2));
		doubleCheck = new JCheckBox(" Дробные числа ");
		doubleCheck.setOpaque(false);
		oneFieldPanel.add(doubleCheck);
		oneVarPanel.add(oneFieldPanel, BorderLayout.CENTER);
		checkPanel.add(oneVarPanel);
		
		emptyPanel = new JPanel();
		emptyPanel.setBackground(new Color(219,226,236));
		checkPanel.add(emptyPanel);
		
		// Grouping makes the boxes exclusive: selecting one clears the other.
		buttGroup.add(intCheck);
		buttGroup.add(doubleCheck);
		
		return checkPanel;
	}
	
	private JPanel panelVar(){
		
		JPanel panelVar = new JPanel(new GridLayout(0,1,5,5));
		panelVar.setBackground(new Color(219,226,236));
		panelVar.setBorder(BorderFactory.createEmptyBorder(2,2,2,2));
		JLabel label;
		JTextField textfield;
		
		// One labelled row per variable, each field prefilled with the default interval.
		for (int i = 0; i < arrayVar.size(); i++){
			label = new JLabel(" "+arrayVar.get(i)+": ");
			label.setOpaque(false);
			textfield = new JTextField();
			textfield.setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));
			textfield.setText(patternExampleInterval);
			
			listTextBox.add(textfield);
			JPanel varPanel = new JPanel(new BorderLayout());
			varPanel.setBackground(new Color(219,226,236));
			varPanel.add(label, BorderLayout.WEST);
			varPanel.add(textfield, BorderLayout.CENTER);
			
			panelVar.add(varPanel);
			
		}
		return panelVar;
	}
	
	private JPanel errorPanel(){
		
		JPanel panel = new JPanel(new GridLayout(0,1));
		panel.setBackground(new Color(219,226,236));
		panel.setBorder(BorderFactory.createEmptyBorder(2,2,2,2));
		
		JPanel emptyPanel = new JPanel();
		emptyPanel.setBackground(new Color(219,226,236));
		panel.add(emptyPanel);
		
		JPanel panelVar = new JPanel(new BorderLayout());
		panelVar.setBackground(new Color(219,226,236));
		// Read-only; only the catch blocks of generateExample write to it.
		errorField = new JTextField();
		errorField.setBackground(new Color(219,226,236));
		errorField.setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));
		errorField.setEditable(false);
		panelVar.add(errorField, BorderLayout.CENTER);
		
		panel.add(panelVar);
		return panel;
	}
	
	private void addListeners(){
		JTextField textfield;
		for (int i = 0; i < listTextBox.size(); i++){
			// The loop index is copied into a final local so each anonymous listener keeps its own
			// value.
			final int j=i;
			textfield = (JTextField)listTextBox.get(i);
			textfield.addMouseListener(new MouseAdapter(){
				// Only a mouse click updates indEnter; moving focus with the keyboard leaves it on
				// the previous field.
				public void mouseClicked(MouseEvent me){
					indEnter = j;
				}				
			});
		}
	}
	
	/**
	 * Returns the generator's Vector, or null when the predicate has no relation operation or when
	 * parsing, reading an interval or generating throws.
	 */
	public Vector generateExample(){
		Vector example = null;
		try{
			ArrayList intervalVarList = new ArrayList();
			
			String condtionString;
			if(!(textField.getText().trim().equals(""))){
				condtionString = textField.getText().trim();
			}
			else{
				// An empty predicate becomes the always true relation "2>1", so only the intervals
				// limit the values.
				condtionString = "2>1";
			}
			
			ArrayList onePair;
			
			ParserForAnswerTask parser = new ParserForAnswerTask(condtionString.trim());
			parser.parse();
			// Without a relation operation no generator runs: a dialog is shown and null is
			// returned.
			if(parser.haveLogicOperation()){
				//целые числа
				if(intCheck.isSelected()){
					
					for (int i = 0; i < listTextBox.size(); i++){
						onePair = new ArrayList();
						// For "-1; 1" the tokens are "-1" and " 1", trimmed and parsed to -1 and
						// 1; the number of tokens per field is not checked here.
						StringTokenizer tokens = new StringTokenizer(((JTextField)listTextBox.get(i)).getText().trim(), ";");
						
						while(tokens.hasMoreTokens()){
							// Text such as "0,5" makes parseInt throw NumberFormatException, which
							// reaches the Throwable handler and shows the generic message.
							onePair.add(Integer.parseInt(tokens.nextToken().trim()));
						}
						intervalVarList.add(onePair);
					}
					generatorInteger intGen = new generatorInteger(condtionString, arrayVar, intervalVarList);
					example = intGen.generateValues();
				}
				
				//нецелые знчения
				if(doubleCheck.isSelected()){
					for (int i = 0; i < listTextBox.size(); i++){
						onePair = new ArrayList();
						StringTokenizer tokens = new StringTokenizer(((JTextField)listTextBox.get(i)).getText().trim(), ";");
						
						while(tokens.hasMoreTokens()){
							// Commas become dots so the keyboard's decimal comma parses, for
							// example "0,5" gives 0.5.
							onePair.add(Double.parseDouble(tokens.nextToken().trim().replaceAll(",",".")));
						}
						intervalVarList.add(onePair);
					}
					generatorDouble doubleGen = new generatorDouble(condtionString, arrayVar, intervalVarList,0.5);
					example = doubleGen.generateValues();
				}
					
				
			}
			else{
				JOptionPane.showMessageDialog(mainFrame, "В предикате отсутствуют операции отношения","ошибка", JOptionPane.ERROR_MESSAGE);
			}
			
		}catch (Parser.ParseException e){
			errorField.setText("Ошибка : " + e.getMessage());
		}
		catch (Node.NoSuchVariableException e){
			errorField.setText("Ошибка : переменной " + e.getVariableName() + " не существует");
		}
		catch (ParserForAnswerTask.ParseException pe){
			errorField.setText("Ошибка : " + pe.getMessage());
		}
		catch (Throwable e){
			errorField.setText("Неправильное выражение");
		}		
		
		return example;
	}
	
	/** Печатает заданный текст в тестовом поле*/
	private void typeText(String textToType){
		
		// Inserts at the caret of the field chosen by indEnter, then puts the caret after the
		// inserted text and refocuses the field; for example "7" inserted at 0 into "; 1" gives
		// "7; 1" with the caret at 1.
		JTextField field = (JTextField)listTextBox.get(indEnter);
		
		int position = field.getCaretPosition();
		try{
			field.getDocument().insertString(position, textToType, null);
		}catch(BadLocationException e){
			e.printStackTrace();
		}
		
		field.setCaretPosition(position+textToType.length());
		field.requestFocus();
	}
	
	/** Печатает заданный текст в тестовом поле с учетом функции*/
	private void typeTextFunc(String textToType){
		
		JTextField field = (JTextField)listTextBox.get(indEnter);
		
		int position = field.getCaretPosition();
		try{
			field.getDocument().insertString(position, textToType, null);
		}catch(BadLocationException e){
			e.printStackTrace();
		}
		
		// The caret goes one character before the end of the inserted text; a name of n characters
		// plus "()" leaves it at position + n + 1, between the brackets.
		field.setCaretPosition(position+textToType.length()-1);
		field.requestFocus();
	}
	
	/** Класс, описывающий виртуальную клавиатуру */
	private class VirtualKeyBoard extends JPanel{
		
		public VirtualKeyBoard(){
			super(new FlowLayout(FlowLayout.CENTER, 10, 0));
			
			setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
			setBackground(new Color(178,190,214));
			
			// Each function object becomes a button whose caption is its name, whose inserted text
			// is the name followed by "()" and whose tool tip is getAbbr().
			ArrayList setFunction = function.getFunctionObj();
			
			// With four fixed rows GridLayout works out the columns itself, so more than twelve
			// functions add extra columns.
			JPanel funcPanel = new JPanel(new GridLayout(4,3,2,2));
			funcPanel.setBackground(new Color(178,190,214));
			//добаление функций
			for(Object aSetFunction : setFunction){
				funcPanel.add(new TypeButtonFunc(((Function)aSetFunction).getName(),((Function)aSetFunction).getName()+ "()",((Function)aSetFunction).getAbbr()));
				
			}
			
			add(funcPanel);
			
			JPanel numbersPanel = new JPanel(new GridLayout(4, 3, 2, 2));
			numbersPanel.setBackground(new Color(178,190,214));
			
			numbersPanel.add(new TypeButton("7", "7","7"));
			numbersPanel.add(new TypeButton("8", "8","8"));
			numbersPanel.add(new TypeButton("9", "9","9"));
			
			numbersPanel.add(new TypeButton("4", "4","4"));
			numbersPanel.add(new TypeButton("5", "5","5"));
			numbersPanel.add(new TypeButton("6", "6","6"));
			
			numbersPanel.add(new TypeButton("1", "1","1"));
			numbersPanel.add(new TypeButton("2", "2","2"));
			numbersPanel.add(new TypeButton("3", "3","3"));
			
			// The sign button only inserts a minus at the caret; it does not flip the sign of an
			// existing number.
			numbersPanel.add(new TypeButton("+/-", "-","знак числа"));
			numbersPanel.add(new TypeButton("0", "0","0"));
			numbersPanel.add(new TypeButton(",", ",","десятичный знак"));
			
			add(numbersPanel);
			
			JPanel signsPanel = new JPanel(new GridLayout(4, 2, 1, 1));
			signsPanel.setBackground(new Color(178,190,214));
			
			signsPanel.add(new TypeButton("+", "+","сложение"));
			signsPanel.add(new TypeButton("^", "^","Возведение числа в степень"));
			
			signsPanel.add(new TypeButton("-", "-","вычитание"));
			signsPanel.add(new TypeButton("(", "(","открывающая скобка"));
			
			signsPanel.add(new TypeButton("*", "*","умножение"));
			signsPanel.add(new TypeButton(")", ")","закрывающая скобка"));
			
			signsPanel.add(new TypeButton("/", "/","деление"));
			signsPanel.add(new TypeButton(";", ";","разделитель между числами интервала"));
			
			add(signsPanel);
			
			JPanel logicPanel = new JPanel(new GridLayout(4, 2,2,2));
			logicPanel.setBackground(new Color(178,190,214));
			
			logicPanel.add(new TypeButton(">", ">","больше"));
			logicPanel.add(new TypeButton("=", "=","равно"));
			
			logicPanel.add(new TypeButton("<", "<","меньше"));
			logicPanel.add(new TypeButton("≠", "≠","не равно"));
			
			logicPanel.add(new TypeButton("≥", "≥","больше или равно"));
			// The Russian captions insert "&" and "|", the symbols used for logical AND and OR.
			logicPanel.add(new TypeButton("И", "&","логическое И"));
			
			logicPanel.add(new TypeButton("≤", "≤","меньше или равно"));
			logicPanel.add(new TypeButton("ИЛИ", "|","логическое ИЛИ"));
			
			add(logicPanel);
			
			//инициализируем панели имен переменных
			JPanel varPanel;
			// Columns are ceil(n/4) by integer division: 8 variables give 2 and 5 give 1 + 1 = 2;
			// with rows set to 4, GridLayout adjusts the column count to fit anyway.
			if((arrayVar.size()%4) == 0)
			varPanel = new JPanel(new GridLayout(4, new Double(arrayVar.size()/4).intValue(), 2, 2));
			else 
			varPanel = new JPanel(new GridLayout(4, new Double(arrayVar.size()/4).intValue()+1, 2, 2));
			varPanel.setBackground(new Color(178,190,214));
			for(int i=0; i<arrayVar.size(); i++)
				varPanel.add(new TypeButton((String)arrayVar.get(i), (String)arrayVar.get(i),(String)arrayVar.get(i)));
			
			add(varPanel);
			
			
			
			JPanel applPanel = new JPanel(new GridLayout(4, 1, 2, 2));
			applPanel.setBackground(new Color(178,190,214));
			//добавляем кнопку clear (очистить)
			
			
			JButton clear_butt = new JButton("Очистить");
			Dimension size = clear_butt.getPreferredSize();
			clear_butt.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
			clear_butt.setPreferredSize(new Dimension(((int) size.getWidth()), 22));
			clear_butt.setToolTipText("Очистить выбранную форму или удалить выделенную часть");
			clear_butt.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent evt){
					((JTextField)listTextBox.get(indEnter)).setText("");
				}
			});
			applPanel.add(clear_butt);
			
			// Public, and no listener is attached to it in this class.
			generatButton = new JButton("Генерировать");
			size = generatButton.getPreferredSize();
			generatButton.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
			generatButton.setPreferredSize(new Dimension(((int) size.getWidth()), 22));
			generatButton.setToolTipText(" Генерация значений переменных ");
			applPanel.add(generatButton);
			add(applPanel);
		}
		
		/**
		 * Returning the preferred size keeps layouts from shrinking the keyboard below it.
		 */
		public Dimension getMinimumSize(){
			return getPreferredSize();
		}
		
		/** Класс, описывающий кнопку на виртуальной клавиатуре */
		private class TypeButton extends JButton{
			
			/**
			 * The first argument is the caption, the second is the text inserted by typeText, and
			 * the third is the tool tip.
			 */
			public TypeButton(String textToType, final String textToScreen, String toolTip){
				super(textToType);
				
				// Bold Arial at the button's existing font size.
				Font font = new Font("Arial", Font.BOLD, getFont().getSize());
				setFont(font);
				setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
				setPreferredSize(new Dimension(35, 22));
				setToolTipText(toolTip);
				
				addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent e){
						typeText(textToScreen);
					}
				});
			}
		}
		
		/** Класс, описывающий кнопку c формой на виртуальной клавиатуре */
		private class TypeButtonFunc extends JButton{
			
			/**
			 * Same as TypeButton, except it types through typeTextFunc so the caret lands inside
			 * the brackets.
			 */
			public TypeButtonFunc(String textToType, final String textToScreen, String toolTip){
				super(textToType);
				
				Font font = new Font("Arial", Font.BOLD, getFont().getSize());
				setFont(font);
				setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
				setPreferredSize(new Dimension(35, 22));
				setToolTipText(toolTip);
				
				addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent e){
						typeTextFunc(textToScreen);
					}
				});
			}
		}
	}
	
}
