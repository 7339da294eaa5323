/*
 * Swing component that parses formula markup into an ExpContainer tree and paints it centred on a
 * light background. Each constructor stores the given font array in four static slots, so every
 * EqnDisp shares the fonts of the most recently built one. The two constructors that take a string
 * then call tryNewString, which preprocesses and parses the string. If parsing fails, formula is
 * left null and paintComponent draws a fallback message instead.
 */
package pupil.kverify.EDU.IMO.Formulae;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class EqnDisp extends JComponent {
public ExpContainer formula;

static int fontIndex = 0;
/**
 * Static, so building a new EqnDisp changes the fonts that every existing instance parses with.
 */
static Font fonts[], ifonts[], bfonts[], ibfonts[];
private JPanel panelRoot = null;

//Construct the component; the same fonts serve for plain, italic and bold.
public EqnDisp(Font pfonts[]) {
	fonts = pfonts;
	ifonts = pfonts;
	bfonts = pfonts;
	ibfonts = pfonts;
	formula = null;
}

public EqnDisp(Font pfonts[], String str) throws MalformedExpressionException {
	fonts = pfonts;
	ifonts = pfonts;
	bfonts = pfonts;
	ibfonts = pfonts;

	tryNewString(str);
}

public EqnDisp(Font pfonts[], String str, JPanel rootPanel) throws MalformedExpressionException {
	fonts = pfonts;
	ifonts = pfonts;
	bfonts = pfonts;
	ibfonts = pfonts;
	panelRoot = rootPanel;

	tryNewString(str);

}

public void tryNewString(String str) throws MalformedExpressionException {
	// A null string leaves formula as it was, which is null in the one-argument-plus-fonts case.
	if (str == null) return;
	try {
		ExpressionBox.getCharImagesNeeded(str, this);

		str = ExpressionBox.preProcessString(str);
		formula = new ExpContainer(fonts, ifonts, bfonts, ibfonts, fontIndex, str);
	} catch(MalformedExpressionException mex) {
		// Clearing formula before rethrowing makes the component show the "not available" text
		// rather than a formula parsed earlier.
		formula = null;
		throw mex;
	}
}

public Dimension getPreferredSize() {
    return new Dimension(450, 250);
}
public Dimension getMinimumSize() {
    return new Dimension(450, 250);
}
public void paintComponent(Graphics g) {
	Dimension dims = getSize();

    // Fill the background with a light colour.
    Color old = g.getColor();
    g.setColor(new Color(235, 235, 240).brighter());
	g.fillRect(0,0, getWidth(), getHeight());
    g.setColor(old);

    // Short pause before drawing the formula.
    try {
        Thread.sleep(100);
    } catch (InterruptedException ex) {
        System.err.println("My precious sleep was interrupted!");
    }

    if (formula == null) {
        g.setFont(fonts[0]);
        g.drawString("Formula Not Available", 2, getHeight() * 2 / 3);
    } else {
	    // Centres the formula in the component: a 450-pixel-wide component with a 150-pixel-wide
	    // formula draws it at x = 150.
	    formula.drawMe(g, (dims.width - formula.getWidth())/2,
                          (dims.height - formula.getHeight())/2);
    }

}

}
