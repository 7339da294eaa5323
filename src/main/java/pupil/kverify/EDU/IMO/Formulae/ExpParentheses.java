/*
 * Parenthesised box: the content up to the first ending code is rewrapped as a BOX and parsed as
 * an ExpContainer. Scaled parenthesis symbol images are drawn on each side of it. lpar and rpar
 * are static, loaded on the first construction and shared by every instance.
 */
package pupil.kverify.EDU.IMO.Formulae;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;

public class ExpParentheses extends ExpressionBox {
	static SymbolImage lpar = null;
	static SymbolImage rpar = null;
	ExpressionBox subunit = null;

	public ExpParentheses(Font fonts[], Font ifonts[], Font bfonts[],
	 Font ibfonts[], int fontIndex, String text) throws MalformedExpressionException {
		super(fonts, ifonts, bfonts, ibfonts, fontIndex, null);

		// Appending </BOX> lets ExpContainer's closing-code check accept the content.
		String suInfo = text.substring(0, getEndingCodeIdx(text, 0)) + "</BOX>";
		subunit = new ExpContainer(fonts, ifonts, bfonts, ibfonts, fontIndex, suInfo);
	    if (lpar == null) {
	        lpar = getSymbol("sdlpar");
	    }
	    if (rpar == null) {
	        rpar = getSymbol("sdrpar");
	    }

	}

	public int getWidth() {
		int subHeight = subunit.getHeight() + 4;
		// Each parenthesis is allowed at most 12 pixels of width. The 5 covers the pixel gaps
		// around the parentheses and content used in drawMe.
		return 5 + Math.min(12, rpar.getConstrainedWidth(subHeight + 4))
			+ Math.min(12, lpar.getConstrainedWidth(subHeight + 4))
			+ subunit.getWidth();
	}

	public int getHeightAscent(int superFontIndex) {
		// The content is drawn 3 pixels below this box's top, so its ascent is shifted by 3.
		return subunit.getHeightAscent(fontIndex) + 3;
	}

	public int getHeight() {
		// The 6 extra pixels leave room for the parentheses to extend above and below the content.
		return subunit.getHeight() + 6;
	}

	public void drawMe(Graphics g, int left, int top) {
		int subHeight = subunit.getHeight();
		Rectangle imgRectL = new Rectangle(left + 1, top + 1
			, Math.min(12, lpar.getConstrainedWidth(subHeight + 4)), subHeight + 4);
		Rectangle imgRectR = new Rectangle(left + 4
			 + Math.min(12, lpar.getConstrainedWidth(subHeight + 4))
			 + subunit.getWidth(), top + 1
			, Math.min(12, rpar.getConstrainedWidth(subHeight + 4)), subHeight + 4);

		subunit.drawMe(g, imgRectL.x + imgRectL.width + 2, top + 3);
		lpar.drawMe(g, imgRectL.x, imgRectL.y, imgRectL.width, imgRectL.height);
		rpar.drawMe(g, imgRectR.x, imgRectR.y, imgRectR.width, imgRectR.height);
	}


}
