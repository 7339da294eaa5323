/*
 * Contract for a named real function of one argument that has a type code and a display label.
 */
package teacher.kverify.queries;

public interface Function
{
	String getName();
	double evaluate(double parameter);
    int getFunctionType();
    String getAbbr();
}
