/*
 * Holds a fixed set of Function constants that delegate to java.lang.Math, adding guards for the
 * inverse sine and cosine domain, for tangent near π/2 and for the sign of zero. getFunctionType
 * groups them by code: the trigonometric ones share 1001, sqrt, ln and exp each have their own
 * code, and abs shares 1005 with sign. getAbbr returns a Russian-language label.
 */
package teacher.kverify.queries;

public class Functions
{
	public static final Function SIN = new Function()
	{
		public String getName()
		{
			return "sin";
		}

		public double evaluate(double parameter)
		{
			return Math.sin(parameter);
		}

		public int getFunctionType(){

		return 1001;
    }
    public String getAbbr(){
    return "Синус";
    }
	};

	public static final Function ASIN = new Function()
	{
		public String getName()
		{
			return "asin";
		}

		// Inputs outside [-1, 1] give NaN, e.g. asin(2). A NaN input fails both comparisons and
		// also gives NaN. Both tests are always computed because & does not short-circuit.
		public double evaluate(double parameter)
		{
			boolean c1,c2;
			 c1=parameter>=-1;
			 c2=parameter<=1;
			 return (c1&c2)?Math.asin(parameter):Double.NaN;
		}

		public int getFunctionType(){
		return 1001;
    }

    public String getAbbr(){
    return "Арксинус";
    }
	};

	public static final Function ACOS = new Function()
	{
		public String getName()
		{
			return "acos";
		}

		// Uses the same [-1, 1] guard as ASIN, so acos(-1.5) is NaN.
		public double evaluate(double parameter)
		{
           boolean c1,c2;
			 c1=parameter>=-1;
			 c2=parameter<=1;
			return (c1&c2)?Math.acos(parameter):Double.NaN;
		}

		public int getFunctionType(){
	return 1001;
    }

        public String getAbbr(){
        return "Арккосинус";
        }
	};

	public static final Function Tan = new Function()
	{
		public String getName()
		{
			return "tan";
		}

		// Only inputs within 0.001 of π/2 return positive infinity. For example, 1.5705 is about
		// 0.0003 away, so it yields infinity, while near -π/2 or 3π/2 the raw Math.tan value is
		// returned.
		public double evaluate(double parameter)
		{
            double delta=0.001;
			return  Math.abs(Math.PI/2-parameter)>delta?Math.tan(parameter):Double.POSITIVE_INFINITY;
		}

		public int getFunctionType(){
		return 1001;
    }
           public String getAbbr(){
    return "Тангенс";
    }
	};

      public static final Function ATan = new Function()
	{
		public String getName()
		{
			return "atan";
		}

		public double evaluate(double parameter)
		{

			return  Math.atan(parameter);
		}

		public int getFunctionType(){
      return 1001;
    }

           public String getAbbr(){
    return "Арктангенс";
    }
	};

    public static final Function COS = new Function()
	{
		public String getName()
		{
			return "cos";
		}

		public double evaluate(double parameter)
		{

			return Math.cos(parameter);
		}

		public int getFunctionType(){
		return 1001;
    }
           public String getAbbr(){
    return "Косинус";
    }
	};

	public static final Function SQRT = new Function()
	{
		public String getName()
		{
			return "sqrt";
		}

		public double evaluate(double parameter)
		{
			return Math.sqrt(parameter);
		}

		public int getFunctionType(){
		return 1004;
    }
           public String getAbbr(){
    return "Квадратичный корень";
    }
	};

	public static final Function LN = new Function()
	{
		public String getName()
		{
			return "ln";
		}

		// Math.log gives negative infinity for 0 and NaN for negative inputs, and no guard is
		// added here.
		public double evaluate(double parameter)
		{
			return Math.log(parameter);
		}

		public int getFunctionType(){
		return 1002;
    }
    
    public String getAbbr(){
    return "Натуральный логарифм";
    }
	};

	public static final Function EXP = new Function()
	{
		public String getName()
		{
			return "exp";
		}

		public double evaluate(double parameter)
		{
			return Math.exp(parameter);
		}

		public int getFunctionType(){
		return 1003;
    }
    public String getAbbr(){
    return "Экспонента";
    }
	};
    public static final Function ABS = new Function()
	{
		public String getName()
		{
			return "abs";
		}

		public double evaluate(double parameter)
		{
			return Math.abs(parameter);
		}

		public int getFunctionType(){
		return 1005;
    }
    public String getAbbr(){
    return "Абсолютное значение";
    }
	};

        public static final Function Sign = new Function()
	{
		public String getName()
		{
			return "sign";
		}

		// abs(x)/x gives 1 or -1, e.g. -3 gives 3/-3 = -1. Zero, including -0.0, returns 0.0,
		// while NaN passes the test and yields NaN.
		public double evaluate(double parameter)
		{
			return  (parameter!=0)?Math.abs(parameter)/parameter:0.0;
		}

		public int getFunctionType(){
		return 1005;
    }
    public String getAbbr(){
    return "Знак числа";
    }
	};



}
