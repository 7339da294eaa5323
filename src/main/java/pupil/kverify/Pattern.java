/*
 * Abstract base with public size, scale and drawing fields, a Swing presentation and a
 * description. getVariables returns a new empty list unless a subclass overrides it.
 */
package pupil.kverify;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

public abstract class Pattern {
	public int width;
	public int height;
	public int koef_mashtab_x;
	public int koef_mashtab_y;
	public int graphicBound;
	public boolean cellDraw;
	public int d_tune; 


	public abstract JComponent getPresentation();
	public List getVariables(){
		return new ArrayList();
	}
	public abstract String getDescription();
}
