package pupil.kverify;

/**
 * Description : Абстрактный класс, описывающий переменную задачи (имя и признак первичности)
 */

public abstract class Variable {

  private boolean primary;
  private String name;

  protected Variable(boolean primary, String name)
  {
    this.primary = primary;
    this.name = name;
  }

  public String getName() { return name; }

  public boolean isPrimary() { return primary; }

  public abstract int getVarType();

  public abstract boolean isAssosiated();
}
