/*
 * Builds a Swing editor for a class of tasks: six labelled text fields (class name, x(t), y(t),
 * range of t, class parameters, class predicate) sit above an on-screen keyboard inside a scroll
 * pane. Clicking a field stores its index in indFieldInput. Each keyboard button calls typeText or
 * typeTextFunc, which read that index to pick the target field and insert text at its caret.
 * Function buttons are generated from the list returned by a Context. The constructor also
 * relabels the save and open menu items it receives and replaces the open item's listeners.
 */
package teacher.kverify.ui.parametrizeFunction;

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

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.SoftBevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.text.BadLocationException;

import teacher.kverify.queries.Context;
import teacher.kverify.queries.Function;

@SuppressWarnings("unchecked")
public class parametrizeFunctionPanel extends JPanel
{
    /**
     * Set to this panel itself in the constructor.
     */
    private JPanel mainFrame;
    private JPanel mainPanel;
    private JButton savePattern;
    private JMenu taskMode;
    private ArrayList arrayVar;
    private ArrayList indVar = null;
    private JFrame mainFrameParent;
    private JPanel mainPanelParent;
    private JMenuItem saveItem;
    private JMenuItem openItem;
    private JMenu predicatRedact, exampleRedact;
    /**
     * Index of the field that keyboard buttons type into: 0 name, 1 x(t), 2 y(t), 3 range of t, 4
     * predicate. -1 means no field; it is the starting value and is also set when the parameters
     * field is clicked.
     */
    private int indFieldInput;
    /**
     * Source of the function list that VirtualKeyBoard turns into buttons.
     */
    private Context function;
    private JTextField nameField;
    private JTextField func_x_Field;
    private JTextField func_y_Field;
    private JTextField t_Diapozon;
    private JTextField paramField;
    private JTextField predicatClassField;

    /**
     * Keeps references to the parent frame, panel and menus, and renames the save and open items
     * it was passed. Those items belong to the caller, so their text changes wherever else they
     * appear. It then swaps the open item's listeners and builds the layout.
     */
    public parametrizeFunctionPanel(JMenu taskMode, JMenu predicatRedact, JMenu exampleRedact,
            JFrame mainFrame1, JPanel mainPanel1, JMenuItem saveItem, JMenuItem openItem)
    {
        this.setLayout(new BorderLayout());
        this.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        this.setBackground(new Color(219, 226, 236));
        mainFrame = this;
        this.taskMode = taskMode;
        this.predicatRedact = predicatRedact;
        this.exampleRedact = exampleRedact;
        mainFrameParent = mainFrame1;
        mainPanelParent = mainPanel1;
        this.saveItem = saveItem;
        this.saveItem.setText("Сохранить новый класс");
        this.openItem = openItem;
        this.openItem.setText("Открыть класс задач");
        indFieldInput = -1;
        // Must be created before VirtualKeyBoard is constructed below, because the keyboard reads
        // the function list from it while building its buttons.
        function = new Context();
        //--- Главная панель
        mainPanel = new JPanel(new BorderLayout());
        mainPanel.setBackground(new Color(219, 226, 236));
        JPanel mainMainPanel = new JPanel(new BorderLayout());
        mainMainPanel.setBackground(new Color(219, 226, 236));
        mainMainPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
                " Класс задач ", TitledBorder.LEFT, TitledBorder.TOP));
        //--- Панель с прокруткой (для главной панели)
        mainMainPanel.add(new JScrollPane(mainPanel), BorderLayout.CENTER);
        // Runs before the panels are built. It only touches the open menu item, so its position
        // relative to layout building does not matter.
        actionOpen();
        // panelRedact creates the six text fields. Keyboard and clear-button handlers dereference
        // those fields when clicked, so they must exist before the user can press anything.
        mainPanel.add(panelRedact(), BorderLayout.NORTH);
        mainPanel.add(new VirtualKeyBoard(), BorderLayout.CENTER);
        this.add(mainMainPanel, BorderLayout.CENTER);
    }

    // возвращает панель с полями задания функции
    private JPanel panelRedact()
    {
        // One grid row per field group, six in total, with 20-pixel gaps.
        JPanel panel = new JPanel(new GridLayout(6, 1, 20, 20));
        panel.setBackground(new Color(219, 226, 236));
        panel.setBorder(BorderFactory.createEmptyBorder(20, 2, 3, 3));
        JPanel namePanel, formulaPanel, formulaPanel_y, diapozonPanel, paramPanel, classPredicatPanel;
        JLabel label;
        JPanel nameFieldPanel, formulaFieldPanel, formulaFieldPanel_y, diapozonFieldPanel, paramFieldPanel, classPredicatFieldPanel;

        // Fields are created fresh on each call. FieldEvents later attaches its listeners to these
        // exact instances.
        nameField = new JTextField();
        func_x_Field = new JTextField();
        func_y_Field = new JTextField();
        t_Diapozon = new JTextField();
        paramField = new JTextField();
        predicatClassField = new JTextField();

        // имя функции (класса)
        namePanel = new JPanel(new BorderLayout());
        namePanel.setBackground(new Color(219, 226, 236));
        label = new JLabel(" Имя класса:   ");
        label.setOpaque(false);
        //--- поле ввода имени функции
        nameFieldPanel = new JPanel(new GridLayout(0, 1));
        nameFieldPanel.setBackground(new Color(219, 226, 236));
        nameFieldPanel.setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));
        nameFieldPanel.add(nameField);
        namePanel.add(label, BorderLayout.WEST);
        namePanel.add(nameFieldPanel, BorderLayout.CENTER);

        // формула функции
        formulaPanel = new JPanel(new BorderLayout());
        formulaPanel.setBackground(new Color(219, 226, 236));
        label = new JLabel(" x(t):   ");
        label.setOpaque(false);
        //--- поле ввода формулы задачи
        formulaFieldPanel = new JPanel(new GridLayout(0, 1));
        formulaFieldPanel.setBackground(new Color(219, 226, 236));
        formulaFieldPanel.setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));
        formulaFieldPanel.add(func_x_Field);
        formulaPanel.add(label, BorderLayout.WEST);
        formulaPanel.add(formulaFieldPanel, BorderLayout.CENTER);

        // формула функции
        formulaPanel_y = new JPanel(new BorderLayout());
        formulaPanel_y.setBackground(new Color(219, 226, 236));
        label = new JLabel(" y(t):   ");
        label.setOpaque(false);
        //--- поле ввода формулы задачи
        formulaFieldPanel_y = new JPanel(new GridLayout(0, 1));
        formulaFieldPanel_y.setBackground(new Color(219, 226, 236));
        formulaFieldPanel_y.setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));
        formulaFieldPanel_y.add(func_y_Field);
        formulaPanel_y.add(label, BorderLayout.WEST);
        formulaPanel_y.add(formulaFieldPanel_y, BorderLayout.CENTER);

        //диапазон параметра t
        diapozonPanel = new JPanel(new BorderLayout());
        diapozonPanel.setBackground(new Color(219, 226, 236));
        label = new JLabel(" t:   ");
        label.setOpaque(false);
        //--- поле ввода диапазона t
        diapozonFieldPanel = new JPanel(new GridLayout(0, 1));
        diapozonFieldPanel.setBackground(new Color(219, 226, 236));
        diapozonFieldPanel.setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));  
        diapozonFieldPanel.add(t_Diapozon);
        diapozonPanel.add(label, BorderLayout.WEST);
        diapozonPanel.add(diapozonFieldPanel, BorderLayout.CENTER);
        
        //параметры класса
        paramPanel = new JPanel(new BorderLayout());
        paramPanel.setBackground(new Color(219, 226, 236));
        label = new JLabel(" Параметры класса:   ");
        label.setOpaque(false);
        //--- поле ввода параметров задачи
        paramFieldPanel = new JPanel(new GridLayout(0, 1));
        paramFieldPanel.setBackground(new Color(219, 226, 236));
        paramFieldPanel.setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));
        paramFieldPanel.add(paramField);
        paramPanel.add(label, BorderLayout.WEST);
        paramPanel.add(paramFieldPanel, BorderLayout.CENTER);
        
        //предикат класса
        classPredicatPanel = new JPanel(new BorderLayout());
        classPredicatPanel.setBackground(new Color(219, 226, 236));
        label = new JLabel(" Предикат класса:   ");
        label.setOpaque(false);
        //--- поле ввода предиката класса
        classPredicatFieldPanel = new JPanel(new GridLayout(0, 1));
        classPredicatFieldPanel.setBackground(new Color(219, 226, 236));
        classPredicatFieldPanel.setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));
        classPredicatFieldPanel.add(predicatClassField);
        classPredicatPanel.add(label, BorderLayout.WEST);
        classPredicatPanel.add(classPredicatFieldPanel, BorderLayout.CENTER);

        // размещение этих панелей
        panel.add(namePanel);
        panel.add(formulaPanel);
        panel.add(formulaPanel_y);
        panel.add(diapozonPanel);
        panel.add(paramPanel);
        panel.add(classPredicatPanel);

        // Has to come after the six fields are created above; otherwise the listeners would be
        // attached to null fields.
        FieldEvents();

        return panel;
    }

    // замена обработчиков пункта меню открытия
    private void actionOpen()
    {
        // Every listener already registered on the open item is removed, so handlers installed by
        // earlier screens stop firing once this panel is built.
        ActionListener[] arrayListeners = openItem.getActionListeners();
        for (ActionListener arrayListener : arrayListeners)
        {
            openItem.removeActionListener(arrayListener);
        }
        openItem.addActionListener(new ActionListener()
        {
            @Override
                public void actionPerformed(ActionEvent ae)
            {
            }
        });
    }

    /**
     * Tracks the target field only through mouse clicks. Moving into a field with the Tab key
     * leaves indFieldInput unchanged, so keyboard buttons keep typing into the previously clicked
     * field.
     */
    private void FieldEvents()
    {
        nameField.addMouseListener(new MouseAdapter()
        {
            @Override
                public void mouseClicked(MouseEvent me)
            {
                indFieldInput = 0;
            }
        });

        func_x_Field.addMouseListener(new MouseAdapter()
        {
            @Override
                public void mouseClicked(MouseEvent me)
            {
                indFieldInput = 1;
            }
        });

        func_y_Field.addMouseListener(new MouseAdapter()
        {
            @Override
                public void mouseClicked(MouseEvent me)
            {
                indFieldInput = 2;
            }
        });
        
        t_Diapozon.addMouseListener(new MouseAdapter()
        {
            @Override
                public void mouseClicked(MouseEvent me)
            {
                indFieldInput = 3;
            }
        });

        predicatClassField.addMouseListener(new MouseAdapter()
        {
            @Override
                public void mouseClicked(MouseEvent me)
            {
                indFieldInput = 4;
            }
        });

        paramField.addMouseListener(new MouseAdapter()
        {
            @Override
                public void mouseClicked(MouseEvent me)
            {
                // With -1, neither typeText nor typeTextFunc matches any branch, so keyboard
                // buttons insert nothing while the parameters field was the last one clicked.
                indFieldInput = -1;
            }
        });
    }

    // вставка текста в поле indFieldInput
    private void TextFieldInput(JTextField inputField, String textToType)
    {
        // Text is inserted at the current caret, not appended. If the caret is at 3 and "12" is
        // typed, the text lands at 3–4 and the caret moves to 5.
        int position = inputField.getCaretPosition();
        try
        {
            inputField.getDocument().insertString(position, textToType, null);
        } catch (BadLocationException e)
        {
            // A bad position only prints the stack trace; the caret move below still runs.
            e.printStackTrace();
        }
        inputField.setCaretPosition(position + textToType.length());
        // Pressing a keyboard button takes focus away from the field, so focus is handed back to
        // let typing continue there.
        inputField.requestFocus();
    }

    // Функция выбора поля, в которое надо будет вставлять текст
    private void typeText(String textToType)
    {
        // Maps the index set by FieldEvents to a field. Any value outside 0–4, including -1, falls
        // through and the text is discarded.
        if (indFieldInput == 0)
        {
            TextFieldInput(nameField, textToType);
        } else if (indFieldInput == 1)
        {
            TextFieldInput(func_x_Field, textToType);
        } else if (indFieldInput == 2)
        {
            TextFieldInput(func_y_Field, textToType);
        } else if (indFieldInput == 3)
        {
            TextFieldInput(t_Diapozon, textToType);
        } else if (indFieldInput == 4)
        {
            TextFieldInput(predicatClassField, textToType);
        }
    }
    
    // вставка текста ФУНКЦИИ в поле indFieldInput
    private void TextFieldInputFunc(JTextField inputField, String textToType)
    {
        int position = inputField.getCaretPosition();
        try
        {
            inputField.getDocument().insertString(position, textToType, null);
        } catch (BadLocationException e)
        {
            e.printStackTrace();
        }
        // Subtracting 1 puts the caret before the last inserted character. Function text always
        // ends with "()", so the caret lands inside the parentheses. For example, a five-character
        // "abc()" inserted at position 2 fills positions 2–6, and the caret is placed at 6, just
        // before ")".
        inputField.setCaretPosition(position + textToType.length() - 1);
        inputField.requestFocus();
    }

    // Функция выбора поля, в которое надо будет вставлять ФУНКЦИЮ
    private void typeTextFunc(String textToType)
    {
        // Same field dispatch as typeText, but routed to the insert that leaves the caret inside
        // the parentheses.
        if (indFieldInput == 0)
        {
            TextFieldInputFunc(nameField, textToType);
        } else if (indFieldInput == 1)
        {
            TextFieldInputFunc(func_x_Field, textToType);
        } else if (indFieldInput == 2)
        {
            TextFieldInputFunc(func_y_Field, textToType);
        } else if (indFieldInput == 3)
        {
            TextFieldInputFunc(t_Diapozon, textToType);
        } else if (indFieldInput == 4)
        {
            TextFieldInputFunc(predicatClassField, textToType);
        }
    }

    // виртуальная клавиатура
    private class VirtualKeyBoard extends JPanel
    {
        public VirtualKeyBoard()
        {
            // Sub-panels are laid out left to right, centred, with 10-pixel horizontal gaps.
            super(new FlowLayout(FlowLayout.CENTER, 10, 0));
            setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
            setBackground(new Color(178, 190, 214));
            // добавление кнопок-функций
            ArrayList setFunction = function.getFunctionObj();
            
            JPanel funcPanel;
            // GridLayout keeps four rows and adds columns as needed when it has more buttons than
            // cells. With 13 functions, for instance, the grid becomes 4 rows by 4 columns.
            funcPanel = new JPanel(new GridLayout(4, 3, 2, 2));
            funcPanel.setBackground(new Color(178, 190, 214));
            for (Object aSetFunction : setFunction)
            {
                funcPanel.add(new TypeButtonFunc(((Function) aSetFunction).getName(),
                        ((Function) aSetFunction).getName() + "()", ((Function) aSetFunction).getAbbr()));
            }
            add(funcPanel);
            
            // добавление цифровых и дополнительных кнопок
            JPanel numbersPanel = new JPanel(new GridLayout(4, 3, 2, 2));
            numbersPanel.setBackground(new Color(178, 190, 214));
            // TypeButton arguments are, in order, the button label, the text inserted, and the
            // tooltip. The digit keys use one string for all three.
            numbersPanel.add(new TypeButton("7", "7", "7"));
            numbersPanel.add(new TypeButton("8", "8", "8"));
            numbersPanel.add(new TypeButton("9", "9", "9"));
            numbersPanel.add(new TypeButton("4", "4", "4"));
            numbersPanel.add(new TypeButton("5", "5", "5"));
            numbersPanel.add(new TypeButton("6", "6", "6"));
            numbersPanel.add(new TypeButton("1", "1", "1"));
            numbersPanel.add(new TypeButton("2", "2", "2"));
            numbersPanel.add(new TypeButton("3", "3", "3"));
            // The sign key inserts only a minus sign; it does not toggle the sign of an existing
            // number.
            numbersPanel.add(new TypeButton("+/-", "-", "знак числа"));
            numbersPanel.add(new TypeButton("0", "0", "0"));
            numbersPanel.add(new TypeButton(",", ",", "десятичный знак"));
            add(numbersPanel);
            // алгебраические кнопки
            JPanel signsPanel = new JPanel(new GridLayout(4, 2, 1, 1));
            signsPanel.setBackground(new Color(178, 190, 214));
            signsPanel.add(new TypeButton("+", "+", "сложение"));
            signsPanel.add(new TypeButton("^", "^", "Возведение числа в степень"));
            signsPanel.add(new TypeButton("-", "-", "вычитание"));
            signsPanel.add(new TypeButton("(", "(", "открывающая скобка"));
            signsPanel.add(new TypeButton("*", "*", "умножение"));
            signsPanel.add(new TypeButton(")", ")", "закрывающая скобка"));
            signsPanel.add(new TypeButton("/", "/", "деление"));
            add(signsPanel);
            // Логические кнопки
            JPanel logicPanel = new JPanel(new GridLayout(4, 2, 2, 2));
            logicPanel.setBackground(new Color(178, 190, 214));
            logicPanel.add(new TypeButton(">", ">", "больше"));
            logicPanel.add(new TypeButton("=", "=", "равно"));
            logicPanel.add(new TypeButton("<", "<", "меньше"));
            logicPanel.add(new TypeButton("≠", "≠", "не равно"));
            logicPanel.add(new TypeButton("≥", "≥", "больше или равно"));
            // The logical keys show Cyrillic labels but insert the symbols "&" and "|".
            logicPanel.add(new TypeButton("И", "&", "логическое И"));
            logicPanel.add(new TypeButton("≤", "≤", "меньше или равно"));
            logicPanel.add(new TypeButton("ИЛИ", "|", "логическое ИЛИ"));
            add(logicPanel);

            // Кнопки очистки и сохранения
            JPanel applPanel = new JPanel(new GridLayout(4, 1, 2, 2));
            applPanel.setBackground(new Color(178, 190, 214));
            // очистка полей для ввода данных
            final JButton clear_butt = new JButton("Очистить");
            Dimension size = clear_butt.getPreferredSize();
            clear_butt.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
            // Keeps the natural width from the label but fixes the height at 22 pixels to match
            // the other keys.
            clear_butt.setPreferredSize(new Dimension((int) (size.getWidth()), 22));
            clear_butt.setToolTipText("Очистить все поля для ввода");
            clear_butt.addActionListener(new ActionListener()
            {
                @Override
                    public void actionPerformed(ActionEvent evt)
                {
                    nameField.setText("");
                    func_x_Field.setText("");
                    func_y_Field.setText("");
                    t_Diapozon.setText("");
                    paramField.setText("");
                    predicatClassField.setText("");
                }
            });
            applPanel.add(clear_butt);

            // -- Кнопка "Сохранить класс"
            savePattern = new JButton("Сохранить");
            size = savePattern.getPreferredSize();
            savePattern.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
            savePattern.setPreferredSize(new Dimension((int) (size.getWidth()), 22));
            savePattern.setToolTipText("Сохранение нового класса задач");
            savePattern.addActionListener(new ActionListener()
            {
                @Override
                    public void actionPerformed(ActionEvent evt)
                {
                }
            });
            savePattern.setBackground(Color.PINK);
            applPanel.add(savePattern);
            add(applPanel);
        }

        // настройка размеров панели
        @Override
            public Dimension getMinimumSize()
        {
            return getPreferredSize();
        }

        // кнопка
        private class TypeButton extends JButton
        {
            /**
             * The first argument becomes the visible label and the second is what gets inserted,
             * so the two can differ (for example "И" inserts "&"). The text is bold Arial at the
             * default font size, and every key gets a fixed 35×22 preferred size.
             */
            public TypeButton(String textToType, final String textToScreen, String toolTip)
            {
                super(textToType);
                Font font = new Font("Arial", Font.BOLD, getFont().getSize());
                setFont(font);

                setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
                setPreferredSize(new Dimension(35, 22));
                setToolTipText(toolTip);
                addActionListener(new ActionListener()
                {
                    @Override
                        public void actionPerformed(ActionEvent e)
                    {
                        // Captured as final so the listener inserts the same text on every press,
                        // through typeText into the field chosen by indFieldInput.
                        typeText(textToScreen);
                    }
                });
            }
        }

        // кнопка
        private class TypeButtonFunc extends JButton
        {
            /**
             * Identical in look to TypeButton; the only difference is that presses go through
             * typeTextFunc, which leaves the caret inside the inserted parentheses.
             */
            public TypeButtonFunc(String textToType, final String textToScreen, String toolTip)
            {
                super(textToType);
                Font font = new Font("Arial", Font.BOLD, getFont().getSize());
                setFont(font);
                
                setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
                setPreferredSize(new Dimension(35, 22));
                setToolTipText(toolTip);
                addActionListener(new ActionListener()
                {
                    @Override
                        public void actionPerformed(ActionEvent e)
                    {
                        typeTextFunc(textToScreen);
                    }
                });
            }
        }
    }
}
