/*
 * Lays out and draws one run of plain text. The constructor turns the five escape codes back into
 * characters and measures the font once. getWidth and drawMe walk the characters with the same
 * spacing rules, so measured and drawn widths agree. Each character takes one extra pixel. '|'
 * becomes a drawn vertical bar. '<', '>' and '=' are centred in a cell as wide as 'W'.
 */
package pupil.kverify.EDU.IMO.Formulae;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Toolkit;

public class ExpText extends ExpressionBox {
	int compWidth = 0;
	int linWidth = 0;
	String text = null;
	FontMetrics fm;

	public ExpText(Font[] pfonts, Font[] pifonts, Font[] pbfonts,
			Font[] pibfonts, int pfontIndex, String txt)
			throws MalformedExpressionException {
		super(pfonts, pifonts, pbfonts, pibfonts, pfontIndex, null);
		// Only the text before the first '<' is kept, which is why a literal '<' has to arrive as
		// "&lt;".
		String code = txt.substring(0, txt.indexOf('<'));
		code = SearchAndReplaceStr(code, "&amp;", "&");
		code = SearchAndReplaceStr(code, "&gt;", ">");
		code = SearchAndReplaceStr(code, "&lt;", "<");
		code = SearchAndReplaceStr(code, "&lcb;", "{");
		code = SearchAndReplaceStr(code, "&rcb;", "}");
		text = code;

		fm = (Toolkit.getDefaultToolkit().getFontMetrics(fonts[fontIndex]));
		// Comparators are centred in a cell as wide as 'W'
		compWidth = fm.stringWidth("W");
		// The bar thickness uses the same height/14+1 rule as the bracket strokes, so a font
		// height of 28 gives a bar 3 pixels wide.
		linWidth = (fm.getHeight() / 14) + 1;
	}

	public int getHeightAscent(int superFontIndex) {
		return fm.getMaxAscent();
	}

	public int getHeight() {
		// The result is the ascent plus 4 pixels; leading, maximum descent and maximum ascent all
		// cancel out of the font height.
		return (fm.getHeight() - fm.getLeading() - fm.getMaxDescent()
				- fm.getMaxAscent() + fm.getAscent()) + 4;

	}

	public int getWidth() {
		int width = 1;
		int len = text.length();
		char[] buffer = new char[len];
		text.getChars(0, len, buffer, 0);
		for (int i = 0; i < len; i++) {
			width++;
			if (buffer[i] == '|') {
				// A bar takes linWidth+2 pixels, and with the usual extra pixel for each character
				// that matches the three curx steps in drawMe.
				width += linWidth + 2;
			} else if (isComparator(buffer[i])) {
				width += compWidth;
			} else {
				width += fm.charWidth(buffer[i]);
			}
		}
		return width;
	}

	protected boolean isComparator(char c) {
		return ((c == '<') || (c == '>') || (c == '='));
	}

	public void drawMe(Graphics g, int left, int top) {
		// Text and bars hang from the maximum ascent, so glyphs sit on a baseline one pixel above
		// top+ascent.
		int totalHeight = getHeightAscent(fontIndex);
		int curx = left;
		int linTop = top + 1;
		int regTop = top + 2;
		int linBot = top + totalHeight;
		int regBot = top + totalHeight - 1;
		g.setFont(fonts[fontIndex]);

		int len = text.length();
		char[] buffer = new char[len];
		text.getChars(0, len, buffer, 0);
		for (int i = 0; i < len; i++) {
			curx++;
			if (buffer[i] == '|') {
				curx++;
				// The bar's columns run from curx+linWidth down to curx+1, and curx then moves
				// past them.
				for (int j = linWidth; j > 0; j--) {
					g.drawLine(curx + j, linTop, curx + j, linBot);
				}
				curx += linWidth;
				curx++;
			} else if (isComparator(buffer[i])) {
				// The glyph is centred in its cell; with compWidth 20 and an '=' 12 pixels wide it
				// is drawn 4 pixels into the cell.
				g.drawChars(buffer, i, 1, curx
						+ ((compWidth - fm.charWidth(buffer[i])) / 2), regBot);
				curx += compWidth;
			} else {
				g.drawChars(buffer, i, 1, curx, regBot);
				curx += fm.charWidth(buffer[i]);
			}
		}
	}
}
