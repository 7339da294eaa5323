/*
 * Tests each teacher-shell job T1–T10 by driving the window with the AssertJ Swing robot, using
 * the window, robot and working folder dir from TeacherShellTestBase. Results are checked through
 * the files the shell writes in dir, as text or reparsed through classes(), and through menus,
 * lists and dialogs. Failure paths are forced by putting a folder or plain file where the shell
 * must write, or by deleting a database. failsWith() then checks and closes the error dialog. Each
 * dialog is closed before the next step because the following lookup expects none or a new one.
 */
package teacher;

import static org.assertj.swing.core.matcher.JButtonMatcher.withText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.assertj.swing.core.GenericTypeMatcher;
import org.assertj.swing.finder.WindowFinder;
import org.assertj.swing.fixture.FrameFixture;
import org.assertj.swing.fixture.JListFixture;
import org.assertj.swing.fixture.JTextComponentFixture;
import org.junit.Test;

import teacher.kverify.queries.XMLParserTaskForMenu;
import teacher.kverify.ui.PatternClassTask;
import teacher.kverify.ui.PatternClassTaskDelete;
import teacher.kverify.ui.PredicatWindow;
import teacher.kverify.ui.TaskListPanel;
import teacher.kverify.ui.TaskPanel;
import teacher.kverify.ui.generatorVarPanel;
import teacher.kverify.ui.redactorExamplePanel;
import teacher.kverify.ui.redactorPredPanel;
import teacher.kverify.ui.yellowRedPredicatWindow;
import teacher.kverify.ui.funcPanelForTask.addNewFunctionToTask;
import teacher.kverify.ui.funcPanelForTask.verticaleLineParamFrame;

/** One test per job T1-T10 of the teacher shell, driven through its window. */
public class TeacherShellJobsTest extends TeacherShellTestBase {

    /**
     * Valid only for a path that ends at a submenu; a plain item fails the cast.
     */
    private JMenu menu(String... path) {
        return (JMenu) window.menuItemWithPath(path).target();
    }

    /**
     * The lookup requires the panel to be showing and throws if it is not, so the menu click is
     * checked as well.
     */
    private void open(Class<? extends JPanel> panel, String... path) {
        window.menuItemWithPath(path).click();
        robot.finder().findByType(window.target(), panel, true);
    }

    /**
     * The matcher accepts every JOptionPane the finder reaches, so an empty result means no dialog
     * is left open.
     */
    private void noDialog() {
        assertTrue(robot.finder().findAll(new GenericTypeMatcher<JOptionPane>(JOptionPane.class) {
            protected boolean isMatching(JOptionPane p) { return true; }
        }).isEmpty());
    }

    /**
     * Reads Property/taskList.xml afresh on each call, so it reflects the file, not the menus. In
     * t2 each entry is read by index: 0 parameters, 1 name, 3 and 4 the database file names, 5 to
     * 7 formula, encoded predicate and variable.
     */
    private ArrayList classes() {
        XMLParserTaskForMenu parser = new XMLParserTaskForMenu(new File(dir, "Property/taskList.xml"));
        parser.parse();
        return parser.getArrayParam();
    }

    /**
     * The list is found even before it shows, so the wait covers both the row count and its
     * visibility.
     */
    private JListFixture listOf(int items) {
        JList list = robot.finder().findByType(window.target(), JList.class, false);
        waitFor(items + " rows listed", () -> list.getModel().getSize() == items && list.isShowing());
        return new JListFixture(robot, list);
    }

    /**
     * WindowFinder waits for a frame of that type, so this can follow a click that opens it.
     */
    private FrameFixture frame(Class<? extends java.awt.Frame> type) {
        return WindowFinder.findFrame(type).using(robot);
    }

    /**
     * Accepts any text field, so the lookup only works while the panel shows exactly one.
     */
    private JTextComponentFixture answer() {
        return window.textBox(new GenericTypeMatcher<JTextField>(JTextField.class) {
            protected boolean isMatching(JTextField f) { return true; }
        });
    }

    private JTextComponentFixture description() {
        return window.textBox(new GenericTypeMatcher<JTextArea>(JTextArea.class) {
            protected boolean isMatching(JTextArea f) { return true; }
        });
    }

    /** A teacher writes a task in the task editor and saves it as NAME.xml. */
    private void writeTask(String name) {
        // The description ends up as "При каких k функция <i>y=kx+b</i>", stored with %LS% for <
        // (t7) and read back decoded (t8).
        open(TaskPanel.class, "Режимы", "Задача", "Линейная функция");
        description().setText("При каких k функция ");
        window.button(withText("наклонный текст")).click();
        description().enterText("y=kx+b");
        // Picking Возрастает, then И b ≠ 0, builds the answer "Возрастает&b≠0" that t8 reads back.
        window.button(withText("Базовые свойства")).click();
        FrameFixture predicates = frame(PredicatWindow.class);
        predicates.list().item("Возрастает").doubleClick();
        predicates.button(withText("Закрыть")).click();
        for (String key : new String[] {"И", "b", "\u2260", "0"}) window.button(withText(key)).click();
        // Each row is the button, the condition and its prompt: yellow hints for incomplete
        // answers, red for wrong ones.
        String[][] hints = {{"Неполные ответы", "k=0", "При k=0 функция постоянна"},
                {"Неправильные ответы", "k<0", "Функция убывает"}};
        for (String[] hint : hints) {
            window.button(withText(hint[0])).click();
            FrameFixture window2 = frame(yellowRedPredicatWindow.class);
            set(window2, "Условие:", hint[1]);
            set(window2, "Комментарии:", hint[2]);
            window2.button(withText("Сохранить")).click();
            window2.close();
        }
        // Vertical line x=2 and extra formula k*x become the VerticaleLines and Formula entries
        // that t7 checks.
        window.comboBox().selectItem("Верт. линии");
        FrameFixture lines = frame(verticaleLineParamFrame.class);
        set(lines, "x:", "2");
        lines.button(withText("Добавить")).click();
        lines.close();
        window.comboBox().selectItem("Формулы");
        FrameFixture formulas = frame(addNewFunctionToTask.class);
        set(formulas, "Функция:", "k*x");
        formulas.button(withText("Добавить")).click();
        formulas.close();
        window.menuItemWithPath("Файл", "Сохранить задачу").click();
        choose(name);
        // Only an information dialog counts as a successful save.
        close(dialog().requireInformationMessage(), "OK");
    }

    @Test
    public void t1StartShowsMenusAndOneEntryPerClass() {
        JMenuBar bar = ((JFrame) window.target()).getJMenuBar();
        // Exactly three menus, in this order.
        assertEquals(3, bar.getMenuCount());
        assertEquals(Arrays.asList("Файл", "Режимы", "Редактор"),
                Arrays.asList(bar.getMenu(0).getText(), bar.getMenu(1).getText(), bar.getMenu(2).getText()));
        // Each of these submenus lists one item per class, and the fixture has only the linear
        // class.
        for (String[] path : new String[][] {{"Режимы", "Задача"}, {"Редактор", "Редактор предикатов"},
                {"Редактор", "Редактор примеров"}}) {
            assertEquals(1, menu(path).getItemCount());
            assertEquals("Линейная функция", menu(path).getItem(0).getText());
        }
        open(TaskPanel.class, "Режимы", "Задача", "Линейная функция");
        open(TaskListPanel.class, "Режимы", "Задачник");
        open(redactorPredPanel.class, "Редактор", "Редактор предикатов", "Линейная функция");
        open(redactorExamplePanel.class, "Редактор", "Редактор примеров", "Линейная функция");
        open(PatternClassTask.class, "Редактор", "Новый класс задач");
        open(PatternClassTaskDelete.class, "Редактор", "Редактировать класс задач");
        // Opening every panel with the fixture's data must raise no dialog.
        noDialog();
    }

    @Test
    public void t2NewClassIsAppendedWithItsDatabasesAndMenuEntries() {
        open(PatternClassTask.class, "Редактор", "Новый класс задач");
        set(window, "Имя класса:", "Квадратичная функция");
        set(window, "Формулы класса:", "a*x^2+c");
        set(window, "Параметры класса:", "a, c");
        set(window, "Предикат класса:", "a\u22600");
        window.button(withText("Сохранить")).click();
        close(dialog().requireInformationMessage(), "OK");
        // Index 1 is the class appended after the linear one.
        ArrayList added = (ArrayList) classes().get(1);
        assertEquals(Arrays.asList("a", "c"), added.get(0));
        assertEquals("Квадратичная функция", added.get(1));
        // The typed ≠ is stored as %NE%, and the variable x is added after the predicate.
        assertEquals(Arrays.asList("a*x^2+c", "a%NE%0", "x"), added.subList(5, 8));
        assertTrue(new File(dir, "DBpred/" + added.get(3)).exists());
        assertTrue(new File(dir, "DBexam/" + added.get(4)).exists());
        // Menu entries are added at once, without a restart.
        assertEquals("Квадратичная функция", menu("Редактор", "Редактор примеров").getItem(1).getText());
        assertEquals("Квадратичная функция", menu("Редактор", "Редактор предикатов").getItem(1).getText());
        // Очистить empties the fields, so the second class is saved with no predicate.
        window.button(withText("Очистить")).click();
        set(window, "Имя класса:", "Прямая");
        set(window, "Формулы класса:", "m*x+n");
        set(window, "Параметры класса:", "m, n");
        window.button(withText("Сохранить")).click();
        close(dialog().requireInformationMessage(), "OK");
        open(redactorExamplePanel.class, "Редактор", "Редактор примеров", "Квадратичная функция");
        // The example editor names its fields after the class parameters.
        field(window, "a:");
        assertTrue(((JFrame) window.target()).getTitle().endsWith("Редактор примеров. Квадратичная функция"));
        open(TaskPanel.class, "Режимы", "Задача", "Квадратичная функция");
        // The task keyboard gets a button for parameter c.
        window.button(withText("c"));
        noDialog();

        // A quote in the name keeps the list readable.
        open(PatternClassTask.class, "Редактор", "Новый класс задач");
        set(window, "Имя класса:", "Класс \"Куб\"");
        set(window, "Формулы класса:", "q*x^3");
        set(window, "Параметры класса:", "q");
        window.button(withText("Сохранить")).click();
        close(dialog().requireInformationMessage(), "OK");
        // Index 3 comes after the quadratic class (1) and Прямая (2).
        assertEquals("Класс \"Куб\"", ((ArrayList) classes().get(3)).get(1));
        window.button(withText("Очистить")).click();
        set(window, "Имя класса:", "Квадрат");
        set(window, "Формулы класса:", "s*x^2");
        set(window, "Параметры класса:", "s");
        window.button(withText("Сохранить")).click();
        close(dialog().requireInformationMessage(), "OK");
        // After one more save the quoted name still reads back at index 3, so the list stays
        // parseable.
        assertEquals("Класс \"Куб\"", ((ArrayList) classes().get(3)).get(1));
    }

    @Test
    public void t3DeletedClassLeavesListDatabasesAndMenus() throws IOException {
        // The running shell is closed before the list is rewritten, and start() opens a new one on
        // it.
        window.cleanUp();
        String name = "Парабола & \"a\"";
        // The name is written escaped (&amp;, &quot;) and must read back as Парабола & "a".
        writeTaskList(LINEAR + "<task name=\"Парабола &amp; &quot;a&quot;\" abbr=\"13\" predDB=\"p.dbp\" exampleDB=\"e.dbx\" formula=\"a*x^2\""
                + " classPredicat=\"\" variable=\"x\"><param name=\"a\"/></task>\r\n");
        start();
        open(PatternClassTaskDelete.class, "Редактор", "Редактировать класс задач");
        window.list().clickItem("Линейная функция");
        window.button(withText("Удалить")).click();
        close(dialog(), "Yes");
        assertEquals(1, classes().size());
        assertEquals(name, ((ArrayList) classes().get(0)).get(1));
        // Deleting the linear class also removes both of its database files.
        assertFalse(new File(dir, PRED_DB).exists());
        assertFalse(new File(dir, EXAM_DB).exists());
        for (String[] path : new String[][] {{"Режимы", "Задача"}, {"Редактор", "Редактор предикатов"},
                {"Редактор", "Редактор примеров"}}) {
            assertEquals(1, menu(path).getItemCount());
            assertEquals(name, menu(path).getItem(0).getText());
        }
        // A list that cannot be written is reported.
        File list = new File(dir, "Property/taskList.xml");
        // A folder with the list's name makes the next write fail; the error dialog comes after
        // the Yes to delete.
        assertTrue(list.delete() && list.mkdir());
        window.list().clickItem(name);
        window.button(withText("Удалить")).click();
        close(dialog(), "Yes");
        close(dialog().requireErrorMessage(), "OK");
    }

    @Test
    public void t4PredicateEditorChangesTheSelectedPredicateAndAddsNewOnes() throws IOException {
        open(redactorPredPanel.class, "Редактор", "Редактор предикатов", "Линейная функция");
        // The fixture database holds two predicates, Возрастает and Круто.
        listOf(2).clickItem("Возрастает");
        set(window, "Значение:", "k\u22651");
        window.button(withText("Сохранить")).click();
        close(dialog(), "OK");
        // Still two rows, so saving a selected pair replaces it rather than adding one.
        listOf(2);
        window.button(withText("Очистить")).click();
        set(window, "Название:", "Убывает");
        set(window, "Значение:", "k<0");
        window.menuItemWithPath("Файл", "Сохранить изменения").click();
        close(dialog(), "OK");
        assertArrayEquals(new String[] {"Возрастает", "Круто", "Убывает"}, listOf(3).contents());
        String db = read(PRED_DB);
        assertTrue(db.contains("<DBPredicat type=\"example\">"));
        assertTrue(db.contains("<predicats name=\"Возрастает\" value=\"k%GE%1\" />"));
        assertTrue(db.contains("<predicats name=\"Круто\" value=\"k>0%AND%k>5\" />"));
        // Stored forms: ≥ as %GE%, < as %LS%, & as %AND%, while > stays as typed.
        assertTrue(db.contains("<predicats name=\"Убывает\" value=\"k%LS%0\" />"));
        // The saved pair stays the one edited: a further change replaces it, picked from the list or just added.
        set(window, "Значение:", "k<-1");
        window.button(withText("Сохранить")).click();
        close(dialog().requireInformationMessage(), "OK");
        listOf(3).clickItem("Круто");
        // Two saves in a row on Круто leave only the last value, k>7.
        for (String value : new String[] {"k>6", "k>7"}) {
            set(window, "Значение:", value);
            window.button(withText("Сохранить")).click();
            close(dialog().requireInformationMessage(), "OK");
        }
        assertArrayEquals(new String[] {"Возрастает", "Круто", "Убывает"}, listOf(3).contents());
        db = read(PRED_DB);
        assertTrue(db.contains("<predicats name=\"Круто\" value=\"k>7\" />"));
        assertTrue(db.contains("<predicats name=\"Убывает\" value=\"k%LS%-1\" />"));
        // A write that fails says so (the reload then refuses the folder); a missing file is not written.
        replaceByFolder(PRED_DB);
        set(window, "Значение:", "k>8");
        window.button(withText("Сохранить")).click();
        // The failed write is reported first, then the reload that finds a folder in place of the
        // file.
        failsWith("не сохранены");
        failsWith("не является базой данных предикатов");
        unloadedDatabaseIsNotWritten(PRED_DB, "<DBPredicat type=\"example\">\n<predicats name=\"Без значения\"/>\n</DBPredicat>",
                "предикатов", () -> {
                    set(window, "Название:", "Ноль");
                    set(window, "Значение:", "k=0");
                    window.button(withText("Сохранить")).click();
                });
    }

    /**
     * The editor of KIND ("предикатов" or "примеров") opened on a refused, then on a missing database
     * DB: SAVE fills its fields and saves, which says the base is not loaded and writes nothing.
     */
    private void unloadedDatabaseIsNotWritten(String db, String refusedBody, String kind, Runnable save) throws IOException {
        // Round one writes a database with the right Class value but a body the editor refuses.
        // Opening the editor gives "не является базой данных", saving gives "не загружена", and
        // the file must still equal the refused text. Round two deletes the file and sets refused
        // to null. Opening then gives "не существует", and after the save the file must still be
        // missing, which the null on both sides of the comparison checks.
        new File(dir, db).delete();
        write(db, "<entry><Class value=\"" + ABBR + "\"/>" + refusedBody + "</entry>");
        String refused = read(db);
        for (String message : new String[] {"не является базой данных " + kind, "не существует"}) {
            window.menuItemWithPath("Редактор", "Редактор " + kind, "Линейная функция").click();
            failsWith(message);
            save.run();
            failsWith("не загружена");
            assertEquals(refused, new File(dir, db).exists() ? read(db) : null);
            new File(dir, db).delete();
            refused = null;
        }
    }

    @Test
    public void t5ExampleEditorAppendsARow() throws IOException {
        open(redactorExamplePanel.class, "Редактор", "Редактор примеров", "Линейная функция");
        listOf(1);
        set(window, "k:", "1,5");
        // With focus on b, the +/- and 2 keys type -2.
        field(window, "b:").click();
        window.button(withText("+/-")).click();
        window.button(withText("2")).click();
        window.button(withText("Добавить")).click();
        close(dialog(), "OK");
        listOf(2);
        // The new row comes after the existing one, in the file's own spacing.
        assertTrue(read(EXAM_DB).contains("<params param1=\"1\" param2=\"2\"  />\r\n\r\n   <params param1=\"1.5\" param2=\"-2\"  />"));
        replaceByFolder(EXAM_DB);
        window.button(withText("Добавить")).click();
        failsWith("не сохранены");
        failsWith("не является базой данных примеров");
        unloadedDatabaseIsNotWritten(EXAM_DB, "<DBExample type=\"example\">\n<params param2=\"2\"/>\n</DBExample>",
                "примеров", () -> {
                    set(window, "k:", "1");
                    set(window, "b:", "0");
                    window.button(withText("Добавить")).click();
                });
    }

    @Test
    public void t6GeneratorAppendsRowsThatSatisfyTheCondition() throws IOException {
        open(redactorExamplePanel.class, "Редактор", "Редактор примеров", "Линейная функция");
        listOf(1);
        window.button(withText("Генератор")).click();
        FrameFixture generator = frame(generatorVarPanel.class);
        set(generator, "k:", "0; 2");
        set(generator, "b:", "-1; 1");
        set(generator, "Предикат:", "k>1&b\u22600");
        generator.button(withText("Генерировать")).click();
        close(dialog(), "OK");
        listOf(3);
        assertTrue(read(EXAM_DB).contains("<params param1=\"1\" param2=\"2\"  />\r\n\r\n"
                + "   <params param1=\"2\" param2=\"-1\"  />\r\n   <params param1=\"2\" param2=\"1\"  />\r\n</DBExample>"));
        // With the database replaced by a folder, generating reports a failed save.
        replaceByFolder(EXAM_DB);
        generator.button(withText("Генерировать")).click();
        failsWith("не сохранены");
        generator.close();
        new File(dir, EXAM_DB).delete();
        window.menuItemWithPath("Редактор", "Редактор примеров", "Линейная функция").click();
        failsWith("не существует");
        window.button(withText("Генератор")).click();
        generator = frame(generatorVarPanel.class);
        set(generator, "k:", "0; 2");
        set(generator, "b:", "-1; 1");
        set(generator, "Предикат:", "k>1");
        generator.button(withText("Генерировать")).click();
        failsWith("не загружена");
        // With the database missing, generating is refused and no file is created.
        assertFalse(new File(dir, EXAM_DB).exists());
    }

    @Test
    public void t7TaskEditorWritesTheTaskFile() throws IOException {
        writeTask("задача");
        String task = read("задача.xml");
        // Each part is checked on its own and used as the assertion message. Note the answer: the
        // class predicate (k%NE%0) ANDed with the typed one, with & and ≠ encoded.
        for (String part : new String[] {"<Class value=\"" + ABBR + "\"/>",
                "<DBExample type=\"example\">\r\n <params param1=\"1\" param2=\"2\" />\r\n</DBExample>",
                "<DBPredicat type=\"example\">\r\n <predicats name=\"Возрастает\" value=\"k>0\"/>\r\n</DBPredicat>",
                "<YellowPredicat>\r\n   <predicats value=\"k=0\" prompt = \"При k=0 функция постоянна\" />\r\n</YellowPredicat>",
                "<RedPredicat>\r\n   <predicats value=\"k%LS%0\" prompt = \"Функция убывает\" />\r\n</RedPredicat>",
                "<TascDescription value=\"При каких k функция %LS%i>y=kx+b%LS%/i>\"/>",
                "<Answer  value=\" (k%NE%0) %AND% (Возрастает%AND%b%NE%0)\" />",
                "<Parameters variable=\"x\">\r\n  <param name=\"k\" />\r\n  <param name=\"b\" />\r\n</Parameters>",
                "<Formula name=\"k*x+b, k*x\" draw=\"picture\"/>",
                "<VerticaleLines>\r\n<line coord= \"2\"  begin=\"-1000\" end=\"1000\" />\r\n</VerticaleLines>"})
            assertTrue(part, task.contains(part));
        // A folder named снова.xml makes the save fail.
        new File(dir, "снова.xml").mkdir();
        window.menuItemWithPath("Файл", "Сохранить задачу").click();
        choose("снова");
        failsWith("Задача не сохранена");
        // Without the class's databases: no base predicates to pick and a task saved with no examples.
        new File(dir, PRED_DB).delete();
        new File(dir, EXAM_DB).delete();
        window.menuItemWithPath("Режимы", "Задача", "Линейная функция").click();
        // Both missing databases are reported when the editor opens, predicates first.
        failsWith("Отсутствует база данных предикатов");
        failsWith("Отсутствует база данных примеров");
        window.button(withText("Базовые свойства")).click();
        FrameFixture predicates = frame(PredicatWindow.class);
        JLabel none = predicates.label(new GenericTypeMatcher<JLabel>(JLabel.class) {
            protected boolean isMatching(JLabel l) { return String.valueOf(l.getText()).contains("ПРЕДИКАТЫ ОТСУТСТВУЮТ"); }
        }).target();
        // A size above zero shows the notice is laid out, not just present.
        assertTrue(none.getWidth() > 0 && none.getHeight() > 0);
        predicates.button(withText("Закрыть")).click();
        window.menuItemWithPath("Файл", "Сохранить задачу").click();
        choose("пустая");
        close(dialog().requireInformationMessage(), "OK");
        // With no example database the task still saves, with an empty DBExample.
        assertTrue(read("пустая.xml").contains("<DBExample type=\"example\">\r\n</DBExample>"));
    }

    @Test
    public void t8OpenedTaskComesBackAsSaved() throws IOException {
        writeTask("задача");
        window.menuItemWithPath("Файл", "Редактировать задачу").click();
        // Reopening gives back the decoded description and the ≠ symbol.
        choose("задача.xml");
        assertEquals("При каких k функция <i>y=kx+b</i>", description().text());
        assertEquals("Возрастает&b\u22600", answer().text());
        window.menuItemWithPath("Файл", "Сохранить задачу").click();
        choose("снова");
        close(dialog(), "OK");
        // Saving the reopened task writes the same text byte for byte.
        assertEquals(read("задача.xml"), read("снова.xml"));
        write("не задача.xml", "не XML");
        window.menuItemWithPath("Файл", "Редактировать задачу").click();
        choose("не задача.xml");
        failsWith("не является задачей");
        // The editor stays open after a file that is not a task is refused.
        assertTrue(description().target().isShowing());

        // A fresh shell opened through Файл > Открыть must restore the red hints and save the same
        // text again.
        window.cleanUp();
        start();
        window.menuItemWithPath("Файл", "Открыть").click();
        choose("задача.xml");
        window.button(withText("Неправильные ответы")).click();
        assertArrayEquals(new String[] {"k<0"}, frame(yellowRedPredicatWindow.class).list().contents());
        window.menuItemWithPath("Файл", "Сохранить задачу").click();
        choose("ещё");
        close(dialog(), "OK");
        assertEquals(read("задача.xml"), read("ещё.xml"));
    }

    /** Closes the error dialog now showing, whose message holds PART. */
    private void failsWith(String part) {
        // DOTALL lets PART match anywhere in a message that spans several lines.
        close(dialog().requireErrorMessage().requireMessage(java.util.regex.Pattern.compile(".*" + part + ".*", java.util.regex.Pattern.DOTALL)), "OK");
    }

    /** A folder in place of the working folder's file PATH, so that writing it fails. */
    private void replaceByFolder(String path) {
        // Both steps must succeed, so a missing file fails the test here.
        assertTrue(new File(dir, path).delete() && new File(dir, path).mkdir());
    }

    @Test
    public void t9TaskBookListsTasksDropsTickedOnesAndSavesTheBook() throws IOException {
        // %s is the only format spec in the template; the % signs in the descriptions are inserted
        // as arguments, so they stay literal.
        String task = "<entry><Class value=\"" + ABBR + "\"/><DBExample type=\"example\"><params param1=\"1\" param2=\"2\"/>"
                + "</DBExample><DBPredicat type=\"example\"></DBPredicat><YellowPredicat></YellowPredicat><RedPredicat>"
                + "</RedPredicat><TascDescription value=\"%s\"/><Answer value=\"k>0\"/><Parameters variable=\"x\">"
                + "<param name=\"k\"/><param name=\"b\"/></Parameters><Formula name=\"k*x+b\" draw=\"picture\"/></entry>";
        write("один.xml", String.format(task, "Первая %LS%i>задача%LS%/i>"));
        write("два.xml", String.format(task, "Вторая задача"));
        open(TaskListPanel.class, "Режимы", "Задачник");
        for (String name : new String[] {"один.xml", "два.xml"}) {
            window.menuItemWithPath("Файл", "Выбрать задачу").click();
            choose(name);
        }
        // Descriptions are shown as HTML labels, with %LS% decoded to <.
        waitFor("both descriptions shown", () -> robot.finder().findAll(window.target(), new GenericTypeMatcher<JLabel>(JLabel.class) {
            protected boolean isMatching(JLabel l) { return l.getText().matches("<html><body>(Первая <i>задача</i>|Вторая задача)</body></html>"); }
        }).size() == 2);
        window.checkBox(new GenericTypeMatcher<JCheckBox>(JCheckBox.class) {
            // The ticked box is the one whose sibling at index 1 shows the first task, so only
            // два.xml is left.
            protected boolean isMatching(JCheckBox c) { return c.getParent().getComponent(1).toString().contains("Первая"); }
        }).check();
        window.button(withText("Удалить")).click();
        window.checkBox(new GenericTypeMatcher<JCheckBox>(JCheckBox.class) {
            protected boolean isMatching(JCheckBox c) { return c.getText().equals(" задачник как контрольная "); }
        }).check();
        window.button(withText("Сохранить")).click();
        choose("кр1");
        // The control book is written in windows-1251 and points to the copy in the кр1 folder.
        assertEquals("<?xml version=\"1.0\" encoding=\"windows-1251\" ?>\n<entry>\r\n<Mode value=\"control\" />\r\n"
                + "<TaskList>\r\n <task path=\"/кр1/task0.xml\"/>\r\n</TaskList>\n</entry>", read("кр1.xml"));
        assertEquals(read("два.xml"), read("кр1/task0.xml"));
        assertFalse(new File(dir, "кр1/task1.xml").exists());
        // A book file that cannot be written, or a folder that cannot take the copies, is reported.
        assertTrue(new File(dir, "кр2.xml").mkdir());
        window.button(withText("Сохранить")).click();
        choose("кр2");
        close(dialog().requireErrorMessage(), "OK");
        // A plain file named кр3 blocks the folder for the copies.
        write("кр3", "");
        window.menuItemWithPath("Файл", "Сохранить задачник").click();
        choose("кр3");
        close(dialog().requireErrorMessage(), "OK");
        // A name with & gives a book that reads back.
        window.button(withText("Сохранить")).click();
        choose("кр & 4");
        noDialog();
        // bookPath parses the file as XML, so an unescaped & would make it fail.
        assertEquals("/кр & 4/task0.xml", bookPath("кр & 4.xml"));
    }

    private String bookPath(String book) {
        try {
            // Parses the book with the default DOM parser and returns the path of its first task
            // element.
            return ((org.w3c.dom.Element) javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new File(dir, book)).getElementsByTagName("task").item(0)).getAttribute("path");
        } catch (Exception e) {
            throw new AssertionError(book + " does not read back: " + e);
        }
    }

    @Test
    public void t10ExitClosesEveryWindow() {
        open(redactorExamplePanel.class, "Редактор", "Редактор примеров", "Линейная функция");
        window.button(withText("Генератор")).click();
        // The generator frame is closed first; after Выйти the wait covers every window, the main
        // one included.
        frame(generatorVarPanel.class).close();
        window.menuItemWithPath("Файл", "Выйти").click();
        // Disposed windows are no longer displayable, so the wait ends once all are gone.
        waitFor("every window closed", () -> Arrays.stream(java.awt.Window.getWindows()).noneMatch(java.awt.Window::isDisplayable));
    }
}
