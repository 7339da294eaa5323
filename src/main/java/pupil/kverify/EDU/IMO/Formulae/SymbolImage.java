/*
 * Loads a GIF per code string and draws it scaled, keeping its aspect ratio. The static base URL
 * from setImageDir, which must be set before construction to take effect, chooses a relative
 * pictures path or one under that base.
 */
package pupil.kverify.EDU.IMO.Formulae;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.net.MalformedURLException;
import java.net.URL;

public class SymbolImage {
	protected String codeSequence = null ;
	protected Image img = null ;
	protected static URL imageDir = null ;
	
	public static void setImageDir(URL dir) { imageDir = dir ; }
	
	public SymbolImage (String codes) {
		codeSequence = codes ;
		if (imageDir == null) {
			img = Toolkit.getDefaultToolkit().getImage("pictures/" + codes + ".gif" );
		}
		else try {
			// A malformed URL is only reported on stderr; img then stays null.
			img = Toolkit.getDefaultToolkit().getImage(new URL(imageDir + "/pictures/" + codes + ".gif" ));			
		} catch (MalformedURLException e) {
			System.err.println("Symbol image could not load - malformed URL.") ;
		}
	}

	public boolean testCode(String code) { return codeSequence.equals(code) ; }
	
	public int getConstrainedHeight(int newWidth) {
		// A 40x20 image at width 10 gives 10*20/40 = 5; integer division truncates.
		return newWidth * img.getHeight(null) / img.getWidth(null) ;		
	}
	
	public int getConstrainedWidth(int newHeight) {
		return newHeight * img.getWidth(null) / img.getHeight(null) ;		
	}
	
	public void drawMe(Graphics g, int left, int top, int width, int height) {
		g.drawImage(img, left, top, width, height, null) ;
	}
}
