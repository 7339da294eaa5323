package teacher.kverify.queries;

import teacher.kverify.MathUtils;

/**
 * Trigonometric functions take and return degrees, not radians.
 */
public class Functions {
  public static final Function SIN = new Function() {
    public String getName() {
      return "sin";
    }

    public double evaluate(double x) {
      // Example: sin(30) gives 0.5.
      return Math.sin(MathUtils.degreesToRadians(x));
    }

    public int getFunctionType() {
      return 1001;
    }
  };

  public static final Function ASIN = new Function() {
    public String getName() {
      return "asin";
    }

    public double evaluate(double x) {
      // Input outside [-1, 1] gives NaN, and the result is in degrees, so asin(1) gives 90.
      if (x >= -1 & x <= 1)
        return MathUtils.radiansToDegrees(Math.asin(x));
      else
        return Double.NaN;
    }

    public int getFunctionType() {
      return 1001;
    }
  };

  public static final Function ACOS = new Function() {
    public String getName() {
      return "acos";
    }

    public double evaluate(double x) {
      if (x >= -1 & x <= 1)
        return MathUtils.radiansToDegrees(Math.acos(x));
      else
        return Double.NaN;
    }

    public int getFunctionType() {
      return 1001;
    }
  };

  public static final Function Tan = new Function() {
    public String getName() {
      return "tan";
    }

    public double evaluate(double x) {
      // исключаем окрестность точки x = Пи/2
      double delta = 0.001;
      // Only input within 0.001 rad (about 0.057 degrees) of 90 returns positive infinity. Other
      // odd multiples of 90 go on to Math.tan.
      if (Math.abs(Math.PI / 2 - MathUtils.degreesToRadians(x)) > delta)
        return Math.tan(MathUtils.degreesToRadians(x));
      else
        return Double.POSITIVE_INFINITY;

    }

    public int getFunctionType() {
      return 1001;
    }
  };

  public static final Function ATan = new Function() {
    public String getName() {
      return "atan";
    }

    public double evaluate(double x) {
      // Example: atan(1) gives 45.
      return MathUtils.radiansToDegrees(Math.atan(x));
    }

    public int getFunctionType() {
      return 1001;
    }
  };

  public static final Function COS = new Function() {
    public String getName() {
      return "cos";
    }

    public double evaluate(double x) {
      return Math.cos(MathUtils.degreesToRadians(x));
    }

    public int getFunctionType() {
      return 1001;
    }
  };

  public static final Function SQRT = new Function() {
    public String getName() {
      return "sqrt";
    }

    public double evaluate(double x) {
      // Negative input gives NaN.
      return Math.sqrt(x);
    }

    public int getFunctionType() {
      return 1004;
    }

  };

  public static final Function LN = new Function() {
    public String getName() {
      return "ln";
    }

    public double evaluate(double x) {
      // 0 gives negative infinity and a negative input gives NaN.
      return Math.log(x);
    }

    public int getFunctionType() {
      return 1002;
    }
  };

  public static final Function EXP = new Function() {
    public String getName() {
      return "exp";
    }

    public double evaluate(double x) {
      return Math.exp(x);
    }

    public int getFunctionType() {
      return 1003;
    }
  };

  public static final Function ABS = new Function() {
    public String getName() {
      return "abs";
    }

    public double evaluate(double x) {
      return Math.abs(x);
    }

    public int getFunctionType() {
      return 1005;
    }
  };

  public static final Function Sign = new Function() {
    public String getName() {
      return "sign";
    }

    public double evaluate(double x) {
      // Gives -1, 0 or 1; NaN passes this test and comes back as NaN.
      if (x != 0) {
        return Math.abs(x) / x;
      } else return 0;
    }

    public int getFunctionType() {
      return 1005;
    }
  };
}
