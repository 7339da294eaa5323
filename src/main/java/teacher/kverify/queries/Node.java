/*
 * Expression tree for arithmetic, comparisons and logic, which a parser builds and which evaluate
 * walks recursively against a Context. Arithmetic nodes return Double, and comparison and logical
 * nodes return Boolean, each casting its children's results, so a tree that mixes the two wrongly
 * fails with ClassCastException. Equality-style comparisons use the DELTA tolerance, and toString
 * prints a fully parenthesised form. Logical nodes also record the operand values seen in their
 * last evaluate call, which getLeftValue_bool and getRightValue_bool read back.
 */
package teacher.kverify.queries;

public abstract class Node
{
	/**
	 * Tolerance for numeric equality: values whose difference is below 1e-6 count as equal.
	 */
	public static final double DELTA = 0.000001;
    /**
     * Written by Implication and Equivalence. Or, And and Not declare private fields with the same
     * names that hide these.
     */
    public boolean left_value=false;
	public boolean right_value=false;

	public abstract Object evaluate(Context c);


	public abstract static class BinaryExpression extends Node
	{
		private Node left;
		private Node right;

		/**
		 * Package-private, so only code in this package can build binary nodes.
		 */
		BinaryExpression(Node left, Node right)
		{
			this.left = left;
			this.right = right;
		}

		public Node getLeft()
		{
			return left;
		}

		public Node getRight()
		{
			return right;
		}

		protected abstract String getSign();

        /**
         * Prints the children around the sign. For example, Addition of Number 1 and Variable x
         * gives "((1.0)+(x))".
         */
        public String toString()
		{
			return "(" + left + getSign() + right + ")";
		}
	}

	public static class Addition extends BinaryExpression
	{
		Addition(Node left, Node right)
		{
			super(left, right);
		}

		public Object evaluate(Context c)
		{
			// Only a null left child counts as 0, so Addition(null, x) gives x; any other failure
			// of the left side propagates. The right side is then evaluated again, so its own
			// failure propagates from the catch.
			try
		{
			return new Double(((Double) getLeft().evaluate(c)).doubleValue() +
						((Double) getRight().evaluate(c)).doubleValue());
		}
		catch(Exception ex)
		{
			if (getLeft() != null) throw ex;
			return new Double(0+((Double) getRight().evaluate(c)).doubleValue());
		}
		}

		protected String getSign()
		{
			return "+";
		}
	}

	public static class Subtraction extends BinaryExpression
	{
		Subtraction(Node left, Node right)
		{
			super(left, right);
		}

		public Object evaluate(Context c)
		{

            // Same fallback as Addition: a null left side (unary minus) gives 0 - right, i.e. the
            // negation.
            try
		{
			return new Double(((Double) getLeft().evaluate(c)).doubleValue() -
				((Double) getRight().evaluate(c)).doubleValue());
		}
		catch(Exception ex)
		{
			if (getLeft() != null) throw ex;
			return new Double(0-((Double) getRight().evaluate(c)).doubleValue());
		}

		}

		protected String getSign()
		{
			return "-";
		}
	}

	public static class Multiplication extends BinaryExpression
	{
		Multiplication(Node left, Node right)
		{
			super(left, right);
		}

		/**
		 * Has no null-left fallback like Addition's, so a null child throws NullPointerException.
		 */
		public Object evaluate(Context c)
		{
			return new Double(((Double) getLeft().evaluate(c)).doubleValue() *
						((Double) getRight().evaluate(c)).doubleValue());
		}

		protected String getSign()
		{
			return "*";
		}
	}

	public static class Division extends BinaryExpression
	{
		Division(Node left, Node right)
		{
			super(left, right);
		}

		/**
		 * Follows IEEE double rules, so x/0 gives infinity for nonzero x and 0/0 gives NaN instead
		 * of throwing.
		 */
		public Object evaluate(Context c)
		{
			return new Double(((Double) getLeft().evaluate(c)).doubleValue() /
				((Double) getRight().evaluate(c)).doubleValue());
		}

		protected String getSign()
		{
			return "/";
		}
	}

	public static class Degree extends BinaryExpression
	{
		Degree(Node left, Node right)
		{
			super(left, right);
		}

		/**
		 * Math.pow rules apply. For example, 2^3 gives 8.0, and a negative base with a fractional
		 * exponent, such as (-8)^(1/3), gives NaN.
		 */
		public Object evaluate(Context c)
		{
			return new Double(Math.pow(((Double) getLeft().evaluate(c)).doubleValue(),
				((Double) getRight().evaluate(c)).doubleValue()));
		}

		protected String getSign()
		{
			return "^";
		}
	}

	public static class Equality extends BinaryExpression
	{
		Equality(Node left, Node right)
		{
			super(left, right);
		}

		/**
		 * True when the difference is under DELTA, so 0.1 + 0.2 equals 0.3 even though the doubles
		 * differ slightly.
		 */
		public Object evaluate(Context c)
		{
			return new Boolean(Math.abs(((Double) getLeft().evaluate(c)).doubleValue() -
				((Double) getRight().evaluate(c)).doubleValue()) < DELTA);
		}

		protected String getSign()
		{
			return "=";
		}
	}

	public static class Less extends BinaryExpression
	{
		Less(Node left, Node right)
		{
			super(left, right);
		}

		public Object evaluate(Context c)
		{
			return new Boolean(((Double) getLeft().evaluate(c)).doubleValue() <
				((Double) getRight().evaluate(c)).doubleValue());
		}

		protected String getSign()
		{
			return "<";
		}
	}

	public static class Greater extends BinaryExpression
	{
		Greater(Node left, Node right)
		{
			super(left, right);
		}

		public Object evaluate(Context c)
		{
			return new Boolean(((Double) getLeft().evaluate(c)).doubleValue() >
				((Double) getRight().evaluate(c)).doubleValue());
		}

		protected String getSign()
		{
			return ">";
		}
	}

	public static class LessOrEquals extends BinaryExpression
	{
		LessOrEquals(Node left, Node right)
		{
			super(left, right);
		}

		/**
		 * True when strictly less or within DELTA, so 1.0000005 <= 1 is true. Each child may be
		 * evaluated twice, because the second test evaluates both sides again.
		 */
		public Object evaluate(Context c)
		{
			return new Boolean(((Double) getLeft().evaluate(c)).doubleValue() <
				((Double) getRight().evaluate(c)).doubleValue() ||
				Math.abs(((Double) getLeft().evaluate(c)).doubleValue() -
				((Double) getRight().evaluate(c)).doubleValue()) < DELTA);
		}

		protected String getSign()
		{
			return "<=";
		}
	}

	public static class GreaterOrEquals extends BinaryExpression
	{
		GreaterOrEquals(Node left, Node right)
		{
			super(left, right);
		}

		/**
		 * Mirror of LessOrEquals: true when strictly greater or within DELTA.
		 */
		public Object evaluate(Context c)
		{
			return new Boolean(((Double) getLeft().evaluate(c)).doubleValue() >
				((Double) getRight().evaluate(c)).doubleValue() ||
				Math.abs(((Double) getLeft().evaluate(c)).doubleValue() -
				((Double) getRight().evaluate(c)).doubleValue()) < DELTA);
		}

		protected String getSign()
		{
			return ">=";
		}
	}

	public static class NotEquals extends BinaryExpression
	{
		NotEquals(Node left, Node right)
		{
			super(left, right);
		}

		/**
		 * Uses > DELTA where Equality uses < DELTA, so a difference of exactly DELTA makes both of
		 * them false.
		 */
		public Object evaluate(Context c)
		{
			return new Boolean(Math.abs(((Double) getLeft().evaluate(c)).doubleValue() -
				((Double) getRight().evaluate(c)).doubleValue()) > DELTA);
		}

		protected String getSign()
		{
			return "<>";
		}
	}

	public static class Or extends BinaryExpression
	{
        /**
         * These hide Node's fields of the same names, and getLeftValue_bool and getRightValue_bool
         * read these private copies.
         */
        private boolean left_value;
        private boolean right_value;

		Or(Node left, Node right)
		{
			super(left, right);
		}

		/**
		 * Both operands are evaluated and stored first, so neither side is skipped, and a failure
		 * on the right propagates even when the left is true. The final || then evaluates the
		 * children again.
		 */
		public Object evaluate(Context c)
		{
            left_value=((Boolean)getLeft().evaluate(c)).booleanValue();
            right_value=((Boolean)getRight().evaluate(c)).booleanValue();
            return new Boolean(((Boolean) getLeft().evaluate(c)).booleanValue() ||
				((Boolean) getRight().evaluate(c)).booleanValue());
		}

		protected String getSign()
		{
			return "|";
		}

        public boolean getRightValue_bool()
        {
            return right_value;
        }

        public boolean getLeftValue_bool()
        {
            return left_value;
        }
	}

		public static class And extends BinaryExpression
	{
         private boolean left_value;
		private boolean right_value; 

		And(Node left, Node right)
		{
			super(left, right);
		}

		/**
		 * As in Or, both sides are always evaluated and stored before the && result, so the
		 * recorded values exist even when the left side is false.
		 */
		public Object evaluate(Context c)
		{
           left_value=((Boolean)getLeft().evaluate(c)).booleanValue();
		   right_value=((Boolean)getRight().evaluate(c)).booleanValue();
            return new Boolean(((Boolean) getLeft().evaluate(c)).booleanValue() &&
				((Boolean) getRight().evaluate(c)).booleanValue());
		}

		protected String getSign()
		{
			return "&";
		}

        public boolean getRightValue_bool()
        {
            return right_value;
        }

        public boolean getLeftValue_bool()
        {
            return left_value;
        }

	}

		public static class Implication extends BinaryExpression
	{
		Implication(Node left, Node right)
		{
			super(left, right);
		}

		protected String getSign()
		{
			return "=>";
		}

		public Object evaluate(Context c)
		{
                    
            // The results are boxed into Boolean and also saved in Node's inherited fields, which
            // the getters below read.
            Boolean left=((Boolean)getLeft().evaluate(c)).booleanValue();
            Boolean right=((Boolean)getRight().evaluate(c)).booleanValue();
            left_value=left;
            right_value=right;

			// False only when the left side holds and the right does not.
			return new Boolean(!left.booleanValue() || right.booleanValue());
		}

        public boolean getRightValue_bool()
        {
            return right_value;
        }

        public boolean getLeftValue_bool()
        {
            return left_value;
        }
    }
       public static class Equivalence extends BinaryExpression
	{
		Equivalence(Node left, Node right)
		{
			super(left, right);
		}

		protected String getSign()
		{
			return "<=>";
		}

		public Object evaluate(Context c)
		{
            
            // True when both sides agree, e.g. false <=> false gives true. The operand values are
            // kept in Node's inherited fields.
            Boolean left=((Boolean)getLeft().evaluate(c)).booleanValue();
            Boolean right=((Boolean)getRight().evaluate(c)).booleanValue();
            left_value=left;
            right_value=right;

 			return new Boolean(left.booleanValue() == right.booleanValue());
		}
      public boolean getRightValue_bool()
        {
            return right_value;
        }

        public boolean getLeftValue_bool()
        {
            return left_value;
        }
    }

    public static class Not extends Node
	{
		private Node child;
        private boolean left_value;
		private boolean right_value;
	   
		public Not(Node child)
		{
			this.child = child;
		}

		/**
		 * Both stored fields get the negated value rather than the child's own value. The child is
		 * then evaluated a second time for the result.
		 */
		public Object evaluate(Context c)
		{
            right_value=!((Boolean)child.evaluate(c)).booleanValue();
            left_value=right_value;
			return new Boolean(!((Boolean)child.evaluate(c)).booleanValue());
		}

		public String toString()
		{
			return "(!" + child.toString() + ")";
		}
	          
        public boolean getRightValue_bool()
        {
            return right_value;
        }

        public boolean getLeftValue_bool()
        {
            return left_value;
        }

    }

	public static class Number extends Node
	{
		private double value;

		Number(double value)
		{
			this.value = value;
		}

		public double getValue()
		{
			return value;
		}

		public String toString()
		{
			return "(" + value + ")";
		}

		public Object evaluate(Context c)
		{
			return new Double(value);
		}
	}

	public static class Variable extends Node
	{
		private String name;

		Variable(String name)
		{
			this.name = name;
		}

		public String getName()
		{
			return name;
		}

		public String toString()
		{
			return "(" + name + ")";
		}

		/**
		 * The Context value is returned unchanged, so parent nodes cast it to Double or Boolean. A
		 * null lookup throws NoSuchVariableException carrying the variable's name.
		 */
		public Object evaluate(Context c)
		{
			if (c.getVariable(name) == null)
				throw new NoSuchVariableException(name);
			else
				return c.getVariable(name);
		}
	}

    public static class FunctionCall extends Node
	{
		private String name;
		private Node parameter;

		public FunctionCall(String name, Node parameter)
		{
			this.name = name;
			this.parameter = parameter;
		}

		/**
		 * Evaluates the argument, which must yield a Double, and leaves looking up and computing
		 * the named function to the Context.
		 */
		public Object evaluate(Context c)
		{
			return new Double(c.getFunctionValue(name, ((Double)parameter.evaluate(c)).doubleValue()));
		}

		public String toString()
		{
			return "(" + name + "(" + parameter.toString() + "))";
		}
	}

	public static class NoSuchVariableException extends RuntimeException
	{
		private String variableName;

		/**
		 * No message is passed to the superclass, so getMessage returns null, and the name is
		 * available only through getVariableName.
		 */
		public NoSuchVariableException(String variableName)
		{
			this.variableName = variableName;
		}

		public String getVariableName()
		{
			return variableName;
		}
	}
}
