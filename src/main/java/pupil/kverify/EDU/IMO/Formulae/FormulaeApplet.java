/*
 * Applet that shows the formula given in its "text" parameter. It builds five font sizes starting
 * at 32, points SymbolImage at an image folder under the code base, and creates an EqnDisp. A
 * missing parameter shows fixed text, and a malformed one shows an error phrase instead.
 */
package pupil.kverify.EDU.IMO.Formulae;

import java.applet.Applet;
import java.awt.Font;
import java.awt.GridLayout;
import java.net.MalformedURLException;
import java.net.URL;

public class FormulaeApplet extends Applet {
	GridLayout thisLayout = new GridLayout(1,1);
	EqnDisp disp = null;
	Font[] fonts = new Font[ExpressionBox.MaxDensity]; 
	void initializeFonts(int bigSize){
		int size = bigSize;
		for(int i=0;i<ExpressionBox.MaxDensity;i++){
			fonts[i] = new Font("Times New Roman", Font.PLAIN, size);
			// Starting from 32, the sizes are 22, 15, 11 and 8.
			size = (int) ((2.0*size/3.0)+1.0);
		}
		try {
			SymbolImage.setImageDir(new URL(this.getCodeBase(), "EDU/IMO/Formulae/"));
		} catch (MalformedURLException e2) {
			System.err.println("URL to images invalid!");
		}		
	}
	public void init() {
		// Once a display exists, later calls to init leave the applet unchanged.
		if(disp != null){return;}
		this.initializeFonts(32);
		String initialText = this.getParameter("text");
		if(initialText == null){
			try{
				disp = new EqnDisp(fonts, "No Text!");
			} catch(MalformedExpressionException u){
				System.err.println("Terminally grave error.");
			}
		} else {
			try{
				disp = new EqnDisp(fonts, initialText);
			} catch(MalformedExpressionException e){
				try{
					disp = new EqnDisp(fonts, "Malformed Expression");
				} catch(MalformedExpressionException u){
					System.err.println("Terminally grave error.");
				}
			}
		}
		System.out.println("FormulaeApplet with text: " + initialText + "\n      Desired dimensions: " + disp.formula.getWidth() + "x" + disp.formula.getHeight());
		this.setLayout(thisLayout);
		this.add(disp);
	}
	
}
