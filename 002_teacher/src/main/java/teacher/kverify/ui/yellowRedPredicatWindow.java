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
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.SoftBevelBorder;

import teacher.kverify.queries.StringReform;

public class yellowRedPredicatWindow extends JFrame{
    private ArrayList predicatArray;
    private JPanel contentPanel=new JPanel();	

    private  JPanel mainPanel=new JPanel();
    private JList listPredicat = new JList();
    private Vector predicatList;
    private Vector commentList;
    
    private JTextField predicatField = new JTextField();
    private JTextField commentField;
    private ArrayList variablesParam;
    
    public yellowRedPredicatWindow(ArrayList variablesParam){
        this.predicatField.setBorder(BorderFactory.createLineBorder(Color.BLACK,1));
        this.commentField = new JTextField();
        this.commentField.setBorder(BorderFactory.createLineBorder(Color.BLACK,1));
        this.variablesParam = variablesParam;
        contentPanel.setLayout(new BorderLayout());
        contentPanel.setBackground(new Color(153,154,176));

        this.getContentPane().add(contentPanel);
        	
        mainPanel.setLayout(new BorderLayout());
        mainPanel.setBackground(new Color(153,154,176));

        contentPanel.add(mainPanel);

        // The window stays hidden until PanelRedact fills it. Closing only hides it, so the same
        // instance can be shown again.
        this.setVisible(false);
        this.setDefaultCloseOperation(HIDE_ON_CLOSE);
        // The listener is registered once here. PanelRedact only swaps the list data, so reopening
        // the window never adds duplicate listeners.
        this.actionlistPredicat();
    }

    public void PanelRedact(ArrayList predicatArray) {   
        // Clearing first keeps repeated calls from stacking new panels on top of the ones built by
        // an earlier call.
        mainPanel.removeAll();
        //collect the string representation of each predicate and its comment
        this.predicatList = new Vector();
        this.commentList = new Vector();
        for(int i = 0; i<predicatArray.size();i++){
            // Each element must be a list whose index 0 holds a String, or the casts throw
            // ClassCastException. An empty outer list leaves the display list empty.
            ArrayList oneCommentPredicat = (ArrayList)predicatArray.get(i);
            // The list shows the text returned by StringReform.revertReForm, not the stored string
            // itself.
            this.predicatList.add(StringReform.revertReForm((String)oneCommentPredicat.get(0)));
            this.commentList.add((String)oneCommentPredicat.get(0));
        }			            			
        // The list data and both vectors share one index, which the click handler relies on.
        this.listPredicat.setListData(predicatList);      		
        this.mainPanel.add(this.panelRedact(), BorderLayout.CENTER);
        this.mainPanel.add(new VirtualKeyBoard(), BorderLayout.CENTER);
        this.setVisible(true);	
    }
    
    private JPanel panelRedact(){
        JPanel panelRedact = new JPanel(new BorderLayout());
        panelRedact.setBackground(new Color(153,154,176));

        JScrollPane scrollListPredicat = new JScrollPane(this.listPredicat);       

        panelRedact.add(scrollListPredicat,BorderLayout.CENTER);
        panelRedact.add(this.getRedatcFieldPanel(),BorderLayout.SOUTH);
        
        return panelRedact;
    }
       
    private JPanel getRedatcFieldPanel(){
        // There is one row per variable plus two spacer rows, so 3 variables give 5 rows.
        JPanel panel = new JPanel(new GridLayout(this.variablesParam.size()+2,1,5,5));
        panel.setBackground(new Color(153,154,176));
        panel.setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));
        JPanel empty1 = new JPanel();
        empty1.setBackground(new Color(153,154,176));
        panel.add(empty1);
        
        for(int i=0;i<this.variablesParam.size();i++){
            JPanel oneVarPanel = new JPanel(new BorderLayout());
            oneVarPanel.setBackground(new Color(153,154,176));
            JPanel oneFieldPanel = new JPanel(new GridLayout(0,1));
            oneFieldPanel.setBackground(new Color(153,154,176));
            oneFieldPanel.setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));
            JTextField oneVarField = new JTextField();
            oneFieldPanel.add(oneVarField);
            JLabel oneVarLabel = new JLabel("  "+(String)this.variablesParam.get(i)+": ");
            oneVarLabel.setOpaque(false);
            oneVarPanel.add(oneVarLabel,BorderLayout.WEST);
            oneVarPanel.add(oneFieldPanel,BorderLayout.CENTER);
            panel.add(oneVarPanel);
        }
        JPanel empty2 = new JPanel();
        empty2.setBackground(new Color(153,154,176));
        panel.add(empty2);
        return panel;
    }
    
    public void actionlistPredicat(){
    	this.listPredicat.addMouseListener( 
            new MouseAdapter(){
                public void mouseClicked(MouseEvent e){
                    // getSelectedIndex() is -1 when nothing is selected, and get(-1) would throw,
                    // so that case is skipped.
                    if(e.getClickCount() == 1 && listPredicat.getSelectedIndex() >= 0){
                        predicatField.setText((String)predicatList.get(listPredicat.getSelectedIndex()));
                        commentField.setText((String)commentList.get(listPredicat.getSelectedIndex()));
                    }
                }
            }
        ); 
    }

    private void typeText(String textToType) {
    }    
    
    private class VirtualKeyBoard extends JPanel {
        public VirtualKeyBoard() {
            super(new FlowLayout(FlowLayout.CENTER, 10, 0));

            this.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
            this.setBackground(new Color(153,154,176));
                     
            // The 4x3 grid holds 11 buttons, so the last cell stays empty. The rows follow a
            // numeric keypad, with 7-8-9 on top.
            JPanel numbersPanel = new JPanel(new GridLayout(4, 3, 2, 2));
            numbersPanel.setBackground(new Color(153,154,176));
            numbersPanel.add(new TypeButton("7", "7","7"));
            numbersPanel.add(new TypeButton("8", "8", "8"));
            numbersPanel.add(new TypeButton("9", "9", "9"));
            numbersPanel.add(new TypeButton("4", "4", "4"));
            numbersPanel.add(new TypeButton("5", "5", "5"));
            numbersPanel.add(new TypeButton("6", "6", "6"));
            numbersPanel.add(new TypeButton("1", "1", "1"));
            numbersPanel.add(new TypeButton("2", "2", "2"));
            numbersPanel.add(new TypeButton("3", "3", "3"));
            numbersPanel.add(new TypeButton("+/-", "-", "знак числа"));
            numbersPanel.add(new TypeButton("0", "0", "0"));
            this.add(numbersPanel);
            
            JPanel signsPanel = new JPanel(new GridLayout(4, 2, 1, 1));
            signsPanel.setBackground(new Color(153,154,176));
            signsPanel.add(new TypeButton("+", "+","сложение"));
            signsPanel.add(new TypeButton("^", "^","Возведение числа в степень"));
            signsPanel.add(new TypeButton("-", "-","вычитание"));
            signsPanel.add(new TypeButton("(", "(", "открывающая скобка"));
            signsPanel.add(new TypeButton("*", "*", "умножение"));
            signsPanel.add(new TypeButton(")", ")", "закрывающая скобка"));
            this.add(signsPanel);

            JPanel logicPanel = new JPanel(new GridLayout(4, 2, 2,2));
            logicPanel.setBackground(new Color(153,154,176));
            logicPanel.add(new TypeButton(">", ">", "больше"));
            logicPanel.add(new TypeButton("=", "=", "равно"));
            logicPanel.add(new TypeButton("<", "<", "меньше"));
            logicPanel.add(new TypeButton("\u2260", "\u2260", "не равно"));
            logicPanel.add(new TypeButton("\u2265", "\u2265", "больше или равно"));
            // The caption shown is the first argument, but the second one is what gets typed, so
            // "И" inserts "&".
            logicPanel.add(new TypeButton("И", "&", "логическое И"));
            logicPanel.add(new TypeButton("\u2264", "\u2264", "меньше или равно"));
            logicPanel.add(new TypeButton("ИЛИ", "|", "логическое ИЛИ"));
            this.add(logicPanel);

            
            JPanel varPanel;
            if (variablesParam.size()%4==0) {
                // size/4 is integer division, so the Double wrapper adds nothing. Rows are fixed
                // at 4: 8 variables give 2 columns, and 5 give 1+1 = 2 columns. With no variables
                // this branch yields 4 rows and 0 columns, which GridLayout accepts.
                varPanel =new JPanel(new GridLayout(4,(new Double(variablesParam.size()/4)).intValue(), 2,2));
            }
            else{
                varPanel =new JPanel(new GridLayout(4,(new Double(variablesParam.size()/4)).intValue()+1, 2,2));
            }
            varPanel.setBackground(new Color(153,154,176));
            for (int i = 0; i < variablesParam.size(); i++){
                varPanel.add(new TypeButton((String)variablesParam.get(i), (String)variablesParam.get(i),(String)variablesParam.get(i)));
            }         

            this.add(varPanel);

            JPanel applPanel = new JPanel(new GridLayout(4,1, 2,2));
            applPanel.setBackground(new Color(153,154,176));

            JButton  clear_butt = new JButton("Очистить");
            // The preferred size is read before the border is replaced and then pinned, so the new
            // border does not change the button size.
            Dimension size = clear_butt.getPreferredSize();
            clear_butt.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
            clear_butt.setPreferredSize(size); 
            clear_butt.setToolTipText("Очистить поле ответов или удалить выделенную часть");                       
            clear_butt.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent evt) {
                    // Both fields are emptied, whether or not anything is selected.
                    predicatField.setText("");
                    commentField.setText("");
                }
                });
            applPanel.add(clear_butt);

            this.add(applPanel);
        }

        /**
         * Reporting the preferred size as the minimum stops layouts from shrinking the keyboard
         * below its natural size.
         */
        public Dimension getMinimumSize() {
            return this.getPreferredSize();
        }

        private class TypeButton extends JButton {
            public TypeButton(String textToType, String textToScreen, String toolTip) {
                super(textToType);
                // Only the family and style change here, while the default font size is kept.
                Font font = new Font("Arial", Font.BOLD, this.getFont().getSize());
                this.setFont(font);
                Dimension size = this.getPreferredSize();                    
                this.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
                this.setPreferredSize(size);
                this.setToolTipText(toolTip);
                this.addActionListener(new ActionListener(){
                    public void actionPerformed(ActionEvent e) {
                        typeText(textToScreen);
                    }
                    });
                }
            }
    }
    
}
