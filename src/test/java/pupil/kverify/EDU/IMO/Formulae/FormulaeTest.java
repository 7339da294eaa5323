/*
 * Checks that formulas are drawn from the expected expression trees in two hosts. The first test
 * opens a task in the pupil shell, types an answer so the counterexample is drawn, and checks the
 * shape of the EqnDisp tree. The second test shows the formula applet in a host frame and checks
 * that its "text" parameter parses to a fraction. Neither test compares pixels; both walk
 * formula.subExpressions. The window fixture and the saved user.dir are shared between a test and
 * tearDown.
 */
package pupil.kverify.EDU.IMO.Formulae;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.swing.JButton;

import org.assertj.swing.core.GenericTypeMatcher;
import org.assertj.swing.edt.GuiActionRunner;
import org.assertj.swing.fixture.FrameFixture;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pupil.kverify.ui.KVerifyFrame;
import stubs.FormulaeAppletHost;

public class FormulaeTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Read before the test moves user.dir to the temporary folder.
     */
    private final String userDir = System.getProperty("user.dir");
    private FrameFixture window;

    @After
    public void tearDown() {
        // Stays null in the applet test, which disposes its own frames.
        if (window != null) window.cleanUp();
        System.setProperty("user.dir", userDir);
    }

    /** P9: the counterexample of a task with Formula@draw="string" shows the formula, values put in. */
    @Test
    public void taskShowsItsFormulaAsText() throws Exception {
        File task = new File(tmp.getRoot(), "task.xml");
        // Copied into the fresh temporary root, so Files.copy never meets an existing target.
        Files.copy(Paths.get("work/pupil/Формулы/Степень в дроби.xml"), task.toPath());
        System.setProperty("user.dir", tmp.getRoot().getPath());
        // The frame is built on the event thread through GuiActionRunner.
        window = new FrameFixture(GuiActionRunner.execute(() -> new KVerifyFrame()));
        window.show(new Dimension(640, 480)); // xvfb-run's screen
        // At the origin of a 640×480 screen the whole window is on screen, so robot clicks land on
        // it.
        window.moveTo(new Point(0, 0));
        window.menuItemWithPath("Задание", "Открыть задачу").click();
        window.fileChooser().selectFile(task).approve();
        for (String key : new String[] {"b", ">", "0", "Проверить"}) // typed on the shell's keyboard
            window.button(new GenericTypeMatcher<JButton>(JButton.class) {
                // Checking isShowing skips hidden buttons that carry the same text.
                protected boolean isMatching(JButton b) { return key.equals(b.getText()) && b.isShowing(); }
            }).click();
        EqnDisp disp = window.robot().finder().findByType(window.target(), EqnDisp.class, true);
        // a^2/b: a fraction whose numerator carries the power
        ExpFrac frac = (ExpFrac) disp.formula.subExpressions.get(0);
        ExpContainer base = (ExpContainer) ((ExpContainer) frac.top).subExpressions.get(0);
        assertNotNull(base.sup);
    }

    /** F1: the applet, joined by its host stand-in, shows the formula of its "text" parameter. */
    @Test
    public void appletShowsItsTextParameter() throws Exception {
        Frame frame = GuiActionRunner.execute(() -> FormulaeAppletHost.show("{a+b<OVER>c}"));
        // The host puts the applet first in the frame.
        FormulaeApplet applet = (FormulaeApplet) frame.getComponent(0);
        assertTrue(applet.disp.isShowing());
        assertTrue(applet.disp.formula.subExpressions.get(0) instanceof ExpFrac);
        GuiActionRunner.execute(frame::dispose);
        // a bracketed group in the denominator, a fraction in the numerator
        for (String text : new String[] {"{a<OVER>(b+c)}", "{{a<OVER>b}<OVER>c}"}) {
            Frame shown = GuiActionRunner.execute(() -> FormulaeAppletHost.show(text));
            assertTrue(text, ((FormulaeApplet) shown.getComponent(0)).disp.formula.subExpressions.get(0) instanceof ExpFrac);
            GuiActionRunner.execute(shown::dispose);
        }
    }
}
