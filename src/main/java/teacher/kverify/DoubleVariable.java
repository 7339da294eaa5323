package teacher.kverify;

/**
 * Description : Абстрактный класс, описывающий вещественную переменную
 */

public abstract class DoubleVariable extends Variable {

  protected DoubleVariable(boolean primary, String name)
  {
    super(primary, name);
  }

  /**
   * Numeric value; Context copies it into a Double when it is built.
   */
  public abstract double getValue();
}
