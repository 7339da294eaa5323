/*
 * Builds a new six-colour list on each call, in fixed order: red, blue, darker green, darker
 * yellow, darker cyan, magenta.
 */
package pupil.kverify.queries;

import java.awt.Color;
import java.util.ArrayList;

public class Helper {
  public static ArrayList ColorOfFunction(){
    ArrayList colorArray=new ArrayList();
    colorArray.add(Color.RED);
    colorArray.add(Color.BLUE);
    colorArray.add(Color.GREEN.darker());
    colorArray.add(Color.YELLOW.darker());
    colorArray.add(Color.CYAN.darker());
    colorArray.add(Color.MAGENTA);
    return colorArray;
  }
}
