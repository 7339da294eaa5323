/*
 * Square-root box: the first character of the text is an optional root index, and a space means
 * none. The remaining text up to the first ending code becomes the content. The index is drawn as
 * text two sizes smaller, capped at index 4. lineThickness is taken from the font height, and
 * mWidth, the width of 'V', reserves room on the left for the radical sign.
 */
package pupil.kverify.EDU.IMO.Formulae;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Toolkit;

public class ExpRoot extends ExpressionBox {
	int lineThickness = 0;
	int mWidth = 0;

	ExpressionBox subunit = null;
	ExpText rootNum = null;

	public ExpRoot(Font fonts[], Font ifonts[], Font bfonts[],
	 Font ibfonts[], int fontIndex, String text) throws MalformedExpressionException {
		super(fonts, ifonts, bfonts, ibfonts, fontIndex, null);

		// Starting at 1 skips the index character.
		String suInfo = text.substring(1, getEndingCodeIdx(text, 0)) + "</BOX>";
		subunit = new ExpContainer(fonts, ifonts, bfonts, ibfonts, fontIndex, suInfo);
		// Any non-space first character, not only a digit, becomes the index text.
		if (text.charAt(0) != ' ') {
			rootNum = new ExpText(fonts, ifonts, bfonts, ibfonts,
				Math.min(4, fontIndex + 2), ("" + text.charAt(0)) + "</TEXT>");
		}

		FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(fonts[fontIndex]);
		// For example, a font height of 14 gives strokes 2 pixels thick.
		lineThickness = (fm.getHeight() / 14) + 1;
		mWidth = fm.charWidth('V');
	}

	public int getWidth() {
		return subunit.getWidth() + 4 + mWidth;
	}

	public int getHeightAscent(int superFontIndex) {
		return subunit.getHeightAscent(fontIndex) + 1 + lineThickness;
	}

	public int getHeight() {
		return subunit.getHeight() + 2 + lineThickness + 2;
	}

	public void drawMe(Graphics g, int left, int top) {
		// Radical sign: top bar, long stroke down to the bottom, short stroke up to the left.
		int subHeight = subunit.getHeight();
		// The top bar begins one stroke width left of where the content is drawn, so it joins the
		// long stroke.
		int leftOfTopLine = left + mWidth - lineThickness;
		int rightOfTopLine = left + getWidth();
		int leftOfBottom = left + (mWidth/2);
		int bottomOfBottom = top + getHeight() - 1;
		// The short left stroke rises a quarter of the content height: content 20 high puts its
		// top 6 pixels above the bottom.
		int topOfMiddle = bottomOfBottom - (subHeight/4) - 1;

		for (int i = 0; i < lineThickness; i++) {
			g.drawLine(leftOfTopLine, top + 1 + i
					 , rightOfTopLine, top + 1 + i);
		}

		for (int i = 0; i < lineThickness; i++) {
			g.drawLine(leftOfBottom + i, bottomOfBottom, leftOfTopLine + i, top + 1);
		}

		for (int i = 0; i < lineThickness; i++) {
			g.drawLine(leftOfBottom + i, bottomOfBottom, left + i, topOfMiddle);
		}

		if  (rootNum != null) {
			// The index is drawn left of the bar's start, with its bottom just above the short
			// stroke.
			rootNum.drawMe(g, leftOfTopLine - 3 * rootNum.getWidth()/2, topOfMiddle - 1 - rootNum.getHeight());
		}

		// The content sits right of the sign and below the top bar.
		subunit.drawMe(g, left + 1 + mWidth, top + 2 + lineThickness + 1);

	}


}
