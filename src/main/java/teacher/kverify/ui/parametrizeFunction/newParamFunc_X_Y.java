/*
 * Swing window for viewing and editing parametric functions x(t), y(t) over a t range. PanelRedact
 * fills the shared list from funcParams, rebuilds the panel with the list above four edit fields,
 * and shows the window. A click on a field stores that field's index in indEnter. typeText and
 * typeTextFunc then insert text at the caret of the field with that index, so the order of
 * arrayTextField must match the indices the listeners set.
 */
package teacher.kverify.ui.parametrizeFunction;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.text.BadLocationException;

import teacher.kverify.queries.Context;

public class newParamFunc_X_Y extends JFrame{
	
	private JPanel contentPanel = new JPanel();
	private JPanel mainPanel = new JPanel();
	
	/**
	 * One list component reused by every PanelRedact call; only its data is replaced each time.
	 */
	private JList listData = new JList();
	private ArrayList funcParams;
	private HashSet paramFunc;
	private Vector funcParamsToList;
	
	/**
	 * Holds the four edit fields in the order x, y, t, parameters, so positions 0 to 3 match the
	 * values the mouse listeners write to indEnter.
	 */
	private ArrayList arrayTextField = new ArrayList();
	private JTextField func_x_Field;
	private JTextField func_y_Field;
	private JTextField t_Diapozon;
	private JTextField paramField;
	private Context function = new Context();
	/**
	 * Index into arrayTextField of the field last clicked; it picks where typed text goes and
	 * starts at 0, the x(t) field.
	 */
	private int indEnter;
	
	public newParamFunc_X_Y() {	
	    this.setTitle("Параметризованные функции");
	    
	    func_x_Field = new JTextField();
	    func_x_Field.setToolTipText("Функция x(t)");
	    func_x_Field.setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));
	    func_x_Field.addMouseListener(
		         new MouseAdapter() {
		           public void mouseClicked(MouseEvent me) {
		        	   // Marks x(t) as the target; this is position 0 because it is added to
		        	   // arrayTextField first.
		        	   indEnter = 0; 
		           }
		         }
		     );
	    arrayTextField.add(func_x_Field);
	    
	    func_y_Field = new JTextField();
	    func_y_Field.setToolTipText("Функция y(t)");
	    func_y_Field.setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));
	    func_y_Field.addMouseListener(
		         new MouseAdapter() {
		           public void mouseClicked(MouseEvent me) {
		        	   indEnter = 1; 
		           }
		         }
		     );
	    arrayTextField.add(func_y_Field);
	    
	    t_Diapozon = new JTextField();
	    t_Diapozon.setToolTipText("Диапозон параметра t");
	    t_Diapozon.setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));
	    t_Diapozon.addMouseListener(
		         new MouseAdapter() {
		           public void mouseClicked(MouseEvent me) {
		        	   indEnter = 2; 
		           }
		         }
		     );
	    arrayTextField.add(t_Diapozon);
	    
	    paramField = new JTextField();
	    paramField.setToolTipText("Параметры функций");
	    paramField.setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));
	    paramField.addMouseListener(
		         new MouseAdapter() {
		           public void mouseClicked(MouseEvent me) {
		        	   indEnter = 3; 
		           }
		         }
		     );
	    arrayTextField.add(paramField);
	    
	    
	    
	    contentPanel.setLayout(new java.awt.BorderLayout());
	    contentPanel.setBackground(new Color(219, 226, 236));
	    
	    // contentPanel fills the frame and later holds mainPanel inside a scroll pane, so a tall
	    // edit area scrolls instead of being clipped.
	    getContentPane().add(contentPanel);
		
	    mainPanel.setLayout(new java.awt.BorderLayout());
		mainPanel.setBackground(new Color(219, 226, 236));  
	    mainPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));

	    contentPanel.add(new JScrollPane(mainPanel));

	    this.setSize(new java.awt.Dimension(650, 450));

	    // The frame stays hidden until PanelRedact has filled it with data.
	    this.setVisible(false);
	    // Closing only hides the frame, so the same instance and its fields can be shown again by
	    // a later PanelRedact call.
	    this.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);

	}
	
	/**
	 * Each entry of funcParams must be a list of at least four items.
	 */
	public void PanelRedact(ArrayList funcParams){
		// Clears the previous layout so repeated calls do not stack panels; the same four text
		// fields are then placed into newly built panels.
		mainPanel.removeAll();
   	
		// Each new edit session targets the x(t) field until another field is clicked.
		indEnter = 0;
		
	    this.funcParams = funcParams;
			
	    

	    funcParamsToList = new Vector();
	    
	    // Builds one display line per entry from items 0 to 3; for example ["sin(t)", "cos(t)",
	    // "0", "6.28"] gives "x(t)=sin(t)  y(t)=cos(t)  t=0...6.28".
	    for(int i=0; i<funcParams.size(); i++){
	    	ArrayList oneCommentPredicat = (ArrayList)funcParams.get(i);
	    	String data = "";
	    	
	    	data = "x(t)="+oneCommentPredicat.get(0);
	    	data = data + "  y(t)="+oneCommentPredicat.get(1);
	    	data = data + "  t="+oneCommentPredicat.get(2) +"..."+oneCommentPredicat.get(3);
				
	    	funcParamsToList.add(data);
	    }
	    
	    listData.setListData(funcParamsToList);
   	
	    // The list and fields go in NORTH of mainPanel, so they keep their preferred height and
	    // the scroll pane scrolls when the window is shorter.
	    mainPanel.add( panelRedact(), java.awt.BorderLayout.NORTH);
	    
	    this.setVisible(true);
	}
	
	private JPanel panelRedact() {		
		JPanel panelRedact = new JPanel(new java.awt.BorderLayout());
		panelRedact.setBackground(new Color(219, 226, 236));
		
		   panelRedact.add(new JScrollPane(listData), BorderLayout.CENTER);
	    
	    panelRedact.add( getRedatcFieldPanel(), java.awt.BorderLayout.SOUTH);   
       
		return panelRedact;
	}
	private JPanel getRedatcFieldPanel(){
		// Six rows of equal height: an empty spacer, the x(t), y(t), t and parameter rows, then
		// another spacer.
		JPanel panel = new JPanel(new GridLayout(6, 1, 5, 5));
	    panel.setBackground(new Color(219, 226, 236));
	    panel.setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));
	    
	    JPanel panelEmpty = new JPanel();
	    panelEmpty.setBackground(new Color(219, 226, 236));
	    panel.add(panelEmpty);
	    
	    JPanel oneVarPanel = new JPanel(new java.awt.BorderLayout());
	    oneVarPanel.setBackground(new Color(219, 226, 236));
	    // A single-column grid makes the text field stretch to the full width of its row, to the
	    // right of the label.
	    JPanel oneFieldPanel = new JPanel(new GridLayout(0, 1));
	    oneFieldPanel.setBackground(new Color(219, 226, 236));
	    oneFieldPanel.setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));	    
	    oneFieldPanel.add(func_x_Field);
        JLabel oneVarLabel = new JLabel("  x(t): ");
        oneVarLabel.setOpaque(false);
        oneVarPanel.add(oneVarLabel, java.awt.BorderLayout.WEST);
	    oneVarPanel.add(oneFieldPanel, java.awt.BorderLayout.CENTER);
	    panel.add(oneVarPanel);
	    
	    oneVarPanel = new JPanel(new java.awt.BorderLayout());
	    oneVarPanel.setBackground(new Color(219, 226, 236));
	    oneFieldPanel = new JPanel(new GridLayout(0, 1));
	    oneFieldPanel.setBackground(new Color(219, 226, 236));
	    oneFieldPanel.setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));	    
	    oneFieldPanel.add(func_y_Field);
        oneVarLabel = new JLabel("  y(t): ");
        oneVarLabel.setOpaque(false);
        oneVarPanel.add(oneVarLabel, java.awt.BorderLayout.WEST);
	    oneVarPanel.add(oneFieldPanel, java.awt.BorderLayout.CENTER);
	    panel.add(oneVarPanel);
	    
	    oneVarPanel = new JPanel(new java.awt.BorderLayout());
	    oneVarPanel.setBackground(new Color(219, 226, 236));
	    oneFieldPanel = new JPanel(new GridLayout(0, 1));
	    oneFieldPanel.setBackground(new Color(219, 226, 236));
	    oneFieldPanel.setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));	    
	    oneFieldPanel.add(t_Diapozon);
        oneVarLabel = new JLabel("  t: ");
        oneVarLabel.setOpaque(false);
        oneVarPanel.add(oneVarLabel, java.awt.BorderLayout.WEST);
	    oneVarPanel.add(oneFieldPanel, java.awt.BorderLayout.CENTER);
	    panel.add(oneVarPanel);

	    oneVarPanel = new JPanel(new java.awt.BorderLayout());
	    oneVarPanel.setBackground(new Color(219, 226, 236));
	    oneFieldPanel = new JPanel(new GridLayout(0, 1));
	    oneFieldPanel.setBackground(new Color(219, 226, 236));
	    oneFieldPanel.setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));	    
	    oneFieldPanel.add(paramField);
        oneVarLabel = new JLabel("  Параметры: ");
        oneVarLabel.setOpaque(false);
        oneVarPanel.add(oneVarLabel, java.awt.BorderLayout.WEST);
	    oneVarPanel.add(oneFieldPanel, java.awt.BorderLayout.CENTER);
	    panel.add(oneVarPanel);

	    panelEmpty = new JPanel();
	    panelEmpty.setBackground(new Color(219, 226, 236));
	    panel.add(panelEmpty);
	    return panel;
	}
	
	private void typeText(String textToType) {
		// The target field comes from indEnter, so text goes to the field last clicked, or to x(t)
		// if none has been clicked since PanelRedact.
		JTextField valField = (JTextField)arrayTextField.get(indEnter);
		
		int position = valField.getCaretPosition();
		
		try {
			// Inserts into the field's document at the caret, keeping any text on both sides.
			valField.getDocument().insertString(position, textToType, null);
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
	    
		// Puts the caret right after the inserted text; inserting "sin" at caret 3 leaves the
		// caret at 6.
		valField.setCaretPosition(position + textToType.length());  
		// Gives focus back to the field so keyboard typing continues where the text was inserted.
		valField.requestFocus();
	}
		
	// Inserts the text and leaves the caret before its last character
	private void typeTextFunc(String textToType) {
		JTextField valField = (JTextField)arrayTextField.get(indEnter);
		
		int position = valField.getCaretPosition();
		
		try {
			valField.getDocument().insertString(position, textToType, null);
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
	    
		// Subtracting one puts the caret inside a closing bracket; inserting "sin()" at caret 0
		// leaves it at 4, between the parentheses.
		valField.setCaretPosition(position + textToType.length()-1);  
		valField.requestFocus();
	}
}
