package pupil.kverify.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.HeadlessException;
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
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;
import javax.swing.text.html.HTMLEditorKit;

import pupil.kverify.Pattern;
import pupil.kverify.Universal.universals;
import pupil.kverify.queries.StringReform;
import pupil.kverify.queries.XMLListPars;
import pupil.kverify.queries.XMLParser_new;

/**
 * Main window of the pupil shell: opens a single task or a task list, shows the current task,
 * steps through the list and keeps an HTML log of answers.
 */
public class KVerifyFrame extends JFrame{

    private KVerifyTask kverify;
    private JPanel mainPanel;
    private JLabel descArea;
    private ArrayList parsedArray;
    private ArrayList parsedArrayListTask;/*набор задач*/
    private JFrame mainFrame;
    private JFileChooser fileChooser;
    private FileFilters filefilter;
    private String extension;/*расширение задачи*/
    private int taskInd;/*индекс задачи*/
    private JButton previous;
    private JButton next;
    private JPanel panelDesc;/*панель с описание задачи*/
    private String logString;/*строка ответов*/
    /**
     * This one log window is reused for the whole session and hidden on close, never disposed.
     */
    private JFrame helpFrame = new JFrame("Система проверки ответа ученика");//новое окно
    private int tryQuan;/*количество попыток*/
    private String modeTaskList;/*режим работы - задача или набор задач*/
    private boolean [] stateArray;
    private String taskFileName;

    public KVerifyFrame() {
        super("KDVerify. Оболочка ученика");
        mainFrame = this;
        fileChooser = new JFileChooser();
        taskFileName = "";
        extension = "xml";
        filefilter = new FileFilters();
        filefilter.addExtension(extension);
        filefilter.setDescription("Задача");
        fileChooser.setCurrentDirectory(new File(System.getProperty("user.dir")));
        fileChooser.setFileFilter(filefilter);
        mainPanel = new JPanel(new BorderLayout());
        mainPanel.setBackground(new Color(153, 154, 176));
        getContentPane().add(new JScrollPane(mainPanel));
        taskInd = 0;
        panelDesc = new JPanel(new FlowLayout(FlowLayout.LEFT));
        panelDesc.setBackground(new Color(153, 154, 176));
        panelDesc.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
        // The log starts with its html and body tags open. ModeTask and ModeTaskList append each
        // task's table and the closing tags.
        logString = "<html><body bgcolor=#999AB0><h2 align=\"center\">Статистика ответов</h2><br>";
        setJMenuBar(initMenu());
        InitPanel();//add three panels to mainPanel
        prevButton();
        nextButton();
        tryQuan = 0;
    }

    private JMenuBar initMenu(){
        JMenuBar menuBar = new JMenuBar();
        menuBar.setBackground(new Color(153, 154, 176));
        //file menu
        JMenu menuFile = new JMenu("Файл");
        menuFile.setBackground(new Color(153, 154, 176));
        JMenuItem fileOpen = new JMenuItem("Открыть задачу");
        fileOpen.setBackground(new Color(153, 154, 176));
        fileOpen.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent ae){
                int state = fileChooser.showOpenDialog(mainFrame);
                if(state == JFileChooser.APPROVE_OPTION){
                    mainPanel.setVisible(false);
                    // Loading runs on its own thread, so the handler returns at once. mainPanel is
                    // made visible again right after start, possibly before the task is loaded.
                    Thread potok = new Thread(){
                        public void run(){
                            XMLListPars listTaskXML = new XMLListPars(new File(fileChooser.getSelectedFile().getAbsolutePath()));                            
                            listTaskXML.parser();
                            // An exception index of 0 means the file parsed as a task list. Any
                            // other value means the file is opened as a single task.
                            if(listTaskXML.getExcepInd() == 0){
                                parsedArrayListTask = listTaskXML.getArrayParam();
                                taskInd = 0;
                                previous.setEnabled(false);
                                next.setEnabled(true);
                                modeTaskList = listTaskXML.getModeTaskList();
                                // In control mode the answer log starts over and every task gets a
                                // flag set to true. Other modes keep no flags.
                                if (modeTaskList.equals("control")){
                                    logString = "<html><body bgcolor=#999AB0><h2 align=\"center\">Статистика ответов</h2><br>";
                                    // One flag per task in the list, indexed like
                                    // parsedArrayListTask.
                                    stateArray = new boolean [parsedArrayListTask.size()];
                                    for (int index = 0; index < stateArray.length; index++){
                                        stateArray[index] = true;
                                    }
                                }else{
                                    stateArray = null;
                                }
                                // No separator is inserted, so each list entry must start with its
                                // own separator to form a path under the list file's directory.
                                ModeTaskList(fileChooser.getSelectedFile().getParent()+(String)parsedArrayListTask.get(taskInd), "/index.htm");
                                mainFrame.pack();    
                            }else{
                                ModeTask(fileChooser.getSelectedFile().getAbsolutePath(), "/index.htm");//открываем одну задачу
                            }
                        }
                    };
                    potok.start();
                    mainPanel.setVisible(true);
                }
            }
        });
        //Каталог с заданиями для контрольных работ
        JMenu controlOpen = new JMenu("Контрольные работы");
        controlOpen.setBackground(new Color(153, 154, 176));
        controlOpen.setOpaque(true);
        String pathToControl = System.getProperty("user.dir")+File.separator+"Контрольные";
        File directoryControl = new File(pathToControl);
        if (directoryControl.isDirectory()){
            File [] fileArray = directoryControl.listFiles();
            int i;
            if (fileArray.length != 0){
                for (i = 0; i < fileArray.length; i++){
                    if (fileArray[i].isFile()){
                        // The menu label is the file name up to its first dot, e.g. "test1.xml"
                        // shows "test1". A name made only of dots has no token, and nextToken
                        // throws.
                        StringTokenizer tokenFile = new StringTokenizer(fileArray[i].getName(), ".");
                        JMenuItem controlItem = new JMenuItem(tokenFile.nextToken());
                        controlItem.setBackground(new Color(153, 154, 176));
                        taskFileName = fileArray[i].getName();
                        // each menu item keeps its own file name
                        final String itemFileName = fileArray[i].getName();
                        controlItem.addActionListener(new ActionListener(){
                            public void actionPerformed(ActionEvent ae){
                                mainPanel.setVisible(false);
                                final Thread potok = new Thread(){
                                    public void run () {
                                        String openFile = System.getProperty("user.dir") + File.separator + "Контрольные" + File.separator + itemFileName;
                                        XMLListPars listTaskXML = new XMLListPars(new File(openFile));
                                        listTaskXML.parser();
                                        if(listTaskXML.getExcepInd() == 0){
                                            parsedArrayListTask = listTaskXML.getArrayParam();
                                            taskInd = 0;
                                            previous.setEnabled(false);
                                            next.setEnabled(true);
                                            modeTaskList = listTaskXML.getModeTaskList();
                                            if (modeTaskList.equals("control")){
                                                logString = "<html><body bgcolor=#999AB0><h2 align=\"center\">Статистика ответов</h2><br>";
                                                stateArray = new boolean [parsedArrayListTask.size()];
                                                for (int index = 0; index < stateArray.length; index++){
                                                    stateArray[index] = true;
                                                }
                                            }else{
                                                stateArray = null;
                                            }
                                            // Entries from these lists resolve under the
                                            // Контрольные directory. The prev and next buttons
                                            // always use this same base.
                                            ModeTaskList(System.getProperty("user.dir")+File.separator+"Контрольные" + (String)parsedArrayListTask.get(taskInd), "/index.htm");
                                        }else{
                                            ModeTask(openFile, "/index.htm");//открываем одну задачу
                                        }
                                    }
                                };
                                potok.start();
                                mainPanel.setVisible(true);
                            }
                        });
                        controlOpen.add(controlItem);
                    }
                }
            }else{
                JMenuItem empty = new JMenuItem("список контрольных пуст");
                empty.setBackground(new Color(153, 154, 176));
                controlOpen.add(empty);
            }
        }
        JMenuItem fileClose =  new JMenuItem("Выйти");
        fileClose.setBackground(new Color(153, 154, 176));
        fileClose.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent ae){
                mainFrame.dispose();
            }
        });
        menuFile.add(controlOpen);
        menuFile.addSeparator();
        menuFile.add(fileClose);
        //log menu
        JMenu logMenu = new JMenu("Анализ ответов");
        logMenu.setBackground(new Color(153, 154, 176));
        JMenuItem logView = new JMenuItem("Хроника ответов");
        logView.setBackground(new Color(153, 154, 176));
        logView.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent ae){
                try {
                    // Before any task is opened, kverify is null and this throws. The catch below
                    // then shows "Список ответов пуст".
                    if (kverify.getTryQuan() != tryQuan){
                        tryQuan = kverify.getTryQuan();
                    }
                    // The log window is built only when hidden, so while it is open it shows the
                    // log as it was when opened. A visible window is only restored from the
                    // iconified state and focused.
                    if (!helpFrame.isVisible()) {
                      helpFrame.getContentPane().removeAll();
                      JEditorPane browser = new JEditorPane();
                      browser.setEditorKit(new HTMLEditorKit());
                      browser.setEditable(false);//редактировать нельзя
                      browser.setText(logString);
                      helpFrame.getContentPane().add(new JScrollPane(browser));
                      helpFrame.setLocation(200,200);
                      helpFrame.setSize(500,400);
                      helpFrame.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
                      helpFrame.setVisible(true);
                    }else{
                       int i = helpFrame.getState();
                       // NORMAL is the Frame state constant inherited by this class.
                       if (i == NORMAL) {
                         helpFrame.requestFocus();
                       } else {
                         helpFrame.setState(NORMAL);
                         helpFrame.requestFocus();
                       }
                    }
                } catch (Exception ex) {
                    JOptionPane.showMessageDialog(mainFrame,
                        "Список ответов пуст",
                        "Ошибка",
                        JOptionPane.ERROR_MESSAGE);
                }
            }
        });
        logMenu.add(logView);

        menuBar.add(menuFile);
        return menuBar;
    }

    private void InitPanel() {
        JPanel northPanel = new JPanel();
        northPanel.setBackground(new Color(153, 154, 176));
        JPanel centerPanel = new JPanel();
        centerPanel.setBackground(new Color(153, 154, 176));
        JPanel southPanel = new JPanel();
        southPanel.setBackground(new Color(153, 154, 176));
        mainPanel.add(northPanel,BorderLayout.NORTH);
        mainPanel.add(centerPanel, BorderLayout.CENTER);
        mainPanel.add(southPanel, BorderLayout.SOUTH);
    }

    /**
     * Rebuilds the north panel with a fresh descArea label each time, so text from the previous
     * task never carries over.
     */
    public void PanelDescTaskNorth () {
            panelDesc.setVisible(false);
            panelDesc.removeAll();
            descArea = new JLabel();
            descArea.setBackground(new Color(153, 154, 176));
            descArea.setOpaque(false);
            JPanel descAreaBorder = new JPanel(new BorderLayout());
            descAreaBorder.setBackground(new Color(153, 154, 176));
            descAreaBorder.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder()," Условие задачи ",TitledBorder.LEFT,TitledBorder.TOP));
            descAreaBorder.add(descArea);
            panelDesc.add(descAreaBorder);
            mainPanel.add(panelDesc, BorderLayout.NORTH);
            panelDesc.setVisible(true);
    }

    private void ModeTask (String taskFile, String helpFile) {
            if (kverify != null) {//дописываем ответы предыдущей задачи в лог
                // Inserts the finished task's rows into the open table: drop the closing tags,
                // append the rows, then close again. The pattern is a regex, but it has no
                // metacharacters, so it matches literally.
                logString = logString.replaceAll("</table></body></html>","")+kverify.getLogString()+"</table></body></html>";
            }
            // Starts a new, empty table for the task about to open. Later flushes fill it by
            // replacing its closing "</table></body></html>".
            logString=logString.replaceAll("</body></html>", "")
                    +"&nbsp<br><table align=\"center\" width=\"90%\" border=\"1\"></table></body></html>";
            tryQuan = 0;
            modeTaskList = "task";
            mainPanel.removeAll();
            // Must run before PanelTaskCenter, which writes the condition into the descArea label
            // created here.
            PanelDescTaskNorth();
            PanelTaskCenter(taskFile, helpFile);
    }

    private void ModeTaskList (String taskFile, String helpFile) {
            // Callers must flush the current kverify log before calling this, because
            // PanelTaskCenter replaces kverify.
            logString=logString.replaceAll("</body></html>", "")
                    +"&nbsp<br><table align=\"center\" width=\"90%\" border=\"1\"></table></body></html>";
            tryQuan = 0;
            mainPanel.removeAll();
            PanelDescTaskNorth();
            PanelTaskCenter(taskFile, helpFile);
            PanelButtonSouth ();
    }

    public void PanelTaskCenter (String taskFile, String helpFile) throws HeadlessException {
        Pattern[] patterns = null;
        XMLParser_new xmlParser = new XMLParser_new((new File(taskFile)));
        xmlParser.parser();
        if(xmlParser.getExcepInd() == 0){
            parsedArray = xmlParser.getArrayParam();
            // parsedArray is read by position: entries 1 and 2 go to universals, 3 is the
            // condition text, 4 goes to unshown_str.
            universals uni = new universals((ArrayList)parsedArray.get(1),(ArrayList)parsedArray.get(2),xmlParser.getParamArray(),xmlParser.getFormula(),xmlParser.getDrawType());
            patterns = uni.exampleArray();
            // Control mode passes stateArray and the task index. Other modes pass the yellow and
            // red prompt lists instead.
            if (modeTaskList.equals("control")){
                kverify = new KVerifyTask(patterns, helpFile, StringReform.reForm((String)parsedArray.get(3)), modeTaskList, stateArray, taskInd);
            }else{
                ArrayList yellowPrompt = xmlParser.getYellowPrompt();
                ArrayList redPrompt = xmlParser.getRedPrompt();
                kverify = new KVerifyTask(patterns, helpFile, StringReform.reForm((String)parsedArray.get(3)), modeTaskList, yellowPrompt, redPrompt);
            }
            //Условие задачи
            descArea.setText("<html><strong>&nbsp;&nbsp;"+
                    StringReform.reForm((String)parsedArray.get(3))+
                     "<br>&nbsp;</strong></html>");
            kverify.unshown_str = (String)parsedArray.get(4);
            mainPanel.add(kverify.getPanel(), BorderLayout.CENTER);
        }else{
            // If the file does not parse as a task, the frame falls back to the three empty
            // panels.
            mainPanel.removeAll();
            InitPanel();
            JOptionPane.showMessageDialog(this,
                    "Выбранный файл не является задачей ",
                    "Ошибка",
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * previous and next are single instances, so adding them here moves them into the new south
     * panel. Both texts are reset because next may still read "Закончить".
     */
    private void PanelButtonSouth () {
        next.setText("Следующая");
            previous.setText("Предыдущая");
            //нижняя кнопочная
            JPanel southPanel = new JPanel(new GridLayout(1,5,10,10));
            southPanel.setBackground(new Color(153, 154, 176));
            southPanel.setBorder(BorderFactory.createEmptyBorder(2,2,2,2));
            JPanel emtPanel1 = new JPanel();
            emtPanel1.setBackground(new Color(153, 154, 176));
            JPanel emtPanel2 = new JPanel();
            emtPanel2.setBackground(new Color(153, 154, 176));
            JPanel emtPanel3 = new JPanel();
            emtPanel3.setBackground(new Color(153, 154, 176));
            southPanel.add(emtPanel1);
            southPanel.add(previous);
            southPanel.add(emtPanel2);
            southPanel.add(next);
            southPanel.add(emtPanel3);
            JPanel mainSouthPanel = new JPanel(new BorderLayout());
            mainSouthPanel.setBackground(new Color(153, 154, 176));
            JPanel emtPanel4 = new JPanel();
            emtPanel4.setBackground(new Color(153, 154, 176));
            JPanel emtPanel5 = new JPanel();
            emtPanel5.setBackground(new Color(153, 154, 176));
            mainSouthPanel.add(emtPanel4,BorderLayout.NORTH);
            mainSouthPanel.add(southPanel, BorderLayout.CENTER);
            mainSouthPanel.add(emtPanel5,BorderLayout.SOUTH);
            mainPanel.add(mainSouthPanel, BorderLayout.SOUTH);
    }

    private void prevButton(){
        previous = new JButton("Предыдущая");
        previous.setEnabled(false);
        Dimension size = previous.getSize();
        previous.setBorder(BorderFactory.createLineBorder(Color.BLACK,2));
        previous.setSize(size);
        previous.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent ae){
                // The index moves before the flush, but kverify still holds the task being left,
                // so its answers are logged correctly.
                taskInd--;
                if (kverify != null) {//дописываем ответы предыдущей задачи в лог
                        logString = logString.replaceAll("</table></body></html>","")+kverify.getLogString()+"</table></body></html>";
                }
                ModeTaskList(System.getProperty("user.dir")+File.separator + "Контрольные" + (String)parsedArrayListTask.get(taskInd), "/index.htm");
                // Previous is disabled once the first task (index 0) is reached.
                if (taskInd != 0){
                    next.setEnabled(true);
                }else{
                    previous.setEnabled(false);
                }
            }
        });
    }

    private void nextButton () {
        next = new JButton("Следующая");
        Dimension size = next.getSize();
        next.setBorder(BorderFactory.createLineBorder(Color.BLACK,2));
        next.setSize(size);
        next.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent ae){
                // As with previous, kverify still belongs to the task being left when its log is
                // flushed.
                taskInd++;
                if (kverify != null) {//дописываем ответы предыдущей задачи в лог
                        logString = logString.replaceAll("</table></body></html>","")+kverify.getLogString()+"</table></body></html>";
                }
                if (taskInd <= parsedArrayListTask.size()-1){
                    previous.setEnabled(true);
                    ModeTaskList(System.getProperty("user.dir")+File.separator + "Контрольные" + (String)parsedArrayListTask.get(taskInd), "/index.htm");
                    // On the last task, control mode relabels next as "Закончить". Other modes
                    // disable next.
                    if ((taskInd == parsedArrayListTask.size()-1) && (modeTaskList.equals("control"))){
                        next.setText("Закончить");
                    }else if ((taskInd == parsedArrayListTask.size()-1) && (!modeTaskList.equals("control"))){
                        next.setEnabled(false);
                    }
                }else{
                    // In non-control modes next is already disabled on the last task, so this
                    // branch is reached by pressing "Закончить". taskInd is then one past the last
                    // entry.
                    if (modeTaskList.equals("control")){
                        logSave();
                        previous.setEnabled(false);
                        JOptionPane.showMessageDialog(mainPanel,
                                "Контрольная работа закончена",
                                "Завершение",
                                JOptionPane.INFORMATION_MESSAGE);
                    }
                    next.setEnabled(false);
                }
            }
        });
    }

    /**
     * Writes the log to user.dir/logAnswer under a name of day_month_year_hourminute.htm.
     * Calendar.MONTH is zero-based, hence the +1.
     */
    private void logSave(){
        String location = System.getProperty("user.dir");
        Calendar date = Calendar.getInstance();
        String nameFile = "";
        // Minutes below 10 get a leading zero: 14:07 gives "1407", not "147". Hours are not
        // padded.
        if (date.get(Calendar.MINUTE) <= 9){
            nameFile = "logAnswer"+File.separator+date.get(Calendar.DATE)+"_"+(date.get(Calendar.MONTH)+1)+"_"+
                date.get(Calendar.YEAR)+"_"+date.get(Calendar.HOUR_OF_DAY)+"0"+date.get(Calendar.MINUTE)+".htm";
        }else{
           nameFile = "logAnswer"+File.separator+date.get(Calendar.DATE)+"_"+(date.get(Calendar.MONTH)+1)+"_"+
                date.get(Calendar.YEAR)+"_"+date.get(Calendar.HOUR_OF_DAY)+date.get(Calendar.MINUTE)+".htm";
        }
        try {
          FileOutputStream outStream = new FileOutputStream(new File(location + File.separator + nameFile));
          // getBytes uses the platform default charset.
          outStream.write(logString.getBytes());
          outStream.close();
        }
        catch (Exception ex) {
        }
    }

    /**
     * Starts the shell at 850x700. Closing the main window exits the program.
     */
    public static void main(String[] args) {
        KVerifyFrame frame = new KVerifyFrame();
        frame.setSize(850, 700);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setVisible(true);
    }
}
