/*
 * Builds the main window of the teacher shell as one content panel whose centre child is swapped
 * by menu actions for a task list, task editor, predicate editor, example editor or class editor.
 * The menu bar is built in initMenu, which reads a task list file and, for each entry it reads,
 * adds one item to each of three submenus and stores the entry in arraysTaskPatterns. Opening an
 * xml task file later finds its stored entry by the class field at index 2 and rebuilds a
 * TaskPanel from both sources. Each view change hides mainPanel, clears it, adds the new panel,
 * retitles the frame and shows it again.
 */
package teacher.kverify.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import teacher.kverify.queries.XMLParserTaskForMenu;
import teacher.kverify.ui.parametrizeFunction.parametrizeFunctionPanel;

public class KVerifyFrame extends JFrame{
	private JPanel mainPanel = new JPanel(new BorderLayout());
	/**
	 * Holds this frame so the anonymous listeners can use it as dialog parent and retitle it; it
	 * is assigned after initMenu, which is fine because listeners only run on later clicks.
	 */
	private JFrame mainFrame;
	private JMenu taskMode;
	private JMenuItem taskModeList;
	/**
	 * Public because these two File items are handed to every editor panel that the menus create.
	 */
	public JMenuItem fileOpen, saveOpen;
	public JMenu predRedactor, examRedactor;
	private JFileChooser fileChooser;
	private String extension;
	private FileFilters filefilter;
	
	/**
	 * Raw list of task list entries, each itself a list: 0 variables list, 1 name, 2 class
	 * abbreviation, 3 predicate db, 4 example db, 5 formula, 6 predicate class, 7 independent
	 * variable. If the task list cannot be parsed it stays empty and opening a file matches
	 * nothing.
	 */
	private ArrayList arraysTaskPatterns;
	
	public KVerifyFrame(){
		super("KDVerify. Оболочка учителя");
		
		mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		mainPanel.setBackground(new Color(219,226,236));
		getContentPane().add(mainPanel);
		
		// Must exist before initMenu runs, because initMenu appends every parsed entry to it.
		arraysTaskPatterns = new ArrayList();
		
		fileChooser = new JFileChooser();
		extension = "xml";
		filefilter = new FileFilters();
		filefilter.addExtension(extension);
		filefilter.setDescription("Задача");
		
		// The chooser starts in the JVM working directory, the same base the task list path is
		// built from.
		fileChooser.setCurrentDirectory(new File(System.getProperty("user.dir")));
		fileChooser.setFileFilter(filefilter);
		
		setJMenuBar(initMenu());
		
		mainFrame = this;
		
	}
	
	private JMenuBar initMenu(){
		JMenuBar menuBar = new JMenuBar();
		menuBar.setBackground(new Color(219, 226, 236));
		
		JMenu menuFile = new JMenu("Файл");
		menuFile.setBackground(new Color(219, 226, 236));
		
		fileOpen = new JMenuItem("Открыть");
		fileOpen.setBackground(new Color(219, 226, 236));
		fileOpen.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae){
				// showOpenDialog blocks until the user picks or cancels; cancel or closing the
				// dialog leaves the current view untouched.
				int state = fileChooser.showOpenDialog(mainFrame);
				if(state == JFileChooser.APPROVE_OPTION){
					File fileToRedact = new File (fileChooser.getSelectedFile().getAbsolutePath());
					if(fileToRedact.exists()){
						// A zero from getExcepInd after parser() is treated as a valid task file;
						// any other value shows the error dialog instead.
						XMLParserTaskCorrect parsedData = new XMLParserTaskCorrect(fileToRedact);
						parsedData.parser();
						if (parsedData.getExcepInd() == 0){
							ArrayList parsedArray = parsedData.getArrayParam();
							// Index 0 of the parsed file is the task class, compared with index 2
							// of each stored entry; with no match the loop ends and the view stays
							// as it was.
							String classTask = (String)parsedArray.get(0);
							for (int ind = 0; ind < arraysTaskPatterns.size(); ind++){
								String classTaskFile = (String)((ArrayList)arraysTaskPatterns.get(ind)).get(2);
								if (classTaskFile.equals(classTask)){
									// Hiding the panel while its child is replaced and showing it
									// afterwards makes Swing lay out and repaint the new child;
									// every menu action below repeats this order.
									mainPanel.setVisible(false);
									mainPanel.removeAll();
									
									ArrayList variables = (ArrayList)((ArrayList)arraysTaskPatterns.get(ind)).get(0);
									String name = (String)((ArrayList)arraysTaskPatterns.get(ind)).get(1);
									String dbPredicat = (String)((ArrayList)arraysTaskPatterns.get(ind)).get(3);
									String dbExample = (String)((ArrayList)arraysTaskPatterns.get(ind)).get(4);
									// The formula comes from the opened file, whereas the Task
									// submenu path uses the entry's own formula at index 5.
									String formula = parsedData.getFormula();
									String classPredicat = (String)((ArrayList)arraysTaskPatterns.get(ind)).get(6);
									
									TaskPanel panel = new TaskPanel(fileOpen, saveOpen, formula, classTaskFile, variables, dbPredicat, 
											dbExample, classPredicat);
									
									// Description (index 3), input (index 4) and base predicates
									// (index 2) come from the file, while variables and databases
									// came from the stored entry.
									panel.setDescTaskField((String)parsedArray.get(3));
									panel.setInputField((String)parsedArray.get(4));
									panel.setBasePredicats((ArrayList)parsedArray.get(2));
									panel.setYellowList(parsedData.getYellowPrompt());
									panel.setRedList(parsedData.getRedPrompt());
									
									panel.setIndepVariable(parsedData.getIndVar());
									panel.setVertLinesParam(parsedData.getVerticalLinesParam());
									
									mainPanel.add(panel, BorderLayout.CENTER);
									mainFrame.setTitle("KDVerify. Оболочка учителя. Редактор задач");
									mainPanel.setVisible(true);
									// Stops at the first entry with this class, so if two entries
									// share an abbreviation only the earlier one is ever used.
									break;
								}
							}
						}else{
							JOptionPane.showMessageDialog(mainFrame, "Выбранный файл не является задачей", "Ошибка", JOptionPane.ERROR_MESSAGE);
							
						}
					}else{
						JOptionPane.showMessageDialog(mainFrame, " Файл не существует ", "Ошибка", JOptionPane.ERROR_MESSAGE);
					}
				}
			}
		});
		
		saveOpen = new JMenuItem("Сохранить");	
		saveOpen.setBackground(new Color(219, 226, 236));
		saveOpen.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae){
				
			}
		});
		
		JMenuItem fileClose = new JMenuItem("Выйти");
		fileClose.setBackground(new Color(219, 226, 236));
		fileClose.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae){
				// Every window of the shell is disposed, the hidden helper frames too, so the program ends.
				for (java.awt.Window window : java.awt.Window.getWindows()) window.dispose();
			}
		});
		
		menuFile.add(fileOpen);
		menuFile.add(saveOpen);
		menuFile.addSeparator();
		menuFile.add(fileClose);
		
		
		// Меню "Режимы"
		JMenu classTaskMenu = new JMenu("Режимы");
		classTaskMenu.setBackground(new Color(219, 226, 236));
		
		// Подменю "Задача(Задачник)
		
		taskMode = new JMenu("Задача"); 
		taskMode.setBackground(new Color(219, 226, 236));
		taskMode.setOpaque(true);
		
		taskModeList = new JMenuItem("Задачник");
		taskModeList.setBackground(new Color(219, 226, 236));
		taskModeList.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae){
				mainPanel.setVisible(false);
				mainPanel.removeAll();
				// The task list view receives only the two File items, not the submenus or the
				// frame.
				mainPanel.add(new TaskListPanel(fileOpen, saveOpen), BorderLayout.CENTER);
				mainFrame.setTitle("KDVerify. Оболочка учителя. Задачник");
				mainPanel.setVisible(true);
									
			}
		});
		
		classTaskMenu.add(taskMode);
		classTaskMenu.add(taskModeList);
		
		
		// Меню редактор
		
		JMenu redactorMenu = new JMenu("Редактор");
		redactorMenu.setBackground(new Color(219, 226, 236));
		
		// Подменю редактор предикатов
		
		predRedactor = new JMenu("Редактор предикатов");
		predRedactor.setBackground(new Color(219, 226, 236));
		predRedactor.setOpaque(true);
		
		// Подменю редактор примеров
		
		examRedactor = new JMenu("Редактор примеров");
		examRedactor.setBackground(new Color(219, 226, 236));
		examRedactor.setOpaque(true);
		
		JMenuItem newClassPattern = new JMenuItem("Новый класс задач");
		newClassPattern.setBackground(new Color(219, 226, 236));
		newClassPattern.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae){
				mainPanel.setVisible(false);
				mainPanel.removeAll();
				// This class editor, and the two after it, receive the three submenus, the frame
				// and mainPanel itself, unlike the task views which get only the File items.
				mainPanel.add(new PatternClassTask(taskMode, predRedactor, examRedactor, mainFrame, mainPanel, 
						saveOpen, fileOpen), BorderLayout.CENTER);
				mainFrame.setTitle("KDVerify. Оболочка учителя. Новый класс задач");
				mainPanel.setVisible(true);
									
			}
		});
		
		JMenuItem deleteClassTask = new JMenuItem("Редактировать класс задач");
		deleteClassTask.setBackground(new Color(219, 226, 236));
		deleteClassTask.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae){
				mainPanel.setVisible(false);
				mainPanel.removeAll();
				mainPanel.add(new PatternClassTaskDelete(taskMode, predRedactor, examRedactor, mainFrame, mainPanel, 
						saveOpen, fileOpen), BorderLayout.CENTER);
				mainFrame.setTitle("KDVerify. Оболочка учителя. Удаление класс задач");
				mainPanel.setVisible(true);
									
			}
		});
		
		JMenuItem newFuncParamPattern = new JMenuItem("Параметрические функции");
		newFuncParamPattern.setBackground(new Color(219, 226, 236));
		newFuncParamPattern.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae){
				mainPanel.setVisible(false);
				mainPanel.removeAll();
				mainPanel.add(new parametrizeFunctionPanel(taskMode, predRedactor, examRedactor, mainFrame, mainPanel, 
						saveOpen, fileOpen), BorderLayout.CENTER);
				mainFrame.setTitle("KDVerify. Оболочка учителя. Новый параметрический класс функций");
				mainPanel.setVisible(true);
									
			}
		});
		
		redactorMenu.add(predRedactor);
		redactorMenu.add(examRedactor);
		redactorMenu.add(newClassPattern);
		redactorMenu.add(deleteClassTask);
		redactorMenu.add(newFuncParamPattern);
		
		// парсинг списка задач
		try{
			
			// With user.dir set to /home/t the file read is /home/t/Property/taskList.xml. Any
			// exception in parsing or in reading entries is swallowed below, leaving the submenus
			// with only the items added before the failure.
			XMLParserTaskForMenu parser = new XMLParserTaskForMenu(new File(System.getProperty("user.dir") +
					File.separator + "Property" + File.separator + "taskList.xml"));
			parser.parse();
			
			ArrayList arrayMenuItems = parser.getArrayParam();
			
			for (int i = 0; i < arrayMenuItems.size(); i++){

				// Declared final so each iteration's listeners capture their own entry; one click
				// later builds its panel from exactly that entry's values.
				final ArrayList arrayMenuItem = (ArrayList)arrayMenuItems.get(i);
				final ArrayList variables = (ArrayList)arrayMenuItem.get(0);
				final String name = (String)arrayMenuItem.get(1);
				final String abbr = (String)arrayMenuItem.get(2);
				final String dbPredicat = (String)arrayMenuItem.get(3);
				final String dbExample = (String)arrayMenuItem.get(4);
				final String formula = (String)arrayMenuItem.get(5);
				final String classPredicat = (String)arrayMenuItem.get(6);
				// Only read by the Task submenu item, whose TaskPanel gets this independent
				// variable and nothing from a task file.
				final String indVariable = (String)arrayMenuItem.get(7);
				
				JMenuItem menuItem = new JMenuItem(name);
				menuItem.setBackground(new Color(219, 226, 236));
				menuItem.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent ae){
						mainPanel.setVisible(false);
						mainPanel.removeAll();
						// Built with no description, prompts or base predicates, giving an empty
						// task of this class, unlike the file-open path that fills them from the
						// file.
						TaskPanel taskpanel = new TaskPanel(fileOpen, saveOpen, formula, 
								abbr, variables, dbPredicat, dbExample, classPredicat);
						taskpanel.setIndepVariable(indVariable);
						mainPanel.add(taskpanel, BorderLayout.CENTER);
						mainFrame.setTitle("KDVerify. Оболочка учителя. Редактор задач");
						mainPanel.setVisible(true);
											
					}
				});
				taskMode.add(menuItem);

				// A fresh item is needed for each submenu because a Swing component can have only
				// one parent.
				menuItem = new JMenuItem(name);
				menuItem.setBackground(new Color(219, 226, 236));
				menuItem.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent ae){
						mainPanel.setVisible(false);
						mainPanel.removeAll();
						mainPanel.add(new redactorPredPanel(fileOpen, saveOpen, dbPredicat, 
								variables), BorderLayout.CENTER);
						mainFrame.setTitle("KDVerify. Оболочка учителя. Редактор предикатов. " + name);
						mainPanel.setVisible(true);
											
					}
				});
				predRedactor.add(menuItem);

				menuItem = new JMenuItem(name);
				menuItem.setBackground(new Color(219, 226, 236));
				menuItem.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent ae){
						mainPanel.setVisible(false);
						mainPanel.removeAll();
						mainPanel.add(new redactorExamplePanel(fileOpen, saveOpen, dbExample, variables), BorderLayout.CENTER);
						mainFrame.setTitle("KDVerify. Оболочка учителя. Редактор примеров. " + name);
						mainPanel.setVisible(true);
											
					}
				});
				examRedactor.add(menuItem);
				
				// Stored after its three items are added so that File, Open can later find it by
				// its abbreviation at index 2.
				arraysTaskPatterns.add(arrayMenuItem);
				
			}

		}catch (Exception ex){
			// Ошибка при работе парсера.
			
		}

		menuBar.add(menuFile);
		menuBar.add(classTaskMenu);
		menuBar.add(redactorMenu);
		
		return menuBar;
	}
	
	public static void main(String[] args){
		KVerifyFrame frame = new KVerifyFrame();
		
		int width = 780;
		int height = 580;
		
		frame.setSize(width, height);
		// Centres the window: on a 1920 by 1080 screen x is (1920 - 780) / 2 = 570 and y is (1080
		// - 580) / 2 = 250, with integer division after the cast.
		frame.setLocation((int)(Toolkit.getDefaultToolkit().getScreenSize().getWidth()-width)/2, (int)(Toolkit.getDefaultToolkit().getScreenSize().getHeight()-height)/2);
		// Closing the window ends the JVM, whereas the Exit menu item disposes all windows
		// instead.
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setVisible(true);
	}

}
