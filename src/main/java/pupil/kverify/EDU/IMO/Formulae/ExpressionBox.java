/*
 * Base for every box in a formula layout, plus the static text tools that prepare the markup.
 * preProcessString turns the shorthand characters into BOX, SUP, SUB, FRAC and IMG tags.
 * getCharImagesNeeded fills the shared symbols list that ExpSymbol reads. The tag-balancing
 * helpers let subclasses split their text into child boxes. Each box holds the four font arrays
 * and a size index, and must give its width, height and ascent and draw itself at a top-left
 * point.
 */
package pupil.kverify.EDU.IMO.Formulae;

import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.MediaTracker;
import java.util.Enumeration;
import java.util.Vector;

public abstract class ExpressionBox {
	// List of all the required images
	public static Vector symbols = new Vector(5, 10);
	/**
	 * This is the number of font sizes and the length of every font array; getNextSizeDown caps
	 * the index at MaxDensity-1.
	 */
	public final static int MaxDensity = 5; // 5 sizes

	/**
	 * The search is linear and asks each SymbolImage whether the code is its own; the first match
	 * wins.
	 */
	public static boolean symbolsContains(String s) {
		Enumeration e = symbols.elements();
		while (e.hasMoreElements()) {
			if (((SymbolImage) e.nextElement()).testCode(s)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns null when nothing matches, so callers such as ExpSymbol check symbolsContains first.
	 */
	public static SymbolImage getSymbol(String s) {
		Enumeration e = symbols.elements();
		while (e.hasMoreElements()) {
			SymbolImage si = (SymbolImage) e.nextElement();
			if (si.testCode(s)) {
				return si;
			}
		}
		return null;
	}

	/**
	 * Stages run in this order: tag checking and upper-casing, removal of control characters,
	 * replacement of shorthand characters, fraction rewriting, and finally conversion of &code;
	 * into IMG tags. A closing "</BOX>" is added at the end.
	 */
	public static String preProcessString(String s)
			throws MalformedExpressionException {
		String work = new String(s);
		StringBuffer work2 = new StringBuffer("");
		int fl = -1;
		int fr = -1;
		int sl = -1;
		// Uppercase every <tag> and drop empty <>
		while (work.length() != 0) {
			fl = work.indexOf('<');
			fr = work.indexOf('>');
			// If there is no second '<', sl is set past fr so that the nesting test below passes.
			// With "a<b>c", fl=1, fr=3 and sl becomes 4.
			sl = work.indexOf('<', fl + 1);
			if (sl == -1) {
				sl = fr + 1;
			}
			if ((fl == -1) && (fr == -1)) {
				work2.append(work);
				work = new String("");
			} else if ((fl > fr) || (sl < fr) || (fl == -1) || (fr == -1)) {
				throw new MalformedExpressionException(
						"Unmatched <> pairs. fl:" + fl + " fr:" + fr + " sl:"
								+ sl);
			} else {
				if (fl > 0) {
					work2.append(work.substring(0, fl));
				}
				// Do not toUpperCase characters part of an IMG
				if (fr == fl + 1) { // Empty <>
					work = work.substring(fr + 1);
				} else {
					String substr = work.substring(fl, fr + 1);
					// Tags are upper-cased here, so every later stage matches only upper-case tag
					// names.
					work2.append(substr.toUpperCase());
					work = work.substring(fr + 1);
				}
			}
		}
		work = new String(work2);
		work2 = new StringBuffer("");

		// remove control characters
		work = SearchAndReplaceStr(work, "\t", "");
		work = SearchAndReplaceStr(work, "\n", "");
		work = SearchAndReplaceStr(work, "\r", "");
		work = SearchAndReplaceStr(work, "\f", "");
		// Add Auto encases in boxes
		work = SearchAndReplaceStr(work, "{", "<BOX>");
		work = SearchAndReplaceStr(work, "}", "</BOX>");
		// Braces become plain boxes, while parentheses and square brackets become boxes that hold
		// a PARENTH or SQRBRKT tag.
		work = SearchAndReplaceStr(work, "(", "<BOX><PARENTH>");
		work = SearchAndReplaceStr(work, ")", "</PARENTH></BOX>");
		work = SearchAndReplaceStr(work, "[", "<BOX><SQRBRKT>");
		work = SearchAndReplaceStr(work, "]", "</SQRBRKT></BOX>");

		// Replace ^ _ symbols with superscript and subscript
		work = SearchAndReplaceStr(work, "/^", "</SUP>");
		// "/^" has to be replaced before "^"; otherwise its caret would turn into an opening SUP
		// tag.
		work = SearchAndReplaceStr(work, "^", "<SUP>");
		work = SearchAndReplaceStr(work, "/_", "</SUB>");
		work = SearchAndReplaceStr(work, "_", "<SUB>");
		work = SearchAndReplaceStr(work, "<SQRT>", "<ROOT> ");
		work = SearchAndReplaceStr(work, "</SQRT>", "</ROOT>");
		// Replace all &alphanum; with <IMG>alphanum</IMG> unless it is a
		// reserved word
		work = MakeProperFractions(work);
		// Non-reserved codes become images, so "&alpha;" becomes "<IMG>alpha</IMG>". A '&' without
		// a ';', a second '&' before the ';', or an empty "&;" each throws.
		while (work.length() != 0) {
			// process &;
			int l = work.indexOf('&');
			if (l == -1) {
				work2.append(work);
				break;
			}
			if (l > 0) {
				work2.append(work.substring(0, l));
			}
			work = work.substring(l + 1);
			int r = work.indexOf(';');
			if (r == -1) {
				throw new MalformedExpressionException(
						"Unmatched &-; pair HANGING &");
			}
			int nextl = work.indexOf('&');
			if ((nextl != -1) && (nextl < r)) {
				throw new MalformedExpressionException(
						"Unmatched &-; pair &&; SEQUENCE");
			}
			if (r == 0) {
				throw new MalformedExpressionException("Empty &; pair");
			}
			String code = work.substring(0, r);
			if (code.equals("lcb") || code.equals("rcb") || code.equals("amp")
					|| code.equals("gt") || code.equals("lt")) {
				// The five reserved codes stay escaped so that ExpText can turn them back into
				// characters.
				work2.append("&" + code + ";");
			} else {
				work2.append("<IMG>" + code + "</IMG>");
			}
			work = work.substring(r + 1);

		}
		// The final "</BOX>" leaves one unmatched closing tag, the same ending getImmediateLabel
		// adds before it builds an ExpContainer.
		work2.append("</BOX>");
		work = new String(work2);
		return work;
	}

	/**
	 * Replacement goes from left to right over matches that do not overlap, and inserted text is
	 * never searched again. Replacing "a" with "aa" in "aab" gives "aaaab".
	 */
	public static String SearchAndReplaceStr(String workOrig, String key,
			String newKey) {
		String work = new String(workOrig);
		StringBuffer work2 = new StringBuffer("");
		while (work.length() != 0) {
			int idx = work.indexOf(key);
			if (idx == -1) {
				work2.append(work);
				break;
			}
			work2.append(work.substring(0, idx));
			work2.append(newKey);
			int ridx = idx + key.length();
			// If the key ended the string, work2 already holds the full result.
			if (ridx >= work.length()) {
				break;
			}
			work = work.substring(ridx);
		}
		work = new String(work2);
		return work;
	}

	/**
	 * Each <OVER> splits the smallest box whose span reaches past it. "<BOX>a<OVER>b</BOX>"
	 * becomes "<FRAC><TOP>a</TOP><BOTTOM>b</BOTTOM></FRAC>", and the enclosing BOX tags are
	 * dropped. The loop ends when no <OVER> is left.
	 */
	public static String MakeProperFractions(String workOrig)
			throws MalformedExpressionException {
		String work = new String(workOrig);
		String ret = new String("");
		int oIdx = work.indexOf("<OVER>");
		while (!(oIdx == -1)) {
			int sIdx = work.lastIndexOf("<BOX>", oIdx);
			if (sIdx == -1) {
				throw new MalformedExpressionException(
						"No beginning <BOX> or { for fraction!");
			}
			int fIdx = getMatchingBoxEnd(work, sIdx);
			if (fIdx == -1) {
				throw new MalformedExpressionException(
						"No ending </BOX> or } for fraction!");
			}
			// If the nearest <BOX> closes before <OVER>, widen outward one <BOX> at a time until
			// its matching </BOX> lies past <OVER>.
			while ((fIdx < oIdx) && (fIdx != -1)) {
				sIdx = work.lastIndexOf("<BOX>", sIdx - 1);
				if (sIdx == -1) {
					throw new MalformedExpressionException(
							"No beginning <BOX> or { for fraction!");
				}
				fIdx = getMatchingBoxEnd(work, sIdx);
			}
			if (fIdx == -1) {
				throw new MalformedExpressionException(
						"No ending </BOX> or } for fraction!");
			}
			// These three values are the positions just past the '>' of the opening BOX tag, the
			// OVER tag and the closing BOX tag.
			int speIdx = work.indexOf(">", sIdx) + 1;
			int opeIdx = work.indexOf(">", oIdx) + 1;
			int fpeIdx = work.indexOf(">", fIdx) + 1;
			ret = ret + work.substring(0, sIdx) + "<FRAC><TOP>"
					+ work.substring(speIdx, oIdx) + "</TOP><BOTTOM>"
					+ work.substring(opeIdx, fIdx) + "</BOTTOM></FRAC>";
			// The whole text is searched again, so a fraction that holds this one in its numerator
			// still finds its opening <BOX>.
			work = ret + work.substring(fpeIdx);
			ret = new String("");
			oIdx = work.indexOf("<OVER>");
		}
		ret = ret + work;

		return ret;
	}

	/**
	 * Index of the </BOX> that closes the <BOX> at sIdx, counting the boxes nested in it; -1 when
	 * it is never closed.
	 */
	private static int getMatchingBoxEnd(String work, int sIdx) {
		int depth = 0;
		int idx = sIdx;
		while (true) {
			int open = work.indexOf("<BOX>", idx);
			int close = work.indexOf("</BOX>", idx);
			if (close == -1) {
				return -1;
			}
			// The first step counts the box at sIdx itself, so depth is 1 while its content is
			// scanned and reaches 0 at its own closing tag.
			if ((open != -1) && (open < close)) {
				depth++;
				idx = open + 1;
			} else {
				depth--;
				if (depth == 0) {
					return close;
				}
				idx = close + 1;
			}
		}
	}

	/**
	 * On every call the three fixed images are added, and then one image for each new &code; other
	 * than amp, gt and lt. All of them are registered under media ID 0, and the method blocks
	 * until they have loaded.
	 */
	public static void getCharImagesNeeded(String s, Component parent)
			throws MalformedExpressionException {
		MediaTracker mt = new MediaTracker(parent);
		String str = new String(s);
		SymbolImage si = new SymbolImage("sdlpar");
		symbols.addElement(si);
		mt.addImage(si.img, 0);
		si = new SymbolImage("sdrpar");
		symbols.addElement(si);
		mt.addImage(si.img, 0);
		si = new SymbolImage("integral");
		symbols.addElement(si);
		mt.addImage(si.img, 0);
		while (true) {
			int l = str.indexOf('&');
			if (l == -1) {
				break;
			}
			str = str.substring(l + 1);
			int r = str.indexOf(';');
			if (r == -1) {
				throw new MalformedExpressionException(
						"Unmatched &-; pair HANGING &");
			}
			int nextl = str.indexOf('&');
			if ((nextl != -1) && (nextl < r)) {
				throw new MalformedExpressionException(
						"Unmatched &-; pair &&; SEQUENCE");
			}
			if (r == 0) {
				throw new MalformedExpressionException("Empty &; pair");
			}
			String code = str.substring(0, r);
			if (!code.equals("amp") && !code.equals("gt") && !code.equals("lt")) {
				if (!symbolsContains(code)) {
					si = new SymbolImage(code);
					symbols.addElement(si);
					mt.addImage(si.img, 0);
				}
			}
			str = str.substring(r + 1);
		}
		try {
			// waitForID returns once every image with ID 0 has finished loading or failed; an
			// interrupt only prints a message.
			mt.waitForID(0);
		} catch (InterruptedException e) {
			System.out.println("Interrupted retrieving formulae Images.");
		}
		return;
	}

	/**
	 * The base constructor only stores the fonts and the size index, and each subclass parses the
	 * text itself.
	 */
	public ExpressionBox(Font[] pfonts, Font[] pifonts, Font[] pbfonts,
			Font[] pibfonts, int pfontIndex, String restOfString)
			throws MalformedExpressionException {
		fonts = pfonts;
		ifonts = pifonts;
		bfonts = pbfonts;
		ibfonts = pibfonts;
		fontIndex = pfontIndex;
	}

	protected int getNextSizeDown() {
		// A larger index means a smaller font, because the font arrays are built with shrinking
		// sizes.
		return Math.min(MaxDensity - 1, fontIndex + 1);
	}

	/**
	 * Returns the index of the '<' of the first closing tag that balances the one already open.
	 * From 0 in "x<B>y</B></BOX>" it counts <B> up to 2, </B> down to 1 and </BOX> down to 0, and
	 * returns that tag's position.
	 */
	protected static int getEndingCodeIdx(String text, int idxPastStart)
			throws MalformedExpressionException {
		int l;
		int searchfrom = idxPastStart;
		int parity = 1; // opertag = + 1, closetag = - 1
		l = 0;
		while (parity > 0) {
			l = text.indexOf('<', searchfrom);
			// A '<' in the last position has no following character to test for '/'.
			if ((l == -1) || (l > text.length() - 2)) {
				throw new MalformedExpressionException(
						"Mismatched <blah>..</blah> \nl:" + l + " text:"
								+ text + " searchfrom:" + searchfrom);
			}
			if (text.charAt(l + 1) == '/') {
				parity--;
			} else {
				parity++;
			}
			searchfrom = l + 1;
		}
		return l;
	}

	protected static int getPastEndingCodeIdx(String text, int idxPastStart)
			throws MalformedExpressionException {
		int endCodeIdx = getEndingCodeIdx(text, idxPastStart);
		return text.indexOf('>', endCodeIdx) + 1;
	}

	/**
	 * Each bare text run at this level is wrapped in BOX and TEXT tags, and each tagged unit is
	 * copied together with its trailing labels. The first closing tag reached is copied with
	 * everything after it, and processing stops there.
	 */
	protected static String makeAllLev0Text(String str)
			throws MalformedExpressionException {
		String newString = "";
		while (str.length() != 0) {
			int taggedl = str.indexOf("<");
			if (taggedl == -1) {
				newString += "<BOX><TEXT>" + str + "</TEXT></BOX>";
				str = "";
			} else {
				if (taggedl != 0) {
					newString += "<BOX><TEXT>" + str.substring(0, taggedl)
							+ "</TEXT></BOX>";
				}
				if (str.charAt(taggedl + 1) == '/') {
					newString += str.substring(taggedl);
					str = "";
				} else {
					String codeString = str.substring(taggedl, str.indexOf(">",
							taggedl) + 1)
							+ getAllRelevant(str, taggedl);
					if (str.length() < (taggedl + codeString.length())) {
						str = "";
					} else {
						str = str.substring(taggedl + codeString.length());
					}
					newString += codeString;
				}
			}
		}
		return newString;
	}

	public static String getAllRelevant(String text, int position)
			throws MalformedExpressionException {
		int pos2;
		int absLeft = text.indexOf('>', position) + 1;
		// Searching starts inside the unit's opening tag, so the matching closing tag is found
		// even when tags are nested inside.
		int startRight = getEndingCodeIdx(text, absLeft);
		int endRight = text.indexOf('>', startRight);
		pos2 = endRight + 1;
		// Also take any labels that directly follow the code
		while (text.startsWith("<ABOVE>", pos2)
				|| text.startsWith("<BELOW>", pos2)
				|| text.startsWith("<SUB>", pos2)
				|| text.startsWith("<SUP>", pos2)) {
			// The search starts one character into the label so that the label's own opening tag
			// counts as already open.
			pos2 = getPastEndingCodeIdx(text, pos2 + 1);
		}
		return text.substring(absLeft, pos2);
	}

	/**
	 * Returns the tag that starts at position, up to and including its '>'.
	 */
	public static String getCode(String text, int position) {
		int pos2;
		pos2 = text.indexOf('>', position) + 1;
		return text.substring(position, pos2);
	}

	protected ExpressionBox getImmediateLabel(String text, String Label,
			String OtherLabels[], int pfontIndex)
			throws MalformedExpressionException {
		String str = text.trim();
		boolean onOtherLabels = false;
		// Skip past any OtherLabels
		for (int j = 0; j < OtherLabels.length; j++) {
			// The caller's array is changed in place, so passing the same array again wraps each
			// name in angle brackets a second time.
			OtherLabels[j] = "<" + OtherLabels[j] + ">";
			if (str.startsWith(OtherLabels[j])) {
				onOtherLabels = true;
			}
		}
		while (onOtherLabels) {
			// The unit at the start of str is removed, and the loop repeats while another skipped
			// label follows.
			str = str.substring(getPastEndingCodeIdx(str, 1));
			str = str.trim();
			onOtherLabels = false;
			for (int j = 0; j < OtherLabels.length; j++) {
				if (str.startsWith(OtherLabels[j])) {
					onOtherLabels = true;
				}
			}
		}
		// Now str either points to a Label string or the right begining of a
		// formula string
		if (str.startsWith("<" + Label + ">")) {
			int endLeftCode = str.indexOf('>') + 1;
			int startRightCode = getEndingCodeIdx(str, endLeftCode);
			if (str.startsWith("</" + Label + ">", startRightCode)) {
				String strAbove = str.substring(endLeftCode, startRightCode);
				int startLeftImg = strAbove.indexOf("<IMG>");
				int endRightImg = strAbove.lastIndexOf("</IMG>")
						+ "</IMG>".length();
				// Exactly two '<' characters, with <IMG> at the start and </IMG> at the end, means
				// the label is a single symbol such as "<IMG>alpha</IMG>".
				int numlt = 0;
				int sidx = 0;
				while (strAbove.indexOf('<', sidx) != -1) {
					sidx = strAbove.indexOf('<', sidx) + 1;
					numlt++;
				}
				if ((numlt == 2) && (startLeftImg == 0)
						&& (endRightImg == strAbove.length())) {
					// ExpSymbol receives "alpha</IMG>" and keeps the text before the '<'; it uses
					// this box's fontIndex, while the container uses pfontIndex.
					strAbove = strAbove.substring("<IMG>".length());
					return new ExpSymbol(fonts, ifonts, bfonts, ibfonts,
							fontIndex, strAbove);
				} else {
					strAbove += "</BOX>";
					return new ExpContainer(fonts, ifonts, bfonts, ibfonts,
							pfontIndex, strAbove);
				}
			}
		}
		// Returns null when the next unit is not the requested label, or when its balancing
		// closing tag has a different name.
		return null;
	}

	public abstract int getHeightAscent(int pfontIndex);

	public abstract int getHeight();

	public abstract int getWidth();

	public abstract void drawMe(Graphics g, int left, int top);

	/**
	 * Every array is indexed by fontIndex and passed unchanged to child boxes.
	 */
	protected Font[] fonts;
	protected Font[] ifonts;
	protected Font[] bfonts;
	protected Font[] ibfonts;
	protected int fontIndex;
}
