package teacher.kverify;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

/**
 * Описывает шаблон, с которым будет сравниваться пользовательское тождество.
 */

abstract public class Pattern {

  abstract public JComponent getPresentation();

  /**
   * Empty by default; Context casts each returned element to Variable.
   */
  public List getVariables() {
    return new ArrayList();
  }

  abstract public String getDescription();
}
