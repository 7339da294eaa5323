/*
 * Builds the Swing panel in which tasks are gathered into a task book and saved to disk. Opening a
 * file through the supplied menu item runs XMLParserTask on it; on success a checkbox, an HTML
 * description label and the file path are appended at the same index of three parallel lists, and
 * the task area is rebuilt from those lists. The delete button keeps only unchecked entries.
 * Saving, from the button or the menu item, writes an XML index naming taskN.xml files, then
 * copies every listed task into a directory named after the chosen file on a worker thread that
 * the handler joins before it reads copyError.
 */
package teacher.kverify.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

import teacher.kverify.queries.StringReform;
import teacher.kverify.queries.XMLParserTask;

public class TaskListPanel extends JPanel {
  private JFileChooser fileChooser; 
  private FileFilters filefilter;
  private String extension;
  private JMenuItem openFile;
  private JMenuItem saveFile;
  /**
   * Index i of labelList, checkList and fileNameList always describes the same task, because every
   * add and delete changes all three together; addTasksOnPanel and the save code rely on this
   * alignment.
   */
  private ArrayList labelList;          // ссылка на список с текстом каждой задачи
  private ArrayList checkList;          // ссылка на список чекбоксов
  private ArrayList fileNameList;       // ссылка на список имен файлов
  private JPanel mainPanel;	        // Главная панель со всеми задачами внутри
  private JButton deleteButton;		// Кнопка удалить
  private JButton saveButton;		// Кнопка сохранить
  private JPanel mainFrame;		// Главная форма
  /**
   * Read only when the index file is written: selected writes Mode value control, otherwise Mode
   * value task.
   */
  private JCheckBox controlMode;        // Метка того, что задачник контрольная
  /**
   * Written on the copy thread and read by the save handler only after join, so the handler sees
   * the final value.
   */
  private Exception copyError;          // Ошибка последнего копирования задач, null если его не было

  // Конструктор
  public TaskListPanel(JMenuItem openFile,JMenuItem saveFile){ 

    setLayout(new BorderLayout());
    setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
    setBackground(new Color(153, 154, 176));
    mainFrame=this;

    //Главная панель, на которой хранятся все задачи
    mainPanel=new JPanel(new GridLayout(0,1,30,30));
            mainPanel.setBackground(new Color(153, 154, 176));

    // mainPanel uses a GridLayout with zero rows and one column, so it grows one row per task
    // inside the scroll pane of this titled container.
    JPanel mainMainPanel=new JPanel(new BorderLayout());
       mainMainPanel.setBackground(new Color(153, 154, 176));
       mainMainPanel.setBorder( BorderFactory.createTitledBorder( BorderFactory.createEtchedBorder()," Задачи ",TitledBorder.LEFT,TitledBorder.TOP) );

       mainMainPanel.add(new JScrollPane(mainPanel),BorderLayout.CENTER);

    // The menu items belong to the caller; the constructor only relabels them, and actionOpen and
    // actionSave replace their listeners.
    this.openFile=openFile;
    this.openFile.setText("Выбрать задачу");

    this.saveFile=saveFile;
    this.saveFile.setText("Сохранить задачник");

    //File/Save&Open/
    fileChooser= new JFileChooser();
    // The same extension drives the chooser filter, the suffix of the saved index file and the
    // names of the copied task files.
    extension="xml";
    filefilter= new FileFilters();
          filefilter.addExtension(extension);
          filefilter.setDescription("Задачник");
    //Устанавливаем диалог просмотра текущий каталог пользователя
    fileChooser.setCurrentDirectory(new File(System.getProperty("user.dir")));
    fileChooser.setFileFilter(filefilter);

    // ссылка на список задач
    labelList=new ArrayList(); 
    
    // ссылка на список чекбоксов
    checkList=new ArrayList();
    
    // ссылка на список с именами файлов для каждой задачи
    fileNameList=new ArrayList();

    controlMode = new JCheckBox(" задачник как контрольная ");
    controlMode.setBackground(new Color(153, 154, 176));
    mainMainPanel.add(controlMode,BorderLayout.NORTH);

    //КНОПКИ
    deleteButtonAction();
    saveButtonAction();
    southPanelButton();
    actionOpen();
    actionSave();
    
    //на панель добавляем панель с задачами и панель с кнопками
    add(mainMainPanel,BorderLayout.CENTER);
  } 

  // Установка параметров конкретной задачи и их отображение
  private void TaskParserDesc(String filename){
    String descTask;

    // Nothing checks for duplicates: opening the same file twice adds two entries, and saving then
    // produces two copies, for example task0.xml and task1.xml.
    XMLParserTask xmlPars= new XMLParserTask(new File(filename));
    // Парсинг файла
    xmlPars.parser();
    // The file is accepted only when getExcepInd returns 0; any other value adds nothing to the
    // lists and shows the error dialog instead.
    if(xmlPars.getExcepInd()==0){
         // Извлекаем описание задачи и выводим на теск-лейбл
      descTask=(String) xmlPars.getArrayParam().get(3);

/* надпись / строка под каждой задачей */
      JCheckBox descCheck = new JCheckBox();
        descCheck.setBackground(new Color(153, 154, 176));
      checkList.add(descCheck);
      // The description is passed through StringReform.revertReForm and wrapped in html and body
      // tags, so the JLabel renders it as HTML.
      labelList.add(new JLabel("<html><body>" + StringReform.revertReForm(descTask) + "</body></html>"));

      // Добавляем имя файла с соответствующую панель
      fileNameList.add(filename);       // Добавление имени файла с soответств. панель
    } // closes parser if statement
    else {          
    JOptionPane.showMessageDialog(this,"Выбранный файл не является задачей","Ошибка",JOptionPane.ERROR_MESSAGE);
    } 		

    /* в любом случае восстанавливаем исходное отображение задачника */
    mainPanel.setVisible(false);
    mainPanel.removeAll();
    // The rows are rebuilt from the complete lists rather than appended, so a rejected file leaves
    // the display exactly as it was.
    addTasksOnPanel();
    mainPanel.setVisible(true); 
  } /* close TaskParserDesc */

/* Добавление задач на панель */
  private void addTasksOnPanel(){
    // The checkbox and label objects are reused on every rebuild, so checked states survive an
    // open or a delete; the loop runs over checkList and expects labelList to be at least as long.
    for(int size=0; size<checkList.size(); size++){
      JPanel taskOnePanel = new JPanel(new FlowLayout( FlowLayout.LEFT, 5, 5 ));
             taskOnePanel.setBackground(new Color(153, 154, 176));
             // добавляем чекбокс, а затем описание задачи
             taskOnePanel.add((JCheckBox)checkList.get(size));
             taskOnePanel.add((JLabel)labelList.get(size));
      mainPanel.add(taskOnePanel);
    }
  } //close addTasksOnPane()

/* создание кнопочной панели */
  private void southPanelButton(){
    // Five equal columns hold empty spacer panels in the first, third and fifth, which places the
    // two buttons in the second and fourth, each a fifth of the width.
    JPanel southPanel = new JPanel(new GridLayout(1,5,10,10));
           southPanel.setBackground(new Color(153, 154, 176));
           southPanel.setBorder(BorderFactory.createEmptyBorder(2,2,2,2));
    JPanel emtPanel1=new JPanel();
           emtPanel1.setBackground(new Color(153, 154, 176));
    JPanel emtPanel2=new JPanel();
           emtPanel2.setBackground(new Color(153, 154, 176));
    JPanel emtPanel3=new JPanel();
           emtPanel3.setBackground(new Color(153, 154, 176));
    southPanel.add(emtPanel1);
    southPanel.add(deleteButton);
    southPanel.add(emtPanel2);
    southPanel.add(saveButton);
    southPanel.add(emtPanel3);

    JPanel mainSouthPanel= new JPanel(new BorderLayout());
           mainSouthPanel.setBackground(new Color(153, 154, 176));
    JPanel emtPanel4=new JPanel();
           emtPanel4.setBackground(new Color(153, 154, 176));
    JPanel emtPanel5=new JPanel();
           emtPanel5.setBackground(new Color(153, 154, 176));
           mainSouthPanel.add(emtPanel4,BorderLayout.NORTH);
           mainSouthPanel.add(southPanel,BorderLayout.CENTER);
           mainSouthPanel.add(emtPanel5,BorderLayout.SOUTH);

    add(southPanel,BorderLayout.SOUTH);
  } /* close southPanelButton() */

  // действие по нажатию на кнопку "удалить"
  private void deleteButtonAction(){
    deleteButton = new JButton("Удалить");

        Dimension size = deleteButton.getSize();
          deleteButton.setBorder(BorderFactory.createLineBorder(Color.BLACK,2));
          deleteButton.setSize(size);
          deleteButton.setToolTipText("Удаление выбранных задач");

        deleteButton.addActionListener(new ActionListener(){
          public void actionPerformed(ActionEvent ae){
          // Unchecked entries are copied into fresh lists that then replace the fields. With three
          // tasks and only the second checked, the new lists hold the first and third, and a later
          // save names them task0.xml and task1.xml. With nothing checked the lists are copied
          // unchanged.
          ArrayList newCheckList=new ArrayList();
          ArrayList newLabelList=new ArrayList();
          ArrayList newFileNameList=new ArrayList();
          for(int sizeCheckList=0; sizeCheckList<checkList.size(); sizeCheckList++){
            if( !((JCheckBox)checkList.get(sizeCheckList)).isSelected() ){
              newCheckList.add( checkList.get(sizeCheckList) );
              newLabelList.add( labelList.get(sizeCheckList) );
              newFileNameList.add(fileNameList.get(sizeCheckList));
            }
          }
          checkList=newCheckList;
          labelList=newLabelList;
          fileNameList=newFileNameList;
/* тоже как начало */
          mainPanel.setVisible(false);
          mainPanel.removeAll();
          addTasksOnPanel();
          mainPanel.setVisible(true);
          }
        });
  } /* deleteButtonAction() close */ 

  // действие по нажатию на кнопку "сохранить"
  private void saveButtonAction(){
    saveButton = new JButton("Сохранить");
    Dimension size = saveButton.getSize();
          saveButton.setBorder(BorderFactory.createLineBorder(Color.BLACK,2));
          saveButton.setSize(size);
          saveButton.setToolTipText("Сохранение задачника");

        saveButton.addActionListener(new ActionListener(){
          public void actionPerformed(ActionEvent ae) {
             // An empty list never opens the dialog; only the error message is shown.
             if(fileNameList.size() !=0){
                   int state=fileChooser.showSaveDialog(mainFrame);
                   if(state == JFileChooser.APPROVE_OPTION){
                     // For a chosen name "algebra" in folder D, the index is D/algebra.xml and the
                     // tasks go into directory D/algebra. If the typed name already ends in .xml,
                     // the index becomes algebra.xml.xml and the directory algebra.xml.
                     File file=new File(fileChooser.getSelectedFile().getAbsolutePath() + "." + extension);
/* создание нового каталога */
                     File fileDir= new File(fileChooser.getSelectedFile().getParent() + File.separator + fileChooser.getSelectedFile().getName() );
                     try{
                         // The boolean result is ignored: an existing directory is reused, and its
                         // taskN.xml files of the same names are overwritten by CopyFile.
                         fileDir.mkdir(); // Создание каталога с названием файла задачника

                         FileOutputStream fin= new FileOutputStream(file);
                         // The text is encoded as windows-1251 to match the encoding declared in
                         // the prolog that patternTask writes.
                         fin.write(patternTask(File.separator+fileChooser.getSelectedFile().getName()).getBytes("windows-1251"));
                         fin.close();
                         Thread potok=new Thread(){
                            public void run(){
                               CopyFile(fileChooser.getSelectedFile().getParent() + File.separator + fileChooser.getSelectedFile().getName());
                            }
                         };
   
                         // join makes the handler wait until every file is copied; rethrowing
                         // copyError sends a copy failure into the same catch, and the same
                         // message is shown as for a failed index write.
                         potok.start();
                         potok.join();                         
                         if(copyError!=null) throw copyError;
                     }
                     catch(Exception ex){
                       JOptionPane.showMessageDialog(mainFrame,"Задачник не сохранен","Ошибка",JOptionPane.ERROR_MESSAGE);
                     }
                   }
              }
              else JOptionPane.showMessageDialog(mainFrame,"Список задач пуст","Ошибка",JOptionPane.ERROR_MESSAGE);
          }
        });
  } /* saveButtonAction() close */

// действие по нажатию на пункт меню "открыть"
  private void actionOpen(){
       // Удаляем все прежние зависимости
      ActionListener[] arrayListeners=openFile.getActionListeners();
      // Removing every earlier listener leaves this panel as the only handler, even if the same
      // menu item was passed to an earlier panel.
      for(int i=0; i<arrayListeners.length; i++){
        openFile.removeActionListener(arrayListeners[i]);
      }
           /* Добавляем новые зависимости */
        openFile.addActionListener(new ActionListener(){
          public void actionPerformed(ActionEvent ae){
           // The open dialog runs on a new thread, so this handler returns at once, and
           // TaskParserDesc then runs on that thread after the user approves a file.
           Thread potok = new Thread(){
             public void run(){
                int state=fileChooser.showOpenDialog(mainFrame);
                if(state == JFileChooser.APPROVE_OPTION){
                   TaskParserDesc(fileChooser.getSelectedFile().getAbsolutePath());
                }
             }
           };
           potok.start();
          }
        });
  } /* actionOpen() close */

// действие по нажатию на пункт меню "сохранить"
  private void actionSave(){
        // Удаляем все прежние зависимости
      ActionListener[] arrayListeners=saveFile.getActionListeners();
      // As in actionOpen, earlier listeners are removed so that only this panel saves from the
      // menu item.
      for(int i=0; i<arrayListeners.length; i++){
        saveFile.removeActionListener(arrayListeners[i]);
      }

      // Добавляем новые зависимости
      saveFile.addActionListener(new ActionListener(){
        // Repeats the save button's handler step for step, so a change to either save path needs
        // the same change in the other.
        public void actionPerformed(ActionEvent ae) {
          if(fileNameList.size() !=0){
            int state=fileChooser.showSaveDialog(mainFrame);
            if(state == JFileChooser.APPROVE_OPTION){
              File file=new File(fileChooser.getSelectedFile().getAbsolutePath() + "." + extension);
/* создание нового каталога */
              File fileDir= new File(fileChooser.getSelectedFile().getParent() + File.separator + fileChooser.getSelectedFile().getName() );
              try{
                  fileDir.mkdir();  // Создание каталога с названием файла задачника
                  FileOutputStream fin= new FileOutputStream(file);
                  fin.write(patternTask(File.separator + fileChooser.getSelectedFile().getName() ).getBytes("windows-1251"));
                  fin.close();
                  Thread potok=new Thread(){
                    public void run(){
                      CopyFile(fileChooser.getSelectedFile().getParent() + File.separator + fileChooser.getSelectedFile().getName());
                    }                        	
                  };

                  potok.start();
                  potok.join();
                  if(copyError!=null) throw copyError;
              }
              catch(Exception ex){
                JOptionPane.showMessageDialog(mainFrame,"Задачник не сохранен","Ошибка",JOptionPane.ERROR_MESSAGE);
              }
            }
          }
          else JOptionPane.showMessageDialog(mainFrame,"Список задач пуст","Ошибка",JOptionPane.ERROR_MESSAGE);
        }
      });
  } /* actionSave() close */

  // Копирование файлов задач
  private void CopyFile(String to){
    // The file at list index i becomes taskI.xml, the same numbering patternTask writes. A failed
    // copy is kept in copyError for the saving handler to report, and the loop continues.
    copyError=null;
    for(int i=0; i<fileNameList.size(); i++ ){
     try{
       FileChannel source=new FileInputStream(new File(((String) fileNameList.get(i)))).getChannel();
       FileChannel dest=new FileOutputStream(new File(to + File.separator + "task" + i + "." + extension),false).getChannel();
       // The transfer starts at offset 0 for the full source size; because dest was opened with
       // append false, any earlier file of that name is truncated first.
       source.transferTo(0,source.size(),dest);
       source.close();
       dest.close();
     }
 
     catch(Exception ex){
       System.out.println("Exception when copy");
       copyError=ex;
     }
    }
  } /* CopyFile() close */
  
  /**
   * Builds the index text for the current list. With control mode off, two tasks and dir
   * "\algebra" on Windows, it writes Mode value task and entries path "\algebra\task0.xml" and
   * "\algebra\task1.xml". These paths start at the separator and the directory name, not at a full
   * path. Only dir is escaped through StringReform.toXmlAttribute.
   */
  private String patternTask(String dir){
    String text="<?xml version=\"1.0\" encoding=\"windows-1251\" ?>\n<entry>\r\n";
    if(controlMode.isSelected()) text += "<Mode value=\"control\" />\r\n"; else text += "<Mode value=\"task\" />\r\n";
	text += "<TaskList>\r\n";
	for(int i=0; i< fileNameList.size(); i++){
      text+= " <task path=\"" + StringReform.toXmlAttribute(dir) + File.separator + "task" + i + "." + extension +"\"/>\r\n";
    }
    text += "</TaskList>\n</entry>";
    return text;
  }

}  /* TaskListPanel  close */
