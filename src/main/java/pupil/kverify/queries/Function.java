/*
 * Contract for a named single-argument real function that carries an integer type code.
 */
package pupil.kverify.queries;

public interface Function {
  String getName();

  double evaluate(double x);

  int getFunctionType();
}
