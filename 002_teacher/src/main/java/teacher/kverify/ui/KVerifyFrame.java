package teacher.kverify.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import teacher.kverify.queries.XMLParserTaskForMenu;

public class KVerifyFrame extends JFrame {

    private JPanel mainPanel = new JPanel(new BorderLayout());
    private JFrame mainFrame;
    private JMenu taskMode;
    private JMenuItem taskModeList;
    public JMenuItem fileOpen;
    public JMenuItem saveOpen;
    public JMenu predRedactor;
    public JMenu examRedactor;
    public KVerifyFrame() {
        super("KDVerify. Оболочка учителя");
        mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        mainPanel.setBackground(new Color(153, 154, 176));
        this.getContentPane().add(new JScrollPane(mainPanel));
        this.setJMenuBar(this.initMenu());
        // mainFrame is assigned after initMenu. This works because the listeners read it only when
        // an item is clicked, which is after construction.
        mainFrame = this;
    }

   private JMenuBar initMenu(){
        JMenuBar menuBar = new JMenuBar();
        menuBar.setBackground(new Color(153, 154, 176));
        JMenu menuFile = new JMenu("Файл");
        menuFile.setBackground(new Color(153, 154, 176));
        fileOpen = new JMenuItem("Открыть");
        fileOpen.setBackground(new Color(153, 154, 176));
        fileOpen.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent ae){

            }
        });
        saveOpen = new JMenuItem("Сохранить");
        saveOpen.setBackground(new Color(153, 154, 176));
        saveOpen.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent ae){
            }
        });
        JMenuItem fileClose = new JMenuItem("Выйти");
        fileClose.setBackground(new Color(153, 154, 176));
        fileClose.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent ae){
                   // Выйти only disposes the frame; it does not call System.exit as the window
                   // close button does.
                   mainFrame.dispose();
            }
        });

        menuFile.add(fileOpen);
        menuFile.add(saveOpen);
        menuFile.addSeparator();
        menuFile.add(fileClose);


        JMenu classTaskMenu = new JMenu("Режимы");
        classTaskMenu.setBackground(new Color(153, 154, 176));
        taskMode = new JMenu("Задача");
        taskMode.setBackground(new Color(153, 154, 176));
        taskMode.setOpaque(true);
        taskModeList = new JMenuItem("Задачник");
        taskModeList.setBackground(new Color(153, 154, 176));
        taskModeList.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent ae){
                // Hiding the panel while swapping its content, then showing it again, makes Swing
                // lay it out and repaint it with the new child. removeAll keeps exactly one panel
                // in the centre.
                mainPanel.setVisible(false);
                mainPanel.removeAll();
                // Every panel opened from the menus receives the same shared Открыть and Сохранить
                // items.
                mainPanel.add(new TaskListPanel(fileOpen, saveOpen), BorderLayout.CENTER);
                mainFrame.setTitle("KDVerify. Оболочка учителя. Задачник");
                mainPanel.setVisible(true);
            }
        });

        classTaskMenu.add(taskMode);
        classTaskMenu.add(taskModeList);

        JMenu redactorMenu = new JMenu("Редактор");
        classTaskMenu.setBackground(new Color(153, 154, 176));
        predRedactor = new JMenu("Редактор предикатов");
        predRedactor.setBackground(new Color(153, 154, 176));
        predRedactor.setOpaque(true);
        examRedactor = new JMenu("Редактор примеров");
        examRedactor.setBackground(new Color(153, 154, 176));
        examRedactor.setOpaque(true);
        JMenuItem newClassPattern = new JMenuItem("Новый класс задач");
        newClassPattern.setBackground(new Color(153, 154, 176));
        newClassPattern.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent ae){
                mainPanel.setVisible(false);
                mainPanel.removeAll();
                mainPanel.add(new PatternClassTask(taskMode, predRedactor, examRedactor,
                        mainFrame, mainPanel, saveOpen, fileOpen), BorderLayout.CENTER);
                mainFrame.setTitle("KDVerify. Оболочка учителя. Новый класс задач");
                mainPanel.setVisible(true);
            }
        });
        redactorMenu.add(predRedactor);
        redactorMenu.add(examRedactor);
         // parse catches its own errors and leaves an empty list, so an unreadable file just
         // produces no task items. This catch covers failures while building items: it stops
         // adding the remaining tasks, but the rest of the menu bar is still built.
         try{
                     // The task list is read from Property/taskList.xml under the working
                     // directory, so which task menus appear depends on where the program is
                     // started from.
                     XMLParserTaskForMenu parser = new XMLParserTaskForMenu(new File(System.getProperty("user.dir")+
                            File.separator+"Property"+File.separator+"taskList.xml"));
                     parser.parse();
                     ArrayList arrayMenuItems = parser.getArrayParam();
                     // Each task row yields three items with the same caption. One goes under
                     // Задача and opens TaskPanel, one goes under Редактор предикатов, and one
                     // goes under Редактор примеров.
                     for (int i=0; i<arrayMenuItems.size(); i++){
                            ArrayList arrayMenuItem = (ArrayList)arrayMenuItems.get(i);
                            // Row positions follow XMLParserTaskForMenu: 0 variables, 1 name, 2
                            // abbr, 3 predicate database file, 4 example database file, 5 formula.
                            // The values are final so the listeners can capture them, and all
                            // three items share the same variables list object.
                            final ArrayList variables = (ArrayList)arrayMenuItem.get(0);
                            final String name = (String)arrayMenuItem.get(1);
                            final String abbr = (String)arrayMenuItem.get(2);
                            final String dbPredicat = (String)arrayMenuItem.get(3);
                            final String dbExample = (String)arrayMenuItem.get(4);
                            final String formula = (String)arrayMenuItem.get(5);
                            JMenuItem item = new JMenuItem(name);
                            item.setBackground(new Color(153, 154, 176));
                            item.addActionListener(new ActionListener(){
                                public void actionPerformed(ActionEvent ae){
                                     mainPanel.setVisible(false);
                                     mainPanel.removeAll();
                                     mainPanel.add(new TaskPanel(fileOpen, saveOpen, formula, abbr, variables, dbPredicat, dbExample), BorderLayout.CENTER);
                                     mainFrame.setTitle("KDVerify. Оболочка учителя. "+name);
                                     mainPanel.setVisible(true);
                                }
                            });
                            taskMode.add(item);
                            item = new JMenuItem(name);
                            item.setBackground(new Color(153, 154, 176));
                            item.addActionListener(new ActionListener(){
                                public void actionPerformed(ActionEvent ae){
                                    mainPanel.setVisible(false);
                                    mainPanel.removeAll();
                                    mainPanel.add(new redactorPredPanel(fileOpen, saveOpen, dbPredicat, variables), BorderLayout.CENTER);
                                    mainFrame.setTitle("KDVerify. Оболочка учителя. Редактор предикатов. "+name);
                                    mainPanel.setVisible(true);
                                }
                            });
                            predRedactor.add(item);
                            item = new JMenuItem(name);
                            item.setBackground(new Color(153, 154, 176));
                            item.addActionListener(new ActionListener(){
                                public void actionPerformed(ActionEvent ae){
                                    mainPanel.setVisible(false);
                                    mainPanel.removeAll();
                                    mainPanel.add(new redactorExamplePanel(fileOpen, saveOpen, dbExample, variables), BorderLayout.CENTER);
                                    mainFrame.setTitle("KDVerify. Оболочка учителя. Редактор примеров. "+name);
                                    mainPanel.setVisible(true);
                                }
                            });
                            examRedactor.add(item);
                     }
         } 
         catch(Exception ex){

         }
                    
        menuBar.add(menuFile);
        menuBar.add(classTaskMenu);
        menuBar.add(redactorMenu);
        return menuBar;
    }

    public static void main(String[] args) {
        KVerifyFrame frame = new KVerifyFrame();
        frame.setSize(800, 600);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setVisible(true);
    }
}
