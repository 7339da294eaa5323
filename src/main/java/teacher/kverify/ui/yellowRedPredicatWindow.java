/*
 * Shows a window for editing a list of condition and comment pairs, with an on-screen keyboard for
 * building the condition text. The caller passes the variable names once to the constructor and
 * later calls PanelRedact with the list of pairs, which rebuilds the panel and shows the window.
 * Two parallel vectors feed the JList and the text fields, while the caller's list is changed in
 * place by Save and Delete. Every keyboard button inserts its text at the caret of the condition
 * field.
 */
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
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.SoftBevelBorder;
import javax.swing.text.BadLocationException;

import teacher.kverify.queries.StringReform;

public class yellowRedPredicatWindow extends JFrame{
  /**
   * Caller's list, held by reference, in which each element is a two-element ArrayList of
   * condition text at index 0 and comment text at index 1; Save and Delete change it directly, so
   * the caller sees the edits.
   */
  private ArrayList predicatArray;
  private JPanel contentPanel = new JPanel();
  private JPanel mainPanel = new JPanel();
  private JList listPredicat = new JList();
  /**
   * Kept index-aligned with commentList and predicatArray; the JList shows this vector, so an
   * index selected in the list addresses the same pair in all three.
   */
  private Vector predicatList;
  private Vector commentList;
  private JTextField predicatField = new JTextField();
  private JTextField commentField;
  /**
   * Variable names that become keyboard buttons and also size the field panel's grid; read every
   * time the panel is rebuilt.
   */
  private ArrayList variablesParam;

  /**
   * Builds the frame hidden and with HIDE_ON_CLOSE, so one instance can be shown again by later
   * PanelRedact calls; the list listener is registered only here, once per window.
   */
  public yellowRedPredicatWindow(ArrayList variablesParam){
    predicatField.setBorder(BorderFactory.createLineBorder(Color.BLACK,1));
    commentField = new JTextField();
    commentField.setBorder(BorderFactory.createLineBorder(Color.BLACK,1));
    this.variablesParam = variablesParam;
    contentPanel.setLayout(new BorderLayout());
    contentPanel.setBackground(new Color(219,226,236));
    getContentPane().add(contentPanel);
    mainPanel.setLayout(new BorderLayout());
    mainPanel.setBackground(new Color(219,226,236));
    mainPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
    contentPanel.add(new JScrollPane(mainPanel));
    this.setSize(new Dimension(650,400));
    this.setVisible(false);
    this.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
    actionlistPredicat();
  }

  /**
   * Discards the previous content and rebuilds it around the same list and text fields, so
   * selections and typed text from a former session are cleared first.
   */
  public void PanelRedact(ArrayList predicatArray, String title){
    mainPanel.removeAll();
    this.predicatList = new Vector();
    this.commentList = new Vector();
    setTitle(title);
    this.predicatArray = predicatArray;
    predicatField.setText("");
    commentField.setText("");
    // Loaded conditions pass through StringReform.revertReForm for display, while comments are
    // copied as they are.
    for(int i=0;i<predicatArray.size();i++){
      ArrayList oneCommentPredicat = (ArrayList)predicatArray.get(i);
      predicatList.add(StringReform.revertReForm((String)oneCommentPredicat.get(0)));
      commentList.add(oneCommentPredicat.get(1));
    }
    listPredicat.setListData(predicatList);
    mainPanel.add(panelRedact(),BorderLayout.NORTH);
    mainPanel.add(new VirtualKeyBoard(),BorderLayout.CENTER);
    this.setVisible(true);
  }

  private JPanel panelRedact(){
    JPanel panelRedact = new JPanel(new BorderLayout());
    panelRedact.setBackground(new Color(219,226,236));
    panelRedact.add(new JScrollPane(listPredicat),BorderLayout.CENTER);
    panelRedact.add(getRedatcFieldPanel(),BorderLayout.SOUTH);
    return panelRedact;
  }

  private  JPanel getRedatcFieldPanel(){
    // Rows grow with the variable count while only four cells are added; with three variables
    // there are five rows and one stays blank, and with none the grid has two rows, so GridLayout
    // spreads the four cells over two columns.
    JPanel panel = new JPanel(new GridLayout(variablesParam.size()+2,1,5,5));
    panel.setBackground(new Color(219,226,236));
    panel.setBorder(BorderFactory.createLineBorder(Color.BLACK,1));
    JPanel empty1 = new JPanel();
    empty1.setBackground(new Color(219,226,236));
    panel.add(empty1);
    JPanel oneVarPanel = new JPanel(new BorderLayout());
    oneVarPanel.setBackground(new Color(219,226,236));
    JPanel oneFieldPanel = new JPanel(new GridLayout(0,1));
    oneFieldPanel.setBackground(new Color(219,226,236));
    oneFieldPanel.setBorder(BorderFactory.createLineBorder(Color.BLACK,1));
    oneFieldPanel.add(predicatField);
    JLabel oneVarLabel = new JLabel("  Условие: ");
    oneVarLabel.setOpaque(false);
    oneVarPanel.add(oneVarLabel,BorderLayout.WEST);
    oneVarPanel.add(oneFieldPanel,BorderLayout.CENTER);
    panel.add(oneVarPanel);
    oneVarPanel = new JPanel(new BorderLayout());
    oneVarPanel.setBackground(new Color(219,226,236));
    oneFieldPanel = new JPanel(new GridLayout(0,1));
    oneFieldPanel.setBackground(new Color(219,226,236));
    oneFieldPanel.setBorder(BorderFactory.createLineBorder(Color.BLACK,1));
    oneFieldPanel.add(commentField);
    oneVarLabel = new JLabel("  Комментарии: ");
    oneVarLabel.setOpaque(false);
    oneVarPanel.add(oneVarLabel,BorderLayout.WEST);
    oneVarPanel.add(oneFieldPanel,BorderLayout.CENTER);
    panel.add(oneVarPanel);
    JPanel empty2 = new JPanel();
    empty2.setBackground(new Color(219,226,236));
    panel.add(empty2);
    return panel;
  }

  /**
   * Calling this again would add a second listener, so each click would be handled twice.
   */
  public void actionlistPredicat(){
    listPredicat.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        if (e.getClickCount()==1) {
          try {
            // With no selection getSelectedIndex gives -1, the Vector lookup throws and the catch
            // leaves both fields unchanged.
            predicatField.setText((String) predicatList.get(listPredicat.getSelectedIndex()));
            commentField.setText((String) commentList.get(listPredicat.getSelectedIndex()));
          } catch (Exception ex) {}
        }
      }
    });
  }

  /**
   * Inserts into the document at the caret rather than appending, so text can be placed in the
   * middle of a condition; for "ab" with the caret after "a", pressing "+" gives "a+b".
   */
  private void typeText (String textToType) {
    int position = predicatField.getCaretPosition();
    try {
      predicatField.getDocument().insertString(position, textToType, null);
    }
    catch (BadLocationException e) {
      e.printStackTrace();
    }
    // Moves the caret past the inserted text so consecutive clicks type in order, and returns
    // focus to the field because the clicked button took it.
    predicatField.setCaretPosition(position + textToType.length());
    predicatField.requestFocus();
  }

  /**
   * Groups digits, operators, logic signs, one button per variable and the action buttons into one
   * row of panels; Save, Delete and Clear act on the outer window's fields and vectors.
   */
  private class VirtualKeyBoard extends JPanel {
    public VirtualKeyBoard() {
      super(new FlowLayout(FlowLayout.CENTER,10,0));
      setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
      setBackground(new Color(178,190,214));
      JPanel numbersPanel = new JPanel(new GridLayout(4,3,2,2));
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
      // The button label is the first argument, while the text inserted is the second, so "+/-"
      // inserts "-".
      numbersPanel.add(new TypeButton("+/-","-","знак числа"));
      numbersPanel.add(new TypeButton("0","0","0"));
      numbersPanel.add(new TypeButton(",",",","десятичный знак"));
      add(numbersPanel);
      JPanel signsPanel = new JPanel(new GridLayout(4,2,1,1));
      signsPanel.setBackground(new Color(178,190,214));
      signsPanel.add(new TypeButton("+","+","сложение"));
      signsPanel.add(new TypeButton("^","^","Возведение числа в степень"));
      signsPanel.add(new TypeButton("-","-","вычитание"));
      signsPanel.add(new TypeButton("(","(","открывающая скобка"));
      signsPanel.add(new TypeButton("*","*","умножение"));
      signsPanel.add(new TypeButton(")",")","закрывающая скобка"));
      signsPanel.add(new TypeButton("/","/","деление"));
      add(signsPanel);
      JPanel logicPanel = new JPanel(new GridLayout(4,2,2,2));
      logicPanel.setBackground(new Color(178,190,214));
      logicPanel.add(new TypeButton(">",">","больше"));
      logicPanel.add(new TypeButton("=","=","равно"));
      logicPanel.add(new TypeButton("<","<","меньше"));
      logicPanel.add(new TypeButton("≠","≠","не равно"));
      logicPanel.add(new TypeButton("≥","≥","больше или равно"));
      logicPanel.add(new TypeButton("И","&","логическое И"));
      logicPanel.add(new TypeButton("≤","≤","меньше или равно"));
      logicPanel.add(new TypeButton("ИЛИ","|","логическое ИЛИ"));
      add(logicPanel);
      JPanel varPanel;
      // Uses four rows and rounds the column count up; 5 variables give 5/4 = 1 in integer
      // division, plus 1 for the remainder, so 2 columns.
      if (variablesParam.size()%4 == 0)
         varPanel = new JPanel(new GridLayout(4,new Double(variablesParam.size()/4).intValue(),2,2));
      else varPanel = new JPanel(new GridLayout(4,new Double(variablesParam.size()/4).intValue()+1,2,2));
      varPanel.setBackground(new Color(178,190,214));
      for (int i = 0; i < variablesParam.size(); i++){
        varPanel.add(new TypeButton((String)variablesParam.get(i),(String)variablesParam.get(i),(String)variablesParam.get(i)));
      }
      add(varPanel);
      JPanel applPanel = new JPanel(new GridLayout(4,1,2,2));
      applPanel.setBackground(new Color(178,190,214));
      JButton clear_butt = new JButton("Очистить");
      Dimension size = clear_butt.getPreferredSize();
      clear_butt.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
      clear_butt.setPreferredSize(size);
      clear_butt.setToolTipText("Очистить поле ответов или удалить выделенную часть");
      // Empties only the two text fields; the list and the stored pairs are left as they are.
      clear_butt.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          predicatField.setText("");
          commentField.setText("");
        }
      });
      applPanel.add(clear_butt);
      JButton deleteButt = new JButton("Удалить");
      size = deleteButt.getPreferredSize();
      deleteButt.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
      deleteButt.setPreferredSize(size);
      deleteButt.setToolTipText("Удалить выбранное условие");

      deleteButt.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          try{
            // Each remove reads the same selected index, because the selection model is not
            // touched until setListData runs; with no selection the first remove throws on -1 and
            // the catch skips all further steps.
            predicatList.remove(listPredicat.getSelectedIndex());
            commentList.remove(listPredicat.getSelectedIndex());
            predicatArray.remove(listPredicat.getSelectedIndex());
            predicatField.setText("");
            commentField.setText("");
            // Hiding and showing mainPanel around the model change makes Swing lay out and repaint
            // it again.
            mainPanel.setVisible(false);
            listPredicat.setListData(predicatList);
            mainPanel.setVisible(true);
          } catch (Exception e){}
        }
      });

      applPanel.add(deleteButt);

      JButton saveButton = new JButton("Сохранить");
      size = saveButton.getPreferredSize();
      saveButton.setBackground(Color.PINK);
      saveButton.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
      saveButton.setPreferredSize(size);
      saveButton.setToolTipText("Сохранить условие и его комментарий");
      saveButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          // Both fields must be non-blank after trimming; the condition is checked first, so with
          // both empty only the missing-condition error appears.
          if (!predicatField.getText().trim().equals(""))
             if (!commentField.getText().trim().equals("")) {
              ArrayList oneCommentPredicat = new ArrayList();
              oneCommentPredicat.add(predicatField.getText().trim());
              oneCommentPredicat.add(commentField.getText().trim());
              // The pair is appended to the caller's list and to both vectors with the same
              // trimmed text, keeping the three index-aligned; the condition is stored as typed,
              // without the StringReform step applied on load.
              predicatArray.add(oneCommentPredicat);
              mainPanel.setVisible(false);
              predicatList.add(predicatField.getText().trim());
              commentList.add(commentField.getText().trim());
              listPredicat.setListData(predicatList);
              mainPanel.setVisible(true);
            } else
            JOptionPane.showMessageDialog(mainPanel, " Не введен комментарий ", "ошибка", JOptionPane.ERROR_MESSAGE);
          else
            JOptionPane.showMessageDialog(mainPanel, " Не введено условие ", "ошибка", JOptionPane.ERROR_MESSAGE);

        }
      });

      applPanel.add(saveButton);
      add(applPanel);
    }

    /**
     * Reports the preferred size as the minimum so layouts do not squeeze the keyboard below what
     * its buttons need.
     */
    public Dimension getMinimumSize() { return getPreferredSize(); }

    private class TypeButton extends JButton {
      /**
       * The preferred size is captured before the bevel border is set and then fixed, so the new
       * border does not change the button's size.
       */
      public TypeButton (final String textToType, String textToScreen, String toolTip) {
        super(textToType);
        Font font = new Font("Arial",Font.BOLD,this.getFont().getSize());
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
