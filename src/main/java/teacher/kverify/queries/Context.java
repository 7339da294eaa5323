/*
 * Holds the named values and functions an expression can refer to: variable values by name, the
 * names of primary variables, and the built-in one-argument functions. When built from a Pattern,
 * it reads each Variable once, stores a Double or Boolean snapshot of its value, and keeps the
 * Variable object itself in an indexed list. The constants true and false and eleven functions
 * from Functions are then added. Lookups go through getVariable, containsFunction and
 * getFunctionValue, while the name getters return copies.
 */
package teacher.kverify.queries;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import teacher.kverify.DoubleVariable;
import teacher.kverify.Pattern;
import teacher.kverify.Predicate;
import teacher.kverify.Variable;

public class Context {

  public static final String ALPHA = "\u03B1";
  public static final String BETA = "\u03B2";
  public static final String GAMMA = "\u03B3";

  /**
   * Maps each name to a value: a Double for a DoubleVariable, and a Boolean for a Predicate or for
   * the constants.
   */
  private Map variables = new HashMap();
  private Map functions = new HashMap();
  private ArrayList var_class = new ArrayList();
  private ArrayList func_type = new ArrayList();

  private Set primaries = new HashSet();


  public Context() {
     initVariablesAndFunctions();
  }


  public Context(Pattern context) {
    for (int i = 0; i < context.getVariables().size(); i++) {
      // Values are copied at construction, so later changes to a Variable do not reach this map.
      // Anything that is not a DoubleVariable is cast to Predicate, which throws
      // ClassCastException for any other type.
      Variable variable = (Variable) context.getVariables().get(i);
      setVariableClass(i, variable);
      if (variable instanceof DoubleVariable) {
        setVariable(variable.getName(),
            new Double(((DoubleVariable) variable).getValue()));
      } else {
        setVariable(variable.getName(),
            new Boolean(((Predicate) variable).getValue()));
      }
      if (variable.isPrimary()) primaries.add(variable.getName());
    }
    // Runs after the loop, so a pattern variable named true or false is replaced by the constant.
    initVariablesAndFunctions();
  }


  private void initVariablesAndFunctions() {
    setVariable("true", Boolean.TRUE);
    setVariable("false", Boolean.FALSE);
    addFunction(Functions.SIN); setFunctionObj(Functions.SIN);
    addFunction(Functions.COS);setFunctionObj(Functions.COS);
    addFunction(Functions.SQRT);setFunctionObj(Functions.SQRT);
    addFunction(Functions.LN);setFunctionObj(Functions.LN);
    addFunction(Functions.EXP);setFunctionObj(Functions.EXP);
    addFunction(Functions.ABS);setFunctionObj(Functions.ABS);
    addFunction(Functions.ACOS);setFunctionObj(Functions.ACOS);
    addFunction(Functions.ASIN);setFunctionObj(Functions.ASIN);
    addFunction(Functions.ATan);setFunctionObj(Functions.ATan);
    addFunction(Functions.Tan);setFunctionObj(Functions.Tan);
    addFunction(Functions.Sign);setFunctionObj(Functions.Sign);

  }

  public ArrayList getVariablesClass() {
    return var_class;
  }

  void setVariableClass(int i, Object value ) {

    // Inserts at position i, which must be between 0 and the current size. The constructor passes
    // 0, 1, 2 and so on, so each call appends.
    var_class.add(i, value);
  }

  public ArrayList getFunctionObj() {
    return func_type;
  }
  void setFunctionObj( Object value ) {

    func_type.add(value);
  }
  public Set getVariables() {
    return new HashSet(variables.keySet());
  }

  public Set getFunctions() {
    return new HashSet(functions.keySet());
  }

  public Set getPrimaryVariables() {
    return new HashSet(primaries);
  }

  void setVariable(String name, Object value) {
    variables.put(name, value);
  }

  void addFunction(Function function) {
    functions.put(function.getName(), function);
  }


  public boolean containsFunction(String name) {
    return functions.containsKey(name);
  }

  /**
   * An unknown name yields null from the map and then a NullPointerException here, so check
   * containsFunction first.
   */
  public double getFunctionValue(String name, double x) {
    return ((Function) functions.get(name)).evaluate(x);
  }

  /**
   * Returns null for an unknown name.
   */
  public Object getVariable(String name) {
    return variables.get(name);
  }
}
