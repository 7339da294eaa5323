/*
 * Abstract kind of Variable whose value is read as a double through getValue.
 */
package pupil.kverify;

public abstract class DoubleVariable extends Variable {
	protected DoubleVariable(boolean primary, String name) { super(primary,name);}
	public abstract double getValue();
}
