/*
 * Draws a square bracket on each side of a nested expression. The constructor cuts the text up to
 * the closing tag that balances its own open tag, appends "</BOX>" and parses that as an
 * ExpContainer. Bar thickness comes from the font height. getWidth and getHeight add the bracket
 * strokes around the inner box, and drawMe draws the inner box inset by that thickness before
 * drawing the strokes around it.
 */
package pupil.kverify.EDU.IMO.Formulae;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Toolkit;

public class ExpSquareBracket extends ExpressionBox {
	ExpressionBox subunit = null;
	int lineThickness = 0;

	public ExpSquareBracket(Font[] pfonts, Font[] pifonts, Font[] pbfonts,
			Font[] pibfonts, int pfontIndex, String text)
			throws MalformedExpressionException {
		super(pfonts, pifonts, pbfonts, pibfonts, pfontIndex, null);
		// getEndingCodeIdx starts with one tag open, so it stops at the first closing tag that has
		// no opening tag before it; the text up to that point is the bracket's content.
		String suInfo = text.substring(0, getEndingCodeIdx(text, 0))
				+ "</BOX>";
		subunit = new ExpContainer(pfonts, pifonts, pbfonts, pibfonts,
				pfontIndex, suInfo);
		FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(
				fonts[fontIndex]);
		// One pixel of stroke per 14 pixels of font height, plus one; a font height of 28 gives a
		// thickness of 3.
		lineThickness = (fm.getHeight() / 14) + 1;

	}

	public int getWidth() {
		// Each bracket is 2*lineThickness wide, and there is one spare pixel on each side of each
		// bracket; with thickness 3 and an inner width of 50 this gives 4+12+50 = 66.
		return 4 + (4 * lineThickness) + subunit.getWidth();
	}

	public int getHeightAscent(int superFontIndex) {
		return lineThickness + subunit.getHeightAscent(fontIndex) + 3;
	}

	public int getHeight() {
		return (2 * lineThickness) + subunit.getHeight();
	}

	public void drawMe(Graphics g, int left, int top) {
		subunit.getHeight();
		subunit.drawMe(g, left + (2 * lineThickness) + 2, top + lineThickness);

		// Pass i draws the i-th pixel column of both vertical bars and the i-th row of the top and
		// bottom serifs, so lineThickness passes fill strokes that are lineThickness pixels thick.
		for (int i = 0; i < lineThickness; i++) {
			int disHeight = getHeight();
			int disWidth = getWidth();
			g.drawLine(left + 1 + i, top, left + 1 + i, top + disHeight - 1);
			g.drawLine(left + 1, top + i, left + 1 + (2 * lineThickness) - 1,
					top + i);
			g.drawLine(left + 1, top + disHeight - 1 - i, left + 1
					+ (2 * lineThickness) - 1, top + disHeight - 1 - i);

			g.drawLine(left + disWidth - 1 - i, top, left + disWidth - 1 - i,
					top + disHeight - 1);
			g.drawLine(left + disWidth - 1 - (2 * lineThickness), top + i, left
					+ disWidth - 1, top + i);
			g.drawLine(left + disWidth - 1 - (2 * lineThickness), top
					+ disHeight - 1 - i, left + disWidth - 1, top + disHeight
					- 1 - i);
		}
	}
}
