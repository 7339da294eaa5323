/*
 * Drives the teacher shell through AssertJ Swing on the base class's fixture folder, and also
 * calls its parsers and generators directly. Most GUI tests enter faulty input, expect an error
 * dialog whose text contains a given phrase, and then compare the task list and the databases with
 * snapshots taken before. The cross-class test rewrites the fixture with a second class and
 * reopens the shell. It then opens task files of a known and an unknown class and checks the hint
 * window, the vertical-lines frame and the saved file. The last tests check which generated rows a
 * condition keeps and which formulas each parser refuses.
 */
package teacher;

import static org.assertj.swing.core.matcher.JButtonMatcher.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JFileChooser;

import org.assertj.swing.core.GenericTypeMatcher;
import org.assertj.swing.finder.WindowFinder;
import org.assertj.swing.fixture.FrameFixture;
import org.junit.Test;

import teacher.kverify.queries.ParserForAnswerTask;
import teacher.kverify.queries.ParserForNewClass;
import teacher.kverify.queries.generatorDouble;
import teacher.kverify.queries.generatorInteger;
import teacher.kverify.ui.funcPanelForTask.verticaleLineParamFrame;
import teacher.kverify.ui.yellowRedPredicatWindow;

/** The checks before a class, predicate, example or task is saved, and the parsers and generators below them. */
public class TeacherShellRulesTest extends TeacherShellTestBase {

    /**
     * Pattern.quote keeps characters in the expected phrase literal, and the surrounding ".*" lets
     * the phrase sit anywhere in the message. close presses OK and waits until the pane is gone,
     * so the next case never finds the old dialog.
     */
    private void refused(String button, String message) {
        window.button(withText(button)).click();
        close(dialog().requireErrorMessage().requireMessage(Pattern.compile(".*" + Pattern.quote(message) + ".*")), "OK");
    }

    @Test
    public void newClassIsRefusedUntilEveryFieldChecksOut() throws Exception {
        // Raw text of the task list before any attempt, so the final comparison proves that no
        // refused save wrote to the file.
        String list = read("Property/taskList.xml");
        window.menuItemWithPath("Редактор", "Новый класс задач").click();
        // Each row breaks one rule. For example, the fifth row declares only "a" while the formula
        // uses a and c, and the sixth row's class predicate "a+1" holds no relation.
        String[][] cases = { // name, formulas, parameters, class predicate, message
                {"П", "", "a, c", "", "Не введена формула"},
                {"П", "a*x+", "a", "", "Неправильный синтаксис формулы класса"},
                {"", "a*x+c", "a, c", "", "Не введено название"},
                {"П", "a*x+c", "", "", "Не введены параметры"},
                {"П", "a*x+c", "a", "", "не совпадают с введенными параметрами и переменными"},
                {"П", "a*sin(x)+c", "a, c", "a+1", "должен содержать операции отношения"},
                {"П", "a*x+c", "a, c", "z>0", "Параметры предиката класса не совпадают"},
                {"П", "a*x+c", "a, c", "a>", "Неправильные синтаксис предиката класса"}};
        // All four fields are set on every pass, so nothing from the previous row is left in the
        // form.
        for (String[] c : cases) {
            set(window, "Имя класса:", c[0]);
            set(window, "Формулы класса:", c[1]);
            set(window, "Параметры класса:", c[2]);
            set(window, "Предикат класса:", c[3]);
            refused("Сохранить", c[4]);
        }
        assertEquals(list, read("Property/taskList.xml"));
        // The "Задача" submenu still holds one item, the fixture's linear class, so no refused
        // class reached the menu.
        assertEquals(1, ((javax.swing.JMenu) window.menuItemWithPath("Режимы", "Задача").target()).getItemCount());
    }

    @Test
    public void editorsRefuseIncompleteOrRelationlessInput() throws Exception {
        // Snapshots of both databases, compared at the end to show that none of the refused
        // attempts below changed them.
        String predicates = read(PRED_DB), examples = read(EXAM_DB);
        // Only the name is filled, so the editor reports that some fields are empty. Filling the
        // value with "k+1" then fails on the missing relation.
        window.menuItemWithPath("Редактор", "Редактор предикатов", "Линейная функция").click();
        set(window, "Название:", "Ноль");
        refused("Сохранить", "Заполнены не все поля");
        set(window, "Значение:", "k+1");
        refused("Сохранить", "отсутствуют операции отношения");
        window.menuItemWithPath("Редактор", "Редактор примеров", "Линейная функция").click();
        set(window, "k:", "1");
        refused("Добавить", "Некоторые значения переменных не введены");
        // The keyboard buttons build the answer "k>", which has no right-hand side, so saving the
        // task must show an error instead of a file dialog.
        window.menuItemWithPath("Режимы", "Задача", "Линейная функция").click();
        window.button(withText("k")).click();
        window.button(withText(">")).click();
        window.menuItemWithPath("Файл", "Сохранить задачу").click();
        close(dialog().requireErrorMessage(), "OK");
        assertEquals(predicates, read(PRED_DB));
        assertEquals(examples, read(EXAM_DB));
        // No JFileChooser was ever created, which shows that the refusal came before the save
        // dialog.
        assertTrue("no save dialog", robot.finder().findAll(new GenericTypeMatcher<JFileChooser>(JFileChooser.class) {
            protected boolean isMatching(JFileChooser c) { return true; }
        }).isEmpty());
    }

    @Test
    public void taskOfAnotherClassOpensWithThatClassesVariablesAndSavesAsItWasOneOfNoClassIsRefused() throws Exception {
        // The shell started by the base class has already read the fixture, so it is closed before
        // the files change and started again afterwards.
        window.cleanUp();
        // Adds a second class with parameter a after the linear one. Its two databases are written
        // empty.
        writeTaskList(LINEAR + "<task name=\"Парабола\" abbr=\"13\" predDB=\"p.dbp\" exampleDB=\"e.dbx\" formula=\"a*x^2\""
                + " classPredicat=\"\" variable=\"x\"><param name=\"a\"/></task>\r\n");
        write("DBpred/p.dbp", "<entry><Class value=\"13\"/><DBPredicat type=\"example\">\n</DBPredicat></entry>");
        write("DBexam/e.dbx", "<entry><Class value=\"13\"/><DBExample type=\"example\">\n</DBExample></entry>");
        // A task of the parabola class: one red hint in the stored %LS% form with a prompt, the
        // answer "a>0", and no yellow hints.
        String parabola = "<entry><Class value=\"13\"/><DBExample type=\"example\"><params param1=\"1\"/></DBExample>"
                + "<DBPredicat type=\"example\"></DBPredicat><YellowPredicat>\n</YellowPredicat><RedPredicat>\n"
                + "<predicats value=\"a%LS%0\" prompt=\"Ветви вниз\"/></RedPredicat><TascDescription value=\"Ветви вверх?\"/>"
                + "<Answer value=\"a>0\"/><Parameters variable=\"x\"><param name=\"a\"/></Parameters>"
                + "<Formula name=\"a*x^2\" draw=\"picture\"/></entry>";
        write("парабола.xml", parabola);
        // The same task with a class value that no task list entry carries.
        write("чужая.xml", parabola.replace("\"13\"", "\"99\""));
        start();
        window.menuItemWithPath("Режимы", "Задача", "Линейная функция").click();
        window.menuItemWithPath("Файл", "Редактировать задачу").click();
        choose("чужая.xml");
        // Opening the task of the unknown class shows this error. The save that follows writes the
        // file under the current linear class, and the file name gets ".xml" added, so "своя"
        // becomes "своя.xml".
        close(dialog().requireErrorMessage().requireMessage(Pattern.compile(".*Класс-шаблон для данной задачи не найден.*")), "OK");
        window.menuItemWithPath("Файл", "Сохранить задачу").click();
        choose("своя");
        close(dialog(), "OK");
        assertTrue(read("своя.xml").contains("<Class value=\"" + ABBR + "\"/>"));
        window.menuItemWithPath("Файл", "Редактировать задачу").click();
        choose("парабола.xml");
        // The hint window shows the red hint as "a<0". Its keyboard offers only "a" among a, b and
        // k, so the window switched to the parabola class's parameters.
        window.button(withText("Неправильные ответы")).click();
        FrameFixture hints = WindowFinder.findFrame(yellowRedPredicatWindow.class).using(robot);
        assertEquals(Arrays.asList("a<0"), Arrays.asList(hints.list().contents()));
        assertEquals(Arrays.asList("a"), variableKeys(hints));
        hints.close();
        // The vertical-lines frame also offers only the parameter a. It is closed with nothing
        // entered.
        window.comboBox().selectItem("Верт. линии");
        FrameFixture lines = WindowFinder.findFrame(verticaleLineParamFrame.class).using(robot);
        assertEquals(Arrays.asList("a"), variableKeys(lines));
        lines.close();
        window.menuItemWithPath("Файл", "Сохранить задачу").click();
        choose("снова");
        close(dialog(), "OK");
        // The shell's own spacing appears in the file, and the hint keeps its stored %LS% form.
        // Since no vertical lines were entered, no VerticaleLines element is written.
        String task = read("снова.xml");
        assertTrue(task.contains("<Answer  value=\"a>0\" />"));
        assertTrue(task.contains("<predicats value=\"a%LS%0\" prompt = \"Ветви вниз\" />"));
        assertFalse(task.contains("VerticaleLines"));
    }

    /** The keyboard's keys named after a class parameter of either class. */
    private List<String> variableKeys(FrameFixture frame) {
        List<String> keys = new ArrayList<>();
        // matches needs the whole text to be one of a, b or k, so longer labels that start with
        // those letters are skipped.
        for (Object b : robot.finder().findAll(frame.target(), new GenericTypeMatcher<JButton>(JButton.class) {
            protected boolean isMatching(JButton b) { return b.getText().matches("[abk]"); }
        })) keys.add(((JButton) b).getText());
        return keys;
    }

    @Test
    public void generatorsKeepTheRowsThatSatisfyTheCondition() {
        // Both bounds are inclusive and each variable steps through -1, 0, 1, which gives nine
        // rows with a varying slowest. "a>0|b>0" keeps the five rows listed.
        ArrayList range = new ArrayList(Arrays.asList(-1, 1));
        List rows = new generatorInteger("a>0|b>0", new ArrayList(Arrays.asList("a", "b")),
                new ArrayList(Arrays.asList(range, range))).generateValues();
        assertEquals(Arrays.asList(Arrays.asList(-1, 1), Arrays.asList(0, 1), Arrays.asList(1, -1),
                Arrays.asList(1, 0), Arrays.asList(1, 1)), rows);
        // "0,4" is a decimal comma. With step 0.5 the values are 0.0, 0.5 and 1.0, and only the
        // last two exceed 0.4.
        rows = new generatorDouble("x>0,4", new ArrayList(Arrays.asList("x")),
                new ArrayList(Arrays.asList(new ArrayList(Arrays.asList(0.0, 1.0)))), 0.5).generateValues();
        assertEquals(Arrays.asList(Arrays.asList(0.5), Arrays.asList(1.0)), rows);
    }

    @Test
    public void classFormulaParserNamesVariablesButNotFunctions() {
        ParserForNewClass parser = new ParserForNewClass("a*sin(x)+c/x");
        parser.parse();
        // Result is a set: x occurs twice but counts once, and sin is left out because it is a
        // function.
        assertEquals(new java.util.HashSet(Arrays.asList("a", "x", "c")), parser.getVarArray());
        try {
            // The class-formula parser refuses a relation. If parse returns, the assertFalse call
            // fails the test.
            new ParserForNewClass("a<c").parse();
            assertFalse("a relation is no class formula", true);
        } catch (ParserForNewClass.ParseException expected) {
            assertTrue(expected.getMessage().contains("Неправильное выражение"));
        }
    }

    @Test
    public void formulaParsersGroupNegationAndImplicationAndRefuseMissingOperands() {
        ArrayList range = new ArrayList(Arrays.asList(-1, 1));
        ArrayList ab = new ArrayList(Arrays.asList("a", "b"));
        // An implication is false only when a>0 and b≤0, that is (1,-1) and (1,0), so seven of the
        // nine rows remain.
        assertEquals(7, new generatorInteger("a>0=>b>0", ab, new ArrayList(Arrays.asList(range, range))).generateValues().size());
        // Negation binds only to "a>0", so the kept rows need a≤0 and b>0. The parse tree's root
        // is therefore an And, not a negation.
        assertEquals(Arrays.asList(Arrays.asList(-1, 1), Arrays.asList(0, 1)),
                new generatorInteger("!a>0&b>0", ab, new ArrayList(Arrays.asList(range, range))).generateValues());
        assertTrue(new ParserForAnswerTask("!a>0&b>0").parse().get(0) instanceof teacher.kverify.queries.Node.And);
        // c is not in the variable list, so evaluation throws and names c for both sum and
        // difference.
        for (String unbound : new String[] {"c+a>0", "c-a>0"})
            try {
                new generatorInteger(unbound, new ArrayList(Arrays.asList("a")), new ArrayList(Arrays.asList(range))).generateValues();
                assertFalse(unbound + ": c is bound to nothing", true);
            } catch (teacher.kverify.queries.Node.NoSuchVariableException expected) {
                assertEquals("c", expected.getVariableName());
            }
        // The base parser refuses a dangling operator, empty parentheses and an empty string.
        for (String malformed : new String[] {"a>0&", "a>()", ""})
            try {
                new teacher.kverify.queries.Parser(malformed).parse();
                assertFalse("\"" + malformed + "\" is no formula", true);
            } catch (teacher.kverify.queries.Parser.ParseException expected) {
            }
        // The answer parser refuses a trailing equivalence or implication, a lone negation and a
        // function called with no argument.
        for (String malformed : new String[] {"a>0<=>", "a>0=>", "!", "sin()>0"})
            try {
                new ParserForAnswerTask(malformed).parse();
                assertFalse("\"" + malformed + "\" is no predicate", true);
            } catch (ParserForAnswerTask.ParseException expected) {
            }
    }
}
