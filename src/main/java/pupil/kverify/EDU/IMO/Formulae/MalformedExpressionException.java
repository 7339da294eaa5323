/*
 * Checked exception for malformed expressions; its constructors are package-private.
 */
package pupil.kverify.EDU.IMO.Formulae;

public class MalformedExpressionException extends Exception {
	MalformedExpressionException() { super() ;}
	MalformedExpressionException(String s) { super(s) ;}
}
