/*
 * Holds the environment that expression trees are evaluated against: a map from variable names to
 * Double or Boolean values, a map from function names to Function objects, and two lists keeping
 * the source variable objects and the registered function objects in insertion order. Each
 * constructor first loads variables from its input and then calls initVariablesAndFunctions, which
 * adds π and the eleven built-in functions. Node.Variable reads values through getVariable, and
 * Node.FunctionCall reaches functions through getFunctionValue.
 */
package pupil.kverify.queries;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import pupil.kverify.DoubleVariable;
import pupil.kverify.Pattern;
import pupil.kverify.Predicate;
import pupil.kverify.Variable;

public class Context {
  public static final String ALPHA = "\u03b1";
  public static final String BETA = "\u03b2";
  public static final String GAMMA = "\u03b3";
  public static final String PI = "\u03c0";
  /**
   * Values are Double for numeric variables and Boolean for predicates; a later put under the same
   * name replaces the earlier value.
   */
  private Map variables = new HashMap();
  private Map functions = new HashMap();

  /**
   * Receives, through setVariableClass, the source Variable objects in the order the constructors
   * meet them; π gets no entry here.
   */
  private ArrayList var_class=new ArrayList();
  /**
   * Function objects in registration order; getFunctionObj hands out this list itself, not a copy.
   */
  private ArrayList func_type=new ArrayList();

  /**
   * Names of primary variables; only the Pattern constructor adds to it.
   */
  private Set primaries = new HashSet();

//init the map
  public Context() { initVariablesAndFunctions(); }

  public Context(Pattern context) {
    for (int i=0; i<context.getVariables().size(); i++) {
      Variable variable = (Variable)context.getVariables().get(i);
      setVariableClass(i, variable);
      if (variable instanceof DoubleVariable) {
        setVariable(variable.getName(), new Double(((DoubleVariable) variable).getValue()));
      }
      else {
        // Every variable that is not a DoubleVariable is cast to Predicate, so any other Variable
        // subtype here throws ClassCastException.
        setVariable(variable.getName(), new Boolean(((Predicate) variable).getValue()));
      }
      if (variable.isPrimary()) primaries.add(variable.getName());
    }
    // Runs after the pattern variables are stored, so a pattern variable named π would be replaced
    // by Math.PI.
    initVariablesAndFunctions();
  }

  public Context(ArrayList variables) {
    for (int i=0; i<variables.size(); i++) {
      Variable variable = (Variable)variables.get(i);
      setVariableClass(i, variable);
      // Only DoubleVariable entries get a value; other variables are recorded in var_class alone.
      if (variable instanceof DoubleVariable) {
        setVariable(variable.getName(), new Double(((DoubleVariable) variable).getValue()));
      }
    }
    initVariablesAndFunctions();
  }

  public Context(ArrayList variables, DoubleVariable var) {
    int i;
    for (i=0; i<variables.size(); i++) {
      Variable variable = (Variable)variables.get(i);
      setVariableClass(i, variable);
      if (variable instanceof DoubleVariable) {
        setVariable(variable.getName(), new Double(((DoubleVariable) variable).getValue()));
      }
    }
    // After the loop i equals the list size, so var is appended last, and its value replaces any
    // earlier variable of the same name.
    setVariableClass(i, var);
        setVariable(var.getName(), new Double(var.getValue()));
    initVariablesAndFunctions();
  }

  private void initVariablesAndFunctions() {

// init variables
    setVariable(PI, Math.PI);

// init functions
    addFunction(Functions.SIN);
    setFunctionObj(Functions.SIN);

    addFunction(Functions.COS);
    setFunctionObj(Functions.COS);

    addFunction(Functions.SQRT);
    setFunctionObj(Functions.SQRT);

    addFunction(Functions.LN);
    setFunctionObj(Functions.LN);

    addFunction(Functions.EXP);
    setFunctionObj(Functions.EXP);

    addFunction(Functions.ABS);
    setFunctionObj(Functions.ABS);

    addFunction(Functions.ACOS);
    setFunctionObj(Functions.ACOS);

    addFunction(Functions.ASIN);
    setFunctionObj(Functions.ASIN);

    addFunction(Functions.ATan);
    setFunctionObj(Functions.ATan);

    addFunction(Functions.Tan);
    setFunctionObj(Functions.Tan);

    addFunction(Functions.Sign);
    setFunctionObj(Functions.Sign);
  }

  public ArrayList getVariablesClass() { return var_class; }

  /**
   * Inserts at index i; the constructors pass the running count, so each call appends.
   */
  void setVariableClass(int i, Object value) { var_class.add(i, value); }

  public ArrayList getFunctionObj() { return func_type; }

  void setFunctionObj(Object value) { func_type.add(value); }

  /**
   * Returns a copy of the names, so changing the returned set leaves the context untouched.
   */
  public Set getVariables() { return new HashSet(variables.keySet()); }

  public Set getFunctions() { return new HashSet(functions.keySet()); }

  public Set getPrimaryVariables() { return new HashSet(primaries); }

  void setVariable(String name, Object value) { variables.put(name, value); }

  void addFunction(Function function) { functions.put(function.getName(), function); }

  public boolean containsFunction(String name) { return functions.containsKey(name); }

  /**
   * For an unregistered name functions.get returns null and the call throws NullPointerException;
   * containsFunction can be checked first.
   */
  public double getFunctionValue(String name, double x) {
    return ((Function)functions.get(name)).evaluate(x);
  }

  /**
   * Returns null for an unknown name, which Node.Variable turns into NoSuchVariableException.
   */
  public Object getVariable(String name) { return variables.get(name); }
}
