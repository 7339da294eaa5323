/*
 * Shows a list of predicate names and, on a double-click, types the chosen name into a text field
 * supplied by the caller at its caret, then hides itself. The constructor keeps that field and
 * prepares an empty, hidden frame. View_List takes the names, builds the list (or a message when
 * there are none) and a Close button, then sizes and shows the frame. Exit and the Close button
 * only hide the window, so the same instance can be shown again by a later View_List call.
 */
package pupil.kverify.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.text.BadLocationException;

//=============================================
// Список предикатов
//=============================================
public class PredicatWindow extends JFrame
{
    //---------------------------------------------
    private JPanel contentPanel = new JPanel();
    /**
     * The constructor replaces this default with the caller's field, so insertions go into the
     * caller's field.
     */
    private JTextField inputField = new JTextField();
    /**
     * View_List replaces this before initList reads it; the double-click handler casts the
     * selected element to String, so elements are expected to be Strings.
     */
    private Vector predicats = new Vector(); // для хранения имен предикатов
    //---------------------------------------------

    public PredicatWindow(JTextField inputField)
    {
        super("Предикаты");
        this.inputField = inputField;
        contentPanel.setLayout(new BorderLayout());
        getContentPane().add(contentPanel);
        setResizable(false);
        // The frame stays hidden until View_List is called.
        setVisible(false);
    }

    //=============================================
    // Вывод на экран списка предикатов
    //=============================================
    public void View_List(Vector predicats)
    {
        //---------------------------------------------
        // Панели
        //---------------------------------------------
        JPanel panel1 = new JPanel();
        JPanel panel2 = new JPanel();
        JPanel panel3 = new JPanel();

        // Must be stored before initList, which reads the field rather than the parameter.
        this.predicats = predicats;

        // initList fills the CENTER of contentPanel and initButton fills the SOUTH.
        initList();
        initButton();

        setSize(400,400);

        // The three empty panels only add margins on the north, east and west sides.
        contentPanel.add(panel1, BorderLayout.NORTH);
        contentPanel.add(panel2, BorderLayout.EAST);
        contentPanel.add(panel3, BorderLayout.WEST);
        setVisible(true);
    }

    //=============================================
    // Инициализация и установка списка предикатов на панель
    //=============================================
    private void initList()
    {
        //---------------------------------------------
        if( predicats.size() > 0) // существуют
        {
            final JList list = new JList(predicats);
            list.setBackground(Color.LIGHT_GRAY);
            list.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    // Only a double click inserts; a single click just selects the row.
                    if (e.getClickCount() == 2) {
                         String name = (String) list.getSelectedValue(); // извлекаем элемент списка
                         typeText(name);
                         // typeText has already put the caret just past the inserted name (caret 3
                         // plus "abc" gives 6); Math.max keeps the value from going below 0.
                         int cursorPosition = inputField.getCaretPosition();
                         inputField.setCaretPosition(Math.max(0, cursorPosition));
                         // The window hides after one insertion, so each opening inserts at most
                         // one predicate.
                         Exit();
                    }
                }
            }); // обработчик событий для списка
            
            // Six rows show at once; longer lists scroll inside the JScrollPane.
            list.setVisibleRowCount(6); // число видимых строк списка
            JScrollPane scrollPane = new JScrollPane(list);

            contentPanel.add(scrollPane,BorderLayout.CENTER);
        }
        else // нет предикатов по ключу
        {
            // An empty Vector gets this label in the centre instead of a list.
            JLabel no_predicat = new JLabel(); // переменная для вывода сообщения
            String text = "<html>&nbsp;<font size=6>ПРЕДИКАТЫ ОТСУТСТВУЮТ</font></html>"; // текст сообщения
            no_predicat.setText(text); // установка текста
            contentPanel.add(no_predicat, BorderLayout.CENTER); // добавление текста на панель
        }
    }

    //=============================================
    // Инициализация клавиш "Закрыть" на панели
    //=============================================
    private void initButton()
    {
        //---------------------------------------------
        JPanel south_panel = new JPanel(new BorderLayout()); // нижняя панель
        // One row of three cells: blank, button, blank, which keeps the button in the middle
        // third.
        JPanel buttons = new JPanel(new GridLayout(1,3)); // панель для кнопок

        JPanel neut_panel = new JPanel();
        JPanel neut_panel_1 = new JPanel();
        JPanel neut_panel_2 = new JPanel();
        JPanel neut_panel_3 = new JPanel();
        //---------------------------------------------
        // Button "Закрыть"
        //---------------------------------------------
        JButton button = new JButton("Закрыть");
        button.setToolTipText("Закрыть без сохранения");
        button.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                // Closing hides the window and leaves the input field unchanged.
                Exit();
            }
        });

        buttons.add(neut_panel);
        buttons.add(button);
        buttons.add(neut_panel_1);

        // The blank panels above and below the button row add vertical space.
        south_panel.add(neut_panel_3, BorderLayout.NORTH);
        south_panel.add(buttons, BorderLayout.CENTER);
        south_panel.add(neut_panel_2, BorderLayout.SOUTH);
        contentPanel.add(south_panel, BorderLayout.SOUTH);
        buttons.setVisible(true);
    }

    //=============================================
    // Вставка выбранного предиката в inputField
    //=============================================
    private void typeText(String textToType)
    {
        // The name goes in at the caret and does not replace any selected text.
        int position = inputField.getCaretPosition();
        try
        {
          // Inserts with no attributes. A BadLocationException is only printed, and the method
          // goes on to move the caret and request focus.
          inputField.getDocument().insertString(position, textToType, null);
        }
        catch (BadLocationException e)
        {
          e.printStackTrace();
        }
        // Moves the caret past the inserted text: position 4 plus "P(x)" (length 4) gives 8.
        inputField.setCaretPosition(position + textToType.length());

        // Return focus to the inputField
        inputField.requestFocus();
    }

    //=============================================
    // Закрытие
    //=============================================
    private void Exit()
    {
        //---------------------------------------------
        this.setVisible(false);
    }
    //=============================================

};
