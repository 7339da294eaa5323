/*
 * Converts angles between radians and degrees, taking 360 degrees as 2π radians.
 */
package teacher.kverify;

public class MathUtils {

  public static double radiansToDegrees(double a) {
    return a * 360 / 2 / Math.PI;
  }

  public static double degreesToRadians(double a) {
    return a / 360 * 2 * Math.PI;
  }
}
