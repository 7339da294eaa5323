/*
 * Defines the node types of a parsed expression tree and evaluates them recursively against a
 * Context, each node returning a boxed Double for arithmetic or a Boolean for comparisons and
 * logic. Binary nodes hold left and right subtrees and print as fully parenthesised infix through
 * getSign; leaves are numeric constants and variables, and FunctionCall applies a Context function
 * to one argument. Comparisons that include equality use the DELTA tolerance. The logical nodes
 * also record their operands' Boolean values from the last evaluate so callers can read them
 * afterwards.
 */
package pupil.kverify.queries;

/**
 * Узел дерева выражения.
 */
public abstract class Node {
  /**
   * Tolerance for Equality, NotEquals, LessOrEquals and GreaterOrEquals: 1.0000005 and 1 differ by
   * 5e-7, which is below 1e-6, so they count as equal.
   */
  public static final double DELTA=0.000001;

/**
 * Implication and Equivalence write these inherited flags; Or, And and Not declare private fields
 * of the same names that hide them, so for those nodes these stay false and their getters read the
 * private copies.
 */
public boolean left_value=false;
public boolean right_value=false;

  /**
   * Возвращает результат выполнения узла выражения.
   *
   * @param context контекст выполнения
   * @return результат выполнения узла выражения
   */
  abstract public Object evaluate(Context context);

  public abstract static class BinaryExpression extends Node {
    private Node left, right;

    /**
     * Создаёт новое бинарное выражение с указанными поддеревьями.
     *
     * @param left левое поддерево
     * @param right правое поддерево
     */
    BinaryExpression(Node left, Node right) {
      this.left = left;
      this.right = right;
    }

    /**
     * Возвращает левое поддерево.
     *
     * @return левое поддерево
     */
    public Node getLeft() {
      return left;
    }

    /**
     * Возвращает правое поддерево.
     *
     * @return правое поддерево
     */
    public Node getRight() {
      return right;
    }

    /**
     * Возвращает знак операции двойки.
     *
     * @return знак операции двойки
     */
    protected abstract String getSign();

    /**
     * Builds nested parenthesised text from the children's own toString: Number 1 plus Variable x
     * prints as ((1.0)+(x)), and a null left side prints as the word null.
     */
    public String toString() { return "(" + left + getSign() + right + ")"; }
  }

/** Сложение. */
  public static class Addition extends BinaryExpression {
    Addition(Node left, Node right) { super(left, right); }

    public Object evaluate(Context context) {
      // Both sides must evaluate to Double: a Boolean child throws ClassCastException, and a null
      // left child throws NullPointerException, since only Subtraction falls back for it.
      return (Double)getLeft().evaluate(context)+(Double)getRight().evaluate(context);
    }
    protected String getSign() {
      return "+";
    }
  }

/** Вычитание. */
  public static class Subtraction extends BinaryExpression {
    Subtraction(Node left, Node right) { super(left, right); }

    public Object evaluate(Context context) {
      // A null left side, the unary minus the parser builds, gives the negation of the right
      // side. For example, a null left and a right of 4 gives -4.
      try{
      return new Double(((Double)getLeft().evaluate(context)).doubleValue()-((Double)getRight().evaluate(context)).doubleValue());
      }
      catch(Exception ex){
      // A failure from a real left operand, such as NoSuchVariableException, is rethrown
      // unchanged; only the case with no left node reaches the negation below.
      if (getLeft() != null) throw ex;
      return new Double( 0-((Double)getRight().evaluate(context)).doubleValue());
      }
    }
    protected String getSign() {
      return "-";
    }
  }

  /** Умножение. */
  public static class Multiplication extends BinaryExpression {
    Multiplication(Node left, Node right) { super(left, right); }
    public Object evaluate(Context context) {
      return new Double(((Double)getLeft().evaluate(context)).doubleValue()*((Double)getRight().evaluate(context)).doubleValue());
    }
    protected String getSign() {
      return "*";
    }
  }

/**Деление.*/
  public static class Division extends BinaryExpression {
    Division(Node left, Node right) { super(left, right); }

    public Object evaluate(Context context) {
      // The divisor is evaluated before the dividend, and a magnitude of 1e-8 or less gives NaN: 1
      // / 1e-9 yields NaN rather than 1e9.
      double rightDouble = ((Double) getRight().evaluate(context)).doubleValue();
      if (Math.abs(rightDouble) > 0.00000001) {
         return new Double(((Double) getLeft().evaluate(context)).
                          doubleValue() / rightDouble);
      } else {
        return Double.NaN;
      }
    }
    protected String getSign() {
      return "/";
    }
  }

  /** Возведение в степень. */
  public static class Degree extends BinaryExpression {
    Degree(Node left, Node right) { super(left, right); }

    public Object evaluate(Context context) {
      // Follows Math.pow, so a negative base with a fractional exponent gives NaN: (-8)^(1/3) is
      // NaN, not -2.
      return new Double(Math.pow(((Double)getLeft().evaluate(context)).doubleValue(), ((Double)getRight().evaluate(context)).doubleValue()));
    }
    protected String getSign() {
      return "^";
    }
  }


/** Равенство. */
  public static class Equality extends BinaryExpression {
    Equality(Node left, Node right) {
      super(left, right);
    }

    public Object evaluate(Context context) {
      // Equal when the difference is strictly below DELTA.
      return new Boolean(Math.abs(((Double)getLeft().evaluate(context)).doubleValue() - ((Double)getRight().evaluate(context)).doubleValue()) < DELTA);
    }
    protected String getSign() {
      return "=";
    }
  }

/** Строгое неравенство "меньше". */
  public static class Less extends BinaryExpression {
    Less(Node left, Node right) {
      super(left, right);
    }

    public Object evaluate(Context context) {
      // Strict comparison with no tolerance: 1 < 1.0000005 is true even though Equality also
      // treats the two as equal.
      return new Boolean(((Double) getLeft().evaluate(context)).doubleValue()<((Double) getRight().evaluate(context)).doubleValue());
    }
    protected String getSign() {
      return "<";
    }
  }

/** Строгое неравенство "больше". */
  public static class Greater extends BinaryExpression {
    Greater(Node left, Node right) {
      super(left, right);
    }

    public Object evaluate(Context context) {
      return new Boolean(((Double) getLeft().evaluate(context)).doubleValue()>((Double) getRight().evaluate(context)).doubleValue());
    }
    protected String getSign() {
      return ">";
    }
  }

/** Нестрогое неравенство "меньше либо равно". */
  public static class LessOrEquals extends BinaryExpression {
    LessOrEquals(Node left, Node right) {
      super(left, right);
    }

    public Object evaluate(Context context) {
      // Each side is evaluated twice, once for the strict test and once for the tolerance test;
      // left 1.0000005 and right 1 fail the first but pass the second, giving true.
      return new Boolean(((Double) getLeft().evaluate(context)).doubleValue()<((Double) getRight().evaluate(context)).doubleValue() ||
                         Math.abs(((Double) getLeft().evaluate(context)).doubleValue()-((Double) getRight().evaluate(context)).doubleValue()) < DELTA);
    }
    protected String getSign() {return "<=";}
  }

/** Нестрогое неравенство "больше либо равно". */
  public static class GreaterOrEquals extends BinaryExpression {
    GreaterOrEquals(Node left, Node right) {
      super(left, right);
    }

    public Object evaluate(Context context) {
      // Mirror of LessOrEquals: strictly greater, or within DELTA.
      return new Boolean(((Double) getLeft().evaluate(context)).doubleValue()>((Double) getRight().evaluate(context)).doubleValue() ||
                         Math.abs(((Double) getLeft().evaluate(context)).doubleValue()-((Double) getRight().evaluate(context)).doubleValue()) < DELTA);
    }
    protected String getSign() {
      return ">=";
    }
  }

/** Отрицание равенства. */
  public static class NotEquals extends BinaryExpression {
    NotEquals(Node left, Node right) {
      super(left, right);
    }

    public Object evaluate(Context context) {
      // Requires the difference to exceed DELTA, so a difference of exactly DELTA makes both
      // Equality and NotEquals false.
      return new Boolean(Math.abs(((Double)getLeft().evaluate(context)).doubleValue() - ((Double)getRight().evaluate(context)).doubleValue()) > DELTA);
    }
    protected String getSign() {
      return "<>";
    }
  }

/** Логическое или. */
  public static class Or extends BinaryExpression {
    /**
     * Private copies that hide Node's public fields of the same names.
     */
    private boolean left_value;
    private boolean right_value;
    Or(Node left, Node right) {
      super(left, right);
    }
    public Object evaluate(Context context) {
      // Both operands are evaluated and stored before the result is computed, so the right side
      // runs, and any cast failure in it surfaces, even when the left is true; the result line
      // then evaluates the children again.
      left_value=(Boolean)getLeft().evaluate(context);
      right_value=(Boolean)getRight().evaluate(context);
      return new Boolean(((Boolean)getLeft().evaluate(context)).booleanValue() || ((Boolean)getRight().evaluate(context)).booleanValue());
    }
    protected String getSign() {
    return "|";
    }
    /**
     * Report the operand values from the most recent evaluate, and false before the first one.
     */
    public boolean getRightValue_bool() { return this.right_value; }
    public boolean getLeftValue_bool() { return this.left_value; }
  }

/** Логическое и. */
  public static class And extends BinaryExpression {
    private boolean left_value;
    private boolean right_value;
    And(Node left, Node right) {
      super(left, right);
    }

    public Object evaluate(Context context) {
      // Stores both operand values first, so the right side is evaluated even when the left is
      // false, before the result line evaluates the children again.
      left_value=(Boolean)getLeft().evaluate(context);
      right_value=(Boolean)getRight().evaluate(context);
      return new Boolean(((Boolean)getLeft().evaluate(context)).booleanValue() && ((Boolean)getRight().evaluate(context)).booleanValue());
    }
    protected String getSign() {
      return "&";
    }
    public boolean getRightValue_bool() { return this.right_value; }
    public boolean getLeftValue_bool() { return this.left_value; }
  }

/** Логическая импликация. */
  public static class Implication extends BinaryExpression {
    Implication(Node left, Node right) {
      super(left, right);
    }
    protected String getSign() { return "=>"; }
    public Object evaluate(Context context) {
      Boolean left, right;
      left=(Boolean)getLeft().evaluate(context);
      right=(Boolean)getRight().evaluate(context);
      // Writes the inherited Node fields, since Implication declares none of its own; left true
      // and right false is the only case giving false.
      left_value=left.booleanValue();
      right_value=right.booleanValue();
      return new Boolean(!left.booleanValue() || right.booleanValue());
    }

    public boolean getRightValue_bool() { return this.right_value; }
    public boolean getLeftValue_bool() { return this.left_value; }
  }
/** Логическая эквиваленция. */
  public static class Equivalence extends BinaryExpression {
    Equivalence(Node left, Node right) {
      super(left, right);
    }
    protected String getSign() { return "<=>"; }
    public Object evaluate(Context context) {
      Boolean left, right;
      left=(Boolean)getLeft().evaluate(context);
      right=(Boolean)getRight().evaluate(context);
      left_value=left.booleanValue();
      right_value=right.booleanValue();
      // True when both sides agree: false and false give true, true and false give false.
      return new Boolean(left.booleanValue()==right.booleanValue());
    }

    public boolean getRightValue_bool() { return this.right_value; }
    public boolean getLeftValue_bool() { return this.left_value; }
  }

/** Логическое отрицание. */
  public static class Not extends Node {
    private Node child;
    private boolean left_value;
    private boolean right_value;
    public Not(Node child) {
      this.child = child;
    }
    public Object evaluate(Context context) {
      // Both flags hold the negated child value, and the child is evaluated a second time for the
      // result.
      right_value=!(Boolean)child.evaluate(context);
      left_value=right_value;
      return new Boolean(!((Boolean)child.evaluate(context)).booleanValue());
    }
    public String toString() { return "(!" + child.toString() + ")"; }

    public boolean getRightValue_bool() { return this.right_value; }
    public boolean getLeftValue_bool() { return this.left_value; }
  }

  /** Число. */
  public static class Number extends Node {
    private double value;
    Number(double value) {
      this.value = value;
    }

    public double getValue() {
      return value;
    }

    public String toString() { return "(" + value + ")"; }

    public Object evaluate(Context context) {
      // Returns a new Double each call; the context is not consulted.
      return new Double(value);
    }
  }

  /** Переменная. */
  public static class Variable extends Node {
    private String name;
    Variable(String name) {
      this.name = name;
    }

    public String getName() {
      return name;
    }

    public String toString() { return "(" + name + ")"; }

    public Object evaluate(Context context) {
      // A name the context lacks becomes NoSuchVariableException; the stored value is returned as
      // is, so it may be a Double or a Boolean, and π resolves to Math.PI.
      if(context.getVariable(name) == null)
        throw new NoSuchVariableException(name);
      return context.getVariable(name);
    }
  }

  /** Вызов функции. */
  public static class FunctionCall extends Node {
    private String name;
    private Node parameter;
    public FunctionCall(String name, Node parameter) {
      this.name = name;
      this.parameter = parameter;
    }

    public Object evaluate(Context context) {
      // The argument must evaluate to Double, and an unregistered name makes
      // Context.getFunctionValue throw NullPointerException.
      return new Double(context.getFunctionValue(name, ((Double)parameter.evaluate(context)).doubleValue()));
    }

    public String toString() {
      return "(" + name + "(" + parameter.toString() + "))";
    }
  }

  /**
   * Обнаружена переменная, которая не объявлена.
   */
  public static class NoSuchVariableException extends RuntimeException {
    private String variableName;
    /**
     * Only the name is kept; the exception's own message stays null, so getVariableName is the way
     * to read it.
     */
    public NoSuchVariableException(String variableName) { this.variableName = variableName; }
    public String getVariableName() { return variableName; }
  }
}
