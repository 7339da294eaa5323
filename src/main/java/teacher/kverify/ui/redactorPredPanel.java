/*
 * Edits a predicate database file for one task class: it loads the file from the DBpred folder
 * under the working directory, lists the predicate names, and lets a user pick an entry, change
 * its name and value, and write the result back. Loading runs on a new thread and fills the name
 * list, the index-aligned list of stored values and the raw body text that saving patches. Saving
 * passes three checks in order: both fields non-blank, the value parses and has a relational
 * operation, and then the text is patched, written and reloaded. oldName and oldValue tie a save
 * to the entry last picked, choosing between editing it and appending a new one. A virtual
 * keyboard inserts functions, digits, signs, operators and the given variables at the caret of the
 * value field.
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
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.SoftBevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.text.BadLocationException;

import teacher.kverify.queries.Context;
import teacher.kverify.queries.Function;
import teacher.kverify.queries.ParserForAnswerTask;
import teacher.kverify.queries.StringReform;
import teacher.kverify.queries.xmlParserPred;

public class redactorPredPanel extends JPanel{
	
	/**
	 * This panel itself, used as the parent of every dialog.
	 */
	private JPanel mainFrame;
	/**
	 * Single-column grid holding the list-and-fields editor above the virtual keyboard; the
	 * loading thread hides it while the list data is swapped.
	 */
	private JPanel mainPanel;
	/**
	 * Menu items come from the caller; both are retitled here and have their earlier listeners
	 * removed.
	 */
	private JMenuItem openFile;
	private JMenuItem saveFile;
	private JList listPredicat;
	/**
	 * Value field; every keyboard button inserts into it at its caret.
	 */
	private JTextField predicatValue;
	private JTextField predicatName;
	
	/**
	 * Names shown in the list; position i matches position i of mainArrPred, which is how a click
	 * finds its value.
	 */
	private Vector mainArrName;
	/**
	 * Values in the encoded form stored in the file; StringReform.revertReForm turns one back into
	 * editable text.
	 */
	private ArrayList mainArrPred;
	
	/**
	 * Working directory, then DBpred, then fileName; both loading and saving use this path.
	 */
	private String fileDBPath;	
	/**
	 * Strings that each get one variable button, inserted exactly as given.
	 */
	private ArrayList variablesParam;
	
	/**
	 * Name and value of the entry last picked in the list or last saved, or "" when none is picked.
	 */
	private String oldName;
	private String oldValue;
	
	/**
	 * Body text of the loaded file as the parser returns it; saves patch this text and rebuild the
	 * file from it, and it is null after a refused file.
	 */
	private String parserFileData;
	
	private Context function;
	
	
	public redactorPredPanel(JMenuItem openFile, JMenuItem saveFile,
			String fileName, ArrayList variablesParam) {
		super();
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		setBackground(new Color(219, 226, 236));
		mainFrame = this;

		listPredicat = new JList();
		predicatValue = new JTextField();
		predicatName = new JTextField();

		this.variablesParam = variablesParam;
		fileDBPath = System.getProperty("user.dir") + File.separator + "DBpred"
				+ File.separator + fileName;
		oldName = "";
		oldValue = "";
		// Created before the keyboard is built, since VirtualKeyBoard reads its function list.
		function = new Context();

		// Начало сборки панели
		mainPanel = new JPanel(new GridLayout(0, 1, 30, 30));
		mainPanel.setBackground(new Color(219, 226, 236));
		JPanel mainMainPanel = new JPanel(new BorderLayout());
		mainMainPanel.setBackground(new Color(219, 226, 236));
		mainMainPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory
				.createEtchedBorder(), " Предикаты ", TitledBorder.LEFT, TitledBorder.TOP));

		mainMainPanel.add(mainPanel, BorderLayout.CENTER);

		this.openFile = openFile;
		this.openFile.setText("Открыть БД с предикатами");
		this.saveFile = saveFile;
		this.saveFile.setText("Сохранить изменения");
		// Everything the loading thread touches already exists at this point; the file is read at
		// once while the panel is being built.
		actionOpen();
		actionSave();
		actionPredicatList();
		mainPanel.add(this.panelRedact());

		// Добавление виртуальной клавиатуры
		mainPanel.add(new VirtualKeyBoard());

		// Всавка центральной панели
		add(mainMainPanel, BorderLayout.CENTER);

	}
	
	
	/**
	 * Scrolling name list in the center with the name and value fields below it.
	 */
	private JPanel panelRedact() {
		JPanel panelRedact = new JPanel(new BorderLayout());
		panelRedact.setBackground(new Color(219, 226, 236));
		panelRedact.add(new JScrollPane(listPredicat), BorderLayout.CENTER);
		panelRedact.add(this.getRedatcFieldPanel(), BorderLayout.SOUTH);
		return panelRedact;
	}
	/**
	 * Four equal rows: blank spacer, labelled name field, labelled value field, blank spacer.
	 */
	private JPanel getRedatcFieldPanel() {
		// Создание всей панели
		JPanel panel = new JPanel(new GridLayout(4, 1, 10, 10));
		panel.setBackground(new Color(219, 226, 236));
		panel.setBorder(BorderFactory.createLineBorder(Color.black, 1));

		JPanel oneVarPanel;
		JPanel oneFieldPanel;

		JPanel empty1 = new JPanel();
		empty1.setBackground(new Color(219, 226, 236));
		panel.add(empty1);

		oneVarPanel = new JPanel(new BorderLayout());
		oneVarPanel.setBackground(new Color(219, 226, 236));
		oneFieldPanel = new JPanel(new GridLayout(0, 1));
		oneFieldPanel.setBackground(new Color(219, 226, 236));
		oneFieldPanel.setBorder(BorderFactory.createLineBorder(Color.black, 1));
		oneFieldPanel.add(predicatName);
		JLabel oneVarLabel = new JLabel("  Название: ");
		oneVarLabel.setOpaque(false);
		oneVarPanel.add(oneVarLabel, BorderLayout.WEST);
		oneVarPanel.add(oneFieldPanel, BorderLayout.CENTER);
		panel.add(oneVarPanel);

		oneVarPanel = new JPanel(new BorderLayout());
		oneVarPanel.setBackground(new Color(219, 226, 236));
		oneFieldPanel = new JPanel(new GridLayout(0, 1));
		oneFieldPanel.setBackground(new Color(219, 226, 236));
		oneFieldPanel.setBorder(BorderFactory.createLineBorder(Color.black, 1));
		oneFieldPanel.add(predicatValue);
		oneVarLabel = new JLabel("  Значение: ");
		oneVarLabel.setOpaque(false);
		oneVarPanel.add(oneVarLabel, BorderLayout.WEST);
		oneVarPanel.add(oneFieldPanel, BorderLayout.CENTER);
		panel.add(oneVarPanel);

		JPanel empty2 = new JPanel();
		empty2.setBackground(new Color(219, 226, 236));
		panel.add(empty2);

		return panel;
	}
	
	//		------------действия-------------
		private void actionOpen() {
			ActionListener[] arrayListeners = openFile.getActionListeners();
			for (int i = 0; i < arrayListeners.length; i++) {
				openFile.removeActionListener(arrayListeners[i]);
			}
			Thread potok = new Thread() {

				public void run() {
					File fileDB = new File(fileDBPath);
					// A missing file leaves parserFileData and the list as they were and only
					// shows an error.
					if (fileDB.exists()) {
						xmlParserPred pars = new xmlParserPred(fileDB);
						pars.parser();
						// A file the parser refuses gives no body a save could keep.
						parserFileData = pars.getExcepInd() == 0 ? pars.getParserFileData() : null;
						if (pars.getExcepInd() == 0) {
							mainPanel.setVisible(false);
							// Element 1 of the parser's result holds two lists: names at index 0
							// (a Vector, as setListData takes) and values at index 1.
							mainArrName = (Vector) ((ArrayList) (pars
									.getArrayParam().get(1))).get(0);
							mainArrPred = (ArrayList) ((ArrayList) (pars
									.getArrayParam().get(1))).get(1);
							listPredicat.setListData(mainArrName);
							mainPanel.setVisible(true);
						} else {
							JOptionPane
									.showMessageDialog(
											mainFrame,
											"Выбранный файл не является базой данных предикатов",
											"Ошибка", JOptionPane.ERROR_MESSAGE);
						}
					} else {
						JOptionPane
								.showMessageDialog(
										mainFrame,
										"Базы данных преикатов для данного класса задач не существует",
										"Ошибка", JOptionPane.ERROR_MESSAGE);
					}
				}

			};
			potok.start();
		}

		/**
		 * Replaces whatever listeners the save menu item had with one that runs the same checks as
		 * the keyboard's save button.
		 */
		private void actionSave() {
			ActionListener[] arrayListeners = saveFile.getActionListeners();
			for (int i = 0; i < arrayListeners.length; i++) {
				saveFile.removeActionListener(arrayListeners[i]);
			}
			saveFile.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					saveChanging();
				}

			});
		}

		private void actionPredicatList() {
			listPredicat.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					// Only the first click of a sequence acts; the second event of a double click
					// has count 2 and is ignored.
					if (e.getClickCount() == 1) {
						int index = listPredicat.getSelectedIndex();
						if (index != -1) {
							predicatValue.setText(StringReform
									.revertReForm((String) mainArrPred.get(index)));
							predicatName.setText((String) mainArrName
									.get(index));
							// Remembering the pair as shown lets preCondition2 tell an edit of
							// this entry from a new one and rebuild its stored text with reForm.
							oldName = (String) mainArrName.get(index);
							oldValue = StringReform
									.revertReForm((String) mainArrPred
											.get(index));

						}
					}
				}
			});
		}
		
		/**
		 * Blank fields stop the save here, so later steps can assume both trimmed fields are
		 * non-empty.
		 */
		private void saveChanging() {
			if ((!predicatValue.getText().trim().equals(""))
					&& (!predicatName.getText().trim().equals(""))) {
				preCondition1();
			} else {
				JOptionPane.showMessageDialog(mainFrame,
						" Заполнены не все поля ", "ошибка",
						JOptionPane.ERROR_MESSAGE);
			}
		}

		/**
		 * The trimmed value must parse and contain at least one relational operation; a parse
		 * failure shows the parser's message and nothing is saved.
		 */
		private void preCondition1() {
			try {
				ParserForAnswerTask parser = new ParserForAnswerTask(
						predicatValue.getText().trim());
				parser.parse();
				if (parser.haveLogicOperation()) {
					preCondition2();
				} else
					JOptionPane.showMessageDialog(
							mainFrame,
							"В значении отсутствуют операции отношения",
							"ошибка", JOptionPane.ERROR_MESSAGE);
			} catch (ParserForAnswerTask.ParseException pe) {
				JOptionPane.showMessageDialog(mainFrame, pe.getMessage(),
						"ошибка", JOptionPane.ERROR_MESSAGE);
			}
		}

		/**
		 * Builds the whole file text: XML header and entry wrapper, the patched body, then the
		 * closing tags.
		 */
		private void preCondition2() {
			String result = "<?xml version=\"1.0\" encoding=\"windows-1251\" ?>\n<entry>\n";
			// Without a loaded file (missing or refused) there is nothing to save into.
			if (parserFileData == null) {
				JOptionPane.showMessageDialog(mainFrame,
						" База данных предикатов не загружена ",
						"ошибка", JOptionPane.ERROR_MESSAGE);
				return;
			}
			// The name as it is stored, compared against by the next save.
			String savedName = predicatName.getText().trim();
			// Nothing is written when both trimmed fields still equal the pair loaded by the last
			// list click or saved last; oldName and oldValue are "" after a clear or before any click.
			if (!((predicatValue.getText().trim().equals(oldValue)) && (predicatName
					.getText().trim().equals(oldName)))) {
				// Exactly one field changed, so this is an edit of the selected entry: its
				// name="..." value="..." pair is swapped once in the raw file text, not looked up
				// by index.
				if ((predicatValue.getText().trim().equals(oldValue))
						|| (predicatName.getText().trim().equals(oldName))) {
					// Pattern.quote and Matcher.quoteReplacement keep characters such as ( ) * + ^
					// | $ literal in search and replacement. Example: p1 picked with value x>1 and
					// the value changed to x>2, so the first name="p1" pair with encoded x>1
					// becomes the same pair with encoded x>2. If the text is not found the body
					// stays as it was; spaces in the new name are kept here.
					parserFileData = parserFileData.replaceFirst(Pattern.quote("name=\"" + oldName + "\" value=\""
							+ StringReform.reForm(oldValue) + "\""), Matcher.quoteReplacement("name=\""
							+ predicatName.getText().trim() + "\" value=\""
							+ StringReform.reForm(predicatValue.getText().trim()) + "\""));
					// The closing tag is removed so that exactly one is written after the body
					// below.
					parserFileData = parserFileData.replaceAll(
							"</DBPredicat>", "");
				} else {
					// Both fields differ from the remembered pair, so a new entry is appended;
					// after Clear the pair is "" and, with both fields non-blank, every save lands
					// here. A name of "p 2" is written as name="p_2".
					String newPredicat = "   <predicats name=\""
							+ predicatName.getText().trim()
									.replaceAll(" ", "_")
							+ "\" value=\""
							+ StringReform.reForm(predicatValue.getText()
									.trim()) + "\" />\n";
					parserFileData = parserFileData.replaceAll(
							"</DBPredicat>", "");
					parserFileData += newPredicat;
					savedName = savedName.replaceAll(" ", "_");

				}
				// The body is written as held, with its closing tag restored after it.
				result += parserFileData + "</DBPredicat>\r\n" + "</entry>";

				// Запись новых данных в файл с базой данных предикатов
				try {
					// Overwrites the whole file, encoding the bytes as windows-1251 to match the
					// header's declaration.
					FileOutputStream fin = new FileOutputStream(fileDBPath);
					fin.write(result.getBytes("windows-1251"));
					fin.close();
					JOptionPane.showMessageDialog(mainFrame,
							" Новые значения предикатов сохранены ",
							"информация", JOptionPane.INFORMATION_MESSAGE);
					// The saved pair is now the selected entry, so a further edit replaces it.
					oldName = savedName;
					oldValue = predicatValue.getText().trim();
				} catch (Exception ex) {
					JOptionPane.showMessageDialog(mainFrame,
							" Новые значения предикатов не сохранены. " + ex.getMessage(),
							"ошибка", JOptionPane.ERROR_MESSAGE);
				}
				
				// Runs after every write attempt, successful or not; when the file loads, the list
				// and parserFileData are replaced by what is on disk, so a failed write's patch is
				// dropped.
				actionOpen();

			}
		}
		
		//		-----------------------------------
			// Зона для описания локальных методов
			private void typeText(String textToType) {
				int position = predicatValue.getCaretPosition();
				try {
					predicatValue.getDocument().insertString(position,
							textToType, null);
				} catch (BadLocationException e) {
					e.printStackTrace();
				}
				predicatValue.setCaretPosition(position + textToType.length());
				predicatValue.requestFocus();

			}

			// Вставляет "имя()" и ставит курсор между скобками
			private void typeTextFunc(String textToType) {
				int position = predicatValue.getCaretPosition();
				try {
					predicatValue.getDocument().insertString(position,
							textToType, null);
				} catch (BadLocationException e) {
					e.printStackTrace();
				}
				// Stepping back one character leaves the caret before the closing parenthesis:
				// inserting "f()" at position 3 puts it at 3 + 3 - 1 = 5, between the parentheses.
				predicatValue.setCaretPosition(position
						+ textToType.length() - 1);
				predicatValue.requestFocus();

			}

			/**
			 * Side-by-side grid panels: functions, digits, arithmetic signs, relational and
			 * logical operators, variables, and Clear/Save.
			 */
			private class VirtualKeyBoard extends JPanel {

				public VirtualKeyBoard() {
					super(new FlowLayout(FlowLayout.CENTER, 10, 0));

					setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
					setBackground(new Color(178, 190, 214));
					ArrayList setFunction = function.getFunctionObj();

					// Панель функций
					JPanel funcPanel = new JPanel(new GridLayout(4, 3, 2, 2));
					funcPanel.setBackground(new Color(178, 190, 214));
					for (Object aSetFunction : setFunction) {
						// The label is the function name, the inserted text is the name plus "()",
						// and the tooltip is its abbreviation.
						funcPanel
								.add(new TypeButtonFunc(
										((Function) aSetFunction).getName(),
										((Function) aSetFunction).getName()
												+ "()", ((Function) aSetFunction)
												.getAbbr()));
					}
					add(funcPanel);

					// Панель чисел
					JPanel numbersPanel = new JPanel(new GridLayout(4, 3, 2, 2));
					numbersPanel.setBackground(new Color(178, 190, 214));
					numbersPanel.add(new TypeButton("7", "7", "7"));
					numbersPanel.add(new TypeButton("8", "8", "8"));
					numbersPanel.add(new TypeButton("9", "9", "9"));
					numbersPanel.add(new TypeButton("4", "4", "4"));
					numbersPanel.add(new TypeButton("5", "5", "5"));
					numbersPanel.add(new TypeButton("6", "6", "6"));
					numbersPanel.add(new TypeButton("1", "1", "1"));
					numbersPanel.add(new TypeButton("2", "2", "2"));
					numbersPanel.add(new TypeButton("3", "3", "3"));
					// Some keys insert other text than their label: "+/-" inserts "-", and below
					// "И" inserts "&" and "ИЛИ" inserts "|".
					numbersPanel.add(new TypeButton("+/-", "-", "знак числа"));
					numbersPanel.add(new TypeButton("0", "0", "0"));
					numbersPanel.add(new TypeButton(",", ",", "десятичный знак"));
					add(numbersPanel);

					// Панель остальных знаков
					JPanel signsPanel = new JPanel(new GridLayout(4, 2, 1, 1));
					signsPanel.setBackground(new Color(178, 190, 214));
					signsPanel.add(new TypeButton("+", "+", "сложение"));
					signsPanel.add(new TypeButton("^", "^",
							"Возведение числа в степень"));
					signsPanel.add(new TypeButton("-", "-", "вычитание"));
					signsPanel.add(new TypeButton("(", "(",
							"открывающая скобка"));
					signsPanel.add(new TypeButton("*", "*", "умножение"));
					signsPanel.add(new TypeButton(")", ")",
							"закрывающая скобка"));
					signsPanel.add(new TypeButton("/", "/", "деление"));
					add(signsPanel);

					// Панель логических операций
					JPanel logicPanel = new JPanel(new GridLayout(4, 2, 2, 2));
					logicPanel.setBackground(new Color(178, 190, 214));
					logicPanel.add(new TypeButton(">", ">", "больше"));
					logicPanel.add(new TypeButton("=", "=", "равно"));
					logicPanel.add(new TypeButton("<", "<", "меньше"));
					logicPanel.add(new TypeButton("≠", "≠", "не равно"));
					logicPanel.add(new TypeButton("≥", "≥",
							"больше или равно"));
					logicPanel.add(new TypeButton("И", "&", "логическое И"));
					logicPanel.add(new TypeButton("≤", "≤",
							"меньше или равно"));
					logicPanel.add(new TypeButton("ИЛИ", "|", "логическое ИЛИ"));
					add(logicPanel);

					// Панель переменных
					JPanel varPanel;
					// Columns are the variable count divided by 4, rounded up, so all fit in four
					// rows: 8 give 2, 6 give 1.5 truncated to 1 plus 1 = 2. With none, columns is
					// 0, which GridLayout accepts because rows is 4.
					if ((variablesParam.size() % 4) == 0) {
						varPanel = new JPanel(
								new GridLayout(
										4,
										(new Double((double) variablesParam
												.size() / (double) 4))
												.intValue(), 2, 2));
					} else {
						varPanel = new JPanel(
								new GridLayout(
										4,
										(new Double((double) variablesParam
												.size() / (double) 4))
												.intValue() + 1, 2, 2));
					}
					varPanel.setBackground(new Color(178, 190, 214));
					for (int i = 0; i < variablesParam.size(); i++) {
						varPanel.add(new TypeButton(
								(String) variablesParam.get(i),
								(String) variablesParam.get(i),
								(String) variablesParam.get(i)));
					}
					add(varPanel);

					// Панель очистки и сохранения
					JPanel applPanel = new JPanel(new GridLayout(4, 1, 2, 2));
					applPanel.setBackground(new Color(178, 190, 214));
					JButton clear_butt = new JButton("Очистить");
					Dimension size = clear_butt.getPreferredSize();
					clear_butt.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
					clear_butt.setPreferredSize(new Dimension((int) size
							.getWidth(), 22));
					clear_butt
							.setToolTipText("Очистить поле ответов или удалить выделенную часть");
					// Resetting the remembered pair too means the next save appends a new entry
					// instead of editing the one last picked.
					clear_butt.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent evt) {
							predicatValue.setText("");
							predicatName.setText("");
							oldValue = "";
							oldName = "";
						}
					});
					applPanel.add(clear_butt);

					JButton saveChanging = new JButton("Сохранить");
					size = saveChanging.getPreferredSize();
					saveChanging.setBorder(new SoftBevelBorder(
							SoftBevelBorder.LOWERED));
					saveChanging.setPreferredSize(new Dimension((int) size
							.getWidth(), 22));
					saveChanging.setToolTipText(" Сохранение изменения ");
					// Same path as the save menu item.
					saveChanging.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent evt) {
							saveChanging();
						}
					});
					applPanel.add(saveChanging);
					add(applPanel);

				}

				/**
				 * Reports the preferred size as the minimum, so layouts that honour minimum sizes
				 * keep the keys at full size.
				 */
				public Dimension getMinimumSize() {
					return getPreferredSize();
				}

				// Кнопки виртуальной клавиатуры
				private class TypeButtonFunc extends JButton {
					/**
					 * textToType is the label and textToScreen the inserted text; inserting
					 * through typeTextFunc puts the caret inside the parentheses.
					 */
					public TypeButtonFunc(String textToType,
							final String textToScreen, String toolTip) {
						super(textToType);
						// Bold Arial at the button's default font size.
						Font font = new Font("Arial", Font.BOLD, this.getFont()
								.getSize());
						this.setFont(font);

						setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
						setPreferredSize(new Dimension(35, 22));
						setToolTipText(toolTip);

						addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								typeTextFunc(textToScreen);
							}
						});
					}
				}

				/**
				 * Same look as TypeButtonFunc, but inserts through typeText, which leaves the
				 * caret after the text.
				 */
				private class TypeButton extends JButton {
					public TypeButton(String textToType,
							final String textToScreen, String toolTip) {
						super(textToType);
						Font font = new Font("Arial", Font.BOLD, this.getFont()
								.getSize());
						this.setFont(font);

						setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
						setPreferredSize(new Dimension(35, 22));
						setToolTipText(toolTip);

						addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								typeText(textToScreen);
							}
						});
					}
				}

			}
			
		
}
