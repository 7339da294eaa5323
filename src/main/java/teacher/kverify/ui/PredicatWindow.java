/*
 * Shows a hidden frame that lists predicate names for the user to pick by double click. Each pick
 * inserts the name at the caret of the given text field. It also appends the entries at the same
 * index of mainArrName and mainArrPred to the two caller-owned lists, so those lists grow in pick
 * order. View_List must build the content before the caller shows the frame, and can be called
 * again to replace that content.
 */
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

public class PredicatWindow extends JFrame {
    private JPanel contentPanel = new JPanel();
    private JPanel mainPanel = new JPanel();
    private JPanel listPanel = new JPanel();
    private JPanel pred_For_Task_Panel = new JPanel();
    /**
     * Replaced by the caller's field in the constructor; every pick is typed into that field.
     */
    private JTextField inputField = new JTextField();
    /**
     * Names shown in the list; entry i must correspond to entry i of mainArrName and mainArrPred.
     */
    private Vector predicats = new Vector();
    
    private Vector mainArrName;
    private ArrayList mainArrPred;
    private ArrayList namePredToFile;            //имена для текущего файла
    private ArrayList valuePredToFile;           //значения для текущего файла

    /**
     * Keeps references to the caller's lists, so picks reach the caller with no save step; layouts
     * are set once here and View_List fills the panels.
     */
    public PredicatWindow(JTextField inputField,Vector mainArrName, ArrayList mainArrPred,ArrayList namePredToFile,ArrayList valuePredToFile) {
        super("Выбор базовых свойств");

        this.inputField = inputField;
        this.mainArrName = mainArrName;
        this.mainArrPred = mainArrPred;
        this.namePredToFile = namePredToFile;
        this.valuePredToFile = valuePredToFile; 
        
        contentPanel.setLayout(new BorderLayout());
        contentPanel.setBackground(new Color(219, 226, 236));
        getContentPane().add(contentPanel);
        mainPanel.setLayout(new BorderLayout());
        listPanel.setLayout(new BorderLayout());
        pred_For_Task_Panel.setLayout(new BorderLayout());
        
        setVisible(false);
    }

     public void View_List(Vector predicats) {
        JPanel  panel1 = new JPanel();
        panel1.setBackground(new Color(219, 226, 236)); 
        JPanel  panel2 = new JPanel();
        panel2.setBackground(new Color(219, 226, 236));    
        JPanel  panel3 = new JPanel();
        panel3.setBackground(new Color(219, 226, 236)); 

        this.predicats = predicats;
        
        // Clearing all four panels lets repeated calls replace the content instead of stacking it.
        contentPanel.removeAll();
        mainPanel.removeAll();
        listPanel.removeAll();
        pred_For_Task_Panel.removeAll();
        
        initList();
        initButton();
        
        contentPanel.add(mainPanel, BorderLayout.CENTER);
        
        // The size is taken after the centre and south parts are added but before the three
        // padding panels, so those panels are not counted in it.
        this.setSize(contentPanel.getPreferredSize());
        
        contentPanel.add(panel1, BorderLayout.NORTH);
        contentPanel.add(panel2, BorderLayout.EAST);
        contentPanel.add(panel3, BorderLayout.WEST);
        
        // The frame stays hidden; showing it is left to the caller.
        setVisible(false);
    }

    private void initList() {
       // An empty vector shows a notice label instead of the list.
       if(predicats.size() > 0){
          final JList list = new JList(predicats);
          list.setBackground(Color.WHITE);
          list.addMouseListener(new MouseAdapter() {
            @Override 
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    String name = (String) list.getSelectedValue();
                    // Values are looked up by the clicked row's index; every double click appends
                    // again, so picking the same row twice adds it twice.
                    namePredToFile.add(mainArrName.get(list.getSelectedIndex()));
                    valuePredToFile.add(mainArrPred.get(list.getSelectedIndex()));
                    typeText(name);
                    int cursorPosition = inputField.getCaretPosition();
                    inputField.setCaretPosition(Math.max(0, cursorPosition));
                }
            }
          });  
           
          list.setVisibleRowCount(6);

          final JScrollPane scrollPane = new JScrollPane(list);
          listPanel.add(scrollPane, BorderLayout.CENTER);
          mainPanel.add(listPanel, BorderLayout.CENTER);
       }else{
          JLabel no_predicat=new JLabel(); 
          no_predicat.setBackground(new Color(184, 197, 218));
          String text = "<html>&nbsp;<font size=6>ПРЕДИКАТЫ ОТСУТСТВУЮТ</font></html>";
          no_predicat.setText(text);
          mainPanel.add(no_predicat,BorderLayout.CENTER);
       }
    }

    /**
     * Three equal grid cells place the close button in the middle third of the bottom row.
     */
    private void initButton() {
        JPanel south_panel = new JPanel(new BorderLayout()); 
        JPanel buttons = new JPanel(new GridLayout(1, 3));
        
        JPanel neut_panel=new JPanel();
        neut_panel.setBackground(new Color(219, 226, 236));
        JPanel neut_panel_1 =new JPanel();
        neut_panel_1.setBackground(new Color(219, 226, 236));
        JPanel neut_panel_2=new JPanel();
        neut_panel_2.setBackground( new Color(219, 226, 236));
        JPanel neut_panel_3=new JPanel();
        neut_panel_3.setBackground( new Color(219, 226, 236));
        JPanel neut_panel_4=new JPanel();
        neut_panel_4.setBackground( new Color(219, 226, 236));
        
        JButton button = new JButton("Закрыть");
        button.setToolTipText("Закрыть без сохранения");
        Dimension size = button.getPreferredSize();
        button.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
        button.setPreferredSize(size);
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                Exit();
            }
        });
        buttons.add(neut_panel);
        buttons.add(button);
        buttons.add(neut_panel_1);
        
        south_panel.add(neut_panel_3,BorderLayout.NORTH);
        south_panel.add(buttons,BorderLayout.CENTER);
        south_panel.add(neut_panel_2,BorderLayout.SOUTH);
        
        contentPanel.add(south_panel,BorderLayout.SOUTH);
        buttons.setVisible(true);
    }

    /**
     * Inserts at the caret and moves the caret past the inserted text: caret 3 plus a
     * five-character name leaves it at 8. A BadLocationException is only printed.
     */
    private void typeText(String textToType) {
        int position = inputField.getCaretPosition();
        try {
            inputField.getDocument().insertString(position, textToType, null);
        } catch (BadLocationException e) {
            e.printStackTrace();
        }
        inputField.setCaretPosition(position + textToType.length());
    }    

    /**
     * Only hides the frame; its content and the picks already appended remain.
     */
    private void Exit() {
        setVisible(false);
    }
 }
