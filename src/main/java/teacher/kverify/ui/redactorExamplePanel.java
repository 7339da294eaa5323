/*
 * Edits a file of example variable values. The file is read on a background thread through
 * xmlParserExam, the example names go into a list, and a single click on an item copies that
 * example's values into one text field per variable. New examples are added by rewriting the whole
 * file with the loaded body plus new params entries, taken either from the typed fields or from
 * rows produced by the generator window. allParserData and valueVariableFromParser are set by each
 * load and read by both save paths, and a load runs again after writing so the list follows the
 * file. An on-screen keyboard inserts text into whichever field was last clicked, tracked by
 * indEnterText.
 */
package teacher.kverify.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.SoftBevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.text.BadLocationException;

import teacher.kverify.queries.StringReform;
import teacher.kverify.queries.xmlParserExam;

/**
 * Класс позволяет редактировать БД примеров и генерировать новые.
 */
public class redactorExamplePanel extends JPanel{

    /**
     * mainFrame is this panel itself and is used only as the parent of message dialogs; mainPanel
     * holds the list, the fields and the keyboard and is hidden while the list data is replaced.
     */
    private JPanel mainFrame, mainPanel;
    private JMenuItem openFile, saveFile;
    /**
     * Positions in this list match positions in valueVariableFromParser, which the click handler
     * relies on to find an example's values.
     */
    private JList listExample;
    private Vector mainArrName; //главный массив данных - массив названий примеров
    /**
     * Fields are added in variablesParam order, so index i is the field of variable i;
     * indEnterText and the save loop both index into it.
     */
    private ArrayList textFieldArray; //массив полей ввода
    private String fileDBPath; //-- путь к файлу БД
    private ArrayList variablesParam; //массив наименований переменных
    private ArrayList valueVariableFromParser; //массив значений переменных (ArrayList)
    /**
     * Stays null until a load is accepted by the parser; both save paths refuse to write while it
     * is null.
     */
    private String allParserData; //- данные файла БД из парсера
    private generatorVarPanel generatorPanel; //генератор значений переменных
    /**
     * The generator window's own button; the listener attached to it here writes the generated
     * rows into the file.
     */
    private JButton generateButton;

    /**
     * Holds -1 until a field is clicked, and typeText ignores keyboard input until then.
     */
    private int indEnterText;

    /**
     * variablesParam must be non-null, since its size fixes the number of input fields and
     * variable buttons. fileName is resolved inside a DBexam folder under the working directory,
     * and loading starts before the constructor returns.
     */
    public redactorExamplePanel(JMenuItem openFile, JMenuItem saveFile, String fileName, ArrayList variablesParam){
        //this panel
        this.setLayout( new BorderLayout() );
        this.setBorder( BorderFactory.createEmptyBorder(1, 1, 1, 1) );
        this.setBackground(new Color(219, 226, 236));

        //other Object
        mainFrame = this;	   listExample = new JList();
        this.variablesParam = variablesParam;
        // For example, fileName "a.xml" resolves to user.dir + "/DBexam/a.xml" on a system whose
        // separator is "/".
        fileDBPath = System.getProperty("user.dir") + File.separator +
                "DBexam" + File.separator + fileName;
        textFieldArray = new ArrayList(); valueVariableFromParser = new ArrayList();
        // -1 means no field has been chosen for keyboard input yet.
        indEnterText = -1;

        // объявление генератора значений переменных
        generatorPanel = new generatorVarPanel(listExample, variablesParam);
        // Closing only hides the generator, so it can be shown again by the button.
        generatorPanel.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
        generateButton = generatorPanel.generatButton;
        // Both generator checks and file writing run in this handler, so a click writes straight
        // into the file when everything is filled.
        generateButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Any earlier error text is cleared before each attempt. Other exceptions than a
                // failed write, which saving reports itself, are dropped without a message.
                generatorPanel.errorField.setText("");
                try {
                    saveNewGeneratorValues();
                } catch (Exception ioe) { } ;			}
        });

        //main panel
        mainPanel = new JPanel(new BorderLayout());
        mainPanel.setBackground(new Color(219, 226, 236));

        JPanel mainMainPanel = new JPanel(new BorderLayout());
        mainMainPanel.setBackground(new Color(219, 226, 236));
        mainMainPanel.setBorder( BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder(), " Примеры ",
                TitledBorder.LEFT, TitledBorder.TOP ) );
        // Only mainPanel scrolls; the titled border stays fixed around it.
        mainMainPanel.add(new JScrollPane(mainPanel), BorderLayout.CENTER);

        //Labels and buttons
        this.openFile = openFile; this.openFile.setText("Открыть БД с примерами");
        this.saveFile = saveFile; this.saveFile.setText("Сохранить изменения");

        // actionOpen strips the open item's listeners and adds none, so loading is started here
        // directly. actionSave leaves the save item with a single listener.
        actionOpen(); actionSave();
        actionPredicatList();

        // The list and its fields take the top of the panel, and the keyboard takes the remaining
        // centre space.
        mainPanel.add( panelRedact(), BorderLayout.NORTH);
        mainPanel.add( new VirtualKeyBoard(), BorderLayout.CENTER);

        add( mainMainPanel, BorderLayout.CENTER ) ;
    }//constructor

    /**
     * Puts the scrolling example list above the panel of variable fields.
     */
    private JPanel panelRedact(){
        JPanel panelRedact = new JPanel(new BorderLayout());
        panelRedact.setBackground(new Color(219, 226, 236));
        //List
        panelRedact.add(new JScrollPane(listExample), BorderLayout.CENTER);
        // panel fields
        panelRedact.add( getRedatcFieldPanel(), BorderLayout.SOUTH);

        return panelRedact;
    }

    /**
     * The grid has one row per variable plus two empty spacer rows, one at the top and one at the
     * bottom; three variables give five rows. Each call appends new fields to textFieldArray, so
     * the indexes hold only because the constructor calls it once.
     */
    private JPanel getRedatcFieldPanel(){
        JPanel panel = new JPanel( new GridLayout( variablesParam.size() + 2,1,5,5) );
        panel.setBackground(new Color(219, 226, 236));
        panel.setBorder( BorderFactory.createLineBorder( Color.BLACK, 1 ) );

        JPanel empty1 = new JPanel();
        empty1.setBackground(new Color(219, 226, 236));
        panel.add(empty1); // пустое пространство

        for (int i=0; i<variablesParam.size(); i++ ){
            JPanel oneVarPanel = new JPanel( new BorderLayout() );
            oneVarPanel.setBackground(new Color(219, 226, 236));

            JPanel oneFieldPanel = new JPanel(new GridLayout(0,1));
            oneFieldPanel.setBackground(new Color(219, 226, 236));
            oneFieldPanel.setBorder( BorderFactory.createLineBorder( Color.BLACK, 1 ) );
            JTextField oneVarField = new JTextField();
            textFieldArray.add( oneVarField );
            oneFieldPanel.add( oneVarField );
            // A final copy of the loop index is needed for the anonymous listener to capture.
            final int ind = i;
            oneVarField.addMouseListener( new MouseAdapter(){
                public void mouseClicked(MouseEvent me) {
                    // Only a mouse click selects the target field; moving focus with Tab leaves
                    // indEnterText unchanged.
                    indEnterText = ind; //определение номера выбранного поля TextField
                }});

            JLabel oneVarLabel = new JLabel( "  " + variablesParam.get( i ) + ": " );
            oneVarLabel.setOpaque( false );

            oneVarPanel.add(oneVarLabel, BorderLayout.WEST);
            oneVarPanel.add(oneFieldPanel, BorderLayout.CENTER);

            panel.add( oneVarPanel );
        }//for

        JPanel empty2 = new JPanel();  //пустое пространство
        empty2.setBackground(new Color(219, 226, 236));
        panel.add(empty2);

        return panel;
    }

    /**
     * Removes the open item's listeners, then reads and parses the file on a new thread on every
     * call. The constructor calls it, and both save paths call it again to refresh the list. The
     * shared fields and the list are updated from that thread.
     */
    private void actionOpen(){
        ActionListener[] arrayListeners = openFile.getActionListeners();
        for (int i=0; i<arrayListeners.length; i++)
            openFile.removeActionListener( arrayListeners[i] );

        Thread potok = new Thread (){
            public void run(){
                File fileDB = new File( fileDBPath );

                if (fileDB.exists( )){
                    xmlParserExam pars = new xmlParserExam(fileDB);
                    pars.parser( );
                    // The variable arrays are taken even when the parser reports an error; only
                    // the list and allParserData depend on the check.
                    valueVariableFromParser = pars.getVariableArrays();
                    // A file the parser refuses gives no body a save could keep.
                    allParserData = pars.getExcepInd() == 0 ? pars.getParserFileData() : null;
                    // A zero from getExcepInd is the only case treated as a valid file.
                    if ( pars.getExcepInd()== 0) {
                        // Hiding mainPanel while setListData runs keeps it from showing partly
                        // updated content.
                        mainPanel.setVisible(false);
                        // The example names are the first element of the list at position 1 of
                        // getArrayParam; the casts throw if the parser returns a different shape.
                        mainArrName = (Vector)((ArrayList)pars.getArrayParam().get(1)).get(0) ;
                        listExample.setListData(mainArrName);
                        mainPanel.setVisible(true);
                    } else JOptionPane.showMessageDialog(mainFrame,
                            "Выбранный файл не является базой данных примеров",
                            "Ошибка", JOptionPane.ERROR_MESSAGE);
                }//if
                else JOptionPane.showMessageDialog(mainFrame,
                        "Базы данных примеров для данного класса задач не существует",
                        "Ошибка", JOptionPane.ERROR_MESSAGE);
            }};
        // The thread is not joined, so a save attempted before it finishes finds allParserData
        // still null and is refused.
        potok.start();
    }

    /**
     * Replaces any earlier listeners on the save item, so a single click saves the typed fields
     * once.
     */
    private void actionSave(){
        ActionListener[] arrayListeners = saveFile.getActionListeners();
        for (int i=0; i<arrayListeners.length; i++)
            saveFile.removeActionListener( arrayListeners[i] );

        saveFile.addActionListener(new ActionListener() {//save DB file
            public void actionPerformed(ActionEvent ae) {
                saveChanging();
            }
        });
    }

    /**
     * A single click copies the selected example's values into the fields by position. Fields past
     * the end of that example's list keep their text.
     */
    private void actionPredicatList(){
        listExample.addMouseListener( new MouseAdapter(){
            public void mouseClicked(MouseEvent e) {
                if(e.getClickCount() == 1) {
                    // getSelectedIndex returns -1 when nothing is selected, and the click is then
                    // ignored.
                    int index = listExample.getSelectedIndex();
                    if(index!=-1){
                        ArrayList arrayVariable = (ArrayList) valueVariableFromParser.get( index );
                        for(int i=0; i<arrayVariable.size(); i++)
                            ((JTextField)textFieldArray.get(i)).setText( (String)arrayVariable.get(i) );
                    }//if
                }//if
            }});
    }

    /**
     * Needs every field to be non-blank after trimming. It then rebuilds the whole document
     * (header, the loaded body without its closing tag, one new params line, and the closing tags)
     * and overwrites the file.
     */
    private void saveChanging(){
        int i; boolean notEmpty = true;
        // Stops at the first field that is blank after trimming; a single blank field blocks the
        // save.
        for(i=0; i<textFieldArray.size(); i++)
            if( ((JTextField)textFieldArray.get(i)).getText().trim().equals("") ){
                notEmpty = false; break;}

        if ( notEmpty ) {
            // The declared encoding matches the windows-1251 bytes written below.
            String result = "<?xml version=\"1.0\" encoding=\"windows-1251\" ?>\n<entry>\n";
            String newVariable = "   <params ";
            // Without a loaded file (missing, refused or still loading) there is nothing to add to.
            if (allParserData == null) {
                JOptionPane.showMessageDialog(mainFrame, " База данных примеров не загружена ",
                        "ошибка", JOptionPane.ERROR_MESSAGE); return; }

            // Attributes are named param1..paramN in field order, which is variablesParam order.
            // Commas become dots, so the keyboard's decimal comma is stored as a dot. For example,
            // "a<b,5" is written as "a&lt;b.5".
            for ( i=0; i<textFieldArray.size(); i++)
                newVariable = newVariable + "param" + ( i+1 ) + "=\"" +
                        StringReform.toXmlAttribute(((JTextField)textFieldArray.get(i)).getText().trim().replaceAll(",", ".")) + "\" ";
            newVariable = newVariable + " />\r\n";

            // replaceAll removes every closing DBExample tag from the loaded body, and one is
            // added back after the new line, so the new params line comes before that closing tag.
            result = result + (allParserData.replaceAll("</DBExample>", "")) + newVariable + "</DBExample>\n";
            result = result + "</entry>";
            try {                             //write DB file
                FileOutputStream fin = new FileOutputStream( fileDBPath );
                // The output stream is closed only after a successful write; any exception goes to
                // the catch below and its message is shown.
                fin.write( result.getBytes("windows-1251") ); fin.close( );
                JOptionPane.showMessageDialog(mainFrame, " Новые значения переменных сохранены ",
                        "информация", JOptionPane.INFORMATION_MESSAGE);
            } catch (Exception ex) { JOptionPane.showMessageDialog(mainFrame, " Новые значения переменных не сохранены. " +
                        ex.getMessage(), "ошибка", JOptionPane.ERROR_MESSAGE); } ;
            // The file is read again after every attempt, whether or not the write succeeded.
            actionOpen();
        }else{
            JOptionPane.showMessageDialog(mainFrame, " Некоторые значения переменных не введены ",
                    "ошибка", JOptionPane.ERROR_MESSAGE);
        }//if
    }

    /**
     * Writes generated examples. Every range field in the generator window must be non-blank.
     * generateExample returns a Vector of ArrayLists, and each inner list becomes one params line,
     * with attributes param1..paramN filled from toString() as the values stand.
     */
    private void saveNewGeneratorValues(){
        Vector newValues = null; int emptyField = -1;
        // Records the index of the first blank range field, or leaves -1 when all are filled.
        for(int k=0; k<generatorPanel.listTextBox.size(); k++) if (
                ((JTextField)generatorPanel.listTextBox.get(k)).getText().trim().equals("")) {
            {emptyField = k; break;} };

        //проверка заполненности диапазонов переменных
        if ( emptyField == -1) {
            // When generateExample returns null, nothing is written and this method shows no
            // message.
            newValues = generatorPanel.generateExample();
            String result = "<?xml version=\"1.0\" encoding=\"windows-1251\" ?>\n<entry>\n";
            String newVariable = "";
            int i=0; ArrayList onePair;

            if ( newValues != null )  {
                if (allParserData == null) {
                    JOptionPane.showMessageDialog(generatorPanel, " База данных примеров не загружена ",
                            "ошибка", JOptionPane.ERROR_MESSAGE); return; }
                // For example, rows [1, 2] and [3, 4] become two lines: param1="1" param2="2" and
                // param1="3" param2="4".
                for ( ; i<newValues.size(); i++)  {
                    newVariable = newVariable + "   <params ";
                    onePair = (ArrayList)newValues.get(i);
                    for(int j=0; j<onePair.size(); j++) newVariable = newVariable + "param" +
                            ( j+1 ) + "=\"" + onePair.get(j).toString() + "\" ";
                    newVariable = newVariable + " />\r\n";
                }//for
                // The file is rebuilt the same way as the typed save, with all generated lines
                // placed before the closing DBExample tag.
                result = result + (allParserData.replaceAll("</DBExample>", "")) + newVariable + "</DBExample>\n";
                result = result + "</entry>";
                try {                             //write DB file
                    FileOutputStream fin = new FileOutputStream( fileDBPath );
                    fin.write( result.getBytes("windows-1251") ); fin.close( );
                    JOptionPane.showMessageDialog(generatorPanel, " Новые значения переменных сохранены ",
                            "информация", JOptionPane.INFORMATION_MESSAGE);

                    // Unlike the typed save, the list is reloaded only after a successful write.
                    actionOpen();
                    newValues = null;
                } catch (Exception ex) { JOptionPane.showMessageDialog(generatorPanel, " Новые значения переменных не сохранены. " +
                            ex.getMessage(), "ошибка", JOptionPane.ERROR_MESSAGE); } ;
            }//if
        }//if
        else generatorPanel.errorField.setText(" Промежутки для переменных пусты");
    }

    /**
     * Inserts the text at the caret of the chosen field, moves the caret past it, and returns
     * focus to the field, because clicking a keyboard button takes focus away.
     */
    private void typeText( String textToType ){
        if (indEnterText < 0) return; //ни одно поле ещё не выбрано
        JTextField field = (JTextField)textFieldArray.get( indEnterText );
        int position = field.getCaretPosition();
        // A BadLocationException is ignored, and the caret is still moved as if the text had been
        // inserted.
        try { field.getDocument().insertString( position, textToType, null);
        } catch (BadLocationException e) { }
        // For example, with the caret at 2, typing "≤" (length 1) leaves the caret at 3.
        field.setCaretPosition(position + textToType.length());
        field.requestFocus();
    }

    ////////////////////////  Virtual KeyBoard ------------------------
    private class VirtualKeyBoard extends JPanel{
        /**
         * Keeps the layout from shrinking the keyboard below its preferred size.
         */
        public Dimension getMinimumSize(){return getPreferredSize();}

        public VirtualKeyBoard(){
            super( new FlowLayout( FlowLayout.CENTER, 10, 0 ) );
            setBorder( BorderFactory.createEmptyBorder(10, 10, 10, 10) );
            setBackground(new Color(178, 190, 214));

            //номера 0..9, десятичные знаки
            JPanel numbersPanel = new JPanel( new GridLayout(4, 3, 2, 2) );
            numbersPanel.setBackground(new Color(178, 190, 214));
            numbersPanel.add(new TypeButton("7", "7", "7"));
            numbersPanel.add(new TypeButton("8", "8", "8"));
            numbersPanel.add(new TypeButton("9", "9", "9"));
            numbersPanel.add(new TypeButton("4", "4", "4"));
            numbersPanel.add(new TypeButton("5", "5", "5"));
            numbersPanel.add(new TypeButton("6", "6", "6"));
            numbersPanel.add(new TypeButton("1", "1", "1"));
            numbersPanel.add(new TypeButton("2", "2", "2"));
            numbersPanel.add(new TypeButton("3", "3", "3"));
            // This key inserts only "-"; it does not change the sign of existing text.
            numbersPanel.add(new TypeButton("+/-", "-", "знак числа"));
            numbersPanel.add(new TypeButton("0", "0", "0"));
            // The comma typed here is turned into a dot when the fields are saved.
            numbersPanel.add(new TypeButton(",", ",", "десятичный знак"));

            add(numbersPanel);

            // математические знаки   - - - - - - - - - - - - -
            JPanel signsPanel = new JPanel( new GridLayout(4, 2, 1, 1) );
            signsPanel.setBackground(new Color(178, 190, 214));
            signsPanel.add( new TypeButton("+", "+", "сложение") );
            signsPanel.add( new TypeButton("^", "^", "Возведение числа в степень") );
            signsPanel.add( new TypeButton("-", "-", "вычитание") );
            signsPanel.add( new TypeButton("(", "(", "открывающая скобка") );
            signsPanel.add( new TypeButton("*", "*", "умножение") );
            signsPanel.add( new TypeButton(")", ")", "закрывающая скобка") );
            signsPanel.add( new TypeButton("/", "/", "деление") );
            add(signsPanel);

            //логические знаки 	------------------
            JPanel logicPanel = new JPanel( new GridLayout(4, 2, 2, 2) );
            logicPanel.setBackground(new Color(178, 190, 214));
            logicPanel.add( new TypeButton(">", ">", "больше") );
            logicPanel.add( new TypeButton("=", "=", "равно") );
            logicPanel.add( new TypeButton("<", "<", "меньше") );
            logicPanel.add( new TypeButton("≠", "≠", "не равно") );
            logicPanel.add( new TypeButton("≥", "≥", "больше или равно") );
            logicPanel.add( new TypeButton("И", "&", "логическое И") );
            logicPanel.add( new TypeButton("≤", "≤", "меньше или равно") );
            logicPanel.add( new TypeButton("ИЛИ", "|", "логическое ИЛИ"));

            //панель имён переменных - - - - - - - - - - - - - -
            JPanel varPanel;
            // Four rows with ceil(n/4) columns: 8 variables give 2 columns, and 5 variables give
            // 5/4 = 1 by integer division plus 1, so 2 columns.
            if( variablesParam.size()%4 == 0) varPanel = new JPanel(
                    new GridLayout( 4, new Double(variablesParam.size()/4).intValue(), 2, 2 ) );

            else varPanel = new JPanel( new GridLayout( 4, new Double(
                    variablesParam.size()/4).intValue()+1, 2, 2 ) );
            varPanel.setBackground(new Color(178, 190, 214));

            // Each variable's button shows its name and inserts the same name.
            for (int i=0; i<variablesParam.size(); i++)
                varPanel.add( new TypeButton( (String)variablesParam.get(i),
                        (String)variablesParam.get(i), (String)variablesParam.get(i) ));
            add(varPanel);

            //кнопки очистки, добавления и генератора - -- - - - -
            JPanel applPanel = new JPanel( new GridLayout(4, 1, 2, 2) );
            applPanel.setBackground(new Color(178, 190, 214));
            JButton clear_butt = new JButton( "Очистить" );
            // The preferred size is read before the border is replaced and set back afterwards, so
            // the new border does not change the button's size.
            Dimension size = clear_butt.getPreferredSize();
            clear_butt.setBorder( new SoftBevelBorder( SoftBevelBorder.LOWERED ) );
            clear_butt.setPreferredSize( size );
            clear_butt.setToolTipText( "Очистить поле ответов или удалить выделенную часть" );
            clear_butt.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    // Empties every field, not only the chosen one.
                    for(int i=0; i<textFieldArray.size(); i++)
                        ((JTextField)textFieldArray.get(i)).setText("");
                }});
            applPanel.add( clear_butt );

            JButton saveChanging = new JButton( "Добавить" );
            size = saveChanging.getPreferredSize();
            saveChanging.setBorder( new SoftBevelBorder( SoftBevelBorder.LOWERED ) );
            saveChanging.setPreferredSize( size );
            saveChanging.setToolTipText(" Добавление новых значений переменных ");
            // Runs the same save as the menu item.
            saveChanging.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    saveChanging();
                }});
            applPanel.add(saveChanging);

            JButton generatButton = new JButton( "Генератор" );
            size = generatButton.getPreferredSize();
            generatButton.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
            generatButton.setPreferredSize( size );
            generatButton.setToolTipText(" Генерация значений переменных ");
            generatButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    // A hidden window is placed at a quarter of the screen width and height, and
                    // its error text is cleared. A window that is already showing is restored if
                    // it is iconified, then focused.
                    if(  !generatorPanel.isShowing() ){

                        generatorPanel.setLocation(
                                new Double(Toolkit.getDefaultToolkit().getScreenSize().getWidth()/4).intValue(),
                                new Double(Toolkit.getDefaultToolkit().getScreenSize().getHeight()/4).intValue());

                        generatorPanel.errorField.setText("");
                        generatorPanel.setVisible(true);
                    } else { int i = generatorPanel.getState();
                        if (i==Frame.NORMAL) generatorPanel.requestFocus();
                        else { generatorPanel.setState(Frame.NORMAL); generatorPanel.requestFocus(); } };
                }});
            applPanel.add(generatButton);
            add(applPanel);
        }//end _ Virtual KeyBoard _ constructor -------------------------

        /**
         * The first argument becomes the button label and the second is what typeText inserts, so
         * the two can differ, as "+/-" inserting "-" does.
         */
        private class TypeButton extends JButton{ // кнопка клавиатуры -----------------------
            public TypeButton( String textToType, String textToScreen, String toolTip ){
                super(textToType);
                // Keeps the look and feel's font size but switches to bold Arial.
                Font font = new Font("Arial", Font.BOLD, getFont().getSize());
                setFont(font);
                Dimension size = getPreferredSize();
                setBorder( new SoftBevelBorder( SoftBevelBorder.LOWERED ) );
                setPreferredSize( size );
                setToolTipText( toolTip );
                addActionListener(new ActionListener() {
                    public void actionPerformed( ActionEvent e ) {
                        typeText(textToScreen);
                    }});
            }}//end _ Type Button _ constructor - - -
    }
}
