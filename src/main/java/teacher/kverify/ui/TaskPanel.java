/*
 * Builds the Swing panel where a task is composed: a description editor with tag buttons, an
 * answer field filled from an on-screen keyboard, and buttons that open separate editors for base
 * predicates, hint predicates, vertical lines and formulas. The constructor reads the task list
 * from Property/taskList.xml, takes over the shared Open and Save menu items, builds the panels,
 * and then loads the default predicate and example bases from the DBpred and DBexam folders.
 * Saving first parses the answer with ParserForAnswerTask and then writes the text built by
 * patternToSave to the chosen file on a worker thread. Opening parses a task file, finds its class
 * in the task list, rebuilds the panels for that class and refills the fields. The namePredToFile
 * and valuePredToFile lists are shared by reference with the PredicatWindow, and their entries are
 * written to the file as pairs matched by index.
 */
package teacher.kverify.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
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
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.SoftBevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.text.BadLocationException;

import teacher.kverify.queries.Context;
import teacher.kverify.queries.Function;
import teacher.kverify.queries.ParserForAnswerTask;
import teacher.kverify.queries.StringReform;
import teacher.kverify.queries.XMLParserTaskForMenu;
import teacher.kverify.queries.xmlParserExam;
import teacher.kverify.queries.xmlParserPred;
import teacher.kverify.ui.funcPanelForTask.addNewFunctionToTask;
import teacher.kverify.ui.funcPanelForTask.verticaleLineParamFrame;

/**
 * Holds all the state of the one task being edited. Opening a file replaces most of the fields and
 * rebuilds the inner mainPanel, while the outer panel and its menu-item wiring stay in place.
 */
public class TaskPanel extends JPanel {

    //File
    private JFileChooser fileChooser, dbChooser, predChooser;
    /**
     * Each of the three choosers has its own filter: task files (xml), example bases (dbx) and
     * predicate bases (dbp). All three start in the working directory.
     */
    private FileFilters filefilter, dbfilter, predfilter;

    /**
     * saveTask appends extension to the chosen path every time, so a name typed as task.xml is
     * written as task.xml.xml.
     */
    private String extension, extensionDB, extensionPred;
    /**
     * These menu items belong to the main menu. This panel relabels them, and actionOpen and
     * actionSave remove every listener already on them, so the panel built most recently is the
     * one that handles them.
     */
    private JMenuItem openFile, saveFile;

    /**
     * mainPanel is emptied and refilled when a task is opened. mainFrame is this panel itself and
     * is used as the parent of every dialog and chooser.
     */
    private JPanel mainPanel;
    private JPanel mainFrame;
    //Поле ответов
    private JTextField inputField;
    private JButton test_butt;
    //Список, содержащий список вспомогательных предикатов, которые встретятся на клавиатуре
    private Vector predicats = new Vector();
    // Список, содержащий список вспомогательных переменных, которые встретятся на клавиатуре
    private Vector variables = new Vector();
    /**
     * Stays empty unless something outside this file fills it. When it is not empty at the time
     * the keyboard is built, each entry gets a button that types the entry, laid out in a grid of
     * four rows.
     */
    private Vector predicats_on_keyboard = new Vector();    //Вектор для отображения предикатов на клавиатуре,
                                                            // которые мы проверяем
    private JTextArea descTaskField;
    //строка статуса
    private JTextField status = new JTextField("");

    // Создание списков
    private JList examList, predList;

    // Основные массивы для работы
    private Vector mainArrName;
    /**
     * Holds the raw example strings at the same indexes as the display names in mainArrExamp.
     * patternToSave writes each string as the attribute text of a params element.
     */
    private ArrayList mainArrExampValue;
    /**
     * Holds the predicate values at the same indexes as mainArrName, which holds the names.
     * actionPredJlist reads both lists with one list index.
     */
    private ArrayList mainArrPred;
    /**
     * The names of the base predicates that will be saved with the task. The same list object is
     * passed to every PredicatWindow, so setBasePredicats and the Очистить button clear it in
     * place instead of replacing it; replacing it would cut that link.
     */
    private ArrayList namePredToFile = new ArrayList();
    /**
     * The values that go with namePredToFile at the same indexes. patternToSave walks the name
     * list and reads value i for name i, so the two lists must always grow and shrink together.
     */
    private ArrayList valuePredToFile = new ArrayList();
    /**
     * Holds the example display names read from an example base. The Добавить handler shows them
     * in examList.
     */
    private Vector mainArrExamp;

    //Начальные параметры задачи
    private String taskType;

    /**
     * predicatDefaultLoad rebuilds this window on every call and never leaves it null, because the
     * Базовые свойства button dereferences it without a check.
     */
    private PredicatWindow predicat_window;

    // Список параметров, переданных конструктору
    private ArrayList variablesParam;
    /**
     * These are file names, not paths. They are resolved under the DBpred and DBexam folders of
     * the working directory, and actionOpen replaces them from the task list.
     */
    private String predicatFile;
    private String exampleFile;
    /**
     * patternToSave writes this formula only when newFunctionToTask returns no formula vector.
     * Otherwise the joined vector is written instead.
     */
    private String formula;

    //2 массива с подсказками для желтых и красных примеров
    private ArrayList yellowList;
    /**
     * Each entry is an ArrayList whose element 0 is the predicate and element 1 is the prompt, as
     * patternToSave reads them. These lists replace the ones from the constructor when a file is
     * opened and are reset to new empty lists after each successful save.
     */
    private ArrayList redList;

    //Отдельное окно для редактирования желтых и красных контрольных подсказок
    private yellowRedPredicatWindow yellowRedWindow;

    //Некоторое условие, проверяющее предыдущую часть, обязательное к выполнению (в виде предиката)
    private String classPredicat;

    //Независимая переменная
    private String indVariable;

    //Список заданий
    private ArrayList listOfTasksFromProperty;

    //Функция
    private Context function;

    //Вертикальные линии
    private ArrayList vertLinesParam;

    //Окно для редактирования вертикальных линий
    private verticaleLineParamFrame verticalLineFrame;

    //Для добавления собственной функции и формулы, по которой она построена
    private addNewFunctionToTask newFunctionToTask;

    /**
     *  Конструктор класса
     * @param openFile - кнопка ОТКРЫТЬ из основного меню
     * @param saveFile - кнопка СОХРАНИТЬ из основного меню
     * @param formula - формула
     * @param taskType - класс задачи
     * @param variablesParam - список самостоятельных переменнных, которые используются в функции
     * @param predicatFile - имя XML-файла, где хранятся базовые предикаты
     * @param exampleFile - имя XML-файла, где хранятся тестовые примеры
     * @param classPredicat - ограничение на класс, предикат, обязательно к выполнению
     */
    public TaskPanel(JMenuItem openFile, JMenuItem saveFile, String formula,
                     String taskType, ArrayList variablesParam,
                     String predicatFile, String exampleFile, String classPredicat) {

        // The outer layout is set once. Only the inner mainPanel is rebuilt later.
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(1,1,1,1));      //границы панелей
        setBackground(new Color(219,226,236));

        // Dialogs shown from the worker threads also use this panel as their parent.
        mainFrame = this;
        this.formula = formula;
        this.taskType = taskType;
        this.variablesParam = variablesParam;
        this.predicatFile = predicatFile;
        this.exampleFile = exampleFile;
        this.classPredicat = classPredicat;
        // Must exist before initKeyboard runs, because VirtualKeyBoard reads
        // function.getFunctionObj() to build the function buttons.
        function = new Context();
        // Starts empty and is written as the variable attribute of Parameters. actionOpen replaces
        // it with element 7 of the matching task-list entry.
        indVariable = "";

        // The three editor windows are built for the constructor's variable list. actionOpen
        // builds new ones when the opened task belongs to a class with other variables.
        yellowRedWindow = new yellowRedPredicatWindow(variablesParam);
        verticalLineFrame = new verticaleLineParamFrame(variablesParam);
        newFunctionToTask = new addNewFunctionToTask(variablesParam);

        // The hint and line lists start empty, so a task saved without editing gets empty
        // YellowPredicat and RedPredicat blocks and no VerticaleLines block.
        yellowList = new ArrayList();
        redList = new ArrayList();
        vertLinesParam = new ArrayList();

        // The vertical gap of 20 separates the description area from the keyboard. mainPanel sits
        // inside mainMainPanel, which adds the padding, so actionOpen can call removeAll on
        // mainPanel without losing the border.
        BorderLayout layout = new BorderLayout();
        layout.setVgap(20);
        mainPanel = new JPanel(layout);
        mainPanel.setBackground(new Color(219,226,236));
        JPanel mainMainPanel = new JPanel(new BorderLayout());
        mainMainPanel.setBackground(new Color(219,226,236));
        mainMainPanel.setBorder(BorderFactory.createEmptyBorder(2,7,7,7));    //формирование границы панелей
        mainMainPanel.add(mainPanel, BorderLayout.CENTER);

        // The shared menu items take labels for this editing mode.
        this.openFile = openFile; this.openFile.setText("Редактировать задачу");
        this.saveFile = saveFile; this.saveFile.setText("Сохранить задачу");
        // Each chooser keeps the last selected file. The save and open handlers read
        // getSelectedFile after the dialog returns, and the worker threads read it too.
        fileChooser = new JFileChooser();
        extension  = "xml";
        filefilter = new FileFilters();
        filefilter.addExtension(extension);
            filefilter.setDescription("Задача");
        // The path is taken from the user.dir system property, the same base used for Property,
        // DBpred and DBexam.
        fileChooser.setCurrentDirectory(new File(System.getProperty("user.dir")));
        fileChooser.setFileFilter(filefilter);
        dbChooser = new JFileChooser();
        extensionDB  = "dbx";
        dbfilter = new FileFilters();
        dbfilter.addExtension(extensionDB);
        dbfilter.setDescription("Примеры");
        dbChooser.setCurrentDirectory(new File(System.getProperty("user.dir")));
        dbChooser.setFileFilter(dbfilter);
        predChooser = new JFileChooser();
        extensionPred  = "dbp";
        predfilter = new FileFilters();
        predfilter.addExtension(extensionPred);
        predfilter.setDescription("Предикаты");
        predChooser.setCurrentDirectory(new File(System.getProperty("user.dir")));
        predChooser.setFileFilter(predfilter);


        //Парсинг списка заданий
        XMLParserTaskForMenu parser = new XMLParserTaskForMenu(new File(System.getProperty("user.dir")+File.separator+"Property"+File.separator+"taskList.xml"));
        // Each task-list entry is an ArrayList that actionOpen reads by position: 0 is the
        // variable list, 2 the class name, 3 the predicate file, 4 the example file, 6 the class
        // predicate and 7 the independent variable.
        parser.parse();
        listOfTasksFromProperty = parser.getArrayParam(); //сосдержит основные параметры задач

        // Both calls strip the listeners of the shared menu items before adding their own, so
        // exactly one open handler and one save handler stay attached.
        actionOpen();
        actionSave();

        mainPanel.add(panelTextDesc(), BorderLayout.CENTER);
        // The order matters. initKeyboard creates inputField, and predicatDefaultLoad passes
        // inputField to the new PredicatWindow, so the keyboard must be built before the predicate
        // base is loaded.
        mainPanel.add(initKeyboard(), BorderLayout.SOUTH);

        //Загрузка предикатов и примеров по умолчанию
        predicatDefaultLoad();
        exampleDefaultLoad();

        // Only the padded wrapper is added. mainPanel sits inside it.
        add(mainMainPanel, BorderLayout.CENTER);
    }

    /**
     * Builds the label, answer field and keyboard. Each call creates a new inputField, so after
     * actionOpen rebuilds the panels, every handler that reads the field at click time works on
     * the new one.
     */
    private JPanel initKeyboard () {
        JPanel inputPanel = new JPanel(new BorderLayout());
        inputPanel.setBackground(new Color(178,190,214));

        JPanel inputfieldPanel = new JPanel(new BorderLayout());
        inputfieldPanel.setBackground(new Color(178,190,214));
        inputfieldPanel.setBorder(BorderFactory.createEmptyBorder(5,15,2,15));

          JLabel answ_label = new JLabel();
          answ_label.setFont(new Font("Arial", Font.BOLD, 12));
          answ_label.setText(" Введите предикат  ");
          inputfieldPanel.add(answ_label, BorderLayout.NORTH);

        // Replaces the field reference. Listeners created earlier read inputField when clicked,
        // not when they were created, so they also follow the new field.
        inputField = new JTextField();
        inputField.setBorder(BorderFactory.createLineBorder(new Color(129,152,184), 2));
        inputField.setBackground(new Color(255,255,255));
        inputField.requestFocus();
        inputfieldPanel.add(inputField, BorderLayout.CENTER);

        // The keyboard panel holds a single VirtualKeyBoard, built from the current variablesParam
        // and function list.
        JPanel keyboard = new JPanel();
        keyboard.setBackground(new Color(178,190,214));
        keyboard.add(new VirtualKeyBoard());

       //Строка статуса
        status.setEditable(false);
        status.setFont(new Font(status.getFont().getFontName(),Font.BOLD,status.getFont().getSize()));
        status.setBorder(BorderFactory.createCompoundBorder(
                    BorderFactory.createEmptyBorder(2,2,2,2),
                    BorderFactory.createCompoundBorder(
                        BorderFactory.createLineBorder(new Color(37,38,61)),
                            BorderFactory.createEmptyBorder(2,2,2,2)
                    ) ));
        status.setBackground(new Color(178,190,214));

        // The answer field goes above the keyboard buttons.
        inputPanel.add(inputfieldPanel, BorderLayout.NORTH);
        inputPanel.add(keyboard, BorderLayout.CENTER);
        return inputPanel;
    }

    /**
     * Returns the heading strip Условие задачи that panelTextDesc puts above the description area.
     */
    private JPanel condPanel () {
        JPanel initPanel = new JPanel(new BorderLayout());
        initPanel.setBackground(new Color(178,190,214));
        JLabel labelDesc = new JLabel("Условие задачи");
        JPanel descAreaBorder = new JPanel(new FlowLayout(FlowLayout.LEFT));
        descAreaBorder.setBackground(new Color(178,190,214));

        descAreaBorder.add(labelDesc);

        initPanel.add(descAreaBorder, BorderLayout.CENTER);
        return initPanel;
    }

    /**
     * Builds the description editor. Each call creates a new descTaskField, so text set after an
     * open must be set after this method runs, as actionOpen does.
     */
    private JPanel panelTextDesc(){
            JPanel descMainPanel = new JPanel(new BorderLayout());
            descMainPanel.setBackground(new Color(178,190,214));
            descMainPanel.setBorder(BorderFactory.createEmptyBorder(2,15,15,15));

            JPanel descTask = new JPanel(new BorderLayout());
            descTask.setBackground(new Color(178,190,214));
            // The area starts at 2 rows by 60 columns. The scroll pane takes care of longer text.
            descTaskField = new JTextArea(2, 60);
            descTaskField.setBackground(new Color(255,255,255));
            descTaskField.setFont(new Font(descTaskField.getFont().getFontName(),
                    Font.BOLD, descTaskField.getFont().getSize()));
            // Lines wrap at character boundaries, because word wrapping is not enabled here.
            descTaskField.setLineWrap(true);

            JPanel descTaskFieldPanel = new JPanel(new BorderLayout());
            descTaskFieldPanel.setBorder(BorderFactory.createLineBorder(new Color(129,152,184), 2));
            descTaskFieldPanel.add(new JScrollPane(descTaskField));

            descTask.add(condPanel(), BorderLayout.NORTH);
            descTask.add(descTaskFieldPanel, BorderLayout.CENTER);
            // The tag buttons sit below the text area and insert into descTaskField.
            descTask.add(HTMLbutttonsRedactor(), BorderLayout.SOUTH);

            descMainPanel.add(descTask, BorderLayout.CENTER);
        return descMainPanel;
    }


    /**
     * GridLayout with one row and zero columns puts any number of buttons in one row at equal
     * widths. Each tag button inserts an empty opening and closing tag pair at the caret and puts
     * the caret between them.
     */
    private JPanel HTMLbutttonsRedactor(){
        JPanel mainPanel = new JPanel(new GridLayout(1,0,20,20));
            mainPanel.setBackground(new Color(178,190,214));
            mainPanel.setBorder(BorderFactory.createEmptyBorder(8,20,8,20));

        // верхний индекс
            JButton supButt = new JButton("верхний индекс");
            // size is reused for all four buttons. Each button keeps its own preferred width, cut
            // to an int, and the height is forced to 22.
            Dimension size = supButt.getPreferredSize();
            supButt.setToolTipText("Отображение текста верхним индексом");
            supButt.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
            supButt.setPreferredSize(new Dimension(new Double(size.getWidth()).intValue(), 22));
            supButt.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // The caret position is read before the insert, because the caret offset below
                    // is counted from it.
                    int position = descTaskField.getCaretPosition();
                    try{
                        // A BadLocationException is ignored here, and the caret is still moved
                        // afterwards.
                        descTaskField.getDocument().insertString (position,"<sup></sup>", null);
                    }catch (javax.swing.text.BadLocationException ble){}
                    // The offset 5 is the length of <sup>. For example, with the caret at 10 the
                    // pair takes positions 10 to 20 and the caret moves to 15, between the tags.
                    descTaskField.setCaretPosition(position+5);
                    descTaskField.requestFocus();
                }
            });

            //нижний индекс
            JButton subButt = new JButton("нижний индекс");
            size = subButt.getPreferredSize();
            subButt.setToolTipText("Отображение текста нижним индексом");
            subButt.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
            subButt.setPreferredSize(new Dimension(new Double(size.getWidth()).intValue(), 22));
            subButt.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    int position = descTaskField.getCaretPosition();
                    try{
                        descTaskField.getDocument().insertString (position,"<sub></sub>", null);
                    }catch (javax.swing.text.BadLocationException ble){}
                    // <sub> is also 5 characters long, so the caret lands between the opening and
                    // closing tags.
                    descTaskField.setCaretPosition(position+5);
                    descTaskField.requestFocus();
                }
            });

            // курсив
            JButton iButt = new JButton("наклонный текст");
            size = iButt.getPreferredSize();
            iButt.setToolTipText("Наклонный текст");
            iButt.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
            iButt.setPreferredSize(new Dimension(new Double(size.getWidth()).intValue(), 22));
            iButt.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    int position = descTaskField.getCaretPosition();
                    try{
                        descTaskField.getDocument().insertString (position,"<i></i>", null);
                    }catch (javax.swing.text.BadLocationException ble){}
                    // <i> is 3 characters long. With the caret at 0 the caret moves to 3, inside
                    // the pair.
                    descTaskField.setCaretPosition(position+3);
                    descTaskField.requestFocus();
                }
            });

            //очистить
            JButton clearButt = new JButton(" очистить ");
            clearButt.setBackground(Color.decode("#dbccd1"));
            clearButt.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
            size = clearButt.getPreferredSize();
            clearButt.setPreferredSize(new Dimension(new Double(size.getWidth()).intValue(), 22));
            clearButt.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Clears only the description. The answer field and the predicate lists are
                    // left as they are.
                    descTaskField.setText("");
                }
            });

        // The buttons appear in the order they are added: superscript, subscript, italic, clear.
        mainPanel.add(supButt);
        mainPanel.add(subButt);
        mainPanel.add(iButt);
        mainPanel.add(clearButt);

     return mainPanel;
    }

    /**
     * Loads the example base named by exampleFile from the DBexam folder under the working
     * directory. It uses the same result layout as the predicate base: entry 1 is a pair of
     * display names and raw values. If the file is missing or fails to parse, only a dialog is
     * shown, mainArrExamp keeps its previous contents and mainArrExampValue stays empty.
     */
    private void exampleDefaultLoad(){
        mainArrExampValue = new ArrayList();
        String path = System.getProperty("user.dir")+File.separator+"DBexam"+File.separator+exampleFile;
        File fileExamples = new File(path);
        if(fileExamples.exists()){
            xmlParserExam pars = new xmlParserExam(fileExamples);
            pars.parser();
            // A getExcepInd of 0 marks a successful parse. Unlike the Добавить handler, this load
            // does not compare the class name in entry 0 with taskType.
            if(pars.getExcepInd() == 0){
              // Entry 1 of the parser result must be an ArrayList whose element 0 is a Vector and
              // element 1 an ArrayList. Any other layout throws a ClassCastException here.
              mainArrExamp = (Vector)(((ArrayList)pars.getArrayParam().get(1)).get(0));
              mainArrExampValue = (ArrayList)(((ArrayList)pars.getArrayParam().get(1)).get(1));
            }
            else
             JOptionPane.showMessageDialog(mainFrame, "Ошибка при извлечении примеров", "Ошибка", JOptionPane.ERROR_MESSAGE);
        }
        else
            JOptionPane.showMessageDialog(mainFrame, "Отсутствует база данных примеров для данного класса задач", "Ошибка", JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Loads the predicate base named by predicatFile from the DBpred folder under the working
     * directory. Parser result entry 1 holds a pair: a Vector of names and an ArrayList of values
     * at the same indexes. A new PredicatWindow is bound to the current inputField and to the
     * shared namePredToFile and valuePredToFile lists. If the file is missing or fails to parse,
     * a dialog is shown, the previous arrays stay as they were and the window lists no predicates.
     */
    private void predicatDefaultLoad(){
        // Reset first, so the check at the end can tell whether a window was built from the file.
        predicat_window = null;
        String path = System.getProperty("user.dir")+File.separator+"DBpred"+File.separator+predicatFile;
        File fileExamples = new File(path);
        if(fileExamples.exists()){
            xmlParserPred pars = new xmlParserPred(new File(path));
            pars.parser();
            if(pars.getExcepInd() == 0){
              mainArrName = (Vector)(((ArrayList)pars.getArrayParam().get(1)).get(0));
              mainArrPred = (ArrayList)(((ArrayList)pars.getArrayParam().get(1)).get(1));
              // The window receives the same namePredToFile and valuePredToFile objects that
              // patternToSave reads, together with the new inputField.
              predicat_window = new PredicatWindow(inputField, mainArrName, mainArrPred,namePredToFile,valuePredToFile);
              predicat_window.View_List(mainArrName);
            }
            else
             JOptionPane.showMessageDialog(mainFrame, "Ошибка при извлечении предикатов", "Ошибка", JOptionPane.ERROR_MESSAGE);
        }
        else
            JOptionPane.showMessageDialog(mainFrame, "Отсутствует база данных предикатов для данного класса задач", "Ошибка", JOptionPane.ERROR_MESSAGE);
        // On a missing or bad file an empty window is built, so the Базовые свойства button always
        // finds a window to show.
        if (predicat_window == null) {
            predicat_window = new PredicatWindow(inputField, new Vector(), new ArrayList(), namePredToFile, valuePredToFile);
            predicat_window.View_List(new Vector());
        }
    }

    /**
     * Builds the База данных panel with an examples list and a predicates list, each with Добавить
     * and Удалить buttons. Добавить loads a chosen base on a worker thread and accepts it only
     * when the class name in entry 0 equals taskType.
     */
    private JPanel panelExample(){

        JPanel panelExam = new JPanel(new FlowLayout(FlowLayout.CENTER, 10,10));
        panelExam.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), " База данных ", TitledBorder.LEFT, TitledBorder.TOP));
        panelExam.setBackground(new Color(219,226,236));



        JPanel examPanel = new JPanel(new BorderLayout());
        examPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), " Примеры ", TitledBorder.LEFT, TitledBorder.TOP));
        examPanel.setBackground(new Color(219,226,236));


        examList = new JList();
        JPanel buttonExamPanel = new JPanel(new GridLayout(1,3,10,10));
        buttonExamPanel.setBackground(new Color(219,226,236));

        JButton buttAdd = new JButton("Добавить");
        Dimension size = buttAdd.getPreferredSize();
        buttAdd.setToolTipText("Добавить примеры");
        buttAdd.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
        buttAdd.setPreferredSize(new Dimension(new Double(size.getWidth()).intValue(), 22));
        buttAdd.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent ae){
                // The chooser opens on the event thread. Parsing then runs on a new thread so the
                // dialog returns at once.
                int state = dbChooser.showOpenDialog(mainFrame);
                if (state == JFileChooser.APPROVE_OPTION) {
                    Thread potok = new Thread(){
                        public void run(){
                            // The selected file is read from the chooser inside the thread, after
                            // the dialog has closed.
                            xmlParserExam pars = new xmlParserExam(new File(dbChooser.getSelectedFile().getAbsolutePath()));
                            pars.parser();
                            if(pars.getExcepInd() == 0){
                                // Entry 0 of the parser result is the class name. A base written
                                // for another class is refused with a dialog, and the current
                                // examples are left as they are.
                                if(((String)pars.getArrayParam().get(0)).equals(taskType) ){
                                  // mainPanel is hidden while the arrays and the list data are
                                  // swapped, then shown again.
                                  mainPanel.setVisible(false);
                                  mainArrExamp = (Vector)(((ArrayList)pars.getArrayParam().get(1)).get(0));
                                  mainArrExampValue = (ArrayList)(((ArrayList)pars.getArrayParam().get(1)).get(1));
                                  examList.setListData(mainArrExamp);
                                  mainPanel.setVisible(true);
                                }
                                else
                                 JOptionPane.showMessageDialog(mainFrame, "Выбранный файл не является базой данных примеров для данного класса задач", "Ошибка", JOptionPane.ERROR_MESSAGE);
                            }
                            else
                             JOptionPane.showMessageDialog(mainFrame, "Выбранный файл не является базой данных примеров", "Ошибка", JOptionPane.ERROR_MESSAGE);
                        }
                    };
                    potok.start();
                }
            }
        });

        JButton buttDel = new JButton("Удалить");
        size = buttDel.getPreferredSize();
        buttDel.setToolTipText("Удалить примеры");
        buttDel.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
        buttDel.setPreferredSize(new Dimension(new Double(size.getWidth()).intValue(), 22));

        buttonExamPanel.add(buttAdd);
        buttonExamPanel.add(buttDel);

        examPanel.add(buttonExamPanel, BorderLayout.SOUTH);
        examPanel.add(new JScrollPane(examList), BorderLayout.CENTER);



       //Панель предикатов
        JPanel predPanel = new JPanel(new BorderLayout());
        predPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), " Предикаты ", TitledBorder.LEFT, TitledBorder.TOP));
        predPanel.setBackground(new Color(219,226,236));

        predList = new JList();

        // The grid is declared with 3 columns but holds two buttons. With rows fixed at 1,
        // GridLayout computes the columns from the number of components.
        JPanel buttonPredPanel = new JPanel(new GridLayout(1,3,10,10));
        buttonPredPanel.setBackground(new Color(219,226,236));

        JButton buttAddPred = new JButton("Добавить");
        size = buttAddPred.getPreferredSize();
        buttAddPred.setToolTipText("Добавить предикаты");
        buttAddPred.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
        buttAddPred.setPreferredSize(new Dimension(new Double(size.getWidth()).intValue(), 22));
        buttAddPred.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent ae){
                int state = predChooser.showOpenDialog(mainFrame);
                if (state == JFileChooser.APPROVE_OPTION) {
                    Thread potok = new Thread(){
                        public void run(){
                            // Same flow as the example Добавить handler, but with the predicate
                            // parser and the predicate chooser.
                            xmlParserPred pars = new xmlParserPred(new File(predChooser.getSelectedFile().getAbsolutePath()));
                            pars.parser();
                            if(pars.getExcepInd() == 0){
                                if(((String)pars.getArrayParam().get(0)).equals(taskType) ){
                                  mainPanel.setVisible(false);
                                  // Replaces mainArrName and mainArrPred. actionPredJlist looks up
                                  // both by the predList index, so the list data must come from
                                  // mainArrName.
                                  mainArrName = (Vector)(((ArrayList)pars.getArrayParam().get(1)).get(0));
                                  mainArrPred = (ArrayList)(((ArrayList)pars.getArrayParam().get(1)).get(1));
                                  predList.setListData(mainArrName);
                                  mainPanel.setVisible(true);
                                }
                                else
                                 JOptionPane.showMessageDialog(mainFrame, "Выбранный файл не является базой данных предикатов для данного класса задач", "Ошибка", JOptionPane.ERROR_MESSAGE);
                            }
                            else
                             JOptionPane.showMessageDialog(mainFrame, "Выбранный файл не является базой данных предикатов", "Ошибка", JOptionPane.ERROR_MESSAGE);
                        }
                    };
                    potok.start();
                }
            }
        });

        JButton buttDelPred = new JButton("Удалить");
        size = buttDelPred.getPreferredSize();
        buttDelPred.setToolTipText("Удалить предикаты");
        buttDelPred.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
        buttDelPred.setPreferredSize(new Dimension(new Double(size.getWidth()).intValue(), 22));

        buttonPredPanel.add(buttAddPred);
        buttonPredPanel.add(buttDelPred);

        predPanel.add(buttonPredPanel, BorderLayout.SOUTH);
        predPanel.add(new JScrollPane(predList), BorderLayout.CENTER);

        panelExam.add(examPanel);
        panelExam.add(predPanel);

        return panelExam;
    }

    /**
     * A double click appends the selected name to the end of the answer text, not at the caret. It
     * then records the name and value found at the same index in mainArrName and mainArrPred. For
     * example, a double click on item 2 adds mainArrName.get(2) and mainArrPred.get(2) to the save
     * lists.
     */
    private void actionPredJlist(){
        predList.addMouseListener(new MouseAdapter () {

            public void mouseClicked(MouseEvent e) {
                  // Single clicks only change the selection and add nothing.
                  if (e.getClickCount() == 2) {
                      inputField.setText(inputField.getText() + (String) predList.getSelectedValue());
                      namePredToFile.add((String)mainArrName.get(predList.getSelectedIndex()));
                      valuePredToFile.add((String)mainArrPred.get(predList.getSelectedIndex()));
                  }
            }
        });


    }
    //Установка текста условия на задание
    public void setDescTaskField(String text) {
        // revertReForm undoes the StringReform.reForm that patternToSave applies to the
        // description.
        descTaskField.setText(StringReform.revertReForm(text));
    }

    //Установка начального содержимого поля ответов
    public void setInputField(String text) {
        // The answer is stored in reForm form, so it is converted back before it is shown.
        inputField.setText(StringReform.revertReForm(text));
    }

    //Установка базовых предикатов задачи, если она открыта из файла: пары [имя, значение]
    public void setBasePredicats(ArrayList pairs) {
        // The shared lists are cleared in place, which keeps the link with the PredicatWindow.
        // Each pair is an ArrayList of [name, value]. For example, [[P, v]] leaves namePredToFile
        // as [P] and valuePredToFile as [v].
        namePredToFile.clear();
        valuePredToFile.clear();
        for (int i = 0; i < pairs.size(); i++) {
            namePredToFile.add(((ArrayList)pairs.get(i)).get(0));
            valuePredToFile.add(((ArrayList)pairs.get(i)).get(1));
        }
    }

    //Установка массива желтых подсказок, если он создан из файла
    public void setYellowList(ArrayList array) {
        // Keeps the caller's list object. The Неполные ответы button then passes this same object
        // to yellowRedWindow.
        yellowList = array;
    }

    //Установка массива красных подсказок, если он создан из файла
    public void setRedList(ArrayList array) {
        // Keeps the caller's list object, and the Неправильные ответы button passes it on to the
        // window.
        redList = array;
    }

    //Установка на всякий случай независимого параметра
    public void setIndepVariable(String variable) {
        // Written out as the variable attribute of Parameters, and passed to the formula editor.
        indVariable = variable;
    }

    //Установка списка вертикальных линий
    public void setVertLinesParam(ArrayList array) {
        // Keeps the caller's list object. The vertical-lines editor receives it, and patternToSave
        // writes a line element for each entry.
        vertLinesParam = array;
    }

    /**
     * функция, осуществляющая сохранение файла
     */
    private void actionSave(){
        //Убраны старые ActionListener
        for(ActionListener arrayListener : saveFile.getActionListeners()) {
            // All existing listeners are removed, including those of any earlier TaskPanel, so one
            // click causes one save.
            saveFile.removeActionListener(arrayListener);
        }

        // The file dialog opens only after the answer parses. A parse error shows its message and
        // nothing is written.
        saveFile.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent ae){
                try {
                // The answer is trimmed before parsing, but patternToSave writes the untrimmed
                // text.
                ParserForAnswerTask parser = new ParserForAnswerTask(inputField.getText().trim());
                parser.parse();
                saveTask();
                } catch (ParserForAnswerTask.ParseException pe) {
                   JOptionPane.showMessageDialog(mainFrame, pe.getMessage(), "ошибка", JOptionPane.ERROR_MESSAGE);
                }
             }
        });
    }

    /**
     * функция, осуществляющая сохранение файла после нажатия соответствующей кнопки
     */
    private void saveTask(){
                // The save dialog runs on the event thread, and the writing happens on a new
                // thread.
                int state = fileChooser.showSaveDialog(mainFrame);
                if (state == JFileChooser.APPROVE_OPTION) {
                    Thread potok = new Thread(){
                        public void run(){
                            // The extension is appended whether or not the chosen name already
                            // ends with it.
                            File file = new File(fileChooser.getSelectedFile().getAbsolutePath()+"."+extension);
                            try{
                                FileOutputStream fin = new FileOutputStream(file);
                                // Writes the bytes in windows-1251, the encoding declared in the
                                // header that patternToSave produces.
                                fin.write(patternToSave().getBytes("windows-1251"));
                                fin.close();
                                JOptionPane.showMessageDialog(mainFrame, "Создана новая задача", "информация", JOptionPane.INFORMATION_MESSAGE);

                                // Only after a successful write are the hint lists and line list
                                // replaced with empty ones. The name and value lists and the text
                                // fields keep their contents.
                                yellowList = new ArrayList();
                                redList = new ArrayList();
                                vertLinesParam = new ArrayList();

                            }catch(Exception ex){
                                // Any exception, from opening, encoding or writing, ends in this
                                // dialog together with its message.
                                JOptionPane.showMessageDialog(mainFrame, " Задача не сохранена. " + ex.getMessage(), "Ошибка", JOptionPane.ERROR_MESSAGE);
                            }
                        }
                    };
                    potok.start();
                }

    }

    /**
     *  функция, открывающая файл, собираем данные
     */
    private void actionOpen(){
     // всех слушателей удаляем
        for(ActionListener arrayListener : openFile.getActionListeners())
            openFile.removeActionListener(arrayListener);

        // The handler runs entirely on the event thread, including the parsing and the rebuilding
        // of the panels.
        openFile.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent ae){
                int state = fileChooser.showOpenDialog(mainFrame);
                if (state == JFileChooser.APPROVE_OPTION) {
                        File fileToRedact = new File(fileChooser.getSelectedFile().getAbsolutePath());
                        // A chosen file that does not exist only produces a dialog, and the panel
                        // is left unchanged.
                        if(fileToRedact.exists()){
                            // mainPanel stays hidden while its contents are replaced.
                            mainPanel.setVisible(false);

                            // The parsed entries are read by position below: 0 is the class name,
                            // 2 the list of predicate pairs, 3 the description and 4 the answer.
                            // The formula, hints and lines come from their own getters.
                            XMLParserTaskCorrect correctFile = new XMLParserTaskCorrect(fileToRedact);
                            correctFile.parser();
                            ArrayList parsedArray = correctFile.getArrayParam();
                            // A file that is no XML at all gives no entries: refused as the main menu's Открыть does.
                            if (parsedArray.isEmpty()) {
                                // The panel is shown again before the early return, so a refused
                                // file does not leave it hidden.
                                mainPanel.setVisible(true);
                                JOptionPane.showMessageDialog(mainFrame, "Выбранный файл не является задачей", "Ошибка", JOptionPane.ERROR_MESSAGE);
                                return;
                            }

                            ArrayList oneTaskProperty;  //Загружаем то, что является общим для всех задач

                            // i is declared outside the loop, so i equal to the list size
                            // afterwards means no entry matched.
                            int i = 0;
                            for (; i < listOfTasksFromProperty.size(); i++) {
                                // The class name of the file is compared with element 2 of each
                                // task-list entry, and the first match wins.
                                oneTaskProperty = (ArrayList)listOfTasksFromProperty.get(i);

                            //первый параметр в файле - строка, содержащая класс задачи
                            if(((String)parsedArray.get(0)).equals(oneTaskProperty.get(2)) ) {
                                taskType = (String)oneTaskProperty.get(2);
                                // Removes the old description area and keyboard before new ones
                                // are added.
                                mainPanel.removeAll();

                                // The editor windows are rebuilt for the variables of the opened
                                // class, so their variable lists match the keyboard built below.
                                variablesParam = (ArrayList)oneTaskProperty.get(0);
                                yellowRedWindow = new yellowRedPredicatWindow(variablesParam);
                                verticalLineFrame = new verticaleLineParamFrame(variablesParam);
                                newFunctionToTask = new addNewFunctionToTask(variablesParam);
                                predicatFile = (String)oneTaskProperty.get(3);
                                exampleFile = (String)oneTaskProperty.get(4);
                                // The formula comes from the file itself, while everything else in
                                // this group comes from the task-list entry.
                                formula = correctFile.getFormula();
                                classPredicat = (String)oneTaskProperty.get(6);
                                setIndepVariable((String)oneTaskProperty.get(7));

                                // как только что созданный, задача переводится на панель, на которой ее устанавливаем
                                mainPanel.add(panelTextDesc(), BorderLayout.CENTER);

                                // initKeyboard reads variablesParam for the variable buttons, so
                                // it has to run after that field is replaced.
                                mainPanel.add(initKeyboard(), BorderLayout.SOUTH);

                                //Загрузка предикатов и примеров по умолчанию
                                predicatDefaultLoad();
                                // These loads replace the predicate window and the example arrays
                                // for the new class. The window is bound to the inputField just
                                // created.
                                exampleDefaultLoad();



                             // The fields are filled only after the rebuild, because panelTextDesc
                             // and initKeyboard created new text components.
                             descTaskField.setText(StringReform.revertReForm((String)(parsedArray.get(3))));
                             inputField.setText(StringReform.revertReForm((String)(parsedArray.get(4))));
                             // Fills the shared save lists from the file's pairs, so saving again
                             // writes the same base predicates.
                             setBasePredicats((ArrayList)parsedArray.get(2));

                             //Установка красных и желтых примеров
                             yellowList = correctFile.getYellowPrompt();
                             // The hint and line lists are taken from the parser and replace the
                             // ones from before.
                             redList = correctFile.getRedPrompt();

                             //Установка вертикальных линий
                             vertLinesParam = correctFile.getVerticalLinesParam();

                             // Leaving the loop here keeps i below the list size, so the not-found
                             // dialog is skipped.
                             break;
                            }
                            }
                            // The panel is shown again on both paths, whether a match was found or
                            // not.
                            mainPanel.setVisible(true);
                            if(i == listOfTasksFromProperty.size())
                                JOptionPane.showMessageDialog(mainFrame, " Класс-шаблон для данной задачи не найден ", "Ошибка", JOptionPane.ERROR_MESSAGE);

                        }else
                            JOptionPane.showMessageDialog(mainFrame, " Файл не существует ", "Ошибка", JOptionPane.ERROR_MESSAGE);
                }
            }
        });
    }

    /**
     *  функция, которая формирует шаблон файла для дальнейшей работы с ним, без сохранения файла
     */
    private String patternToSave(){
        // Builds the whole task file as text without writing it. The header declares windows-1251
        // and lines end in CRLF. Predicate values, hint predicates, the description and the answer
        // go through StringReform.reForm; setDescTaskField and setInputField undo that with
        // revertReForm. The description and the prompts are escaped as attribute text. Names,
        // parameters and line coordinates are written as they are.
        String pattern = "<?xml version=\"1.0\" encoding=\"windows-1251\" ?>\r\n<entry>\r\n\r\n";
        // taskType is written without escaping.
        pattern += "<!-- Класс задачи -->\r\n<Class value=\""+taskType+"\"/>\r\n"+"\r\n";

        // Создание файла для базы данных примеров
        pattern += "<!-- База данных примеров. Возможны варианты type = example | file\r\n"+
                " example - примеры будут содержаться в задаче\r\n"+
                " type - примеры будут взяты из XML-файла\r\n"+
                " -->\r\n";
        // Each stored example string is placed as it is between <params and />, so it must already
        // be valid attribute text.
        pattern +="<DBExample type=\"example\">\r\n";

        // Iterates over mainArrExampValue. If the last example load failed, that list is empty and
        // the block is written with no params elements.
        for(int i=0;i<mainArrExampValue.size();i++)
                pattern += " <params "+(String)mainArrExampValue.get(i)+"/>\r\n";

        pattern +="</DBExample>\r\n"+"\r\n";

        // Создание файла для базы данных предикатов
        pattern += "<!-- База данных предиктов. Возможны варианты type = example | file\r\n"+
                " example - предикаты будут содержаться в задаче\r\n"+
                " type - предикаты будут взяты из XML-файла\r\n"+
                " -->\n";
        // Only the predicates chosen for this task are written, not the whole base.
        pattern +="<DBPredicat type=\"example\">\r\n";

        // Index i is read from both lists. For example, names [P] and values [v] give <predicats
        // name="P" value="reForm(v)"/>, and a value list shorter than the name list throws an
        // IndexOutOfBoundsException here.
        for(int i=0;i<namePredToFile.size();i++)
                pattern += " <predicats name=\""+(String)namePredToFile.get(i)+"\" "+"value=\""+StringReform.reForm((String)valuePredToFile.get(i))+"\"/>\r\n";

        pattern +="</DBPredicat>\r\n"+"\r\n";

        //Описание условия задачи
        pattern += "<!-- Условие задачи -->\r\n";

        // This comment line ends with CRLF and a space, and the blank line that follows keeps the
        // hint blocks apart from it.
        pattern +="<!--  Дополнительные подсказки для особых предикатов введенных респондентом-->\r\n ";
        pattern += "\r\n"+"<YellowPredicat>\r\n";
        // Element 0 of each entry is passed through reForm and element 1 through toXmlAttribute.
        for(int i=0;i<yellowList.size();i++){
            ArrayList colorList = (ArrayList)yellowList.get(i);
            pattern += "   <predicats value=\""+StringReform.reForm((String)colorList.get(0))+"\" prompt = \""+StringReform.toXmlAttribute((String)colorList.get(1))+"\" />\r\n";
        }
        pattern += "</YellowPredicat>\r\n";

        pattern +="<RedPredicat>\r\n";
        for(int i=0;i<redList.size();i++){
            ArrayList colorList = (ArrayList)redList.get(i);
            pattern += "   <predicats value=\""+StringReform.reForm((String)colorList.get(0))+"\" prompt = \""+StringReform.toXmlAttribute((String)colorList.get(1))+"\" />\r\n";
        }
        pattern += "</RedPredicat>\r\n";


        // The description is passed through reForm first and then escaped as attribute text.
        pattern +="<TascDescription value=\""+StringReform.toXmlAttribute(StringReform.reForm(descTaskField.getText()))+"\"/>"+"\r\n"+"\r\n";

        pattern +="<!-- Правильный ответ -->\r\n";
        // With an empty classPredicat, only the answer is written. Otherwise both are joined:
        // classPredicat C and answer A give value=" (C) %AND% (reForm(A))", and C itself is not
        // passed through reForm.
        if (classPredicat.equals(""))
          pattern +="<Answer  value=\""+StringReform.reForm(inputField.getText())+"\" />\r\n";
        else
          pattern +="<Answer  value=\" ("+classPredicat+") %AND% ("+StringReform.reForm(inputField.getText())+")\" />\r\n";

        pattern += "<!-- Список параметров задачи -->\r\n";
        // The attribute is empty when no independent variable has been set.
        pattern +="<Parameters variable=\""+indVariable+"\">\r\n";  //Атрибут variable задает основную переменную

        // One param element per variable, in list order, written without escaping.
        for(int i=0;i<variablesParam.size();i++)
            pattern += "  <param name=\""+(String)variablesParam.get(i)+"\" />\r\n";
        pattern +="</Parameters>\r\n";

        //Функции, задаваемые комбинацией


        String newFormula = "";
        // When the formula editor returns a vector, its entries joined with ", " replace formula.
        // For example, [f1, f2] gives "f1, f2", and an empty vector gives an empty name.
        if(newFunctionToTask.getFormulaeVector() != null) {
             Vector formulae = newFunctionToTask.getFormulaeVector();
             for (int i = 0; i < formulae.size(); i++) {
                if(i != formulae.size() - 1) {
                    newFormula += formulae.get(i) + ", ";
                }
                else {
                    newFormula += formulae.get(i);
                }
             }
        }
        else {
            newFormula = formula;
        }
        pattern +="<!--  Формула параметрической функции -->\r\n";
        // The draw attribute is always picture.
        pattern +="<Formula name=\""+ newFormula +"\" draw=\"picture\"/>\r\n";


        //Вертикальные линии
        if((vertLinesParam != null) && (vertLinesParam.size() > 0 )) {
            int i = 0;

            pattern += "<!-- Вертикальные линии -->\r\n";

            pattern += "<VerticaleLines>\r\n";

            ArrayList oneLineParam;
            String coord = "";
            String begin = "";
            String end = "";

            for(; i < vertLinesParam.size(); i++ ) {

               oneLineParam = (ArrayList)vertLinesParam.get(i);
                 coord = (String)oneLineParam.get(0);
                 begin = (String)oneLineParam.get(1);
                 end = (String)oneLineParam.get(2);
               // The values are written as they are. For example, [1, 0, 5] gives <line coord= "1"
               // begin="0" end="5" />.
               pattern += "<line coord= \"" + coord + "\"  begin=\"" + begin + "\" end=\"" + end+  "\" />\r\n";
            }

          pattern += "</VerticaleLines>\r\n";
        }

        // The closing tag has no line break after it.
        pattern +="</entry>";
        return pattern;
    }

    /**
     * Функция, осуществляющая набор допустимых переменных
     */
    private void typeText(String textToType){

        // The text goes in at the caret and the caret moves to its end. For example, with the
        // caret at 3, inserting "x" leaves the caret at 4.
        int position = inputField.getCaretPosition();
        try{
            inputField.getDocument().insertString (position,textToType, null);
        }catch (BadLocationException e){
                e.printStackTrace();
        }
        // On a BadLocationException the stack trace is printed, but the caret is still moved by
        // the text length.
        inputField.setCaretPosition(position + textToType.length());
        inputField.requestFocus();
    }

    /**
     * Функция, осуществляющая набор функции с установкой курсора перед последним символом (внутрь скобок)
     */
    private void typeTextFunc(String textToType){

        // The caret ends one character before the end of the inserted text. For "sin()" inserted
        // at 0, the caret lands at 4, between the parentheses.
        int position = inputField.getCaretPosition();
        try{
            inputField.getDocument().insertString (position,textToType, null);
        }catch (BadLocationException e){
                e.printStackTrace();
        }
        inputField.setCaretPosition(position + textToType.length()-1);
        inputField.requestFocus();
    }
    /**
     * Lays out the keypad groups from left to right: functions, digits, signs with editing keys,
     * logic, variables, optional predicates, and the editor buttons. Every typing button inserts
     * into the current inputField.
     */
    private class VirtualKeyBoard extends JPanel {
        public VirtualKeyBoard (){
              super(new FlowLayout(FlowLayout.CENTER,20,5));
              setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
              setBackground(new Color(178,190,214));

            // Each Function gives a button labelled with its name that types the name followed by
            // "()", with its abbreviation as the tooltip.
            final ArrayList setFunction = function.getFunctionObj();

            // The rows are fixed at 4, so GridLayout works out the columns from the number of
            // buttons. Thirteen functions would need four columns.
            JPanel funcPanel = new JPanel(new GridLayout(4,3,2,2));
                funcPanel.setBackground(new Color(178,190,214));
                for (Object aSetFunction : setFunction) {
                    funcPanel.add(new TypeButtonFunc(((Function) aSetFunction).getName(),
                            ((Function) aSetFunction).getName() + "()", ((Function) aSetFunction).getAbbr()));
                }
            add(funcPanel);

            // The digits are laid out 7-8-9 on top. "+/-" types only a minus sign, and the comma
            // key types ",".
            JPanel numbersPanel = new JPanel(new GridLayout(4,3,5,5));
                numbersPanel.setBackground(new Color(178,190,214));
                numbersPanel.add(new TypeButton("7","7","7"));
                numbersPanel.add(new TypeButton("8","8","8"));
                numbersPanel.add(new TypeButton("9","9","9"));
                numbersPanel.add(new TypeButton("4","4","4"));
                numbersPanel.add(new TypeButton("5","5","5"));
                numbersPanel.add(new TypeButton("6","6","6"));
                numbersPanel.add(new TypeButton("1","1","1"));
                numbersPanel.add(new TypeButton("2","2","2"));
                numbersPanel.add(new TypeButton("3","3","3"));
                numbersPanel.add(new TypeButton("+/-","-","знак числа"));
                numbersPanel.add(new TypeButton("0","0","0"));
                numbersPanel.add(new TypeButton(",",",","десятичный знак"));
            add(numbersPanel);



            // Seven sign buttons plus Back and Del fill the 3 by 3 grid.
            JPanel signsPanel= new JPanel(new GridLayout(3,3,5,5));
                signsPanel.setBackground(new Color(178,190,214));
                signsPanel.add(new TypeButton("+","+","сложение"));
                signsPanel.add(new TypeButton("^","^","возведение числа в степень"));
                signsPanel.add(new TypeButton("-","-","вычитание"));
                signsPanel.add(new TypeButton("(","(","открывающая скобка"));
                signsPanel.add(new TypeButton("*","*","умножение"));
                signsPanel.add(new TypeButton(")",")","закрывающая скобка"));
                signsPanel.add(new TypeButton("/","/","деление"));

                JButton delete_butt = new JButton("Back");
                delete_butt.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
                delete_butt.setPreferredSize(new Dimension(35,22));
                delete_butt.setToolTipText("Удаление предыдущего символа");
                delete_butt.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        // First tries to delete a whole token from variables that ends at the
                        // caret, ignoring case. For example, with token "abc", text "x+abc" and
                        // the caret at 5, substring(2,5) matches, the text becomes "x+" and the
                        // caret moves to 2.
                        int cursorPosition = inputField.getCaretPosition();
                        String str_from_array="";
                        String str = "";
                        int size_str_from_array=0;
                        boolean isEdit = false;
                        // Stops at the first token that matches. An empty token list goes straight
                        // to deleting one character.
                        for(int i=0;i!=variables.size();i++) {
                            str_from_array = (String) variables.get(i);
                            size_str_from_array = str_from_array.length();
                            try{
                                // Only tokens no longer than the text before the caret are
                                // checked, so the substring start is never negative.
                                if ((size_str_from_array<=cursorPosition)){
                                    str = (inputField.getText().substring(cursorPosition-size_str_from_array, cursorPosition));
                                    if (str_from_array.equalsIgnoreCase(str)) {
                                        inputField.setText(new StringBuffer(inputField.getText()).delete(cursorPosition - size_str_from_array, cursorPosition).toString());
                                        inputField.setCaretPosition(Math.max(0, (cursorPosition - size_str_from_array)));
                                        cursorPosition = inputField.getCaretPosition();
                                        inputField.requestFocus();
                                        isEdit = true;
                                        break;
                                    }
                                }
                            }catch(Exception ex){}
                        }
                        // Without a token match, one character before the caret is removed. At
                        // position 0 nothing is removed.
                        if(!isEdit)
                        {
                            // The caret is moved back before the removal. The remove call uses the
                            // original position saved in cursorPosition.
                            inputField.setCaretPosition(Math.max(0, (cursorPosition - 1)));
                                if (cursorPosition != 0)
                                    try {inputField.getDocument().remove(cursorPosition - 1, 1);}
                                        catch(BadLocationException e1){}
                            inputField.requestFocus();
                        }
                    }
                });

                signsPanel.add(delete_butt);
                // Mirrors Back to the right: a matching token that starts at the caret is removed
                // as a whole, otherwise one character after it.
                JButton delete_right = new JButton("Del");
                delete_right.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
                delete_right.setPreferredSize(new Dimension(35,22));
                delete_right.setToolTipText("Удаление следующего символа");
                delete_right.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        int cursorPosition = inputField.getCaretPosition();
                        String str_from_array="";
                        String str = "";
                        int size_str_from_array=0;
                        boolean isEdit = false;
                        for(int i=0;i!=variables.size();i++) {
                            str_from_array = (String) variables.get(i);
                            size_str_from_array = str_from_array.length();
                            try{
                                // The token is checked only if it fits between the caret and the
                                // end of the text.
                                if ((cursorPosition+size_str_from_array)<=(inputField.getText().length())){

                                    str = (inputField.getText().substring(cursorPosition, cursorPosition+size_str_from_array));
                                    if (str_from_array.equalsIgnoreCase(str)) {
                                        inputField.setText(new StringBuffer(inputField.getText()).delete(cursorPosition, cursorPosition+size_str_from_array).toString());
                                        // The caret stays where it was, because the deleted text
                                        // was to its right.
                                        inputField.setCaretPosition(cursorPosition);
                                        cursorPosition = inputField.getCaretPosition();
                                        inputField.requestFocus();
                                        isEdit = true;
                                        break;
                                    }
                                }
                            }catch(Exception ex){}
                        }
                        if(!isEdit){
                           cursorPosition = inputField.getCaretPosition();
                           try{
                              // At the end of the text the removal throws a BadLocationException,
                              // which is ignored, so nothing changes.
                              inputField.getDocument().remove(cursorPosition, 1);
                           }
                           catch(BadLocationException e1){}
                           inputField.requestFocus();
                        }
                    }
                });
                signsPanel.add(delete_right);


            JPanel applPanel = new JPanel(new BorderLayout());
                applPanel.setBackground(new Color(178,190,214));
                JButton clear_butt = new JButton("Очистить");
                clear_butt.setBackground(Color.decode("#dbccd1"));
                clear_butt.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
                clear_butt.setPreferredSize(new Dimension(35,22));
                clear_butt.setToolTipText("Очистить поле ответов или удалить выделенную часть");
                clear_butt.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        // Both shared save lists are cleared in place, even when only a selection
                        // is removed from the answer.
                        namePredToFile.clear();
                        namePredToFile.trimToSize();
                        valuePredToFile.clear();
                        valuePredToFile.trimToSize();
                        // With a selection, only the selected range is cut out. For example,
                        // "abcdef" with 2 to 4 selected becomes "abef" and the caret moves to 2.
                        if((inputField.getSelectedText())!= null){
                            int begin = inputField.getSelectionStart();
                            int end = inputField.getSelectionEnd();
                            String beg_str = inputField.getText().substring(0,begin);
                            String end_str = inputField.getText().substring(end,inputField.getText().length());
                            inputField.setText(beg_str+end_str);
                            inputField.requestFocus();
                            inputField.setCaretPosition(begin);
                        }else{
                            // Without a selection, the whole answer is cleared.
                            inputField.setText("");
                            inputField.requestFocus();
                        }
                    }
                });


                applPanel.add(clear_butt);

            // The signs grid sits above the clear button, with a gap of 5 between them.
            BorderLayout layout = new BorderLayout();
            layout.setVgap(5);
            JPanel funcOperPanel = new JPanel(layout);
                funcOperPanel.setBackground(new Color(178,190,214));

                funcOperPanel.add(applPanel, BorderLayout.SOUTH);
                funcOperPanel.add(signsPanel, BorderLayout.CENTER);
            add(funcOperPanel);

            // И types "&" and ИЛИ types "|". The comparison keys type the Unicode characters that
            // are shown on them.
            JPanel logicPanel = new JPanel(new GridLayout(4,2,5,5));
                logicPanel.setBackground(new Color(178,190,214));
                logicPanel.add(new TypeButton(">",">","больше"));
                logicPanel.add(new TypeButton("=","=","равно"));
                logicPanel.add(new TypeButton("<","<","меньше"));
                logicPanel.add(new TypeButton("\u2260","\u2260","не равно"));
                logicPanel.add(new TypeButton("\u2265","\u2265","больше или равно"));
                logicPanel.add(new TypeButton("И", "&", "логическое И"));
                logicPanel.add(new TypeButton("\u2264","\u2264","меньше или равно"));
                logicPanel.add(new TypeButton("ИЛИ", "|", "логическое ИЛИ"));
            add(logicPanel);

            String var = "";
            JPanel varPanel;

            // The columns are the number of variables divided by 4, rounded up. For example, 6
            // variables give 6/4 = 1 plus 1, so 2 columns, and 8 give 2. With 0 variables the grid
            // has 0 columns, which GridLayout accepts because the rows are fixed.
            if (variablesParam.size()%4 == 0)
                { varPanel = new JPanel(new GridLayout(4,new Double(variablesParam.size()/4).intValue(),5,5)); }
                else
                { varPanel = new JPanel(new GridLayout(4,new Double(variablesParam.size()/4).intValue()+1,5,5));}
                 varPanel.setBackground(new Color(178,190,214));

                 // Each variable button shows its own name and types it.
                 for(int i=0;i<variablesParam.size();i++)
                     varPanel.add(new TypeButton((String)variablesParam.get(i),(String)variablesParam.get(i),(String)variablesParam.get(i)));


            add(varPanel);

            JPanel predPanel;
            // The predicate group is added only when there are entries. It uses the same four-row
            // column count as the variables.
            if(predicats_on_keyboard.size() != 0) {
                if (predicats_on_keyboard.size()%4 == 0)
                {   predPanel = new JPanel(new GridLayout(4,new Double(predicats_on_keyboard.size()/4).intValue(),5,5)); }
                    else
                {   predPanel = new JPanel(new GridLayout(4,new Double(predicats_on_keyboard.size()/4).intValue()+1,5,5));}

                 predPanel.setBackground(new Color(178,190,214));

                    for(int i=0; i < predicats_on_keyboard.size(); i++) {
                        var = (String)predicats_on_keyboard.get(i);
                        predPanel.add(new TypeButton(var,var,var));
                    }

                add(predPanel);
            }

            // The last column holds four controls, one per row: the base properties button, the
            // two hint buttons and the options combo box.
            predPanel = new JPanel(new GridLayout(4,1,5,5));
            predPanel.setBackground(new Color(178,190,214));


            JButton pred_menu = new JButton("Базовые свойства");
            pred_menu.setToolTipText("Выбор базовых свойств");
            // The preferred width of pred_menu is applied to the other three controls, so the
            // column lines up.
            Dimension size = pred_menu.getPreferredSize();

            pred_menu.addActionListener(new ActionListener() {
              public void actionPerformed(ActionEvent e) {
                  // When the window is not showing, it is placed at a quarter of the screen width
                  // and height, for example at (480, 270) on a 1920 by 1080 screen, and shown.
                  // When it is showing, it is restored from minimized and focused.
                  if (!predicat_window.isShowing()){
                      predicat_window.setLocation(new Double(Toolkit.getDefaultToolkit().getScreenSize().getWidth()/4).intValue(),
                              new Double(Toolkit.getDefaultToolkit().getScreenSize().getHeight()/4).intValue());
                      predicat_window.setVisible(true);
                  }else{
                      int i=predicat_window.getState();
                      if (i==Frame.NORMAL)
                          predicat_window.requestFocus();
                      else
                      { predicat_window.setState(Frame.NORMAL);
                        predicat_window.requestFocus();}
                  }
              }
          });
            pred_menu.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
            pred_menu.setPreferredSize(new Dimension((int)size.getWidth(),22));
            predPanel.add(pred_menu);

            JButton predYellow = new JButton("Неполные ответы");
            predYellow.setToolTipText("Задание свойств для случая, когда введен неполный ответ");
            predYellow.addActionListener(new ActionListener() {
              public void actionPerformed(ActionEvent e) {
                  // The yellow and red buttons share one window. While it is showing, either
                  // button only restores and focuses it and does not switch the list it edits.
                  if (!yellowRedWindow.isShowing()){
                      yellowRedWindow.setLocation(new Double(Toolkit.getDefaultToolkit().getScreenSize().getWidth()/4).intValue(),
                              new Double(Toolkit.getDefaultToolkit().getScreenSize().getHeight()/4).intValue());
                      yellowRedWindow.PanelRedact(yellowList, "Неполные ответы");
                  }else{
                      int i=yellowRedWindow.getState();
                      if (i==Frame.NORMAL)
                          yellowRedWindow.requestFocus();
                      else
                      { yellowRedWindow.setState(Frame.NORMAL);
                        yellowRedWindow.requestFocus();}
                  }
              }
          });
            predYellow.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
            predYellow.setPreferredSize(new Dimension((int)size.getWidth(),22));
            predPanel.add(predYellow);

            JButton predRed = new JButton("Неправильные ответы");
            predRed.setToolTipText("Задание свойств для случая, когда введен неправильный ответ");
            predRed.addActionListener(new ActionListener() {
              public void actionPerformed(ActionEvent e) {
                  if (!yellowRedWindow.isShowing()){
                      yellowRedWindow.setLocation(new Double(Toolkit.getDefaultToolkit().getScreenSize().getWidth()/4).intValue(),
                              new Double(Toolkit.getDefaultToolkit().getScreenSize().getHeight()/4).intValue());
                      // Passes redList, the same list object that patternToSave later writes into
                      // RedPredicat.
                      yellowRedWindow.PanelRedact(redList, "Неправильные ответы");
                  }else{
                      int i=yellowRedWindow.getState();
                      if (i==Frame.NORMAL)
                          yellowRedWindow.requestFocus();
                      else
                      { yellowRedWindow.setState(Frame.NORMAL);
                        yellowRedWindow.requestFocus();}
                  }
              }
          });
            predRed.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
            predRed.setPreferredSize(new Dimension((int)size.getWidth(),22));
            predPanel.add(predRed);

            // Раскрывающийся список дополнительных опций: вертикальные линии и собственные формулы
            final String[] utilities = {".....", "Верт. линии", "Формулы"};
            // Index 0 is a placeholder. Index 1 opens the vertical-lines editor and index 2 the
            // formula editor.
            final JComboBox combo = new JComboBox(utilities);
            combo.setToolTipText("Дополнительные опции");
            combo.setPreferredSize(new Dimension((int)size.getWidth(),22));
            combo.setBackground(new Color(178,190,214));

            combo.addActionListener(new ActionListener() {
               public void actionPerformed (ActionEvent ie) {
                   int index = combo.getSelectedIndex();
                   switch (index) {

                       // Вертикальные линии
                       case 1:
                            if (!verticalLineFrame.isShowing()){
                                verticalLineFrame.setLocation(new Double(Toolkit.getDefaultToolkit().getScreenSize().getWidth()/4).intValue(),
                                        new Double(Toolkit.getDefaultToolkit().getScreenSize().getHeight()/4).intValue());
                                // The editor gets the current vertLinesParam object, which
                                // patternToSave writes from.
                                verticalLineFrame.PanelRedact(vertLinesParam, "Вертикальные линии");
                            }else{
                                int i = verticalLineFrame.getState();
                                if (i == Frame.NORMAL)
                                    verticalLineFrame.requestFocus();
                                else
                                { verticalLineFrame.setState(Frame.NORMAL);
                                 verticalLineFrame.requestFocus();}
                            }
                           break;

                       // Вставка новой функции, которая может задаваться совокупностью базовых
                       case 2:
                           if (!newFunctionToTask.isShowing()){
                                newFunctionToTask.setLocation(new Double(Toolkit.getDefaultToolkit().getScreenSize().getWidth()/4).intValue(),
                                        new Double(Toolkit.getDefaultToolkit().getScreenSize().getHeight()/4).intValue());
                                  // The editor gets the current variables, formula and independent
                                  // variable. Its formula vector later overrides formula when
                                  // saving.
                                  newFunctionToTask.PanelRedact(variablesParam, formula, indVariable);
                            }
                           else{
                                int i = newFunctionToTask.getState();
                                if (i == Frame.NORMAL)
                                    newFunctionToTask.requestFocus();
                                else
                                   { newFunctionToTask.setState(Frame.NORMAL);
                                    newFunctionToTask.requestFocus();}
                             }
                           break;

                       default:
                           break;
                   }
                   // Resetting to index 0 lets the same option be picked again. The reset fires
                   // this listener once more with index 0, and the default branch does nothing.
                   combo.setSelectedIndex(0);
               }
            });


            predPanel.add(combo);

            add(predPanel);
        }

        /**
         * Reports the preferred size as the minimum, so the layout cannot shrink the keyboard
         * below it.
         */
        public Dimension getMinimumSize(){
             return getPreferredSize();
        }

        /**
         * The label is the first argument, and the second argument is what gets typed.
         * typeTextFunc leaves the caret before the last character typed.
         */
        private class TypeButtonFunc extends JButton {
            public TypeButtonFunc (final String textToType, final String textToScreen, String toolTip) {
                super(textToType);
                Font font = new Font("Arial", Font.BOLD, getFont().getSize());
                setFont(font);
                setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
                setPreferredSize(new Dimension(35,22));
                setToolTipText(toolTip);
                addActionListener(new ActionListener(){
                    public void actionPerformed(ActionEvent e){
                        typeTextFunc(textToScreen);
                    }
                });
            }
        }

        /**
         * Same as TypeButtonFunc, except that typeText leaves the caret after the inserted text.
         */
        private class TypeButton extends JButton {
            public TypeButton (final String textToType, final String textToScreen, String toolTip) {
                super(textToType);
                Font font = new Font("Arial", Font.BOLD, getFont().getSize());
                setFont(font);
                setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
                setPreferredSize(new Dimension(35,22));
                setToolTipText(toolTip);
                addActionListener(new ActionListener(){
                	public void actionPerformed(ActionEvent e){
                        typeText(textToScreen);
                	}
                });
            }
        }
    }
}
