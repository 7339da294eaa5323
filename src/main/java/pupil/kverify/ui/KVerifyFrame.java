/*
 * Swing main window of the pupil shell. It loads either a single task or a list of tasks from XML
 * and shows one task at a time through a KverifyTaskNewInterface panel, while keeping an HTML
 * chronicle of answers. A chosen file is first tried as a list by XMLListPars; if that parse
 * succeeds, taskInd walks the list through the previous and next buttons, each step going through
 * ModeTaskList, and otherwise ModeTask parses the file as a single task. Both paths end in
 * PanelTaskCenter, which replaces kverify. Before a task is replaced, logPreviousAnswer copies its
 * row into logString, and logSave writes that string to disk when a control work is finished.
 */
package pupil.kverify.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.text.html.HTMLEditorKit;

import pupil.kverify.Pattern;
import pupil.kverify.Universal.universals;
import pupil.kverify.queries.StringReform;
import pupil.kverify.queries.XMLListPars;
import pupil.kverify.queries.XMLParser_new;
import teacher.kverify.ui.FileFilters;

public class KVerifyFrame extends JFrame {
	/**
	 * Checker for the task now on screen. It stays null until the first task loads, so
	 * logPreviousAnswer skips logging and the chronicle menu shows its error dialog.
	 */
	private KverifyTaskNewInterface kverify;
	private JPanel mainPanel;// основная панель
	/**
	 * Values parsed from the current task file; PanelTaskCenter reads items 1 to 4 of this list.
	 */
	private ArrayList parsedArray;
    /**
     * Entries of the opened task list; each entry is appended to workDir (or to the list's folder)
     * to form a task file path.
     */
    private ArrayList parsedArrayListTask;
    private JFrame mainFrame = this;// главное окно
    private JFileChooser fileChooser = new JFileChooser();
    private FileFilters filefilter;// фильтр для выбора типа файлов
    private String extension = "xml";// расширение файла
    /**
     * Position of the shown task in parsedArrayListTask. The next handler may move it one past the
     * end while it asks whether to finish a control work.
     */
    private int taskInd;
    private JButton previous,next;// кнопки для перехода между заданиями
    /**
     * HTML chronicle. Once a task has loaded, it ends with an open table followed by the closing
     * tags, so rows can be spliced in by string replacement.
     */
    private String logString;
    private JFrame helpFrame;// фрейм для вывода хроники ответов
    /**
     * Attempt count; it is reset to 0 on each task load and copied from kverify when the chronicle
     * is opened.
     */
    private int tryQuan;
    /**
     * Mode read from the list file. The value "control" enables stateArray, the finish step and
     * the log reset, and ModeTask sets the mode to "task".
     */
    private String modeTaskList;
    /**
     * One flag per list entry, all set to true when a control work starts, and handed to the
     * checker together with taskInd. It is null outside control mode.
     */
    private boolean[] stateArray;
    private treeHeadersWindow windowTree;
    private JButton buttOpenTaskFromTree;
    /**
     * Directory that list entries are resolved against: the opened file's parent folder, or the
     * Контрольные folder under the working directory.
     */
    private String workDir;//рабочая директория


    // конструктор
    public KVerifyFrame(){
        // Shell without arguments: a full menu with the task tree, a file chooser and the list of
        // control works.
        super("KDVerify. Оболочка ученика");
        filefilter = new FileFilters();
        filefilter.addExtension(extension);
        filefilter.setDescription("Задача");
        // The chooser starts in the working directory and shows files with the xml extension.
        fileChooser.setCurrentDirectory(new File(System.getProperty("user.dir")));
        fileChooser.setFileFilter(filefilter);
        // создание фрейма для вывода хроники ошибок
        helpFrame = new JFrame("Система проверки ответа ученика");
        taskInd = 0;//индекс задачи для режима просмотра списка задач
        // The header has no closing tags; the first ModeTask or ModeTaskList call appends an empty
        // table and the closing tags after it.
        logString = "<html><body bgcolor=#999AB0><h2 align=\"center\">Статистика ответов</h2><br>";
        // деерво содержания
         windowTree = new treeHeadersWindow();
        // кнока открытия задач из дерева заданий
        buttOpenTaskFromTree = windowTree.openButton;
        // Open button of the task tree: it hides the tree and opens the selected entry. If nothing
        // is selected (file is null), nothing happens.
        buttOpenTaskFromTree.addActionListener(new ActionListener(){
        public void  actionPerformed(ActionEvent ae){
        // скрыть диалог дерева заданий
        windowTree.setVisible(false);
        if (windowTree.file != null){
                                SwingUtilities.invokeLater(new Runnable(){
                                    public void run(){
                    // The selected path gets "." plus the xml extension before openObject treats
                    // it as a list or a task. Through invokeLater, the load runs after this
                    // listener returns.
                    openObject(new File(windowTree.file.getAbsolutePath()+"."+extension));
                                 }
                });}
        }
        });
        // The menu listeners use mainPanel, previous and next, which are created on the next
        // lines. This works because the listeners only run on user action, after the constructor
        // has finished.
        setJMenuBar(initMenu());
        InitPanel();
        prevButton();
        nextButton();
        tryQuan = 0;
    }
  //  конструктор с аргументом - исходный файл контрольной работы
    public KVerifyFrame(String fileArgument) {
        // Shell for the one control work named by the argument. No task tree is created, and the
        // menu offers only that work and exit.
        super("KDVerify. Оболочка ученика");
        filefilter = new FileFilters();
        filefilter.addExtension(extension);
        filefilter.setDescription("Задача");
        fileChooser.setCurrentDirectory(new File(System.getProperty("user.dir")));
        fileChooser.setFileFilter(filefilter);
        // создание фрейма для вывода хроники ошибок
        helpFrame = new JFrame("Система проверки ответа ученика");
        taskInd = 0;//индекс задачи для режима просмотра списка задач
        logString = "<html><body bgcolor=#999AB0><h2 align=\"center\">Статистика ответов</h2><br>";
        setJMenuBar(initMenuArgument(fileArgument));
        InitPanel();
        prevButton();
        nextButton();
        tryQuan = 0;
     }

    // меню
    private JMenuBar initMenu(){
        // Builds the "Задание" menu (tree, file chooser, control works, exit) and the
        // answer-analysis menu. All items share the panel background colour.
        JMenuBar menuBar = new JMenuBar();
        menuBar.setBackground(new Color(219,226,236));
        JMenu menuFile = new JMenu("Задание");
        menuFile.setBackground(new Color(219,226,236));
        JMenuItem treeItem = new JMenuItem ("Открыть");
        treeItem.setBackground(new Color(219,226,236));
        treeItem.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent evt){
                if (!windowTree.isShowing()){
                    // The tree window is placed at one third of the screen width and height. If it
                    // is already showing, the else branch only restores it from minimised and
                    // focuses it.
                    windowTree.setLocation(new Double(Toolkit.getDefaultToolkit().getScreenSize().getWidth()/3).intValue(), new Double(Toolkit.getDefaultToolkit().getScreenSize().getHeight()/3).intValue());
                    windowTree.setVisible(true);
                }
                else {
                    int i = windowTree.getState();
                    if (i==JFrame.NORMAL) {windowTree.requestFocus();}
                    else {windowTree.setState(java.awt.Frame.NORMAL); windowTree.requestFocus();}
                }
            }
        });
        menuFile.add(treeItem);
        JMenuItem fileOpen = new JMenuItem("Открыть задачу");
        fileOpen.setBackground(new Color(219,226,236));
        fileOpen.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent ae){
                int state = fileChooser.showOpenDialog(mainFrame);
                if (state == JFileChooser.APPROVE_OPTION) {
                                openObject(fileChooser.getSelectedFile());
                }
            }
        });
        // меню с перечнем контрольных работ
        JMenu controlOpen = new JMenu("Контрольные работы");
        controlOpen.setBackground(new Color(219,226,236));
        controlOpen.setOpaque(true);
        // The control works submenu lists the regular files in the Контрольные folder of the
        // working directory. If that folder is missing, the submenu stays empty.
        String pathToControl = System.getProperty("user.dir")+File.separator+"Контрольные";
        File directoryControl = new File(pathToControl);
        if (directoryControl.isDirectory())
        {
            File[] fileArray = directoryControl.listFiles();
            // An empty folder gets a placeholder item. A folder that holds only subdirectories
            // adds no items at all.
            if (fileArray.length!=0){
            for (int i=0; i<fileArray.length; i++)
              {
               if (fileArray[i].isFile())
                {
                    // The item label is the text before the first dot, so "Test1.xml" shows as
                    // "Test1".
                    StringTokenizer tokenFile = new StringTokenizer(fileArray[i].getName(),".");
                    JMenuItem controlItem = new JMenuItem(tokenFile.nextToken());
                    controlItem.setBackground(new Color(219,226,236));
                    // A final copy of the name for the listener, which builds the full path again
                    // when it is clicked.
                    final String FileName = fileArray[i].getName();
                    controlItem.addActionListener(new ActionListener(){
                    public void actionPerformed(ActionEvent ae) {
                        mainPanel.setVisible(false);
                        // The load runs on a new thread. mainPanel is made visible again right
                        // after start(), without waiting for the load to finish.
                        Thread potok = new Thread(){
                        public void run(){
                        workDir = System.getProperty("user.dir")+File.separator+"Контрольные";
                        String openFile = System.getProperty("user.dir")+File.separator+"Контрольные"+File.separator+FileName;
                        XMLListPars listTaskXML = new XMLListPars(new File(openFile));
                        listTaskXML.parser();
                        // The same branching as openObject: a parsed list enters list mode at
                        // entry 0, and anything else is tried as a single task.
                        if (listTaskXML.getExcepInd()==0){
                            parsedArrayListTask = listTaskXML.getArrayParam();
                            taskInd = 0;
                            previous.setEnabled(false);
                            next.setEnabled(true);
                            modeTaskList = listTaskXML.getModeTaskList();
                            // A new control work starts a fresh chronicle, with every stateArray
                            // flag set to true.
                            if (modeTaskList.equals("control")) {
                                logString = "<html><body bgcolor=#999AB0><h2 align=\"center\">Статистика ответов</h2><br>";
                                stateArray = new boolean[parsedArrayListTask.size()];
                                for (int index = 0; index<stateArray.length; index++)
                                    stateArray[index] = true;
                            }
                            else
                                stateArray = null;
                            // The entry is appended directly to the folder path, with no separator
                            // added.
                            ModeTaskList(System.getProperty("user.dir")+File.separator+"Контрольные"+(String)parsedArrayListTask.get(taskInd), "/index.htm");}
                         else     ModeTask(openFile,"/index.htm");}};
                         potok.start();
                         mainPanel.setVisible(true);
                    }
                    });
                    controlOpen.add(controlItem);
                }
              }
            }
            else {
                JMenuItem empty = new JMenuItem("список контрольных пуст");
                empty.setBackground(new Color(219,226,236));
                controlOpen.add(empty);
            }
        }
        JMenuItem fileClose = new JMenuItem("Выйти");
        fileClose.setBackground(new Color(219,226,236));
        fileClose.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent ae){
                // закрываются все окна оболочки, и скрытые тоже, - тогда программа завершается
                for (java.awt.Window window : java.awt.Window.getWindows()) window.dispose();
            }
        });
        menuFile.add(fileOpen);
        menuFile.add(controlOpen);
        menuFile.addSeparator();
        menuFile.add(fileClose);
        JMenu logMenu = new JMenu("Анализ ответов");
        logMenu.setBackground(new Color(219,226,236));
        JMenuItem logView = new JMenuItem("Хроника ответов");
        logView.setBackground(new Color(219,226,236));
        logView.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent ae){
               try{
                    // If no task has loaded yet, kverify is null. The resulting exception is
                    // caught below and reported as an empty answer list.
                    if (kverify.getTryQuan()!=tryQuan){
                        tryQuan = kverify.getTryQuan();
                        }
                    // Content is rebuilt from logString only while the frame is hidden. A
                    // chronicle that is already open is just restored and focused, not refreshed.
                    if (!helpFrame.isVisible()){
                        helpFrame.getContentPane().removeAll();
                        JEditorPane browser = new JEditorPane();
                        browser.setEditorKit(new HTMLEditorKit());
                        browser.setEditable(false);
                        browser.setText(logString);
                        helpFrame.getContentPane().add(new JScrollPane(browser));
                        helpFrame.setLocation(200,200);
                        helpFrame.setSize(500,400);
                        // Hiding instead of disposing keeps helpFrame reusable, so later clicks
                        // rebuild the same frame.
                        helpFrame.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
                        helpFrame.setVisible(true);
                    }
                    else {
                        int i = helpFrame.getState();
                        if (i==JFrame.NORMAL) {helpFrame.requestFocus();}
                        else {helpFrame.setState(java.awt.Frame.NORMAL); helpFrame.requestFocus();}
                    }
                }
                catch(Exception ex){
                    JOptionPane.showMessageDialog(mainFrame,"Список ответов пуст","Ошибка",JOptionPane.ERROR_MESSAGE);
                }
            }
        });
        logMenu.add(logView);
        menuBar.add(menuFile);
        menuBar.add(logMenu);
        return menuBar;
     }

  //  меню с аргументом - исходный файл контрольной работы
    private JMenuBar initMenuArgument(final String fileArg){
        // Menu for argument mode: one item that loads the work named fileArg from the Контрольные
        // folder, and an exit item.
        JMenuBar menuBar = new JMenuBar();
        menuBar.setBackground(new Color(219,226,236));
        JMenu menuFile = new JMenu("Задание");
        menuFile.setBackground(new Color(219,226,236));
        final JMenuItem controlOpen = new JMenuItem("Контрольная работа");
        controlOpen.setBackground(new Color(219,226,236));
        controlOpen.addActionListener(new ActionListener(){
         public void actionPerformed(ActionEvent ae){
           // Through invokeLater, the surname dialog and the load run after this listener returns,
           // on the event thread.
           SwingUtilities.invokeLater(new Runnable(){

            public void run(){
              // получение имени ученика, выполняющего работу
              String namePupil = JOptionPane.showInputDialog(mainPanel,"","Введите фамилию",JOptionPane.PLAIN_MESSAGE);
              // A blank or whitespace-only surname, or a cancelled dialog (null), stops the load. The
              // trimmed text is what goes into the log.
              if (namePupil == null || namePupil.trim().equals("")) JOptionPane.showMessageDialog(mainPanel," Вы не ввели фамилию.","ошибка",JOptionPane.ERROR_MESSAGE);
               else {
             mainPanel.setVisible(false);
             workDir = System.getProperty("user.dir")+File.separator+"Контрольные";
             String openFile = workDir+File.separator+fileArg;
             XMLListPars listTaskXML = new XMLListPars(new File(openFile));
             listTaskXML.parser();
             // If the list parse fails, nothing is loaded, no message is shown, and the panel is
             // simply made visible again.
             if (listTaskXML.getExcepInd()==0){
                 parsedArrayListTask = listTaskXML.getArrayParam();
                 taskInd = 0;
                 previous.setEnabled(false);
                 next.setEnabled(true);
                 modeTaskList = listTaskXML.getModeTaskList();
                 if (modeTaskList.equals("control")) {
                       logString = "<html><body bgcolor=#999AB0><h2 align=\"center\">Статистика ответов</h2><br>";
                       // The surname line goes in right after the log reset, only in control mode.
                       // It uses the trimmed text.
                       logString = logString+"<strong>Ученик: "+namePupil.trim()+"</strong><br>";
                       stateArray = new boolean[parsedArrayListTask.size()];
                       for (int index = 0; index<stateArray.length; index++)
                            stateArray[index] = true;
                   }
                   else
                       stateArray = null;
                   ModeTaskList(workDir+(String)parsedArrayListTask.get(taskInd), "/index.htm");
                   // After a successful load the item is disabled, so the work cannot be reopened,
                   // which would reset logString and stateArray.
                   controlOpen.setEnabled(false);
             }
             mainPanel.setVisible(true);
           }
          }
         });
        }
        });
        JMenuItem fileClose = new JMenuItem("Выйти");
        fileClose.setBackground(new Color(219,226,236));
        fileClose.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent ae){
                // закрываются все окна оболочки, и скрытые тоже, - тогда программа завершается
                for (java.awt.Window window : java.awt.Window.getWindows()) window.dispose();
            }
        });
        menuFile.add(controlOpen);
        menuFile.addSeparator();
        menuFile.add(fileClose);
        menuBar.add(menuFile);
        return menuBar;
    }

   /**
    * Opens a file from the chooser or the tree. A file that parses as a task list switches to list
    * mode at entry 0, and any other file is parsed as a single task.
    */
   private void openObject(File fileToOpen){
        mainPanel.setVisible(false);
        workDir = fileToOpen.getParent();
        XMLListPars listTaskXML = new XMLListPars(new File(fileToOpen.getAbsolutePath()));
                listTaskXML.parser();
                if (listTaskXML.getExcepInd()==0){
                    // получение статистики по предыдущей задаче
                    logPreviousAnswer();
                    parsedArrayListTask = listTaskXML.getArrayParam();
                    taskInd = 0;
                    previous.setEnabled(false);
                    next.setEnabled(true);
                    modeTaskList = listTaskXML.getModeTaskList();
                    if (modeTaskList.equals("control")) {
                          logString = "<html><body bgcolor=#999AB0><h2 align=\"center\">Статистика ответов</h2><br>";
                          stateArray = new boolean[parsedArrayListTask.size()];
                          for (int i = 0; i<stateArray.length; i++)
                               stateArray[i] = true;
                    }
                    else
                        stateArray = null;
                    // The entry is appended to the parent folder with no separator added. The
                    // previous and next handlers insert File.separator between workDir and the
                    // entry.
                    ModeTaskList(fileToOpen.getParent()+(String)parsedArrayListTask.get(taskInd), "/index.htm");
                }
                else
                    ModeTask(fileToOpen.getAbsolutePath(),"/index.htm");
                mainPanel.setVisible(true);
    }
    // инициализация панели
    private void InitPanel(){
     // The single content panel. Each task load clears it and refills it in PanelTaskCenter.
     mainPanel = new JPanel(new BorderLayout());
     mainPanel.setBackground(new Color(219,226,236));
     mainPanel.setBorder(BorderFactory.createEmptyBorder(0,10,10,10));
     getContentPane().add(mainPanel);
    }

    /**
     * Loads a single task. No navigation buttons appear, because PanelTaskCenter clears the panel
     * and this path does not call PanelButtonSouth.
     */
    private void ModeTask(String taskFile, String helpFile){
        // получение статистики по предыдущей задаче
         logPreviousAnswer();
          // The current closing tags are removed and a new empty table plus closing tags are
          // appended. For example, "...</table></body></html>" becomes "...</table>&nbsp<br><table
          // ...></table></body></html>", so the next logPreviousAnswer writes into the new table.
          logString = logString.replaceAll("</body></html>","") + "&nbsp<br><table align=\"center\" width=\"90%\" border=\"1\"></table></body></html>";
          tryQuan = 0;
          // Setting the mode to "task" makes PanelTaskCenter build the checker with yellow and red
          // prompts instead of stateArray.
          modeTaskList = "task";
          XMLParser_new xmlParser = new XMLParser_new(new File(taskFile));
          xmlParser.parser();
          if (xmlParser.getExcepInd()==0) PanelTaskCenter(taskFile, "help.htm",xmlParser);
           else {
            repaint();
            JOptionPane.showMessageDialog(this,"Выбранный файл не является задачей ","Ошибка", JOptionPane.ERROR_MESSAGE);
         }
    }

    /**
     * Loads one list entry together with the navigation buttons. It does not log the previous
     * answer: openObject and the button handlers call logPreviousAnswer before calling this
     * method.
     */
    private void ModeTaskList(String taskFile, String helpFile){
          mainPanel.setVisible(false);
            logString = logString.replaceAll("</body></html>","") + "&nbsp<br><table align=\"center\" width=\"90%\" border=\"1\"></table></body></html>";
          tryQuan = 0;
          XMLParser_new xmlParser = new XMLParser_new(new File(taskFile));
          xmlParser.parser();
          if (xmlParser.getExcepInd()==0) {
              // The centre must be built first, because PanelTaskCenter calls removeAll, which
              // would also drop a south panel added earlier.
              PanelTaskCenter(taskFile, "help.htm",xmlParser);
              PanelButtonSouth();
           }
            else {
            repaint();
            JOptionPane.showMessageDialog(this,"Выбранный файл не является задачей ","Ошибка", JOptionPane.ERROR_MESSAGE);
          }
         mainPanel.setVisible(true);
    }

    // панель центра
    public void PanelTaskCenter(String taskFile, String helpFile,XMLParser_new xmlParser){
        // This clears everything, including the south button panel, so callers that want
        // navigation must add it again afterwards.
        mainPanel.removeAll();
        parsedArray = xmlParser.getArrayParam();//из файла проверки выбраны параметры , связанные с предметной областью
        // The pattern builder takes parsed items 1 and 2 plus several parser getters; its
        // exampleArray yields the patterns the checker compares against.
        universals uni = new universals ((ArrayList)parsedArray.get(1),(ArrayList)parsedArray.get(2),xmlParser.getParamArray(), xmlParser.getFormula(),xmlParser.getDrawType(),xmlParser.getVariable(),xmlParser.getVertLineParam());
        Pattern[]patterns = uni.exampleArray();
        // A control checker receives stateArray and taskInd; any other mode receives the yellow
        // and red prompt lists instead.
        if (modeTaskList.equals("control")) kverify = new KverifyTaskNewInterface(patterns,helpFile,StringReform.reForm((String)parsedArray.get(3)),modeTaskList,stateArray,taskInd);
        else {
            ArrayList yellowPrompt = xmlParser.getYellowPrompt();
            ArrayList redPrompt = xmlParser.getRedPrompt();
            kverify = new KverifyTaskNewInterface(patterns,helpFile,StringReform.reForm((String)parsedArray.get(3)), modeTaskList, yellowPrompt, redPrompt);
        }
        // Item 4 of the parsed values goes directly into the checker's unshown_str field.
        kverify.unshown_str = (String)parsedArray.get(4);
        mainPanel.add(kverify.getPanel(),BorderLayout.CENTER);
    }

    /**
     * The button texts are reset here, so "Закончить", set on the last control task, reverts once
     * any entry is loaded through ModeTaskList.
     */
    private void PanelButtonSouth(){
        // установить текст
        next.setText("Следующая");
        previous.setText("Предыдущая");
        // One row of five cells with 10 px gaps: spacer, previous, spacer, next, spacer. The
        // spacers keep the two buttons apart and centred.
        JPanel southPanel = new JPanel(new GridLayout(1,5,10,10));
        southPanel.setBackground(new Color(219,226,236));
        southPanel.setBorder(
                         BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(new Color(129,152,184),2),
                         BorderFactory.createEmptyBorder(2,2,2,2)));// устанавливается вид рамки для контейнера southpanel
        JPanel emtPanel1 = new JPanel();
        emtPanel1.setBackground(new Color(219,226,236));
        JPanel emtPanel2 = new JPanel();
        emtPanel2.setBackground(new Color(219,226,236));
        JPanel emtPanel3 = new JPanel();
        emtPanel3.setBackground(new Color(219,226,236));
        southPanel.add(emtPanel1);
        southPanel.add(previous);
        southPanel.add(emtPanel2);
        southPanel.add(next);
        southPanel.add(emtPanel3);
        // The empty panels above and below add vertical padding around the button row.
        JPanel mainSouthPanel = new JPanel(new BorderLayout());
        mainSouthPanel.setBackground(new Color(219,226,236));
        JPanel emtPanel4 = new JPanel();
        emtPanel4.setBackground(new Color(219,226,236));
        JPanel emtPanel5 = new JPanel();
        emtPanel5.setBackground(new Color(219,226,236));
        mainSouthPanel.add(emtPanel4,BorderLayout.NORTH);
        mainSouthPanel.add(southPanel,BorderLayout.CENTER);
        mainSouthPanel.add(emtPanel5,BorderLayout.SOUTH);
        mainPanel.add(mainSouthPanel,BorderLayout.SOUTH);
    }

    /**
     * The previous button starts disabled, because each list opens at entry 0.
     */
    private void prevButton(){
        previous = new JButton("Предыдущая");// создается кнопка и устанавливается текст ее надписи
        previous.setEnabled(false);
        Dimension size = previous.getSize();// определение размера кнопки
        previous.setBorder(BorderFactory.createLineBorder(Color.BLACK,2));// у кнопки устанавливается вид рамки
        previous.setSize(size);// устанавливаются полученные размеры кнопки
        // добавляется обработчик события - события генерируются при каждом нажатии на кнопку
        previous.addActionListener(new ActionListener(){
            // обработчик событий от кнопки
        public void actionPerformed(ActionEvent ae) {// объект класса ActionEvent, который описывает событие
                // уменьшение порядкового номера задачи
                taskInd--;
                 // получение статистики ответов по предыдущей задаче
                logPreviousAnswer();
                // загрузка задачи с новым порядковым номером
                ModeTaskList(workDir+File.separator+(String)parsedArrayListTask.get(taskInd),"/index.htm");
                 // Stepping back always re-enables next. Previous stays enabled until index 0 is
                 // reached.
                next.setEnabled(true);// кнопка "следующая задача" становится доступной
                 if (taskInd == 0) // первая задача
               previous.setEnabled(false);// кнопка "предыдущая задача" становится недоступной
            }
           });
   }

   // кнопка следующая
    private void nextButton(){
        next = new JButton("Следующая");// создается кнопка и устанавливается текст ее надписи
        Dimension size = next.getSize();// определение размера кнопки
        next.setBorder(BorderFactory.createLineBorder(Color.BLACK,2));// у кнопки устанавливается вид рамки
        next.setSize(size);// устанавливаются полученные размеры кнопки
        // Example with three entries in control mode: from index 1, a click loads index 2 and
        // relabels the button "Закончить". A further click makes the index 3, which is past the
        // end, so the finish branch runs. In other modes the button is disabled at index 2
        // instead.
        next.addActionListener(new ActionListener(){//добавляется обработчик события
        // обработчик событий от кнопки
        public void actionPerformed(ActionEvent ae) {
            // увеличение порядкового номера задачи
            taskInd++;
            // не последняя задача списка задач
              if (taskInd<=parsedArrayListTask.size()-1){
                 // получение статистики по предыдущей задаче; после последней задачи контрольной -
                 // только когда её завершение подтверждено
                 logPreviousAnswer();
                 previous.setEnabled(true);
                 ModeTaskList(workDir+File.separator+(String)parsedArrayListTask.get(taskInd),"/index.htm");
                   // последняя задача
                 if ((taskInd == parsedArrayListTask.size()-1) && (modeTaskList.equals("control")))
                     next.setText("Закончить");
                 else
                    if ((taskInd == parsedArrayListTask.size()-1) && !(modeTaskList.equals("control")))
                         next.setEnabled(false);
                  }
                  // "выход" из задачи
                  else {
                   // Finishing a control work needs confirmation. On "No" the index steps back to
                   // the last entry, so the task stays usable.
                   if (modeTaskList.equals("control")) {
                     int state = JOptionPane.showConfirmDialog(mainPanel,"После завершения контрольной работы задачи будут не доступны. Закончить?","подтверждение",JOptionPane.YES_NO_OPTION);
                     if (JOptionPane.YES_OPTION == state){
                         // The last task's row is added before saving; otherwise the saved file
                         // would lack the final answer.
                         logPreviousAnswer();
                         // запись хроники ответов на диск; если запись не удалась, вместо сообщения
                         // о завершении показана ошибка записи
                         boolean saved = logSave();
                         // Both buttons are disabled even when the save fails, so the finished
                         // work can no longer be browsed.
                         previous.setEnabled(false);
                         next.setEnabled(false);
                         if (saved) JOptionPane.showMessageDialog(mainPanel,"Контрольная работа закончена","Завершение",JOptionPane.INFORMATION_MESSAGE);
                        }
                     else taskInd--;
                   }
                   else next.setEnabled(false);
               }
            }
        });
     }

    // строка ответа показанной задачи дописывается в последнюю таблицу хроники
    private void logPreviousAnswer(){
        // Example: a log ending "<table ...></table></body></html>" with the row "R" becomes
        // "<table ...>R</table></body></html>". Only the last table matches, because earlier
        // tables are followed by "&nbsp<br>" rather than the closing tags.
        if (kverify!=null)
            logString = logString.replaceAll("</table></body></html>","") + kverify.getLogString()+"</table></body></html>";
    }

    /**
     * Writes the chronicle to logAnswer under the working directory, naming the file by day,
     * month, year, hour and minute. It returns whether the write succeeded.
     */
    private boolean logSave(){
        // создание файла для записи лога ошибок.
        String location = System.getProperty("user.dir");
        Calendar date = Calendar.getInstance();
        // The logAnswer folder is created when it is missing, so the FileOutputStream below has a
        // folder to write into.
        if (!(new File(location+File.separator+"logAnswer")).exists()) (new File(location+File.separator+"logAnswer")).mkdir();
        String nameFile;
        // Calendar.MONTH counts from 0, hence the +1. Minutes below 10 get a leading zero while
        // hours do not, so hour 14 minute 7 gives "1407" and hour 9 minute 5 gives "905".
        if (date.get(Calendar.MINUTE)<=9)
            nameFile = "logAnswer"+File.separator+date.get(Calendar.DAY_OF_MONTH)+"_"+(date.get(Calendar.MONTH)+1)+"_"+date.get(Calendar.YEAR)+"_"+(date.get(Calendar.HOUR_OF_DAY))+"0"+(date.get(Calendar.MINUTE))+".htm";
        else
            nameFile = "logAnswer"+File.separator+date.get(Calendar.DAY_OF_MONTH)+"_"+(date.get(Calendar.MONTH)+1)+"_"+date.get(Calendar.YEAR)+"_"+(date.get(Calendar.HOUR_OF_DAY))+(date.get(Calendar.MINUTE))+".htm";
         try{
          // The relative name is placed under the working directory, which is the same folder
          // where the logAnswer directory was created.
          FileOutputStream out = new FileOutputStream(new File(location+File.separator+nameFile));
          // Bytes use the platform default charset. A write error is shown to the pupil and
          // false is returned, so the completion message is not shown.
          out.write(logString.getBytes());
          out.close();
          return true;
         }
         catch (Exception ex){
          JOptionPane.showMessageDialog(mainPanel,"Ответы контрольной работы не записаны: "+ex.getMessage(),"Ошибка",JOptionPane.ERROR_MESSAGE);
          return false;
         }
    }
    /** Главный метод. */
    public static void main(String[] args) {
      KVerifyFrame frame;
      // With exactly one argument, argument mode opens that file from the Контрольные folder. With
      // any other number of arguments, the full shell opens.
      if (args.length==1){
          // Underscores become spaces, so "Work_1.xml" names the file "Work 1.xml". This allows
          // names with spaces to be passed as one argument.
          String file = args[0].replaceAll("_"," ");
          frame = new KVerifyFrame(file);
         }
      else
        frame = new KVerifyFrame();
      // ширина окна
      int width = 780;
    // высота окна
      int height = 580;
      // The window is 780 by 580 pixels and centred by subtracting its size from the screen size
      // and halving.
      frame.setSize(width,height);
      //расположим фрейм в центре экрана
      frame.setLocation((int)(Toolkit.getDefaultToolkit().getScreenSize().getWidth()-width)/2,(int)(Toolkit.getDefaultToolkit().getScreenSize().getHeight()-height)/2);
    //реализуем закрытие программы
      frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
      // Closing the main window exits the program, while the exit menu item instead disposes every
      // window.
      frame.setVisible(true);
   }
}
