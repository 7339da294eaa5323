package pupil.kverify;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

/**
 * Base for one generated task variant: a drawing, a text description and the variables that go
 * into its context.
 */
public abstract class Pattern {

    public abstract JComponent getPresentation();

    public abstract String getDescription();

    /**
     * Default has no variables; a new empty list is returned on every call.
     */
    public List getVariables() {
        return new ArrayList();
    }

}
