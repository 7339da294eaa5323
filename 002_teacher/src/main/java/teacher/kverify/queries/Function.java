package teacher.kverify.queries;

/**
 * Описывает функцию с одним аргументом
 */

public interface Function {

  String getName();

  double evaluate(double x);

  /**
   * Codes used in Functions: 1001 for every trigonometric function, and 1002 to 1005 for the
   * others.
   */
  int getFunctionType();

}
