package stubs;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import pupil.kverify.EDU.IMO.Formulae.FormulaeApplet;

/**
 * Stand-in for an applet host (no browser or appletviewer is served here): it does the host's
 * part for FormulaeApplet - the "text" parameter, a code base, init() and a window - and no more.
 * Run: java -cp target/classes stubs.FormulaeAppletHost "a/b"
 */
public class FormulaeAppletHost implements AppletStub {
    private final String text;
    private final URL codeBase;

    public FormulaeAppletHost(String text) throws MalformedURLException {
        this.text = text;
        this.codeBase = new File(System.getProperty("user.dir")).toURI().toURL();
    }

    public boolean isActive() { return true; }
    public URL getDocumentBase() { return codeBase; }
    public URL getCodeBase() { return codeBase; }
    public String getParameter(String name) { return "text".equals(name) ? text : null; }
    public AppletContext getAppletContext() { return null; }
    public void appletResize(int width, int height) { }

    /** Builds the applet, starts it and shows it in a window. */
    public static Frame show(String text) throws MalformedURLException {
        FormulaeApplet applet = new FormulaeApplet();
        applet.setStub(new FormulaeAppletHost(text));
        applet.init();
        Frame frame = new Frame("FormulaeApplet");
        frame.add(applet);
        frame.setSize(400, 200);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) { e.getWindow().dispose(); }
        });
        frame.setVisible(true);
        return frame;
    }

    public static void main(String[] args) throws MalformedURLException {
        show(args.length > 0 ? args[0] : null);
    }
}
