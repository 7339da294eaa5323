/*
 * Fraction box: TOP and BOTTOM labels are parsed one font size smaller, and the constructor throws
 * if either is missing. The numerator is drawn centred above a horizontal bar that is
 * lineThickness pixel rows thick, with the denominator centred below it. Stroke thickness comes
 * from the height of the current font.
 */
package pupil.kverify.EDU.IMO.Formulae;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Toolkit;

public class ExpFrac extends ExpressionBox {
	ExpressionBox top = null;
	ExpressionBox bottom = null;
	int lineThickness = 0;
	
	public ExpFrac(Font fonts[], Font ifonts[], Font bfonts[],
	 Font ibfonts[], int fontIndex, String text) throws MalformedExpressionException {
		super(fonts, ifonts, bfonts, ibfonts, fontIndex, null);
		
		Toolkit tk = Toolkit.getDefaultToolkit();
		FontMetrics fm = tk.getFontMetrics(fonts[fontIndex]);
		// For example, a font height of 28 gives a bar 28/14 + 1 = 3 rows thick.
		lineThickness = (fm.getHeight() / 14) + 1;

		String[] otherLabels = new String[1];
		otherLabels[0] = "BOTTOM";
		top = getImmediateLabel(text, "TOP", otherLabels, getNextSizeDown());
		otherLabels[0] = "TOP";
		bottom = getImmediateLabel(text, "BOTTOM", otherLabels, getNextSizeDown());
		if (top == null || bottom == null) {
			throw new MalformedExpressionException("Top or Bottom missing from fraction.");
		}
		

	}
	
	public int getWidth() {
		int maxSubWidth = top.getWidth();
		maxSubWidth = Math.max(maxSubWidth, bottom.getWidth());
	
		// Width is the wider of the two parts plus 2 pixels plus three bar thicknesses of margin.
		return 2 + maxSubWidth + 3*lineThickness;
	}
	
	public int getHeightAscent(int superFontIndex) {
		Toolkit tk = Toolkit.getDefaultToolkit();
		FontMetrics fmOld = tk.getFontMetrics(fonts[superFontIndex]);
		int oAscent = fmOld.getAscent();
		int height = getHeight();
		// Centres the fraction vertically on the enclosing font: a height of 40 with an ascent of
		// 12 gives (40-12)/2 + 12 = 26.
		return (height - oAscent)/2 + oAscent;
	}
	
	public int getHeight() {
		return lineThickness + 4 + top.getHeight() + bottom.getHeight();
	}
	
	
	public void drawMe(Graphics g, int xLeft, int yTop) {
		int myWidth = getWidth();
		top.drawMe(g, xLeft + (myWidth - top.getWidth())/2, yTop);
		bottom.drawMe(g, xLeft + (myWidth - bottom.getWidth())/2
		 , yTop + top.getHeight() + 4 + lineThickness);
		
		int lLeft = xLeft + 1;
		int lRight = xLeft + myWidth - 1;
		// The bar starts 2 pixels below the numerator, which leaves 2 more before the denominator,
		// matching the 4 added in getHeight.
		int lTop = yTop + top.getHeight() + 2;
		for (int j=0; j<lineThickness; j++) {
			g.drawLine(lLeft, lTop+j, lRight, lTop+j);
		}
	}
	
}
