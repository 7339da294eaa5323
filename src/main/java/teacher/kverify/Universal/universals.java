/*
 * Turns a list of value rows into an array of universal patterns, each sharing the same sign list
 * and isInteger flag.
 */
package teacher.kverify.Universal;

import java.util.ArrayList;

import teacher.kverify.Pattern;

public class universals
{

    private ArrayList exmpleArray;
    private ArrayList paramArraySign;
    private boolean isInteger;

    public universals(ArrayList exmpleArray, ArrayList paramArraySign, boolean isInteger)
    {
        this.exmpleArray = exmpleArray;
        this.paramArraySign = paramArraySign;
        this.isInteger = isInteger;
    }

    /**
     * Each row must be an ArrayList. An empty row list yields an empty array, and every call
     * creates new universal objects.
     */
    public Pattern[] exampleArray()
    {

        ArrayList objArray = new ArrayList();
        for (int i = 0; i < exmpleArray.size(); i++)
        {
            objArray.add(new universal((ArrayList) (exmpleArray.get(i)), paramArraySign, isInteger));
        }
        return ((Pattern[]) objArray.toArray(new Pattern[objArray.size()]));
    }


}
