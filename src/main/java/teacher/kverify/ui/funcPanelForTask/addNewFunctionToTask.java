/*
 * A hidden, reusable Swing window for editing a list of formulas given as one comma-separated
 * string. PanelRedact refills it each time: it splits the string into a JList, collects the
 * independent-variable names, and builds an on-screen keyboard whose buttons insert functions,
 * digits, operators and variable names at the caret of the active text field. Adding a formula
 * parses it with ParserForNewClass and accepts it only if every variable it uses is one of the
 * offered names. Added and deleted entries change the Vector that getFormulaeVector returns. The
 * shared indEnter index, set by mouse clicks, picks which field receives typed text.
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
import java.util.StringTokenizer;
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
import javax.swing.text.BadLocationException;

import teacher.kverify.queries.Context;
import teacher.kverify.queries.Function;
import teacher.kverify.queries.ParserForNewClass;

public class addNewFunctionToTask extends JFrame {
    /**
     * Parameter names offered as keyboard buttons; PanelRedact replaces them on each call.
     */
    private ArrayList variablesParam;
    /**
     * Independent-variable names parsed from the indVar string in PanelRedact; it must be set
     * before a VirtualKeyBoard is built, because the keyboard copies it.
     */
    private ArrayList indVariablesParam;
    /**
     * Union of variablesParam and indVariablesParam, rebuilt by each VirtualKeyBoard; checkData
     * accepts a formula only if its variables are all in here.
     */
    private ArrayList allVariable;//все параметры

    private JPanel contentPanel = new JPanel();
    private JPanel mainPanel = new JPanel();
    /**
     * One JList reused across PanelRedact calls; each call wraps it in a new scroll pane.
     */
    private JList listData = new JList();
    private JTextField XField;
    private JTextField YField;

    /**
     * Stays 0 until a field is clicked; typeText and typeTextFunc use it as an index into
     * arrayTextField.
     */
    private int indEnter;//хранит индекс текущего выбранного поля (*Field)

    /**
     * Holds XField at index 0 and YField at index 1, matching the values the mouse listeners write
     * into indEnter.
     */
    private ArrayList arrayTextField = new ArrayList();
    /**
     * Supplies the function list that becomes the function buttons on the keyboard.
     */
    private Context function = new Context();
    private String formulaString;
    /**
     * The editable list behind listData; the Add and Delete buttons modify it in place.
     */
    private Vector formulaeVector;

    /**
     * Builds the two input fields and the empty frame once. The window starts hidden and only
     * hides on close, so the same instance is reopened through PanelRedact.
     */
    public addNewFunctionToTask(ArrayList variablesParam) {
        super();
        this.setTitle("Добавить новую функцию");
        this.variablesParam = variablesParam;
        XField = new JTextField();
        XField.setToolTipText("Ввод функции");
        XField.setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));
        XField.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent me) {
                indEnter = 0;
            }
        });
        // Added first so that index 0 matches indEnter = 0.
        arrayTextField.add(XField);
        YField = new JTextField();
        YField.setToolTipText("Ввод функции y(t)");
        YField.setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));
        YField.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent me) {
                indEnter = 1;
            }
        });
        arrayTextField.add(YField);

        contentPanel.setLayout(new BorderLayout());
        contentPanel.setBackground(new Color(219, 226, 236));
        this.getContentPane().add(contentPanel);

        mainPanel.setLayout(new BorderLayout());
        mainPanel.setBackground(new Color(219, 226, 236));
        mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        contentPanel.add(new JScrollPane(mainPanel));
        this.setSize(new Dimension(650, 450));
        this.setVisible(false);
        this.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
        // The list listener is attached once here, not in PanelRedact, so repeated openings do not
        // stack listeners.
        actionlistPredicat();
    }

    /**
     * Resets the window for a new editing session and shows it. Example: indVar "t, s" becomes the
     * names t and s, and a blank indVar falls back to the single name x.
     */
    public void PanelRedact(ArrayList variablesParam, String formulae, String indVar) {
        // Clears the previous session's panels, because new ones are added below.
        mainPanel.removeAll();
        // Typing goes to XField until the user clicks another field.
        indEnter = 0;
        formulaString = formulae;
        XField.setText("");
        YField.setText("");
        this.variablesParam = variablesParam; //устанавливаем доступные параметры
        indVariablesParam = new ArrayList();
        String indVariable = indVar;
        if (indVariable.trim().equals("")) {
            indVariable = "x";
        }
        // Both comma and space act as separators, so "t,s", "t s" and "t, s" all yield t and s.
        StringTokenizer indVarToken = new StringTokenizer(indVariable, ", ");
        while (indVarToken.hasMoreTokens()) {
            indVariablesParam.add(indVarToken.nextToken().trim());
        }

        displayFormula(formulae);
        mainPanel.add(panelRedact(), BorderLayout.NORTH);
        // Built after indVariablesParam is set, because the keyboard's constructor copies it into
        // allVariable.
        mainPanel.add(new VirtualKeyBoard(), BorderLayout.CENTER);
        this.setVisible(true);
    }

    //отображаем формулы в списке
    private void displayFormula(String formulae) {
        // A new Vector on each call, so edits from an earlier session do not carry over. Each
        // comma-separated piece becomes one entry, untrimmed.
        formulaeVector = new Vector();
        StringTokenizer tokenFormula = new StringTokenizer(formulae, ",");
        while (tokenFormula.hasMoreTokens()) {
            formulaeVector.add(tokenFormula.nextToken());
        }
        listData.setListData(formulaeVector);
    }

    /**
     * Returns the same Vector the buttons modify, so a caller sees added and deleted formulas.
     */
    public Vector getFormulaeVector() {
        return formulaeVector;
    }

    /**
     * Sets up the list so that a single click copies the clicked formula into XField for editing.
     */
    private void actionlistPredicat() {
        listData.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 1) {
                    try {
                        // With no selection the index is -1, get throws, and the empty catch
                        // leaves the field unchanged.
                        XField.setText((String) formulaeVector.get(listData.getSelectedIndex()));
                    } catch (Exception ex) {
                    }
                }
            }
        });
    }

    /**
     * Stacks the formula list above the input-field panel; PanelRedact places this at the top of
     * mainPanel.
     */
    private JPanel panelRedact() { //искомая панель
        JPanel panelRedact = new JPanel(new BorderLayout());
        panelRedact.setBackground(new Color(219, 226, 236));
        panelRedact.add(new JScrollPane(listData), BorderLayout.CENTER);
        panelRedact.add(getRedatcFieldPanel(), BorderLayout.SOUTH);
        return panelRedact;
    }

    /**
     * Builds a four-row grid: an empty spacer, the labelled XField row, and a closing spacer.
     */
    private JPanel getRedatcFieldPanel() {
        JPanel panel = new JPanel(new GridLayout(4, 1, 5, 5));
        panel.setBackground(new Color(219, 226, 236));
        panel.setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));
        JPanel empty1 = new JPanel();
        empty1.setBackground(new Color(219, 226, 236));
        panel.add(empty1);
        JPanel oneVarPanel = new JPanel(new BorderLayout());
        oneVarPanel.setBackground(new Color(219, 226, 236));
        JPanel oneFieldPanel = new JPanel(new GridLayout(0, 1));
        oneFieldPanel.setBackground(new Color(219, 226, 236));
        oneFieldPanel.setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));
        oneFieldPanel.add(XField);
        JLabel oneVarLabel = new JLabel("  Функция: ");
        oneVarLabel.setOpaque(false);
        oneVarPanel.add(oneVarLabel, BorderLayout.WEST);
        oneVarPanel.add(oneFieldPanel, BorderLayout.CENTER);
        panel.add(oneVarPanel);
        oneVarPanel = new JPanel(new BorderLayout());
        oneVarPanel.setBackground(new Color(219, 226, 236));
        oneFieldPanel = new JPanel(new GridLayout(0, 1));
        oneFieldPanel.setBackground(new Color(219, 226, 236));
        oneFieldPanel.setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));
        oneFieldPanel.add(YField);
        oneVarLabel = new JLabel("  y(t): ");
        oneVarLabel.setOpaque(false);
        oneVarPanel.add(oneVarLabel, BorderLayout.WEST);
        oneVarPanel.add(oneFieldPanel, BorderLayout.CENTER);

        JPanel empty2 = new JPanel();
        empty2.setBackground(new Color(219, 226, 236));
        panel.add(empty2);
        return panel;
    }

    /**
     * Inserts text at the caret of the field chosen by indEnter, then moves the caret past it and
     * returns focus to that field, because pressing a keyboard button takes focus.
     */
    private void typeText(String textToType) {
        JTextField field = (JTextField) arrayTextField.get(indEnter);
        int position = field.getCaretPosition();
        try {
            field.getDocument().insertString(position, textToType, null);
        } catch (BadLocationException e) {
            e.printStackTrace();
        }
        // Example: caret at 2 and text "+" gives a new caret at 3.
        field.setCaretPosition(position + textToType.length());
        field.requestFocus();
    }

    /**
     * Like typeText, but leaves the caret one character before the end of the inserted text.
     * Example: inserting "sin()" at caret 3 puts the caret at 7, between the parentheses.
     */
    private void typeTextFunc(String textToType) { //ставит курсор внутрь скобок, если оно есть
        JTextField field = (JTextField) arrayTextField.get(indEnter);
        int position = field.getCaretPosition();
        try {
            field.getDocument().insertString(position, textToType, null);
        } catch (BadLocationException e) {
            e.printStackTrace();
        }
        field.setCaretPosition(position + textToType.length() - 1);
        field.requestFocus();
    }

    /**
     * On-screen keyboard with groups for functions, digits, operators, comparisons, variables and
     * actions. Each button's caption may differ from the text it inserts.
     */
    private class VirtualKeyBoard extends JPanel {
        public VirtualKeyBoard() {
            super(new FlowLayout(FlowLayout.CENTER, 10, 0));
            this.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
            this.setBackground(new Color(178, 190, 214));

            // Each Function becomes a button showing its name, inserting name + "()" and using its
            // abbreviation as the tooltip.
            ArrayList setFunction = function.getFunctionObj();
            JPanel funcPanel = new JPanel(new GridLayout(4, 3, 2, 2));
            funcPanel.setBackground(new Color(178, 190, 214));
            for (Object aSetFunction : setFunction) {
                funcPanel.add(new TypeButtonFunc(((Function) aSetFunction).getName(),
                        ((Function) aSetFunction).getName() + "()",
                        ((Function) aSetFunction).getAbbr()));
            }
            this.add(funcPanel);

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

            // The sign button inserts a plain minus.
            numbersPanel.add(new TypeButton("+/-", "-", "знак числа"));
            numbersPanel.add(new TypeButton("0", "0", "0"));
            numbersPanel.add(new TypeButton(",", ",", "десятичный знак"));
            this.add(numbersPanel);

            JPanel signsPanel = new JPanel(new GridLayout(4, 2, 1, 1));
            signsPanel.setBackground(new Color(178, 190, 214));
            signsPanel.add(new TypeButton("+", "+", "сложение"));
            signsPanel.add(new TypeButton("^", "^", "Возведение числа в степень"));
            signsPanel.add(new TypeButton("-", "-", "вычитание"));
            signsPanel.add(new TypeButton("(", "(", "открывающая скобка"));
            signsPanel.add(new TypeButton("*", "*", "умножение"));
            signsPanel.add(new TypeButton(")", ")", "закрывающая скобка"));
            signsPanel.add(new TypeButton("/", "/", "деление"));
            this.add(signsPanel);

            JPanel logicPanel = new JPanel(new GridLayout(4, 2, 2, 2));
            logicPanel.setBackground(new Color(178, 190, 214));
            logicPanel.add(new TypeButton(">", ">", "больше"));
            logicPanel.add(new TypeButton("=", "=", "равно"));
            logicPanel.add(new TypeButton("<", "<", "меньше"));
            logicPanel.add(new TypeButton("≠", "≠", "не равно"));
            logicPanel.add(new TypeButton("≥", "≥", "больше или равно"));
            // The logical buttons show И and ИЛИ but insert & and |.
            logicPanel.add(new TypeButton("И", "&", "логическое И"));
            logicPanel.add(new TypeButton("≤", "≤", "меньше или равно"));
            // logicPanel is filled here but is not added to the keyboard.
            logicPanel.add(new TypeButton("ИЛИ", "|", "логическое ИЛИ"));

            // Rebuilt on each keyboard construction, so it always matches the parameters from the
            // latest PanelRedact call.
            allVariable = new ArrayList();//все параметры
            allVariable.addAll(variablesParam);
            allVariable.addAll(indVariablesParam);
            JPanel varPanel;
            // Always four rows, with enough columns to hold every name. Integer division happens
            // before the Double wrap, so 6 names give 6/4 = 1, plus 1, which is 2 columns, and 8
            // names give exactly 2.
            if (allVariable.size() % 4 == 0) {
                varPanel = new JPanel(new GridLayout(4, new Double(allVariable.size() / 4).intValue(), 2, 2));
            } else {
                varPanel = new JPanel(new GridLayout(4, new Double(allVariable.size() / 4).intValue() + 1, 2, 2));
            }
            varPanel.setBackground(new Color(178, 190, 214));
            for (int i = 0; i < allVariable.size(); i++) {
                varPanel.add(new TypeButton((String) allVariable.get(i), (String) allVariable.get(i), (String) allVariable.get(i)));
            }
            this.add(varPanel);

            JPanel applPanel = new JPanel(new GridLayout(4, 1, 2, 2));
            applPanel.setBackground(new Color(178, 190, 214));
            JButton clear_butt = new JButton("Очистить");
            Dimension size = clear_butt.getPreferredSize();
            clear_butt.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
            clear_butt.setPreferredSize(new Dimension((int) size.getWidth(), 22));
            clear_butt.setToolTipText("Очистить все данные");
            clear_butt.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    // Clears both input fields but leaves the formula list untouched.
                    XField.setText("");
                    YField.setText("");
                }
            });
            applPanel.add(clear_butt);

            JButton deleteButt = new JButton("Удалить");
            size = deleteButt.getPreferredSize();
            deleteButt.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
            deleteButt.setPreferredSize(new Dimension((int) size.getWidth(), 22));
            deleteButt.setToolTipText("Удалить выбранную функцию");
            deleteButt.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    try {
                        // Removes the selected formula. With nothing selected the index is -1,
                        // remove throws, and the catch leaves the list unchanged.
                        formulaeVector.remove(listData.getSelectedIndex());
                        XField.setText("");
                        YField.setText("");
                        // Hiding and reshowing mainPanel around setListData makes the panel
                        // repaint with the new list contents.
                        mainPanel.setVisible(false);
                        listData.setListData(formulaeVector);
                        mainPanel.setVisible(true);
                    } catch (Exception ex) {
                    }
                }
            });
            applPanel.add(deleteButt);


            JButton saveButton = new JButton("Добавить");
            size = saveButton.getPreferredSize();
            saveButton.setBackground(Color.PINK);
            saveButton.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
            saveButton.setPreferredSize(new Dimension((int) size.getWidth(), 22));
            saveButton.setToolTipText("Добавить функцию");
            saveButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    // A blank or whitespace-only entry is rejected with a message and never
                    // reaches the parser.
                    if (!XField.getText().trim().equals("")) {
                        checkData();
                    } else {
                        JOptionPane.showMessageDialog(mainPanel, " Функция не введена ", "ошибка", JOptionPane.ERROR_MESSAGE);
                    }
                }
            });
            applPanel.add(saveButton);
            this.add(applPanel);
        }

        /**
         * Reports the preferred size as the minimum so layouts do not shrink the keyboard below
         * its natural size.
         */
        public Dimension getMinimumSize() {
            return getPreferredSize();
        }

        /**
         * Parses the trimmed XField text, collects its variable names into a set, which drops
         * duplicates, and appends the formula only if every name is allowed. A parse failure shows
         * the parser's message instead.
         */
        private void checkData() {
            try {
                HashSet setParamFromParsers = new HashSet();
                ParserForNewClass parser = new ParserForNewClass(XField.getText().trim());
                parser.parse();
                Iterator iter = parser.getVarArray().iterator();
                while (iter.hasNext()) {
                    setParamFromParsers.add(iter.next());
                }
                // allVariable was filled by this keyboard's constructor, so the check uses the
                // current session's names.
                if (isPredicat_Param_In_Class_Param(setParamFromParsers, allVariable)) {
                    // The trimmed text is stored, which keeps the saved formula the same as the
                    // parsed one.
                    formulaeVector.add(XField.getText().trim());
                    mainPanel.setVisible(false);
                    listData.setListData(formulaeVector);
                    mainPanel.setVisible(true);
                } else {
                    JOptionPane.showMessageDialog(mainPanel, " Использован неверный параметр. ", "Ошибка", JOptionPane.ERROR_MESSAGE);
                }
            } catch (ParserForNewClass.ParseException pe) {
                JOptionPane.showMessageDialog(mainPanel, " Проверьте правильность синтаксиса функции. " + pe.getMessage(), "Ошибка", JOptionPane.ERROR_MESSAGE);
            }
        }


        /* Проверка, входят ли параметры предиката в параметры, допустимые в классе
         */
        private boolean isPredicat_Param_In_Class_Param(HashSet array1, ArrayList array2) {
            boolean result = false;
            if (array1.size() != 0) {
                Iterator iter = array1.iterator();
                int ind = 0;
                while (iter.hasNext()) {
                    String itemNext = (String) iter.next();
                    // Reset for each name so that a match found for an earlier name cannot carry
                    // over.
                    result = false;
                    for (; ind < array2.size(); ind++) {
                        if (((String) array2.get(ind)).equals(itemNext)) {
                            result = true;
                            break;
                        }
                    }
                    // Stops at the first name that has no match, leaving result false.
                    if (!result)
                        break;
                    // Restarts the scan of array2 from the beginning for the next name.
                    ind = 0;
                }
            } else {
                result = true; // Если в предикате параметров не нашлось, значит предикат состоит из
            }                  // логических значений и его можно отнести к любому классу.
            return result;
        }

        private class TypeButton extends JButton {
            /**
             * The first argument is the caption, the second is the text inserted through typeText,
             * and the third is the tooltip.
             */
            public TypeButton(String textToType, final String textToScreen, String toolTip) {
                super(textToType);
                Font font = new Font("Arial", Font.BOLD, this.getFont().getSize());
                this.setFont(font);
                this.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
                this.setPreferredSize(new Dimension(35, 22));
                this.setToolTipText(toolTip);
                this.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        typeText(textToScreen);
                    }
                });
            }
        }


        /**
         * Same as TypeButton, but it inserts through typeTextFunc, so the caret lands inside the
         * inserted parentheses.
         */
        private class TypeButtonFunc extends JButton {
            public TypeButtonFunc(String textToType, final String textToScreen, String toolTip) {
                super(textToType);
                Font font = new Font("Arial", Font.BOLD, this.getFont().getSize());
                this.setFont(font);
                this.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
                this.setPreferredSize(new Dimension(35, 22));
                this.setToolTipText(toolTip);
                this.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        typeTextFunc(textToScreen);
                    }
                });
            }
        }
    }
}
