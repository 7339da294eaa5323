/*
 * Abstract base for patterns whose getVariables returns a new empty list unless a subclass
 * overrides it.
 */
package teacher.kverify;

import java.util.ArrayList;
import java.util.List;

public abstract class Pattern
{
    public List getVariables()
    {
        return new ArrayList();
    }
}
