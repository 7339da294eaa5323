package teacher.kverify;

/**
 * Description : Абстрактный класс, описывающий логическую переменную
 */

public abstract class Predicate extends Variable {

  protected Predicate(boolean primary, String name)
  {
    super(primary, name);
  }

  /**
   * Context treats every Variable that is not a DoubleVariable as a Predicate.
   */
  public abstract boolean getValue();

}
