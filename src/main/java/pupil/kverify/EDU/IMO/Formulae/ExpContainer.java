/*
 * Parses a BOX fragment into a main row of child boxes plus optional ABOVE, BELOW, SUP and SUB
 * boxes, and lays them out. The constructor expects the first ending code in the text to be
 * </BOX>. It reads the labelled parts from the text after that code, at the next smaller size. It
 * then walks the content before that code and builds one child per recognised leading code. Layout
 * grows outward: getDimMainRow covers the children, getDimMainRowSubSup adds the scripts, and
 * getDimAboveBelowMain stacks above and below. The getCoord methods and drawMe all place parts
 * from that last rectangle.
 */
package pupil.kverify.EDU.IMO.Formulae;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Vector;

public class ExpContainer extends ExpressionBox {
	public static final int rowCushion = 2;  // extra header/footer gap of each main baseline
	public static final int expCushion = 2;  // extra gap between subexpressions

	ExpressionBox above = null;
	ExpressionBox below = null;
	ExpressionBox sup = null;
	ExpressionBox sub = null;
    Vector subExpressions = new Vector(3);


	public ExpContainer(Font fonts[], Font ifonts[], Font bfonts[],
	 Font ibfonts[], int fontIndex, String text) throws MalformedExpressionException {
		super(fonts, ifonts, bfonts, ibfonts, fontIndex, null);
		// The text starts just after an opening BOX code, so the first ending code found must be
		// the one that closes this box.
		int ridxEndCode = getPastEndingCodeIdx(text, 0);
		int idxEndCode  = getEndingCodeIdx(text, 0);
		String strEndCode = text.substring(idxEndCode, ridxEndCode);
		if (!strEndCode.equals("</BOX>")) {
			throw new MalformedExpressionException("Mismatched <BOX>..</BOX>");
		}
		/*
		 * Get the "other" elements 1st , in order to pass as OTHER-EXAMPLES
		 * into later elements.
		 */
		String others[] = new String[3];
		// Only the text after </BOX> is searched for the ABOVE, BELOW, SUP and SUB labels.
		String restOfString = text.substring(ridxEndCode);
		others[0] = "BELOW";
		others[1] = "SUB";
		others[2] = "SUP";
		String theSearchKey = "ABOVE";
		// Each label lookup is given the other three label names; the same array is refilled
		// before every call.
		above =  getImmediateLabel(restOfString, theSearchKey, others, getNextSizeDown());

		others[0] = "ABOVE";
		others[1] = "SUB";
		others[2] = "SUP";
		theSearchKey = "BELOW";
		below =  getImmediateLabel(restOfString, theSearchKey, others, getNextSizeDown());

		others[0] = "BELOW";
		others[1] = "SUB";
		others[2] = "ABOVE";
		theSearchKey = "SUP";
		sup =  getImmediateLabel(restOfString, theSearchKey, others, getNextSizeDown());

		others[0] = "BELOW";
		others[1] = "ABOVE";
		others[2] = "SUP";
		theSearchKey = "SUB";
		sub =  getImmediateLabel(restOfString, theSearchKey, others, getNextSizeDown());

		/*
		 * Now, find the main row elements
		 */
		String myStuff = text.substring(0, idxEndCode);
		myStuff = makeAllLev0Text(myStuff);
		while (myStuff.length() > 0) {
			String code = getCode(myStuff, 0);
			String codeString = getAllRelevant(myStuff, 0);
			// Each pass removes the leading code and its content, so the loop ends once the string
			// is consumed. A code matching none of the branches below is dropped without adding a
			// child.
			myStuff = myStuff.substring(code.length() + codeString.length());

			// Main-row children keep this box's font index; only the labelled parts are built one
			// size smaller.
			if (code.equals("<BOX>")) {
				subExpressions.addElement(new ExpContainer(fonts, ifonts, bfonts,
				 ibfonts, fontIndex, codeString));
			} else if(code.equals("<PARENTH>")) {
				subExpressions.addElement(new ExpParentheses(fonts, ifonts, bfonts,
				 ibfonts, fontIndex, codeString));
			} else if(code.equals("<SQRBRKT>")) {
				subExpressions.addElement(new ExpSquareBracket(fonts, ifonts, bfonts,
				 ibfonts, fontIndex, codeString));
			} else if(code.equals("<IMG>")) {
				subExpressions.addElement(new ExpSymbol(fonts, ifonts, bfonts,
				 ibfonts, fontIndex, codeString));
			} else if(code.equals("<TEXT>")) {
				subExpressions.addElement(new ExpText(fonts, ifonts, bfonts,
				 ibfonts, fontIndex, codeString));
			} else if(code.equals("<FRAC>")) {
				subExpressions.addElement(new ExpFrac(fonts, ifonts, bfonts,
					ibfonts, fontIndex, codeString));
			} else if(code.equals("<ROOT>")) {
				subExpressions.addElement(new ExpRoot(fonts, ifonts, bfonts,
					ibfonts, fontIndex, codeString));
			} else if(code.equals("<SIZE>")) {
				subExpressions.addElement(new ExpSize(fonts, ifonts, bfonts,
					ibfonts, fontIndex, codeString));
			}
		}
	}
	
	/*
	 *  Cached bounds of the whole box, including the above and below
	 *  expressions; x and y give the offset of the main row within it.
	 */
	private Rectangle DimAboveBelowMain =  null;
	protected Rectangle getDimAboveBelowMain() {
			// Computed on first use and then reused, so every later width, height and coordinate
			// query sees the same rectangle.
			if (DimAboveBelowMain != null) return DimAboveBelowMain;
	
			Rectangle main = getDimMainRowSubSup();
			if (above != null) {
				int width = above.getWidth();
				int height = above.getHeight();
				
				// If it is wider, center it so the extra goes to the right and left
				if (width > main.width) {
					//  Half of the extra stretches to the left of 'main'.
					main.x += (width - main.width)/2;
					main.width = width;    // so newer extentX > oldExtentX
				}
	
				// Adding the above height and the cushion to both height and y shifts the main row
				// down below the above part. For example, an above part 12 high moves it down by
				// 14.
				main.height += rowCushion;
				main.y += rowCushion;
				main.height += height;
				main.y += height;
			}
	
			if (below != null) {
				int width = below.getWidth();
				int height = below.getHeight();
				
				// If it is wider, center it so the extra goes to the left and right
				if (width > main.width) {
					//  Half of the extra stretches to the left of 'main'.
					main.x += (width - main.width)/2;
					main.width = width;    // so newer extentX > oldExtentX
				}
	
				// Below only adds height; the main row's offset is unchanged because the below
				// part sits under it.
				main.height += rowCushion;
				main.height += height;
			}
	
			DimAboveBelowMain = main;
			return main;
	}
	
	protected Rectangle getDimMainRowSubSup() {
			Point orig = new Point(0,0);
	
			Dimension mainH = getDimMainRow();
			// The number of main-row pixels a script may overlap: a main row 20 high gives
			// (20-4)/2 = 8, so a subscript 10 high adds only 2 to the height.
			int overlappedHeight = Math.max((mainH.height - 4)/2, 0);
	
			int maxSubWidth = 0;
			if (sub != null) {
				mainH.height += Math.max(sub.getHeight() - overlappedHeight, 0);
				maxSubWidth = Math.max(sub.getWidth(), maxSubWidth);
			}
			if (sup != null) {
				// A superscript taller than the overlap pushes the main row down by the excess,
				// recorded in orig.y.
				int moveDown = Math.max(sup.getHeight() - overlappedHeight, 0);
				orig.y += moveDown;
				mainH.height += moveDown;
				maxSubWidth = Math.max(sup.getWidth(), maxSubWidth);
			}
	
			// Scripts sit to the right of the row, so the width grows by the cushion plus the
			// wider of the two scripts.
			if (maxSubWidth != 0) {
				mainH.width += rowCushion;
				mainH.width += maxSubWidth;
			}
	
			Rectangle r = new Rectangle(orig.x, orig.y, mainH.width, mainH.height);
			return r;
	}
	
	
	
	/**
	 * Overridden Methods
	 */
	
	public int getHeightAscent(int superFontIndex) {
		// Ascent is measured from the top of the whole box: the main row's tallest child ascent
		// plus the row's vertical offset below any above part and superscript.
		Point tl = getCoordMain(new Point(0,0));
		return getHeightAscentMainRow() + tl.y;
	}
	
	protected int getHeightAscentMainRow() {
		int heightAbove = 0;
	
		Enumeration e = subExpressions.elements();
		while (e.hasMoreElements()) {
			ExpressionBox exp = (ExpressionBox)(e.nextElement());
			exp.getHeight();
			int ha = exp.getHeightAscent(fontIndex);
	
			heightAbove = Math.max(ha, heightAbove);
		}
	
		return heightAbove;
	}
	
	
	/**
	 * Height is the tallest ascent plus the deepest descent among the children. For example,
	 * children of (ascent 10, height 14) and (ascent 8, height 16) give 10 + 8 = 18.
	 */
	protected Dimension getDimMainRow() {
		int heightAbove = 0;
		int heightBelow = 0;
		int width = 0;
	
		Enumeration e = subExpressions.elements();
		while (e.hasMoreElements()) {
			ExpressionBox exp = (ExpressionBox)(e.nextElement());
			int h = exp.getHeight();
			int ha = exp.getHeightAscent(fontIndex);
			int hb = h - ha;
	
			heightAbove = Math.max(ha, heightAbove);
			heightBelow = Math.max(hb, heightBelow);
			width += exp.getWidth();
		}
	
		return new Dimension(width, heightAbove + heightBelow);
	}
	
	
	public int getHeight() {
		return getDimAboveBelowMain().height;
	}
	
	public int getWidth() {
		return getDimAboveBelowMain().width;
	}
	
	/**
	 * Must use these methods to get the coordinates that a particular part of the
	 * this expression should be drawn in.  If any of these parts are 'null' then
	 * they should not be drawn.  These parts and their calculated geometries are:
	 *
	 *  mainRow + sup/sub
	 *  above
	 *  below
	 *  mainRow centered justification
	 */
	
	public Point getCoordMain(Point topLeft) {
		Rectangle r = getDimAboveBelowMain();
		return new Point(topLeft.x + r.x, topLeft.y + r.y);
	}
	
	public Point getCoordAbove(Point topLeft) {
		if (above != null) {
			Rectangle r = getDimAboveBelowMain();
			// The above part is centred across the full width and placed at the very top.
			return new Point(topLeft.x + (r.width - above.getWidth())/2, topLeft.y);
		} else {
			return null;
		}
	}
	
	public Point getCoordBelow(Point topLeft) {
		if (below != null) {
			Rectangle r = getDimAboveBelowMain();
			// The below part is centred and aligned to the bottom edge of the whole box.
			return new Point(topLeft.x + (r.width - below.getWidth())/2
				, topLeft.y + (r.height - below.getHeight()));
		} else {
			return null;
		}
	}
	
	public Point getCoordSup(Point topLeft) {
		if (sup != null) {
			Rectangle r = getDimAboveBelowMain();
			Dimension mainH = getDimMainRow();
			int overlappedHeight = Math.max((mainH.height - 4)/2, 0);
			// The superscript's top is raised by its excess over the overlap, so its bottom lands
			// overlappedHeight pixels into the main row.
			int diff = Math.max(sup.getHeight() - overlappedHeight, 0);
			return new Point(topLeft.x + r.x + mainH.width + rowCushion
				, topLeft.y + r.y - diff);
		} else {
			return null;
		}
	}
	
	public Point getCoordSub(Point topLeft) {
		if (sub != null) {
			Rectangle r = getDimAboveBelowMain();
			Dimension mainH = getDimMainRow();
			int overlappedHeight = Math.max((mainH.height - 4)/2, 0);
	
			// The subscript starts overlappedHeight pixels above the main row's bottom. Both
			// scripts begin a cushion to the right of the main row.
			return new Point(topLeft.x + r.x + mainH.width + rowCushion
				, topLeft.y + r.y + mainH.height - overlappedHeight);
		} else {
			return null;
		}
	}
	
	
	public void drawMe(Graphics g, int left, int top) {
		Point topLeft = new Point(left, top);
	
		if (above != null) {
			Point pAbove = getCoordAbove(topLeft);
			above.drawMe(g, pAbove.x, pAbove.y);
		}
		if (below != null) {
			Point pBelow = getCoordBelow(topLeft);
			below.drawMe(g, pBelow.x, pBelow.y);
		}
		if (sup != null) {
			Point pSup = getCoordSup(topLeft);
			sup.drawMe(g, pSup.x, pSup.y);
		}
		if (sub != null) {
			Point pSub = getCoordSub(topLeft);
			sub.drawMe(g, pSub.x, pSub.y);
		}
	
		// All children share one baseline: each is drawn with its top at the baseline minus its
		// own ascent, so differing heights line up.
		int baseline = top + getHeightAscent(fontIndex);
		Point pMainLine = getCoordMain(topLeft);
		int curx = pMainLine.x;
		Enumeration exps = subExpressions.elements();
		while (exps.hasMoreElements()) {
			ExpressionBox eb = (ExpressionBox)(exps.nextElement());
			int cury = baseline - eb.getHeightAscent(fontIndex);
			eb.drawMe(g, curx, cury);
			// Children are placed edge to edge, advancing x by each width.
			curx += eb.getWidth();
		}
	}
	
}
