/*
 * Abstract kind of Variable whose value is read as a boolean through getValue.
 */
package pupil.kverify;

public abstract class Predicate extends Variable {
	protected Predicate(boolean primary, String name) { super(primary,name);}
	public abstract boolean getValue();
}
