package pupil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** What the pupil tests share: the EDT, waiting, dialogs, finding components, a working folder. */
public final class PupilSwing {
    private PupilSwing() {}

    /** Runs c on the event thread and returns its result. */
    public static <T> T edt(Callable<T> c) throws Exception {
        AtomicReference<T> out = new AtomicReference<>();
        AtomicReference<Exception> err = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try { out.set(c.call()); } catch (Exception e) { err.set(e); }
        });
        if (err.get() != null) throw err.get();
        return out.get();
    }

    public static void run(Runnable r) throws Exception { edt(() -> { r.run(); return null; }); }

    /** Clicks b later on the event thread, so a modal dialog it opens does not block the test. */
    public static void clickLater(AbstractButton b) { SwingUtilities.invokeLater(b::doClick); }

    public static void waitFor(String what, BooleanSupplier cond) throws Exception {
        for (int i = 0; i < 200; i++) {
            if (edt(cond::getAsBoolean)) return;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** The showing option pane, once one shows. */
    public static JOptionPane pane() throws Exception {
        AtomicReference<JOptionPane> p = new AtomicReference<>();
        waitFor("a dialog", () -> {
            for (Window w : Window.getWindows())
                if (w.isShowing()) { JOptionPane o = find(w, JOptionPane.class, "", true); if (o != null) { p.set(o); return true; } }
            return false;
        });
        return p.get();
    }

    /** Answers the showing dialog with value (YES_OPTION, OK_OPTION...), after an input text if given. */
    public static String answer(Object value, String input) throws Exception {
        JOptionPane p = pane();
        return edt(() -> {
            String msg = String.valueOf(p.getMessage());
            if (input != null) p.setInputValue(input);
            p.setValue(value);
            return msg;
        });
    }

    /** The first component of type under root whose text (buttons, labels) contains text. */
    @SuppressWarnings("unchecked")
    public static <T extends Component> T find(Component root, Class<T> type, String text, boolean any) {
        if (type.isInstance(root) && (any || text.equals(textOf(root)))) return (T) root;
        Component[] kids = root instanceof JMenu ? ((JMenu) root).getMenuComponents()
                : root instanceof Container ? ((Container) root).getComponents() : new Component[0];
        for (Component c : kids) { T t = find(c, type, text, any); if (t != null) return t; }
        return null;
    }

    public static <T extends Component> T find(Component root, Class<T> type, String text) { return find(root, type, text, false); }

    /** The texts of every button, label and text component under root, one a line. */
    public static String texts(Component root) {
        StringBuilder b = new StringBuilder();
        String t = root instanceof javax.swing.text.JTextComponent ? ((javax.swing.text.JTextComponent) root).getText() : textOf(root);
        if (t != null) b.append(t).append('\n');
        if (root instanceof Container) for (Component c : ((Container) root).getComponents()) b.append(texts(c));
        return b.toString();
    }

    static String textOf(Component c) {
        if (c instanceof AbstractButton) return ((AbstractButton) c).getText();
        if (c instanceof javax.swing.JLabel) return ((javax.swing.JLabel) c).getText();
        return null;
    }

    /** The menu item at path (menu names, then item) in bar. */
    public static JMenuItem item(JMenuBar bar, String... path) {
        Component c = bar;
        for (String name : path) {
            c = find(c, JMenuItem.class, name);
            if (c == null) throw new AssertionError("no menu item " + name);
        }
        return (JMenuItem) c;
    }

    public static Object get(Object o, String name) throws Exception {
        Field f = fieldOf(o.getClass(), name);
        return f.get(o);
    }

    public static void set(Object o, String name, Object v) throws Exception { fieldOf(o.getClass(), name).set(o, v); }

    static Field fieldOf(Class<?> c, String name) throws NoSuchFieldException {
        for (; c != null; c = c.getSuperclass())
            try { Field f = c.getDeclaredField(name); f.setAccessible(true); return f; } catch (NoSuchFieldException e) { }
        throw new NoSuchFieldException(name);
    }

    public static Object call(Object o, String name, Class<?>[] types, Object... args) throws Exception {
        Method m = o.getClass().getDeclaredMethod(name, types);
        m.setAccessible(true);
        return m.invoke(o, args);
    }

    /** A chooser that picks file at once instead of showing a dialog. */
    public static JFileChooser chooser(File file) {
        return new JFileChooser() {
            @Override public int showOpenDialog(Component parent) { setSelectedFile(file); return APPROVE_OPTION; }
            @Override public int showSaveDialog(Component parent) { setSelectedFile(file); return APPROVE_OPTION; }
        };
    }

    /** Copies the shipped pupil working folder into dir and makes dir the working folder. */
    public static File pupilFolder(File dir) throws IOException {
        Path from = Paths.get("work", "pupil");
        try (Stream<Path> all = Files.walk(from)) {
            for (Path p : (Iterable<Path>) all::iterator) {
                Path to = dir.toPath().resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(to);
                else Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        System.setProperty("user.dir", dir.getAbsolutePath());
        return dir;
    }

    /** Closes every window the test left. */
    public static void disposeAll() throws Exception {
        run(() -> { for (Window w : Window.getWindows()) w.dispose(); });
    }
}
