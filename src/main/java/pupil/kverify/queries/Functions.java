/*
 * Supplies eleven ready-made Function constants as anonymous classes, each wrapping a
 * java.lang.Math call or a small piecewise rule over one double. Context registers all of them
 * under the names their getName returns, which is how parsed function calls find them.
 * getFunctionType groups them by integer code: the six trigonometric functions return 1001, ln
 * 1002, exp 1003, sqrt 1004, and abs and sign share 1005.
 */
package pupil.kverify.queries;

public class Functions {
  public static final Function SIN = new Function() {
    public String getName() { return "sin"; }
    public double evaluate(double x) { return Math.sin(x); }
      public int getFunctionType()
      { return 1001; }
  };

  public static final Function COS = new Function() {
    public String getName() { return "cos"; }
    public double evaluate(double x) { return Math.cos(x); }
      public int getFunctionType()
      { return 1001; }
  };

  public static final Function ASIN = new Function() {
    public String getName() { return "asin"; }
    public double evaluate(double x) {
      // Arguments outside [-1, 1] return NaN without calling Math.asin; for example 1.5 gives NaN.
      if (x>=-1 & x<=1) { return Math.asin(x); }
      else { return Double.NaN; }
    }
      public int getFunctionType()
      { return 1001; }
  };

  public static final Function ACOS = new Function() {
 public String getName() { return "acos"; }
 public double evaluate(double x) {
   // Same [-1, 1] guard as asin.
   if (x>=-1 & x<=1) { return Math.acos(x); }
   else { return Double.NaN; }
 }
      public int getFunctionType()
      { return 1001; }
};

public static final Function Tan = new Function() {
 public String getName() { return "tan"; }
 public double evaluate(double x) {
   // Only arguments within 0.001 of π/2 map to positive infinity: for x = 1.5705 the gap to π/2 ≈
   // 1.5708 is about 0.0003, so the result is infinity, while -π/2 and other odd multiples of π/2
   // still go to Math.tan.
   double delta_half_pi=0.001;
   if(Math.abs(Math.PI/2-x) > delta_half_pi)
   { return Math.tan(x); }
   else { return Double.POSITIVE_INFINITY; }
 }
      public int getFunctionType()
      { return 1001; }
};

public static final Function ATan = new Function() {
public String getName() { return "atan"; }
public double evaluate(double x) { return Math.atan(x); }
      public int getFunctionType()
      { return 1001; }
};

  public static final Function SQRT = new Function() {
    public String getName() { return "sqrt"; }
    // Negative arguments give NaN, as Math.sqrt does.
    public double evaluate(double x) { return Math.sqrt(x); }
      public int getFunctionType()
      { return 1004; }
  };

  public static final Function LN = new Function() {
    public String getName() { return "ln"; }
    // Math.log returns negative infinity for 0 and NaN for negative arguments.
    public double evaluate(double x) { return Math.log(x); }
      public int getFunctionType()
      { return 1002; }
  };

  public static final Function EXP = new Function() {
    public String getName() { return "exp"; }
    public double evaluate(double x) { return Math.exp(x);}
      public int getFunctionType()
      { return 1003; }
  };

public static final Function ABS = new Function() {
      public String getName() { return "abs"; }
      public double evaluate(double x) { return Math.abs(x); }
      public int getFunctionType()
      { return 1005; }
};

public static final Function Sign = new Function() {
      public String getName() { return "sign"; }
      public double evaluate(double x) {
      // For nonzero x, |x|/x gives 1 or -1: x = -3 gives 3 / -3 = -1.
      if (x!=0){
      return Math.abs(x)/x;
      }
      else { return 0; }
      }
      public int getFunctionType()
      { return 1005; }
};
}
