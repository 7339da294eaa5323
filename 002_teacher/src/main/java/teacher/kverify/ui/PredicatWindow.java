package teacher.kverify.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.SoftBevelBorder;
import javax.swing.text.BadLocationException;

/**
 * Window that lists predicates. A double-click types the shown name into the caller's input field
 * at the caret. It also appends the entries with the same index from mainArrName and mainArrPred
 * to namePredToFile and valuePredToFile, so all three lists must be in the same order as the shown
 * predicates.
 */
public class PredicatWindow extends JFrame {

  private JPanel contentPanel = new JPanel();       // Основная панель

  private JPanel mainPanel = new JPanel();          // Центральная панель окна
  private JPanel listPanel = new JPanel();          // Панель списка предикатов
  private JPanel pred_For_Task_Panel = new JPanel();// Панель  для списка предикатов
  private JTextField inputField=new JTextField();   // Поле ввода решения
  private Vector predicats=new Vector();            // Предикаты, которые надо показать

  private Vector mainArrName;
  private ArrayList mainArrPred;
  private ArrayList namePredToFile;                 // Список, сохраняющий имена предикатов
  private ArrayList valuePredToFile;


  // Конструктор, где формируем окно и запоминаем исходные параметры решения
  public PredicatWindow(JTextField inputField, Vector mainArrName, ArrayList mainArrPred, ArrayList namePredToFile,ArrayList valuePredToFile){
    super("Выбор базовых свойств");
    // The caller's field replaces the one from the initializer, so inserted text lands in the
    // caller's own field.
    this.inputField=inputField;
    this.mainArrName=mainArrName;
    this.mainArrPred=mainArrPred;
    this.namePredToFile=namePredToFile;
    this.valuePredToFile=valuePredToFile;

    contentPanel.setLayout(new BorderLayout());
    contentPanel.setBackground(new Color(153, 154, 176));
    getContentPane().add(contentPanel);

    mainPanel.setLayout(new BorderLayout());
    listPanel.setLayout(new BorderLayout());
    pred_For_Task_Panel.setLayout(new BorderLayout());

    // Built hidden; the caller decides when to show it.
    setVisible(false);
  }

  //Определяем размер окна и формируем список предикатов
  public void View_List(Vector predicats){

    // Панели-отступы по краям окна
    JPanel panel1 = new JPanel();
       panel1.setBackground(new Color(153, 154, 176));
    JPanel panel2 = new JPanel();
      panel2.setBackground(new Color(153, 154, 176));
    JPanel panel3 = new JPanel();
       panel3.setBackground(new Color(153, 154, 176));

    this.predicats=predicats;
    // Everything is cleared first, so repeated View_List calls rebuild the window rather than
    // stacking old lists and buttons.
    contentPanel.removeAll();
    mainPanel.removeAll();
    listPanel.removeAll();
    pred_For_Task_Panel.removeAll();
    initList();
    initButton();
    contentPanel.add(mainPanel,BorderLayout.CENTER);
    // The size is taken before the edge panels are added, so their extent is not counted in it.
    setSize(contentPanel.getPreferredSize());
    contentPanel.add(panel1,BorderLayout.NORTH);
    contentPanel.add(panel2,BorderLayout.EAST);
    contentPanel.add(panel3,BorderLayout.WEST);

    // Only filled in, not shown; the caller must make it visible.
    setVisible(false);
  }


  // Пишем (изначально) список доступных предикатов
  private void initList(){
    if(predicats.size()>0){
      final JList list=new JList(predicats);
      list.setBackground(new Color(255, 255, 255));

      // добавим событие по нажатию на элемент списка
      list.addMouseListener(new MouseAdapter(){
        public void mouseClicked(MouseEvent e){
          if (e.getClickCount() == 2){        // если нажали 2 раза
             String name=(String) list.getSelectedValue();
             // The selected row index picks the matching entry. The name stored is from
             // mainArrName, not the displayed text.
             namePredToFile.add((String)mainArrName.get( list.getSelectedIndex() ));
             valuePredToFile.add((String)mainArrPred.get( list.getSelectedIndex() ));
             typeText(name);
             // typeText has already moved the caret past the insert; this only keeps the position
             // non-negative.
             int cursorPosition=inputField.getCaretPosition() ;
             inputField.setCaretPosition(Math.max(0,cursorPosition) ); // передвинем курсос для ввода текста
          }
        }
      });
      // Six rows are visible at once; longer lists scroll.
      list.setVisibleRowCount(6);
      JScrollPane scrollPane=new JScrollPane(list);

      // создание панельки со списком
      listPanel.add(scrollPane,BorderLayout.CENTER);

      // на панельку - список с предикатами
      mainPanel.add(listPanel,BorderLayout.CENTER);
    }
    else{
      JLabel no_predicat=new JLabel();
      no_predicat.setBackground(new Color(184, 197, 218));
      String text="<html>&nbsp;<font size=6>ПРЕДИКАТЫ ОТСУТСТВУЮТ</font></html>";
      no_predicat.setText(text);
      contentPanel.add(no_predicat,BorderLayout.CENTER);
    }
  }

  // инициализация кнопки закрытия окна
  private void initButton() {

    JPanel south_panel = new JPanel(new BorderLayout());
    JPanel buttons = new JPanel(new GridLayout(1, 3));

    // панели-заполнители вокруг кнопки
    JPanel neut_panel = new JPanel();
       neut_panel.setBackground(new Color(153, 154, 176));
    JPanel neut_panel_1 = new JPanel();
       neut_panel_1.setBackground(new Color(153, 154, 176));
    JPanel neut_panel_2 = new JPanel();
       neut_panel_2.setBackground(new Color(153, 154, 176));
    JPanel neut_panel_3 = new JPanel();
       neut_panel_3.setBackground(new Color(153, 154, 176));
    JPanel neut_panel_4 = new JPanel();
       neut_panel_4.setBackground(new Color(153, 154, 176));

    JButton button = new JButton("Закрыть");
    button.setToolTipText("Закрыть без сохранения");

    Dimension size = button.getPreferredSize();
    //Настройка кнопки "закрыть"
    button.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
    button.setPreferredSize(size);
    button.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        Exit();
      }
    });

    //Вставляем кнопки в панель
    buttons.add(neut_panel);
    buttons.add(button);
    buttons.add(neut_panel_1);

    south_panel.add(neut_panel_3,BorderLayout.NORTH);
    south_panel.add(buttons,BorderLayout.CENTER);
    south_panel.add(neut_panel_2,BorderLayout.SOUTH);

    contentPanel.add(south_panel,BorderLayout.SOUTH);
    buttons.setVisible(true);
  }

  // действие по типизации нового символа в поле условий с учетом места
  // установки курсора
  private void typeText(String textToType){
    // Text goes in at the caret. For example, caret 4 with "P(x)" leaves the caret at 8.
    int position=inputField.getCaretPosition() ;
    try{
       inputField.getDocument().insertString(position,textToType,null);
    }
    catch(BadLocationException e){
       e.printStackTrace();
    }
      inputField.setCaretPosition(position+textToType.length() ); // передвинем курсос
  }

  // при выходе скрываем список предикатов (окно)
  private void Exit(){
    // The window is hidden, not disposed, so the same window is reused by the next View_List.
    setVisible(false);
  }
}
