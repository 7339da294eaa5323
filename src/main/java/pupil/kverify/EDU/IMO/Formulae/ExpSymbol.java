/*
 * Draws one preloaded symbol image, scaled while keeping its proportions. The code is the text
 * before the first '<' and is looked up in ExpressionBox's shared symbol list. The starting height
 * is the width of 'W' in the current font. setHeight and setWidth each fix one side and ask the
 * image for the other.
 */
package pupil.kverify.EDU.IMO.Formulae;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Toolkit;

public class ExpSymbol extends ExpressionBox {
	SymbolImage si = null;
	int width;
	int height;

	public ExpSymbol(Font[] pfonts, Font[] pifonts, Font[] pbfonts,
			Font[] pibfonts, int pfontIndex, String text)
			throws MalformedExpressionException {
		super(pfonts, pifonts, pbfonts, pibfonts, pfontIndex, null);
		String code = text.substring(0, text.indexOf('<'));
		if (!symbolsContains(code)) {
			// This is an unchecked exception, so it passes out of the constructor even though the
			// constructor only declares MalformedExpressionException.
			throw new ImageNotThereException();
		}
		si = getSymbol(code);
		// The height is a character width, so the symbol's height matches the width of 'W'.
		height = (Toolkit.getDefaultToolkit().getFontMetrics(fonts[pfontIndex]))
				.charWidth('W');
		width = si.getConstrainedWidth(height);
	}

	public void setHeight(int height0) {
		height = height0;
		width = si.getConstrainedWidth(height);
	}

	public void setWidth(int width0) {
		width = width0;
		height = si.getConstrainedHeight(width);
	}

	public int getHeightAscent(int superFontIndex) {
		return height;
	}

	public int getHeight() {
		return height;
	}

	public int getWidth() {
		return width;
	}

	public void drawMe(Graphics g, int left, int top) {
		si.drawMe(g, left, top, width, height);
	}

}
