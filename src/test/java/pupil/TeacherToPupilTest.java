/*
 * Runs one task from the teacher shell through to the pupil shell. The test writes a small teacher
 * folder (class list, predicate and example databases), copies the pupil folder, and saves a task
 * and a control-work book into the pupil folder through teacher panels. It then opens both in the
 * pupil shell. The user.dir property decides which folder is in use: the teacher folder while
 * teacher panels are built and used, the pupil folder before the pupil shell starts. Dialogs are
 * closed through answer(), and tearDown disposes every window and restores the starting user.dir.
 */
package pupil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pupil.PupilSwing.*;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pupil.kverify.queries.XML_descForTreeParser;
import pupil.kverify.ui.KVerifyFrame;
import pupil.kverify.ui.KverifyTaskNewInterface;
import teacher.kverify.ui.TaskListPanel;
import teacher.kverify.ui.TaskPanel;

/** A task and a control-work book written by the teacher shell's own panels, solved in the pupil shell. */
public class TeacherToPupilTest {
    /**
     * Each test gets a fresh root, removed after the test.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Read when the instance is built, before the test changes it, so tearDown can put it back.
     */
    private final String userDir = System.getProperty("user.dir");

    /**
     * Windows are disposed first, while the test's folder is still the working one, and user.dir
     * is restored after.
     */
    @After public void tearDown() throws Exception {
        disposeAll();
        System.setProperty("user.dir", userDir);
    }

    @Test public void teacherTaskAndBookCheckedInPupilShell() throws Exception {
        // pupilFolder also sets user.dir to the pupil copy; the next line of setup moves it to the
        // teacher folder.
        File teacher = tmp.newFolder("teacher"), pupil = pupilFolder(tmp.newFolder("pupil"));
        // abbr 77 is the value each database's Class element repeats; %NE% is the stored form of
        // ≠, as the teacher tests show with a≠0 saved as a%NE%0.
        PupilRulesTest.file(teacher, "Property/taskList.xml", "<Tasks><task name=\"Linear\" abbr=\"77\" predDB=\"p.dbp\" exampleDB=\"e.dbx\""
                + " formula=\"k*x+b\" classPredicat=\"k%NE%0\" variable=\"x\"><param name=\"k\"/><param name=\"b\"/></task></Tasks>");
        PupilRulesTest.file(teacher, "DBpred/p.dbp", "<Class value=\"77\"/><DBPredicat type=\"example\"><predicats name=\"Up\" value=\"k>0\"/></DBPredicat>");
        // Rows give param1 for k and param2 for b, in parameter order.
        PupilRulesTest.file(teacher, "DBexam/e.dbx", "<Class value=\"77\"/><DBExample type=\"example\"><params param1=\"1\" param2=\"2\"/>"
                + "<params param1=\"-1\" param2=\"0\"/><params param1=\"0\" param2=\"1\"/><params param1=\"2\" param2=\"-1\"/></DBExample>");
        System.setProperty("user.dir", teacher.getAbsolutePath());

        // The teacher's task editor saves a task, its red hint and description typed with <, & and ", into the pupil's section Задачи.
        JMenuItem save = new JMenuItem();
        // Built on the event thread through edt(); the second menu item is the save action the
        // test clicks below.
        TaskPanel task = edt(() -> new TaskPanel(new JMenuItem(), save, "k*x+b", "77", new ArrayList<>(List.of("k", "b")), "p.dbp", "e.dbx", "k%NE%0"));
        // Each red hint is a [condition, prompt] pair; the prompt carries <, " and & so the pupil
        // status check shows they survive being written to XML and read back.
        List<Object> red = new ArrayList<>();
        red.add(new ArrayList<>(List.of("k<0", "If k<0, \"y\" & x fall")));
        run(() -> { task.setIndepVariable("x"); task.setDescTaskField("For which k does \"y=kx+b\" grow?"); task.setInputField("k>0"); task.setRedList(new ArrayList<>(red)); });
        // The chooser returns "grow" with no extension, and the task is expected at grow.xml.
        File taskFile = new File(pupil, "Задачи/grow.xml");
        set(task, "fileChooser", chooser(new File(pupil, "Задачи/grow")));
        run(save::doClick);
        // answer() waits for the option pane, sets OK on it and returns its message.
        assertEquals("Создана новая задача", answer(JOptionPane.OK_OPTION, null));
        // parser() must run before getDescription() has a value.
        XML_descForTreeParser written = new XML_descForTreeParser(taskFile);
        written.parser();
        assertEquals("For which k does \"y=kx+b\" grow?", written.getDescription());

        // The teacher's task book panel makes a control work of it in Контрольные.
        TaskListPanel list = edt(() -> new TaskListPanel(new JMenuItem(), new JMenuItem()));
        // call() reaches a non-public method by reflection; its checked exceptions are wrapped
        // because a Runnable cannot throw them, and edt() rethrows the wrapper.
        run(() -> { try { call(list, "TaskParserDesc", new Class<?>[] {String.class}, taskFile.getAbsolutePath()); } catch (Exception e) { throw new RuntimeException(e); } });
        ((JCheckBox) get(list, "controlMode")).setSelected(true);
        set(list, "fileChooser", chooser(new File(pupil, "Контрольные/kr2")));
        run(((JButton) get(list, "saveButton"))::doClick);
        // The book is the chosen folder, with the first listed task copied as task0.xml.
        assertTrue(new File(pupil, "Контрольные/kr2/task0.xml").isFile());

        // The pupil opens the task and reads the teacher's hint, then takes the control work from the menu.
        System.setProperty("user.dir", pupil.getAbsolutePath());
        KVerifyFrame f = PupilShellJobsTest.shell();
        KverifyTaskNewInterface kv = PupilShellJobsTest.openFile(f, taskFile);
        assertTrue(texts(kv.getPanel()).contains("For which k does \"y=kx+b\" grow?"));
        // Typing k<0 meets the red condition, so the status starts with that hint's prompt,
        // unescaped and followed by CRLF.
        PupilShellJobsTest.press(kv, "k", "<", "0", "Проверить");
        assertTrue(PupilShellJobsTest.status(kv), PupilShellJobsTest.status(kv).startsWith("If k<0, \"y\" & x fall\r\n"));
        run(() -> item(f.getJMenuBar(), "Задание", "Контрольные работы", "kr2").doClick());
        KverifyTaskNewInterface control = PupilShellJobsTest.loaded(f, kv);
        PupilShellJobsTest.press(control, "k", ">", "0");
        // Clicked later because the check opens a modal confirmation, which the next line answers
        // with YES.
        clickLater(control.getTestButton());
        answer(JOptionPane.YES_OPTION, null);
        waitFor("the answer", () -> !control.getTestButton().isEnabled());
        // k>0 is the task's answer, so the grade is the green "correct" verdict.
        assertTrue(control.getLogString().contains("Оценка: <font color=\"#009000\">ответ верен</font>"));
    }
}
