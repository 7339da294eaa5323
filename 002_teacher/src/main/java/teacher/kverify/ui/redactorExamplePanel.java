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

import teacher.kverify.queries.xmlParserExam;

/**
 * Editor for the example database of one task class. The list shows the names read from the file,
 * the fields below hold one value per variable, and saving appends a new params row to the same
 * file.
 */
public class redactorExamplePanel extends JPanel {

    private JPanel mainFrame; //ссылка на эту панель, родитель для диалогов
    private JPanel mainPanel; //главная панель с которой начинается работа с примерами
    private JMenuItem openFile; //пункт меню кнопка открыть базы данных
    private JMenuItem saveFile; //пункт меню кнопка сохранить базу данных
    private JList listExample; //соответствует внешнему списку с наименованиями предикатов
    private Vector mainArrName; //список предикатов, который загружается из парсера
    private ArrayList textFieldArray;
    private String fileDBPath;
    private ArrayList variablesParam;
    private ArrayList valueVariableFromParser;
    private String allParserData;
    

    public redactorExamplePanel(JMenuItem openFile, JMenuItem saveFile, String fileName, ArrayList variablesParam) {
        setLayout(new BorderLayout());

        setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        setBackground(new Color(153, 154, 176));

        mainFrame = this;

        listExample = new JList();
        this.variablesParam = variablesParam;
        // The path depends on the working directory, not on where the classes are.
        fileDBPath = System.getProperty("user.dir") + File.separator + "DBexam" + File.separator + fileName;
        textFieldArray = new ArrayList();
        valueVariableFromParser = new ArrayList();
        mainPanel = new JPanel(new BorderLayout());

        mainPanel.setBackground(new Color(153, 154, 176));

        JPanel mainMainPanel = new JPanel(new BorderLayout());
        mainMainPanel.setBackground(new Color(153, 154, 176));
        mainMainPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), " Примеры ", TitledBorder.LEFT, TitledBorder.TOP));

        mainMainPanel.add(new JScrollPane(mainPanel), BorderLayout.CENTER);

        this.openFile = openFile;
        this.openFile.setText("Открыть БД с примерами");

        this.saveFile = saveFile;
        this.saveFile.setText("Сохранить изменения");
        actionOpen();
        actionSave();
        //действиие при выборе в списке предикатов нужного
        actionPredicatList();

         mainPanel.add(panelRedact(), BorderLayout.NORTH);

        mainPanel.add(new VirtualKeyBoard(), BorderLayout.CENTER);


        add(mainMainPanel, BorderLayout.CENTER);
    }

    private JPanel panelRedact() {
        JPanel panelRedact = new JPanel(new BorderLayout());
        panelRedact.setBackground(new Color(153, 154, 176));
        panelRedact.add(new JScrollPane(listExample), BorderLayout.CENTER);
        panelRedact.add(getRedatcFieldPanel(), BorderLayout.SOUTH);
        return panelRedact;
    }

    private JPanel getRedatcFieldPanel() {
        // There is one row per variable plus blank rows at the top and bottom, so 3 variables give
        // 5 rows.
        JPanel panel = new JPanel(new GridLayout(variablesParam.size() + 2, 1, 5, 5));
        panel.setBackground(new Color(153, 154, 176));
        panel.setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));
        //одна пустая строка
        JPanel empty1 = new JPanel();
        empty1.setBackground(new Color(153, 154, 176));
        panel.add(empty1);
        for (int i = 0; i < variablesParam.size(); i++) {
            JPanel oneVarPanel = new JPanel(new BorderLayout());
            oneVarPanel.setBackground(new Color(153, 154, 176));

            JPanel oneFieldPanel = new JPanel(new GridLayout(0, 1));
            oneFieldPanel.setBackground(new Color(153, 154, 176));
            oneFieldPanel.setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));

            JTextField oneVarField = new JTextField();
            // Field i belongs to variablesParam.get(i). The click handler and saveChanging rely on
            // this order.
            textFieldArray.add(oneVarField);
            oneFieldPanel.add(oneVarField);

            JLabel oneVarLabel = new JLabel("  " + (String) variablesParam.get(i) + ": ");
            oneVarLabel.setOpaque(false);
            oneVarPanel.add(oneVarLabel, BorderLayout.WEST);
            oneVarPanel.add(oneFieldPanel, BorderLayout.CENTER);
            panel.add(oneVarPanel);
        }
        //пустая в конце, так для красоты
        JPanel empty2 = new JPanel();
        empty2.setBackground(new Color(153, 154, 176));
        panel.add(empty2);
        return panel;
    }

    //снимаем старые обработчики пункта меню и загружаем БД примеров в отдельном потоке
    private void actionOpen() {
        ActionListener[] arrayListeners = openFile.getActionListeners();

        for (int i = 0; i < arrayListeners.length; i++) {
            openFile.removeActionListener(arrayListeners[i]);
        }
        // This runs at construction and again after each save. A missing file or a parser error
        // only shows a dialog.
        Thread potok = new Thread() {

            @Override
            public void run() {
                File fileDB = new File(fileDBPath);
                if (fileDB.exists()) {
                    xmlParserExam pars = new xmlParserExam(fileDB);
                    pars.parser();
                    // These two fields are replaced before the error check, so they change even
                    // when the file is rejected and the list keeps its old names.
                    valueVariableFromParser = pars.getVariableArrays();
                    allParserData = pars.getParserFileData();
                    if (pars.getExcepInd() == 0) {
                        mainPanel.setVisible(false);
                        // The names are expected as the first element of the second entry of
                        // getArrayParam(); any other shape fails the casts.
                        mainArrName = (Vector) ((ArrayList) pars.getArrayParam().get(1)).get(0);
                        listExample.setListData(mainArrName);
                        mainPanel.setVisible(true);
                    } else {
                        JOptionPane.showMessageDialog(mainFrame, "Выбранный файл не является базой данных примеров", "Ошибка", JOptionPane.ERROR_MESSAGE);
                    }
                } else {
                    JOptionPane.showMessageDialog(mainFrame, "Базы данных примеров для данного класса задач не существует", "Ошибка", JOptionPane.ERROR_MESSAGE);
                }
            }
        };
        potok.start();
    }

    private void actionSave() {
        // Old listeners are removed first, so building the panel again on the same menu item
        // leaves only one save handler.
        ActionListener[] arrayListeners = saveFile.getActionListeners();

        for (int i = 0; i < arrayListeners.length; i++) {
            saveFile.removeActionListener(arrayListeners[i]);
        }

        saveFile.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent ae) {
                saveChanging();
            }
        });
    }

    //действие при нажатии на конкретный пример в списке
    //вызывает заполнение области редактора
    private void actionPredicatList() {

        listExample.addMouseListener(new MouseAdapter() {

            //действие по нажатию
            public void mouseClicked(MouseEvent e) {
                int selectedIndex = listExample.getSelectedIndex();
                // getSelectedIndex is -1 when nothing is selected, so a click on an empty list
                // does nothing.
                if (e.getClickCount() == 1 && selectedIndex >= 0) {
                    // selectedIndex is used for both the list and valueVariableFromParser, so the
                    // two must have the same order. Values are copied by position into the fields,
                    // and a row must not have more values than there are fields. Fields past the
                    // row's length keep their old text.
                    ArrayList arrayVariable = (ArrayList) valueVariableFromParser.get(selectedIndex);

                    for (int i = 0; i < arrayVariable.size(); i++) {
                        ((JTextField) textFieldArray.get(i)).setText((String) arrayVariable.get(i));
                    }
                }

            }
        });
    }

    //дописываем новый набор значений переменных в БД примеров
    private void saveChanging() {
        //проверка на пуст()
        boolean notEmpty = true;
        // A field that is blank after trimming stops the save. Nothing is written and an error
        // dialog is shown.
        for (int i = 0; i < textFieldArray.size(); i++) {
            if (((JTextField) textFieldArray.get(i)).getText().trim().equals("")) {
                notEmpty = false;
                break;
            }
        }
        if (notEmpty) {
            String result = "<?xml version=\"1.0\" encoding=\"windows-1251\" ?>\n<entry>\n";
            String newVariable = "   <params ";
            for (int i = 0; i < textFieldArray.size(); i++) {
                // Attributes are numbered from 1 in field order, and commas become dots. For
                // example, fields "2" and "3,5" give <params param1="2" param2="3.5"  />.
                newVariable += "param" + (i + 1) + "=\"" + ((JTextField) textFieldArray.get(i)).getText().trim().replaceAll(",", ".") + "\" ";
            }
            newVariable += " />\r\n";
            // Every "</DBExample>" is stripped from the parsed data and a single one is added
            // after the new row, so the new row always ends up last, just before the closing tag.
            result += allParserData.replaceAll("</DBExample>", "") + newVariable + "</DBExample>\n";
            result += "</entry>";

            try {//непосредственно запись
                FileOutputStream fin = new FileOutputStream(fileDBPath);
                // The bytes are encoded in windows-1251 to match the encoding named in the XML
                // header.
                fin.write(result.getBytes("windows-1251"));
                fin.close();
                JOptionPane.showMessageDialog(mainFrame, " Новые значения переменных сохранены ", "информация", JOptionPane.INFORMATION_MESSAGE);
            } catch (Exception ex) {
            }
            //обновление содержание массива
            actionOpen();
        } else {
            JOptionPane.showMessageDialog(mainFrame, " Некоторые значения переменных не введены ", "ошибка", JOptionPane.ERROR_MESSAGE);
        }

    }

    //обработчик нажатий кнопок виртуальной клавиатуры, ничего не делает
    private void typeText(String textToType) {
    }

    //клавиатура для заполнения поля ответа
    private class VirtualKeyBoard extends JPanel {

        public VirtualKeyBoard() {
            super(new FlowLayout(FlowLayout.CENTER, 10, 0));
            setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
            setBackground(new Color(153, 154, 176));
            // цифровая часть клавиатуры
            JPanel numbersPanel = new JPanel(new GridLayout(4, 3, 2, 2));
            numbersPanel.setBackground(new Color(153, 154, 176));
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

            //математические знаки
            JPanel signsPanel = new JPanel(new GridLayout(4, 2, 1, 1));
            signsPanel.setBackground(new Color(153, 154, 176));
            signsPanel.add(new TypeButton("+", "+", "сложение"));
            signsPanel.add(new TypeButton("^", "^", "Возведение числа в степень"));
            signsPanel.add(new TypeButton("-", "-", "вычитание"));
            signsPanel.add(new TypeButton("(", "(", "открывающая скобка"));
            signsPanel.add(new TypeButton("*", "*", "умножение"));
            signsPanel.add(new TypeButton(")", ")", "закрывающая скобка"));
            add(signsPanel);

            //лоргические знаки
            JPanel logicPanel = new JPanel(new GridLayout(4, 2, 2, 2));
            logicPanel.setBackground(new Color(153, 154, 176));
            logicPanel.add(new TypeButton(">", ">", "больше"));
            logicPanel.add(new TypeButton("=", "=", "равно"));
            logicPanel.add(new TypeButton("<", "<", "меньше"));
            logicPanel.add(new TypeButton("≠", "≠", "не равно"));
            logicPanel.add(new TypeButton("≥", "≥", "больше или равно"));
            logicPanel.add(new TypeButton("И", "&", "логическое И"));
            logicPanel.add(new TypeButton("≤", "≤", "меньше или равно"));
            logicPanel.add(new TypeButton("ИЛИ", "|", "логическое ИЛИ"));
            add(logicPanel);

            //кнопки с именами переменных
            JPanel varPanel;
            // This gives 4 rows and ceil(n/4) columns. For example, 6 variables give 6/4 = 1, plus
            // 1, so 2 columns, and 8 give exactly 2. The division is already integer before the
            // Double wrap.
            if (variablesParam.size() % 4 == 0) {
                varPanel = new JPanel(new GridLayout(4, new Double(variablesParam.size() / 4).intValue(), 2, 2));
            } else {
                varPanel = new JPanel(new GridLayout(4, new Double(variablesParam.size() / 4).intValue() + 1, 2, 2));
            }
            varPanel.setBackground(new Color(153, 154, 176));


            for (int i = 0; i < variablesParam.size(); i++) {
                varPanel.add(new TypeButton((String)variablesParam.get(i), (String)variablesParam.get(i), (String)variablesParam.get(i)));
            }
            add(varPanel);


            //кнопки очистить и сохранить
            JPanel applPanel = new JPanel(new GridLayout(4, 1, 2, 2));
            applPanel.setBackground(new Color(153, 154, 176));
            JButton clear_butt = new JButton("Очистить");
            // The size is taken before the bevel border is set, so the border does not change the
            // button's preferred size.
            Dimension size = clear_butt.getPreferredSize();
            clear_butt.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
            clear_butt.setPreferredSize(size);
            clear_butt.setToolTipText("Очистить поле ответов или удалить выделенную часть");
            clear_butt.addActionListener(new java.awt.event.ActionListener() {

                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    // This empties every variable field, whatever is selected.
                    for (int i = 0; i < textFieldArray.size(); i++) {
                        ((JTextField) textFieldArray.get(i)).setText("");
                    }
                }
            });
            applPanel.add(clear_butt);

            JButton saveChanging = new JButton("Сохранить");
            size = saveChanging.getPreferredSize();

            saveChanging.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
            saveChanging.setPreferredSize(size);
            saveChanging.setToolTipText(" Сохранение новых значений переменных ");
            saveChanging.addActionListener(new java.awt.event.ActionListener() {

                public void actionPerformed(java.awt.event.ActionEvent evt) {

                    saveChanging();
                }
            });
            applPanel.add(saveChanging);

            add(applPanel);
        }

        //переопределние размера
        @Override
        public Dimension getMinimumSize() {
            return getPreferredSize();
        }

        //местный класс...расширяет класс кнопок
        private class TypeButton extends JButton {

            //конструктор кнопки
            public TypeButton(String textToType, String textToScreen, String toolTip) {
                // textToType is the caption, and textToScreen is what goes to typeText. For
                // example, the button shows "И" but passes "&".
                super(textToType); //вызываем конструктор родителя с текстом кнопки
                //стартовый шрифт
                Font font = new Font("Arial", Font.BOLD, getFont().getSize());
                setFont(font);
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
}
