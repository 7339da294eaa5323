/*
 * Converts between radians and degrees using 360 degrees per 2π radians.
 */
package pupil.kverify;

public class MathUtils {
	public static double radiansToDegrees(double radians){
		return radians*360/2/Math.PI;
	}
	public static double degreesToRadians(double degrees){
		return degrees/360*2*Math.PI;
	}
}
