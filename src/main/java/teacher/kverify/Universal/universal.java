/*
 * Builds DoubleVariable objects from one row of parameter values, pairing the i-th value with the
 * i-th name in the sign list. The constructor fills postVariable once, while getVariables builds a
 * new list on every call, so it reflects later changes to the two lists held by reference. The
 * isInteger flag chooses whether the values are read as Integer or as Double.
 */
package teacher.kverify.Universal;

import java.util.ArrayList;
import java.util.List;

import teacher.kverify.DoubleVariable;
import teacher.kverify.Pattern;

public class universal extends Pattern
{

    private ArrayList paramValue;
    private ArrayList paramSign;
    ArrayList postVariable = new ArrayList();
    private boolean isInteger;

    /**
     * postVariable is built before the isInteger field is assigned, so the branch depends on the
     * argument rather than on the field.
     */
    public universal(ArrayList paramValue, ArrayList paramSign, boolean isInteger)
    {
        this.paramValue = paramValue;
        this.paramSign = paramSign;
        if (isInteger == true)
        {
            postVariable = setVariablesListInteger();

        } else
        {
            postVariable = setVariablesListDouble();

        }
        this.isInteger = isInteger;
    }

    public List getVariables()
    {
        List allVariable = new ArrayList();
        if (isInteger == true)
        {
            allVariable.addAll(setVariablesListInteger());

        } else
        {
            allVariable.addAll(setVariablesListDouble());

        }
        return allVariable;
    }

    /**
     * The loop runs over paramSign's size, so paramValue needs at least as many entries and each
     * must be an Integer, or get or the cast throws. Each value is widened to double and captured,
     * together with its name, in an anonymous DoubleVariable.
     */
    public ArrayList setVariablesListInteger()
    {

        ArrayList resultArr = new ArrayList();
        for (int i = 0; i < paramSign.size(); i++)
        {
            final double varValue = (Integer) (paramValue.get(i));
            final String sign = (String) (paramSign.get(i));
            resultArr.add(new DoubleVariable(false, sign)
            {
                @Override
                public double getValue()
                {
                    return varValue;
                }

                @Override
                public int getVarType()
                {
                    return 9;
                }

                public boolean isAssosiated()
                {

                    return false;
                }
            });

        }

        return resultArr;

    }

    /**
     * Same as the Integer variant, except that each value must already be a Double.
     */
    public ArrayList setVariablesListDouble()
    {
        ArrayList resultArr = new ArrayList();
        for (int i = 0; i < paramSign.size(); i++)
        {

            final double varValue = (Double) (paramValue.get(i));
            final String sign = (String) (paramSign.get(i));
            resultArr.add(new DoubleVariable(false, sign)
            {
                @Override
                public double getValue()
                {
                    return varValue;
                }

                @Override
                public int getVarType()
                {
                    return 9;
                }

                public boolean isAssosiated()
                {

                    return false;
                }
            });

        }

        return resultArr;
    }
}
