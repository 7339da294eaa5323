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
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.SoftBevelBorder;
import javax.swing.text.BadLocationException;

import teacher.kverify.queries.StringReform;
import teacher.kverify.queries.xmlParserPred;

/**
 * Panel for editing named predicates stored in an XML file under DBpred, with a virtual keyboard
 * for entering predicate values.
 */
public class redactorPredPanel extends JPanel {

    private JPanel mainFrame;
    private JPanel mainPanel;//панель, содержащая компоненты для редактирования предикатов
    private JMenuItem openFile;
    private JMenuItem saveFile;
    private JList listPredicat;
    private JTextField predicatValue; //поле с представлением предиката -значение
    private JTextField predicatName;  //поле с представлением предиката -имя
    private Vector mainArrName;
    private ArrayList mainArrPred;
    private String fileDBPath;  //путь к файу с БД.
    private ArrayList variablesParam;
    private String oldName;
    private String oldValue;
    private String parserFileData;//данные из файла, полученные через парсер

    /**
     * @param variablesParam имена переменных для кнопок виртуальной клавиатуры
     */
    public redactorPredPanel(JMenuItem openFile, JMenuItem saveFile, String fileName, ArrayList variablesParam) {

        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        setBackground(new Color(153, 154, 176));
        mainFrame = this;
        listPredicat = new JList();
        predicatValue = new JTextField();
        predicatName = new JTextField();
        this.variablesParam = variablesParam;
        // For fileName "a.xml" this gives <user.dir>/DBpred/a.xml.
        fileDBPath = System.getProperty("user.dir") + File.separator + "DBpred" + File.separator + fileName; //получаем путь к файлу с БД
        oldName = "";
        oldValue = "";
        mainPanel = new JPanel(new GridLayout(0, 1, 30, 30));
        mainPanel.setBackground(new Color(153, 154, 176));

        JPanel mainMainPanel = new JPanel(new BorderLayout());
        mainMainPanel.setBackground(new Color(153, 154, 176));
        mainMainPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), " Предикаты ", 1, 2));
        mainMainPanel.add(new JScrollPane(mainPanel), "Center");

        this.openFile = openFile;
        this.openFile.setText("Открыть БД с предикатами");
        this.saveFile = saveFile;
        this.saveFile.setText("Сохранить изменения");

        actionOpen();   //загружаем БД с предикатами
        actionSave();

        actionPredicatList(); // перенос выбранного предиката в поля ввода

        mainPanel.add(panelRedact()); // добавляем на форму панель с редактированием предикатов
        mainPanel.add(new VirtualKeyBoard());//добавим на форму виртульную клавиатуру
        add(mainMainPanel, "Center");

    }

    private JPanel panelRedact() {

        JPanel panelRedact = new JPanel(new BorderLayout());
        panelRedact.setBackground(new Color(153, 154, 176));
        panelRedact.add(new JScrollPane(listPredicat), "Center");
        panelRedact.add(getRedatcFieldPanel(), "South");

        return panelRedact;
    }

    private JPanel getRedatcFieldPanel() {

        JPanel panel = new JPanel(new GridLayout(0, 1, 5, 5));
        panel.setBackground(new Color(153, 154, 176));
        panel.add(predicatName);
        panel.add(predicatValue);

        return panel;
    }

    private void actionOpen() {

        // Every listener already on the passed-in menu item is removed first, so listeners added
        // by an earlier panel do not stay attached.
        ActionListener[] arrayListeners = openFile.getActionListeners();

        for (int i = 0; i < arrayListeners.length; i++) {

            openFile.removeActionListener(arrayListeners[i]);
        }

        // Parsing runs on a new thread, so the constructor returns before the list is filled and
        // mainArrName/mainArrPred stay null until loading ends.
        Thread potok = new Thread() {

            public void run() {
                
                File fileDB = new File(fileDBPath);
                
                if (fileDB.exists()) {

                    xmlParserPred pars = new xmlParserPred(fileDB);
                    pars.parser();
                    parserFileData = pars.getParserFileData();//данные из файла


                    // A non-zero exception indicator from the parser means the file is rejected
                    // and the current list is left as it was.
                    if (pars.getExcepInd() == 0) {


                        mainPanel.setVisible(false);
                        // Element 1 of the parser result holds two parallel lists: index 0 is the
                        // Vector of names shown in the list and index 1 the encoded values, so
                        // position i in one matches position i in the other.
                        mainArrName = (Vector) ((ArrayList) pars.getArrayParam().get(1)).get(0);
                        mainArrPred = (ArrayList) ((ArrayList) pars.getArrayParam().get(1)).get(1);
                        listPredicat.setListData(mainArrName);
                        mainPanel.setVisible(true);

                    } else {

                        JOptionPane.showMessageDialog(mainFrame, "Выбранный файл не является базой данных предикатов",
                                "Ошибка", JOptionPane.ERROR_MESSAGE);

                    }
                } else {

                    JOptionPane.showMessageDialog(mainFrame, "Базы данных преикатов для данного класса задач не существует",
                            "Ошибка", JOptionPane.ERROR_MESSAGE);

                }
            }
        };

        potok.start();
    }

    private void actionSave() {

        ActionListener[] arrayListeners = saveFile.getActionListeners();

        for (int i = 0; i < arrayListeners.length; i++) {

            saveFile.removeActionListener(arrayListeners[i]);
        }

        saveFile.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent ae) {
            }
        });
    }

    private void actionPredicatList() {

        listPredicat.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent e) {

                if (1 == e.getClickCount()) {

                    // Values are kept encoded in the file and shown decoded with revertReForm;
                    // oldName and oldValue keep the loaded pair so a later save can tell what was
                    // edited.
                    predicatValue.setText(StringReform.revertReForm((String) mainArrPred.get(listPredicat.getSelectedIndex())));//засунули в поле значение предиката
                    predicatName.setText((String) mainArrName.get(listPredicat.getSelectedIndex()));//засунули в поле ввода имя название предиката
                    oldName = (String) mainArrName.get(listPredicat.getSelectedIndex());
                    oldValue = StringReform.revertReForm((String) mainArrPred.get(listPredicat.getSelectedIndex()));

                }
            }
        });
    }

    private void saveChanging() {

        // Both fields must be non-blank after trimming before anything is saved.
        if (predicatValue.getText().trim().equals("") || predicatName.getText().trim().equals("")) {

            JOptionPane.showMessageDialog(mainFrame, " Заполнены не все поля ",
                    "ошибка", JOptionPane.ERROR_MESSAGE);

        } else {

            String result = "<?xml version=\"1.0\" encoding=\"windows-1251\" ?>\n<entry>\n";
            String newPredicat;

            // When neither field differs from the remembered oldName/oldValue, nothing is written
            // and the list is not reloaded.
            if (!predicatValue.getText().trim().equals(oldValue) || !predicatName.getText().trim().equals(oldName)) {

                // Only when both name and value differ from the selected entry is a new predicate
                // appended; if just one differs, the entry is edited in place by text replacement.
                if (!predicatValue.getText().trim().equals(oldValue) && !predicatName.getText().trim().equals(oldName)) {

                    // Spaces in the name become underscores, so "x big" is stored as "x_big"; the
                    // value is stored in its reForm encoding.
                    newPredicat = "   <predicats name=\"" + predicatName.getText().trim().replaceAll(" ", "_") + "\" value=\""+
                            StringReform.reForm(predicatValue.getText().trim()) + "\" />\n";
                    // The closing </DBPredicat> tag is removed so the new entry lands inside the
                    // element; the tag is written back when the file text is assembled below.
                    parserFileData = parserFileData.replaceAll("</DBPredicat>", "") + newPredicat;

                } else {

                    // String.replace swaps every occurrence of the old name and then the old
                    // encoded value anywhere in the file text, not only inside the selected entry.
                    parserFileData = parserFileData.replace(oldName, predicatName.getText().trim());
                    parserFileData = parserFileData.replace(StringReform.reForm(oldValue),StringReform.reForm( predicatValue.getText().trim()));
                    parserFileData = parserFileData.replaceAll("</DBPredicat>", "");

                }

                result = result + parserFileData+"</DBPredicat>\r\n"+"</entry>";

                try {

                    FileOutputStream fin = new FileOutputStream(fileDBPath);
                    byte bdata[] = result.getBytes();
                    fin.write(bdata);
                    fin.close();

                    JOptionPane.showMessageDialog(mainFrame, " Новые значения предикатов сохранены ",
                            "информация", JOptionPane.INFORMATION_MESSAGE);

                } catch (Exception ex) {

                }

                // Reloading rebuilds the name list and the parallel arrays from the file just
                // written.
                actionOpen();

            }
        }
    }

    /**
     * Only the value field receives typed text; the caret moves past the insert, so inserting "+"
     * at position 2 of "ab" leaves the caret at 3.
     */
    private void typeText(String textToType) {  //вставляем указанные знаки в позицию курсора

        int position = predicatValue.getCaretPosition();

        try {

            predicatValue.getDocument().insertString(position, textToType, null);
        } catch (BadLocationException e) {

            e.printStackTrace();
        }

        predicatValue.setCaretPosition(position + textToType.length());
        predicatValue.requestFocus();

    }

    private class VirtualKeyBoard extends JPanel {

        public VirtualKeyBoard() {

            super(new FlowLayout(FlowLayout.CENTER, 10, 0));
            setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
            setBackground(new Color(153, 154, 176));

            JPanel numbersPanel = new JPanel(new GridLayout(4, 3, 2, 2));//4 строки по 3 кнопки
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

            // The "+/-" key inserts only a minus sign.
            numbersPanel.add(new TypeButton("+/-", "-", "знак числа"));
            numbersPanel.add(new TypeButton("0", "0", "0"));
            add(numbersPanel);

            JPanel signsPanel = new JPanel(new GridLayout(4, 2, 1, 1));
            signsPanel.setBackground(new Color(153, 154, 176));
            signsPanel.add(new TypeButton("+", "+", "сложение"));
            signsPanel.add(new TypeButton("^", "^", "Возведение числа в степень"));
            signsPanel.add(new TypeButton("-", "-", "вычитание"));
            signsPanel.add(new TypeButton("(", "(", "открывающая скобка"));
            signsPanel.add(new TypeButton("*", "*", "умножение"));
            signsPanel.add(new TypeButton(")", ")", "закрывающая скобка"));
            add(signsPanel);

            JPanel logicPanel = new JPanel(new GridLayout(4, 2, 2, 2));
            logicPanel.setBackground(new Color(153, 154, 176));
            logicPanel.add(new TypeButton(">", ">", "больше"));
            logicPanel.add(new TypeButton("=", "=", "равно"));
            logicPanel.add(new TypeButton("<", "<", "меньше"));
            logicPanel.add(new TypeButton("\u2260", "\u2260", "не равно"));
            logicPanel.add(new TypeButton("\u2265", "\u2265", "больше или равно"));
            // The button shows the Russian word but inserts "&"; the "ИЛИ" key likewise inserts
            // "|".
            logicPanel.add(new TypeButton("И", "&", "логическое И"));

            logicPanel.add(new TypeButton("\u2264", "\u2264", "меньше или равно"));
            logicPanel.add(new TypeButton("ИЛИ", "|", "логическое ИЛИ"));
            add(logicPanel);

            JPanel varPanel;

            // The grid has 4 rows and ceil(n/4) columns; size()/4 is integer division before the
            // Double wrap, so 6 variables give 1 + 1 = 2 columns and 8 give 2.
            if (variablesParam.size() % 4 == 0) {

                varPanel = new JPanel(new GridLayout(4, new Double(variablesParam.size() / 4).intValue(), 2, 2));
            } else {

                varPanel = new JPanel(new GridLayout(4, new Double(variablesParam.size() / 4).intValue() + 1, 2, 2));
            }

            varPanel.setBackground(new Color(153, 154, 176));

            for (int i = 0; i < variablesParam.size(); i++) {

                varPanel.add(new TypeButton((String) variablesParam.get(i), (String) variablesParam.get(i), (String) variablesParam.get(i)));
            }

            add(varPanel);

            JPanel applPanel = new JPanel(new GridLayout(4, 1, 2, 2));
            applPanel.setBackground(new Color(153, 154, 176));

            JButton clear_butt = new JButton("Очистить");
            Dimension size = clear_butt.getPreferredSize();
            clear_butt.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
            clear_butt.setPreferredSize(size);
            clear_butt.setToolTipText("Очистить поле ответов или удалить выделенную часть");
            clear_butt.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent evt) {

                    // Resetting oldValue and oldName to "" means the next save with both fields
                    // filled counts as both changed, so it is appended as a new predicate.
                    predicatValue.setText("");//очистить
                    predicatName.setText("");//очистить
                    oldValue = "";
                    oldName = "";

                }
            });

            applPanel.add(clear_butt);

            JButton saveChanging = new JButton("Сохранить");
            size = saveChanging.getPreferredSize();
            saveChanging.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
            saveChanging.setPreferredSize(size);
            saveChanging.setToolTipText(" Сохранение изменения ");
            saveChanging.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent evt) {//сохранить изменения

                    saveChanging();

                }
            });

            applPanel.add(saveChanging);

            add(applPanel);

        }

        /**
         * The minimum size equals the preferred size, so the layout never squeezes the keyboard
         * below its natural size.
         */
        public Dimension getMinimumSize() {

            return getPreferredSize();
        }

        private class TypeButton extends JButton {

            /**
             * The first argument is the label shown on the button, the second the text inserted,
             * the third the tooltip.
             */
            public TypeButton(String textToType, final String textToScreen, String toolTip) {

                super(textToType);
                Font font = new Font("Arial", Font.BOLD, getFont().getSize());
                setFont(font);
                // Restoring the earlier size keeps the bevel border's insets from changing the
                // button's dimensions.
                Dimension size = getPreferredSize();//сохраняем размер кнопки до смены рамки
                setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
                setPreferredSize(size);
                setToolTipText(toolTip);


                addActionListener(new ActionListener() {//вставить в текстовое поле определенный значек , если нажать на клавишу

                    public void actionPerformed(ActionEvent e) {

                        typeText(textToScreen);//вставляем указанные знаки в позицию курсора
                    }
                });

            }
        }
    }
}
