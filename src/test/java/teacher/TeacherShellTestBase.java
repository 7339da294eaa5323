/*
 * Gives each test a fresh temporary working folder holding the task list and one class's predicate
 * and example databases, all in windows-1251 with an XML header. It sets user.dir to that folder
 * and then opens KVerifyFrame under a robot. After each test it closes the window, restores
 * user.dir and deletes the folder. The helpers find fields by their labels, fill them on the event
 * thread, and wait for option panes and file choosers before acting on them.
 */
package teacher;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Comparator;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.assertj.swing.core.BasicRobot;
import org.assertj.swing.core.GenericTypeMatcher;
import org.assertj.swing.core.Robot;
import org.assertj.swing.edt.GuiActionRunner;
import org.assertj.swing.fixture.AbstractContainerFixture;
import org.assertj.swing.fixture.FrameFixture;
import org.assertj.swing.fixture.JOptionPaneFixture;
import org.assertj.swing.fixture.JTextComponentFixture;
import org.assertj.swing.timing.Condition;
import org.assertj.swing.timing.Pause;
import org.assertj.swing.timing.Timeout;
import org.junit.After;
import org.junit.Before;

import teacher.kverify.ui.KVerifyFrame;

/**
 * Starts the teacher shell as KVerifyFrame.main does, in a temporary working folder holding one
 * task class (k*x+b, parameters k and b) with its predicate and example databases.
 */
public abstract class TeacherShellTestBase {
    /**
     * Files are written and read in the same charset, so Cyrillic text survives the round trip and
     * before/after comparisons are exact.
     */
    static final Charset CP1251 = Charset.forName("windows-1251");
    /**
     * The same value is the class's abbr in the task list, part of both database file names, and
     * the Class value inside them. All three must agree.
     */
    static final String ABBR = "1200000000000";
    static final String PRED_DB = "DBpred/DBPred_" + ABBR + ".dbp";
    static final String EXAM_DB = "DBexam/DBExam_" + ABBR + ".dbx";
    /**
     * Ends with "\r\n" because writeTaskList puts entries straight between the Tasks tags.
     */
    static final String LINEAR = "<task name=\"Линейная функция\" abbr=\"" + ABBR + "\" predDB=\"DBPred_" + ABBR
            + ".dbp\" exampleDB=\"DBExam_" + ABBR + ".dbx\" formula=\"k*x+b\" classPredicat=\"k%NE%0\" variable=\"x\">"
            + "<param name=\"k\"/><param name=\"b\"/></task>\r\n";

    protected File dir;
    protected Robot robot;
    protected FrameFixture window;
    private String userDir;

    @Before
    public void startShell() throws IOException {
        userDir = System.getProperty("user.dir");
        // A new folder per test keeps files saved by one test out of the next.
        dir = Files.createTempDirectory("teacher").toFile();
        writeTaskList(LINEAR);
        write(PRED_DB, "<entry><Class value=\"" + ABBR + "\"/>\n<DBPredicat type=\"example\">\n"
                + "<predicats name=\"Возрастает\" value=\"k>0\"/>\n<predicats name=\"Круто\" value=\"k>0%AND%k>5\"/>\n"
                + "</DBPredicat></entry>");
        write(EXAM_DB, "<entry><Class value=\"" + ABBR + "\"/>\n<DBExample type=\"example\">\n"
                + "<params param1=\"1\" param2=\"2\"/>\n</DBExample></entry>");
        // user.dir is switched only after every fixture file exists, and start comes after it. The
        // old value is kept so stopShell can restore it.
        System.setProperty("user.dir", dir.getPath());
        start();
    }

    /** The shell as KVerifyFrame.main starts it. */
    protected void start() {
        // A robot with a new AWT hierarchy finds only windows opened after it is made, so frames
        // from earlier tests are never matched.
        robot = BasicRobot.robotWithNewAwtHierarchy();
        robot.settings().delayBetweenEvents(10);
        // The frame is built on the event dispatch thread.
        KVerifyFrame frame = GuiActionRunner.execute(() -> new KVerifyFrame());
        window = new FrameFixture(robot, frame);
        window.show(new Dimension(780, 580));
    }

    @After
    public void stopShell() throws IOException {
        window.cleanUp();
        System.setProperty("user.dir", userDir);
        // Files.walk lists a folder before its contents, and reverse ordering puts each child path
        // before its parent, so every folder is already empty when it is deleted.
        try (Stream<java.nio.file.Path> paths = Files.walk(dir.toPath())) {
            paths.sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
        }
    }

    protected void writeTaskList(String classes) throws IOException {
        write("Property/taskList.xml", "<entry>\r\n<Tasks>\r\n" + classes + "</Tasks>\r\n</entry>");
    }

    /** Writes a file of the working folder with the header the shell writes. */
    protected void write(String path, String body) throws IOException {
        File file = new File(dir, path);
        // Creates subfolders such as DBpred or Property on first use.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), ("<?xml version=\"1.0\" encoding=\"windows-1251\" ?>\n" + body).getBytes(CP1251));
    }

    protected String read(String path) throws IOException {
        return new String(Files.readAllBytes(new File(dir, path).toPath()), CP1251);
    }

    /** The text field that a label beside it names, e.g. "Имя класса:". */
    protected static JTextComponentFixture field(AbstractContainerFixture<?, ?, ?> in, String label) {
        // Matches a text field whose parent or grandparent holds a JLabel with the given trimmed
        // text. This covers labels placed beside the field in the same panel or one panel up.
        return in.textBox(new GenericTypeMatcher<JTextField>(JTextField.class) {
            protected boolean isMatching(JTextField f) {
                for (Container c : new Container[] {f.getParent(), f.getParent().getParent()})
                    for (Component k : c.getComponents())
                        if (k instanceof JLabel && ((JLabel) k).getText().trim().equals(label)) return true;
                return false;
            }
        });
    }

    /** Fills a labelled field as typing would leave it, without waiting for the focus. */
    protected static void set(AbstractContainerFixture<?, ?, ?> in, String label, String text) {
        JTextComponentFixture box = field(in, label);
        // Sets the text on the event thread instead of typing it with the robot, so focus and key
        // timing play no part.
        GuiActionRunner.execute(() -> box.target().setText(text));
    }

    protected JOptionPaneFixture dialog() {
        // Waits up to ten seconds for an option pane.
        return window.optionPane(Timeout.timeout(10000));
    }

    /** Presses a button of the dialog now showing and waits until it is gone. */
    protected void close(JOptionPaneFixture pane, String button) {
        // doClick runs on the event thread. Waiting until the pane is hidden and then for the idle
        // queue lets the action the dialog started finish before the test goes on.
        javax.swing.JButton press = pane.buttonWithText(button).target();
        GuiActionRunner.execute(() -> press.doClick());
        waitFor("dialog closed", () -> !pane.target().isShowing());
        robot.waitForIdle();
    }

    /** Chooses NAME in the working folder in the file dialog now showing. */
    protected void choose(String name) {
        // Waits up to ten seconds for a chooser. Picking the folder, setting the file and
        // approving it act as a user's choice, so the shell sees the approve result.
        JFileChooser chooser = window.fileChooser(Timeout.timeout(10000)).target();
        GuiActionRunner.execute(() -> {
            chooser.setCurrentDirectory(dir);
            chooser.setSelectedFile(new File(dir, name));
            chooser.approveSelection();
        });
        robot.waitForIdle();
    }

    protected static void waitFor(String what, BooleanSupplier done) {
        // Polls the supplier for up to ten seconds. The test fails if it never turns true.
        Pause.pause(new Condition(what) {
            public boolean test() {
                return done.getAsBoolean();
            }
        }, 10000);
    }
}
