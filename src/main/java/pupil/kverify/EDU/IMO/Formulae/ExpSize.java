/*
 * Box that changes the font size of its contents. The first character picks the new index: u moves
 * one size larger (index minus 1), d one size smaller, and a digit sets the index directly. The
 * result is clamped to the range 0 to 4, and the rest of the text up to the first ending code is
 * parsed as an ExpContainer at that size. All measuring and drawing passes straight to that
 * container.
 */
package pupil.kverify.EDU.IMO.Formulae;

import java.awt.Font;
import java.awt.Graphics;

public class ExpSize extends ExpressionBox {
	ExpressionBox subunit = null;

	public ExpSize(Font fonts[], Font ifonts[], Font bfonts[],
	 Font ibfonts[], int fontIndex, String text) throws MalformedExpressionException {
		super(fonts, ifonts, bfonts, ibfonts, fontIndex, null);
		int size;

		if (text.charAt(0) == 'u' || text.charAt(0) == 'U') {
			size = fontIndex - 1;
		} else if (text.charAt(0) == 'd' || text.charAt(0) == 'D') {
			size = fontIndex + 1;
		} else {
			try {
				size = Integer.parseInt("" + text.charAt(0));
			} catch (NumberFormatException nfe) {
				throw new MalformedExpressionException("Size must specify a size from 0(largest) to 5(smallest) like <SIZE>2..</SIZE>");
			}
		}



		String suInfo = text.substring(1, getEndingCodeIdx(text, 0)) + "</BOX>";
		// Clamping keeps the index within the font arrays: u at index 0 gives -1, which becomes 0,
		// and a digit 7 becomes 4.
		size = Math.max(Math.min(4, size), 0);
		subunit = new ExpContainer(fonts, ifonts, bfonts, ibfonts,
			size, suInfo);
	}

	public int getWidth() {
		return subunit.getWidth();
	}

	public int getHeightAscent(int superFontIndex) {
		return subunit.getHeightAscent(fontIndex);
	}

	public int getHeight() {
		return subunit.getHeight();
	}

	public void drawMe(Graphics g, int left, int top) {
		subunit.drawMe(g, left, top);
	}


}
