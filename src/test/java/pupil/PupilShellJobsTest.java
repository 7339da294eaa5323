/*
 * Runs the pupil shell end to end, one test per job, on a working folder that pupilFolder prepares
 * under a temporary root. Each test opens a KVerifyFrame and clicks menu items and task-panel keys
 * through the PupilSwing helpers. It then waits until the frame's kverify field holds a new task
 * panel and checks shown texts, button states, painted pixels, dialogs and the answer log file.
 * The static helpers shell, openFile and loaded are also used by PupilRulesTest. After each test
 * every window is disposed and user.dir is restored.
 */
package pupil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static pupil.PupilSwing.*;

import java.awt.Frame;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pupil.kverify.Pattern;
import pupil.kverify.ui.KVerifyFrame;
import pupil.kverify.ui.KverifyTaskNewInterface;

/** One test a job of the pupil shell (P1-P8, P10), on the shipped working folder copied to a temporary one. */
public class PupilShellJobsTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private String userDir;
    private File work;

    @Before public void setUp() throws Exception {
        // Read before pupilFolder runs, so tearDown restores the value that held before the test.
        userDir = System.getProperty("user.dir");
        work = pupilFolder(tmp.getRoot());
    }

    @After public void tearDown() throws Exception {
        disposeAll();
        System.setProperty("user.dir", userDir);
    }

    static KVerifyFrame shell() throws Exception {
        // A fixed size gives every test the same layout before panels are searched or painted.
        return edt(() -> { KVerifyFrame f = new KVerifyFrame(); f.setSize(780, 580); f.setVisible(true); return f; });
    }

    /** Задание→Открыть задачу, the chooser answering with the file. */
    static KverifyTaskNewInterface openFile(KVerifyFrame f, File file) throws Exception {
        set(f, "fileChooser", chooser(file));
        // The chooser is swapped in before the menu click, so the open action meets the prepared
        // one.
        run(() -> item(f.getJMenuBar(), "Задание", "Открыть задачу").doClick());
        // Passing null as before means any non-null panel counts as loaded.
        return loaded(f, null);
    }

    /** The task panel once a task other than before shows. */
    static KverifyTaskNewInterface loaded(JFrame f, Object before) throws Exception {
        // The comparison is by identity, so opening another task succeeds only when a new panel
        // object appears. A failing field read counts as not ready yet.
        waitFor("a task", () -> { try { Object k = get(f, "kverify"); return k != null && k != before; } catch (Exception e) { return false; } });
        // Lays out the newly added panel before callers look for its components or paint it.
        run(f::validate);
        return (KverifyTaskNewInterface) get(f, "kverify");
    }

    /** Presses the task panel's keys and buttons by their captions. */
    static void press(KverifyTaskNewInterface kv, String... keys) throws Exception {
        // Each caption is found and clicked in its own run, in order, so k, <, 0 types "k<0".
        for (String k : keys) run(() -> find(kv.getPanel(), AbstractButton.class, k).doClick());
    }

    static String status(KverifyTaskNewInterface kv) throws Exception { return ((JTextArea) get(kv, "status")).getText(); }

    static JButton button(Object f, String name) throws Exception { return (JButton) get(f, name); }

    static String log(File work) throws Exception {
        File[] logs = new File(work, "logAnswer").listFiles();
        // Exactly one log file is expected. Its name is four underscore-joined digit groups, the
        // third of four digits, ending in .htm.
        assertEquals(1, logs.length);
        assertTrue(logs[0].getName().matches("\\d+_\\d+_\\d{4}_\\d+\\.htm"));
        return new String(Files.readAllBytes(logs[0].toPath()), Charset.defaultCharset());
    }

    @Test public void p1StartShowsMenus() throws Exception {
        KVerifyFrame f = shell();
        JMenuBar bar = f.getJMenuBar();
        List<String> names = new ArrayList<>();
        for (int m = 0; m < bar.getMenuCount(); m++) {
            JMenu menu = bar.getMenu(m);
            names.add(menu.getText());
            // JMenu.getItem gives null for separators, so those are skipped and only captions are
            // listed.
            for (int i = 0; i < menu.getItemCount(); i++) if (menu.getItem(i) != null) names.add(menu.getItem(i).getText());
        }
        assertEquals(List.of("Задание", "Открыть", "Открыть задачу", "Контрольные работы", "Выйти", "Анализ ответов", "Хроника ответов"), names);
        assertNotNull(item(bar, "Задание", "Контрольные работы", "Контрольная 1"));
    }

    @Test public void p2TreeShowsSectionsDescriptionAndOpensTask() throws Exception {
        // The folder is made before the shell opens, so the tree lists it later in the test.
        new File(work, "Задачи/Тема/Часть").mkdirs();
        KVerifyFrame f = shell();
        run(() -> item(f.getJMenuBar(), "Задание", "Открыть").doClick());
        JFrame tree = (JFrame) get(f, "windowTree");
        assertTrue(tree.isShowing());
        JTree t = find(tree, JTree.class, "", true);
        // Both nodes are selected and expanded in one run. Expanding "Задачи" first adds the rows
        // in which "Линейная функция" is then found.
        for (String node : new String[] {"Задачи", "Линейная функция"}) run(() -> {
            for (int r = 0; r < t.getRowCount(); r++) {
                TreePath p = t.getPathForRow(r);
                if (p.getLastPathComponent().toString().equals(node)) { t.setSelectionPath(p); t.expandPath(p); return; }
            }
            throw new AssertionError("no node " + node);
        });
        assertTrue(texts(tree).contains("При каких k функция y=kx+b возрастает?"));
        run(() -> find(tree, JButton.class, "Открыть").doClick());
        KverifyTaskNewInterface kv = loaded(f, null);
        // Opening a task from the tree hides the tree window.
        assertFalse(tree.isVisible());
        assertTrue(texts(kv.getPanel()).contains("При каких k функция y=kx+b возрастает?"));
        // a folder of an ordinary section, chosen after another section, lists its subfolders
        run(() -> item(f.getJMenuBar(), "Задание", "Открыть").doClick());
        selectRow(t, "Задачники");
        selectRow(t, "Тема");
        // Only the first child of the last selected node is checked.
        assertEquals("Часть", edt(() -> ((javax.swing.tree.TreeNode) t.getLastSelectedPathComponent()).getChildAt(0).toString()));
    }

    /** Selects the tree's row named node, as a click on it does. */
    private static void selectRow(JTree t, String node) throws Exception {
        run(() -> {
            for (int r = 0; r < t.getRowCount(); r++)
                if (t.getPathForRow(r).getLastPathComponent().toString().equals(node)) { t.setSelectionRow(r); return; }
            throw new AssertionError("no node " + node);
        });
    }

    @Test public void p3OpenTaskFileWithoutNavigation() throws Exception {
        KVerifyFrame f = shell();
        KverifyTaskNewInterface kv = openFile(f, new File(work, "Задачи/Линейная функция.xml"));
        assertEquals("Проверить", kv.getTestButton().getText());
        // A single task file shows no navigation, so neither book button is on screen.
        assertFalse(button(f, "next").isShowing());
        assertFalse(button(f, "previous").isShowing());
    }

    @Test public void p4SolveShowsCounterexampleGraphHintZoomAndGrid() throws Exception {
        KVerifyFrame f = shell();
        KverifyTaskNewInterface kv = openFile(f, new File(work, "Задачи/Линейная функция.xml"));
        // The keys type "k<0". This is too wide, so the panel shows the counterexample k=-1, b=0.
        press(kv, "k", "<", "0", "Проверить");
        assertEquals("k<0", kv.getTextField().getText());
        assertTrue(status(kv), status(kv).startsWith("Функция убывает\r\nВ Вашем ответе есть ошибка: приведённый пример удовлетворяет введённому условию"));
        Pattern p = (Pattern) get(kv, "pattern");
        assertEquals(" k=-1; b=0; ", p.getDescription());
        JComponent graph = p.getPresentation();
        assertTrue(graph.isShowing());
        assertTrue("the line y=-x is drawn left of the axis", pixels(graph, 0xFF0000) > 0);
        assertTrue("grid", pixels(graph, 0xB6B6B6) > 0);
        press(kv, "+");
        // One press of "+" leaves the x scale at 13, and the two "-" presses then leave the y
        // scale at 9.
        assertEquals(13, p.koef_mashtab_x);
        press(kv, "-", "-");
        assertEquals(9, p.koef_mashtab_y);
        // "#" turns the grid off, and the grey grid pixels disappear from the painted image.
        press(kv, "#");
        assertFalse(p.cellDraw);
        assertEquals(0, pixels(graph, 0xB6B6B6));
        run(() -> kv.getTextField().setText("k>0"));
        press(kv, "Проверить");
        run(() -> f.setSize(900, 680));
        run(f::validate);
        run(() -> { });
        String shown = texts((JComponent) get(kv, "patternsPanel"));
        // After a right answer and a resize, the patterns panel must still show the congratulation
        // and not the earlier counterexample.
        assertTrue("a resize keeps the verdict, not the last counterexample: " + shown, shown.contains("Поздравляем!") && !shown.contains("k=-1"));
    }

    /** Pixels of colour rgb in the left quarter of the painted component. */
    static int pixels(JComponent c, int rgb) throws Exception {
        return edt(() -> {
            BufferedImage img = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
            // Painting into a plain image lets colours be counted without reading the screen.
            c.paint(img.getGraphics());
            int n = 0;
            for (int x = 0; x < img.getWidth() / 4; x++)
                for (int y = 0; y < img.getHeight(); y++) if ((img.getRGB(x, y) & 0xFFFFFF) == rgb) n++;
            return n;
        });
    }

    @Test public void p5TaskBookPreviousAndNext() throws Exception {
        KVerifyFrame f = shell();
        KverifyTaskNewInterface kv = openFile(f, new File(work, "Задачники/Линейная функция.xml"));
        JButton prev = button(f, "previous"), next = button(f, "next");
        // The book has two tasks. On the first only "next" is enabled, and after a step the two
        // buttons swap.
        assertTrue(next.isShowing() && next.isEnabled() && !prev.isEnabled());
        run(next::doClick);
        kv = loaded(f, kv);
        assertTrue(texts(kv.getPanel()).contains("При каких b прямая"));
        assertTrue(!next.isEnabled() && prev.isEnabled());
        run(prev::doClick);
        kv = loaded(f, kv);
        assertTrue(texts(kv.getPanel()).contains("При каких k функция"));
        assertTrue("previous enables next again", next.isEnabled() && !prev.isEnabled());
        run(next::doClick);
        assertTrue(texts(loaded(f, kv).getPanel()).contains("При каких b прямая"));
    }

    @Test public void p6ControlWorkFromMenuOneTryAndLog() throws Exception {
        KVerifyFrame f = shell();
        run(() -> item(f.getJMenuBar(), "Задание", "Контрольные работы", "Контрольная 1").doClick());
        KverifyTaskNewInterface kv = loaded(f, null);
        // In a control work each task takes one confirmed try, after which its check button stays
        // disabled, even when the pupil returns to it.
        press(kv, "k", ">", "0");
        clickLater(kv.getTestButton());
        assertTrue(answer(JOptionPane.YES_OPTION, null).startsWith("В контрольной работе после ввода ответа"));
        waitFor("one try", () -> !kv.getTestButton().isEnabled());
        JButton next = button(f, "next");
        clickLater(next);
        KverifyTaskNewInterface kv1 = loaded(f, kv);
        // On the last task the "next" button is captioned as the finish button.
        assertEquals("Закончить", next.getText());
        run(button(f, "previous")::doClick);
        assertFalse("the answered task stays closed", loaded(f, kv1).getTestButton().isEnabled());
        run(next::doClick);
        KverifyTaskNewInterface last = loaded(f, kv1);
        press(last, "b", ">", "0");
        clickLater(last.getTestButton());
        answer(JOptionPane.YES_OPTION, null);
        waitFor("one try", () -> !last.getTestButton().isEnabled());
        clickLater(next);
        // Finishing asks for confirmation. Declining keeps the work open, and the second press,
        // confirmed, ends it.
        assertTrue(answer(JOptionPane.NO_OPTION, null).startsWith("После завершения контрольной работы"));
        clickLater(next);
        assertTrue(answer(JOptionPane.YES_OPTION, null).startsWith("После завершения контрольной работы"));
        assertEquals("Контрольная работа закончена", answer(JOptionPane.OK_OPTION, null));
        String log = log(work);
        assertTrue(log, log.contains("Ответ ученика: k&gt;0<br>&nbsp;&nbsp;Оценка: <font color=\"#009000\">ответ верен</font>"));
        // Splitting with limit -1 keeps trailing pieces, so the count of pieces minus one is the
        // exact number of occurrences.
        assertEquals("the last answer once", 1, log.split("Ответ ученика: b&gt;0", -1).length - 1);
        assertFalse(next.isEnabled());
        File logs = new File(work, "logAnswer");
        for (File l : logs.listFiles()) assertTrue(l.delete());
        // The log folder is replaced by an ordinary file of the same name, so the second run
        // cannot write its log.
        assertTrue(logs.delete() && logs.createNewFile());
        run(() -> item(f.getJMenuBar(), "Задание", "Контрольные работы", "Контрольная 1").doClick());
        KverifyTaskNewInterface again = loaded(f, last);
        run(next::doClick);
        loaded(f, again);
        clickLater(next);
        answer(JOptionPane.YES_OPTION, null);
        assertTrue("an unwritten log is said so", answer(JOptionPane.OK_OPTION, null).startsWith("Ответы контрольной работы не записаны"));
        // The pause gives a late dialog time to appear before the check that none is showing.
        Thread.sleep(500);
        assertFalse("and no end message after it", edt(() -> { for (Window w : Window.getWindows()) if (w.isShowing() && find(w, JOptionPane.class, "", true) != null) return true; return false; }));
    }

    @Test public void p7ControlWorkNamedOnCommandLine() throws Exception {
        run(() -> KVerifyFrame.main(new String[] {"Контрольная_1.xml"}));
        KVerifyFrame f = null;
        for (Frame w : Frame.getFrames()) if (w instanceof KVerifyFrame && w.isShowing()) f = (KVerifyFrame) w;
        KVerifyFrame shell = f;
        // Started with a control-work file name, the shell has only the task menu.
        assertEquals(1, shell.getJMenuBar().getMenuCount());
        clickLater(item(shell.getJMenuBar(), "Задание", "Контрольная работа"));
        answer(JOptionPane.CANCEL_OPTION, null);
        assertEquals("a cancelled surname is no surname", " Вы не ввели фамилию.", answer(JOptionPane.OK_OPTION, null));
        clickLater(item(shell.getJMenuBar(), "Задание", "Контрольная работа"));
        // The surname is entered with spaces around it, and the log shows it trimmed.
        answer(JOptionPane.OK_OPTION, "  Иванов ");
        KverifyTaskNewInterface kv = loaded(shell, null);
        assertEquals("Ввести ответ", kv.getTestButton().getText());
        JButton next = button(shell, "next");
        run(next::doClick);
        loaded(shell, kv);
        clickLater(next);
        answer(JOptionPane.YES_OPTION, null);
        answer(JOptionPane.OK_OPTION, null);
        assertTrue(log(work).contains("<strong>Ученик: Иванов</strong>"));
    }

    @Test public void p8ChronicleShowsAnswersSoFar() throws Exception {
        KVerifyFrame f = shell();
        // One answer is given in a single task and one in a book, then the book moves on, so the
        // chronicle must hold both answers.
        press(openFile(f, new File(work, "Задачи/Линейная функция.xml")), "k", ">", "0", "Проверить");
        KverifyTaskNewInterface kv = openFile(f, new File(work, "Задачники/Линейная функция.xml"));
        press(kv, "k", "<", "0", "Проверить");
        run(button(f, "next")::doClick);
        loaded(f, kv);
        run(() -> item(f.getJMenuBar(), "Анализ ответов", "Хроника ответов").doClick());
        JFrame chronicle = (JFrame) get(f, "helpFrame");
        assertTrue(chronicle.isShowing());
        JEditorPane pane = find(chronicle, JEditorPane.class, "", true);
        String html = pane.getDocument().getText(0, pane.getDocument().getLength());
        assertTrue(html, html.contains("Статистика ответов"));
        assertTrue(html, html.contains("При каких k функция y=kx+b возрастает?"));
        assertTrue(html, html.contains("Ответ ученика: k>0"));
        assertTrue(html, html.contains("Ответ ученика: k<0"));
        assertTrue(html, html.contains("ответ неверен"));
    }

    @Test public void p10ExitClosesEveryWindow() throws Exception {
        KVerifyFrame f = shell();
        run(() -> item(f.getJMenuBar(), "Задание", "Открыть").doClick());
        run(find((JFrame) get(f, "windowTree"), JButton.class, "Открыть")::doClick);
        run(() -> item(f.getJMenuBar(), "Задание", "Выйти").doClick());
        // After exit, no window may remain displayable, the tree window included.
        for (Window w : Window.getWindows()) assertFalse(w.toString(), w.isDisplayable());
    }
}
