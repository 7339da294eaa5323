/*
 * Checks the pupil side's answer verdicts and its three XML readers against fixed expected values.
 * One test opens a task from the working folder in the shell, types answers into the task panel,
 * presses its check button and reads back the status text, the log row and the shown example. The
 * other tests write small windows-1251 XML files into a temporary folder and compare each reader's
 * getters and its getExcepInd code. After each test, disposeAll runs and user.dir gets its
 * captured value back.
 */
package pupil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pupil.PupilSwing.*;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTextArea;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pupil.kverify.Pattern;
import pupil.kverify.queries.XMLListPars;
import pupil.kverify.queries.XMLParser_new;
import pupil.kverify.queries.XML_descForTreeParser;
import pupil.kverify.ui.KVerifyFrame;
import pupil.kverify.ui.KverifyTaskNewInterface;

/** The rules the pupil jobs rest on: the answer check's verdicts and the readers of tasks, books and descriptions. */
public class PupilRulesTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Captured when JUnit builds the instance for a test, so tearDown can put the property back
     * whatever the test changed.
     */
    private final String userDir = System.getProperty("user.dir");

    @After public void tearDown() throws Exception {
        disposeAll();
        System.setProperty("user.dir", userDir);
    }

    /** Checks answer on the task and gives [status, log row, shown example or ""]. */
    static String[] check(KverifyTaskNewInterface kv, String answer) throws Exception {
        // The text is set and the button clicked in the same run call, and the three results are
        // only read after it returns.
        run(() -> { kv.getTextField().setText(answer); kv.getTestButton().doClick(); });
        // When no example is shown, pattern is null and the third slot becomes "".
        Pattern p = (Pattern) get(kv, "pattern");
        return new String[] {((JTextArea) get(kv, "status")).getText(), kv.getLogString(), p == null ? "" : p.getDescription()};
    }

    /**
     * Each verdict comes from task1 of the linear-function book, where the expected answer is b>0:
     * b>2 is too narrow, b≥0 too wide, b=b holds for every example and b>100 for none.
     */
    @Test public void verdictsRightPartlyRightWrongAllNoneAndMalformed() throws Exception {
        File work = pupilFolder(tmp.getRoot());
        KVerifyFrame f = PupilShellJobsTest.shell();
        KverifyTaskNewInterface kv = PupilShellJobsTest.openFile(f, new File(work, "Задачники/Линейная функция/task1.xml"));
        String[] right = check(kv, "b>0");
        // A right answer leaves the status empty, and the log row escapes ">" as &gt;.
        assertEquals("", right[0]);
        assertTrue(right[1].contains("Ответ ученика: b&gt;0<br>&nbsp;&nbsp;Оценка: <font color=\"#009000\">ответ верен</font>"));
        String[] partly = check(kv, "b>2");
        // The status starts with the hint tied to the failing example, then says the example fits
        // the task but not the typed condition.
        assertEquals("При b>1 прямая тоже пересекает ось выше нуля\r\nВ Вашем ответе есть ошибка: приведённый пример удовлетворяет условию задачи, но не описывается введённым условием.", partly[0]);
        assertEquals(" k=1; b=2; ", partly[2]);
        assertTrue(partly[1].contains("ответ неверен"));
        String[] wrong = check(kv, "b≥0");
        assertEquals("При b=0 прямая проходит через начало координат\r\nВ Вашем ответе есть ошибка: приведённый пример удовлетворяет введённому условию, но не удовлетворяет условию задачи.", wrong[0]);
        assertEquals(" k=-1; b=0; ", wrong[2]);
        assertTrue(wrong[1].contains("Ответ ученика: b&ge;0"));
        assertTrue(check(kv, "b=b")[1].contains("все примеры удовлетворяют введенному ответу"));
        assertTrue(check(kv, "b>100")[1].contains("все примеры не удовлетворяют введенному ответу"));
        // For this counterexample k=2, b=-1 no hint line is printed, so the status holds only the
        // error sentence.
        String[] noHint = check(kv, "k>0 | b>0");
        assertEquals("В Вашем ответе есть ошибка: приведённый пример удовлетворяет введённому условию, но не удовлетворяет условию задачи.", noHint[0]);
        assertEquals(" k=2; b=-1; ", noHint[2]);
        // Malformed input gets a fixed message in place of a verdict: an unclosed bracket, an
        // expression that is not a condition, or an unknown variable, even inside arithmetic.
        assertEquals("Ошибка : Пропущена )", check(kv, "(b>0")[0]);
        assertEquals("Неправильное выражение", check(kv, "b+1")[0]);
        assertEquals("Ошибка : переменной c не существует", check(kv, "c>0")[0]);
        assertEquals("Ошибка : переменной c не существует", check(kv, "c-1>0")[0]);
        // Ten checks ran: six gave a verdict (b>0, b>2, b≥0, b=b, b>100, k>0 | b>0) and the four
        // malformed ones did not count, so the try count is 6.
        assertEquals("a failed check is no try", 6, kv.getTryQuan());
    }

    static File file(File dir, String name, String xml) throws Exception {
        File f = new File(dir, name);
        f.getParentFile().mkdirs();
        // The declaration and the byte encoding both name windows-1251, and the body is always
        // wrapped in one entry root.
        Files.write(f.toPath(), ("<?xml version=\"1.0\" encoding=\"windows-1251\" ?>\n<entry>" + xml + "</entry>").getBytes(Charset.forName("windows-1251")));
        return f;
    }

    /**
     * A minimal valid task. Each error case below removes, renames or repeats one of its elements.
     */
    static final String TASK = "<Class value=\"12\"/><DBExample type=\"example\"><params param2=\"2\" param1=\"1\"/></DBExample>"
            + "<DBPredicat type=\"example\"><predicats name=\"Возрастает\" value=\"k>0\"/></DBPredicat>"
            + "<YellowPredicat><predicats value=\"k%NE%0\" prompt=\"Подсказка\"/></YellowPredicat><RedPredicat/>"
            + "<TascDescription value=\"Задача\"/><Answer value=\"k%LE%0\"/>"
            + "<Parameters variable=\"x\"><param name=\"k\"/><param name=\"b\"/></Parameters><Formula name=\"k*x+b, x\" draw=\"picture\"/>";

    /**
     * Every call writes the same t.xml, overwriting the file from the previous case.
     */
    static int taskCode(File dir, String xml) throws Exception {
        XMLParser_new p = new XMLParser_new(file(dir, "t.xml", xml));
        p.parser();
        return p.getExcepInd();
    }

    @Test public void taskReaderFieldsAndErrorCodes() throws Exception {
        File dir = tmp.getRoot();
        XMLParser_new p = new XMLParser_new(file(dir, "task.xml", TASK + "<VerticaleLines><line coord=\"k\" begin=\"-2\" end=\"2\"/></VerticaleLines>"));
        p.parser();
        assertEquals(0, p.getExcepInd());
        // The order is class, the examples as lists of param values, the predicates as [name,
        // value], the description and the answer. The answer's %LE% stays as written.
        assertEquals(Arrays.asList("12", List.of(List.of("1", "2")), List.of(List.of("Возрастает", "k>0")), "Задача", "k%LE%0"), p.getArrayParam());
        assertEquals(List.of("k", "b"), p.getParamArray());
        assertEquals("x", p.getVariable());
        assertEquals("k*x+b, x", p.getFormula());
        assertEquals("picture", p.getDrawType());
        // The yellow conditions and their prompts come back as two parallel lists, and %NE% is
        // read as ≠.
        assertEquals(List.of(List.of("k≠0"), List.of("Подсказка")), p.getYellowPrompt());
        assertEquals(List.of(), p.getRedPrompt());
        assertEquals(List.of(List.of("k", "-2", "2")), p.getVertLineParam());
        // Codes 1 to 8 follow the element order Class, DBExample, DBPredicat, TascDescription,
        // Answer, Parameters, Formula, RedPredicat. A second, empty DBExample or Formula also
        // gives that element's code.
        assertEquals(1, taskCode(dir, TASK.replace("<Class value=\"12\"/>", "")));
        assertEquals(2, taskCode(dir, TASK + "<DBExample/>"));
        assertEquals(3, taskCode(dir, TASK.replace("DBPredicat", "X")));
        assertEquals(4, taskCode(dir, TASK.replace("TascDescription", "X")));
        assertEquals(5, taskCode(dir, TASK.replace("Answer", "X")));
        assertEquals(6, taskCode(dir, TASK.replace("Parameters", "X")));
        assertEquals(7, taskCode(dir, TASK + "<Formula/>"));
        assertEquals(8, taskCode(dir, TASK.replace("<RedPredicat/>", "")));
        assertEquals("example attributes other than param1..N", -1, taskCode(dir, TASK.replace("param2=", "p=")));
        // "<Class" is not well-formed XML, and the result is -1, the same code as the renamed
        // example attribute.
        assertEquals(-1, taskCode(dir, "<Class"));
    }

    static XMLListPars book(File dir, String xml) throws Exception {
        XMLListPars p = new XMLListPars(file(dir, "book.xml", xml));
        p.parser();
        return p;
    }

    @Test public void taskBookReaderModePathsAndErrorCodes() throws Exception {
        File dir = tmp.getRoot();
        XMLListPars ok = book(dir, "<Mode value=\"control\" /><TaskList>\n <task path=\"/kr1/task0.xml\"/>\n <task path=\"/kr1/task1.xml\"/>\n</TaskList>");
        assertEquals(0, ok.getExcepInd());
        assertEquals("control", ok.getModeTaskList());
        // The task paths come back in file order, exactly as written.
        assertEquals(List.of("/kr1/task0.xml", "/kr1/task1.xml"), ok.getArrayParam());
        assertEquals(2, book(dir, "<Mode value=\"task\" /><TaskList/>").getExcepInd());
        XMLListPars noMode = book(dir, "<TaskList><task path=\"/a.xml\"/></TaskList>");
        assertEquals(4, noMode.getExcepInd());
        // Without a Mode element the code is 4, and the mode reads as the four-letter string
        // "null".
        assertEquals("null", noMode.getModeTaskList());
        assertEquals("a task file is no book", 2, book(dir, TASK).getExcepInd());
        // Unlike the task reader, the book reader gives 2 for ill-formed XML.
        assertEquals(2, book(dir, "<TaskList").getExcepInd());
    }

    @Test public void treeDescriptionReaderCodes() throws Exception {
        File dir = tmp.getRoot();
        XML_descForTreeParser ok = new XML_descForTreeParser(file(dir, "node.xml", "<TascDescription value=\"Раздел %LS% 1\"/>"));
        ok.parser();
        assertEquals(0, ok.getExcepInd());
        // The description is returned as written, with %LS% left in place.
        assertEquals("Раздел %LS% 1", ok.getDescription());
        XML_descForTreeParser none = new XML_descForTreeParser(file(dir, "node.xml", "<Mode/>"));
        none.parser();
        assertEquals(1, none.getExcepInd());
        XML_descForTreeParser missing = new XML_descForTreeParser(new File(dir, "absent.xml"));
        missing.parser();
        // A file that does not exist gives -1, while a file without TascDescription gives 1.
        assertEquals(-1, missing.getExcepInd());
    }
}
