/*
 * Plots y = log_a(k·(x + b)) on a Swing component and offers buttons that type the parameter names
 * a, k and b into a text field. Painting first checks k and a against small tolerances and writes
 * a message instead of a graph when either check fails. Otherwise it draws the axes and joins
 * neighbouring pixel columns with red segments at 30 pixels per unit. Unless a is 1, it also adds
 * a dashed vertical asymptote at x = −b with a label. f marks points outside the domain with a
 * Double.MAX_VALUE sentinel, and the loop skips them.
 */
package teacher.kverify.logarifm;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.SoftBevelBorder;
import javax.swing.text.BadLocationException;

import teacher.kverify.Pattern;

/**
 * Description : Класс, реализующий логарифмическую функцию
 */

public class Logarifm extends Pattern {

  double k; // коэффициент масштабности
  double a; // основание логарифма
  double b; // сдвиг аргумента
  ArrayList postVariable = new ArrayList();


  private JComponent presentation = new JComponent() {
    int width = 220; // ширина в пикселях окна, в котором рисуем график
    int height = 200; // высота окна вывода
    // 30 pixels per unit, so the 220-pixel width covers x from about −3.7 to 3.7.
    int koef_mashtab = 30;// вспомогательный коэффициент масштабирования

    @Override
    public Dimension getPreferredSize() {
      return new Dimension(width, height);
    }

    //Функция; вне области определения возвращает Double.MAX_VALUE
    public double f(double x) {
      // Double.MAX_VALUE marks an x outside the domain, and the painting loop tests for exactly
      // this value.
      double result = Double.MAX_VALUE;
      // The argument must be strictly positive. With k = 1 and b = 0, x = −1 gives −1, so the
      // sentinel is kept.
      if (k * (x + b) > 0) {
      // Change of base through natural logs: with a = 2, k = 1, b = 0 and x = 4 this gives ln 4 /
      // ln 2 = 2.
      result = Math.log(k * (x + b)) / Math.log(a);
      }
      return result;
    }

    //Координатная сетка
    public void Coord_net(Graphics g) {
      g.setColor(new Color(235, 235, 240). brighter());
      g.fillRect(0, 0, getWidth(), getHeight());

      // Рисуем координатную сетку
      g.setColor(Color.BLACK);
      // Рисуем ось Ox
      g.drawLine(0, height / 2, width, height / 2);
      g.drawLine(width, height / 2, width - 15, height / 2 - 5);
      g.drawLine(width, height / 2, width - 15, height / 2 + 5);
      // Рисуем ось Oy
      g.drawLine(width / 2, 0, width / 2, height);
      g.drawLine(width / 2, 0, width / 2 - 5, 15);
      g.drawLine(width / 2, 0, width / 2 + 5, 15);
    }

    protected void paintComponent(Graphics g) {
      // Вызываем метод, который строит стандартные координатные сетки и оси
      super.paintComponent(g);
      // Horizontal correction (220 − 200) / 2 = 10. With it, height / 2 + raznost is 110, the same
      // as width / 2, so those sums give the x pixel of the y axis.
      int raznost = (width - height) / 2;
      // A k within 0.00001 of zero counts as zero. Neither this branch nor the one for a calls
      // Coord_net, so only the message is drawn.
      if (Math.abs(k) > 0.00001) {
        if (a > 0.000001) {
          Coord_net(g);
          g.setColor(Color.RED);
          for (int i = -width / 2; i < width / 2; i++) {
            double x = (double) (i) / koef_mashtab;
            double f = f(x);
            double px = (double) (i + 1) / koef_mashtab;
            double pf = f(px);
            // Рисуем график логарифмической функции f(x) = log_a(k*(x + b))
            if ((f!=Double.MAX_VALUE) && (pf!=Double.MAX_VALUE))
              g.drawLine(i + width / 2, -(int) (f * koef_mashtab) + height / 2, i + 1 + width / 2,
                      -(int) (pf * koef_mashtab) + height / 2);
          }
          // With a = 1 the log of the base is zero, so no asymptote or label is drawn.
          if (Math.abs(a - 1) > 0.000001) {
            g.setColor(Color.BLACK);
            if (Math.abs(b) > 0.00001) {
              // The label sits 5 pixels right of the asymptote and 25 pixels from the top (110 −
              // 85). With b = 2 it reads "x = -2.0" at x pixel 110 − 60 + 5 = 55.
              g.drawString("x = " + (-1 * b), -(int) (b * koef_mashtab) + height / 2 + 5 + raznost, width / 2 - 85);
            } else g.drawString("x = 0", -(int) (b * koef_mashtab) + height / 2 + 5 + raznost, width / 2 - 85);
            // Рисуем вертикальную асимптоту
            for (int i = -width / 2; i < width / 2; i += 5)
              g.drawLine(-(int) (b * koef_mashtab) + height / 2 + raznost, i + width / 2,
                      -(int) (b * koef_mashtab) + height / 2 + raznost, i + 1 + width / 2);
          }
        }
        else g.drawString("При a≤0 функция не определена",5 + raznost, width / 2);
      }
      else g.drawString("При k=0 функция не определена ", 5 + raznost, width / 2);
    }
  };

  public List getVariables() {
    Logarifm.setVariablesList();
    // Returns a new list holding postVariable's entries, so callers can change it without touching
    // the field.
    List allVariable = new ArrayList();
    allVariable.addAll(postVariable);
    return (allVariable);
  }

  /**
   * Builds a new list of the parameter names, in the order a, k, b, on each call.
   */
  public static ArrayList setVariablesList() {
    ArrayList arr = new ArrayList();
    arr.add("a");
    arr.add("k");
    arr.add("b");
    return arr;
  }

  public JPanel setVariablesList(final JTextField inputField) {
    // The grid has four rows and three buttons, which fill the top three cells.
    JPanel varPanel = new JPanel(new GridLayout(4, 1, 2, 2));
    varPanel.setBackground(new Color(153, 154, 176));

    varPanel.add(new TypeButton(inputField, "a", "a", "a"));
    varPanel.add(new TypeButton(inputField, "k", "k", "k"));
    varPanel.add(new TypeButton(inputField, "b", "b", "b"));
    return (varPanel);
  }

  private class TypeButton extends JButton {

    public TypeButton(final JTextField inputField, String textToType,
                      final String textToScreen, final String toolTip) {
      super(textToType);
      Font font = new Font("Arial", Font.BOLD, getFont().getSize());
      setFont(font);
      Dimension size = getPreferredSize();
      setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
      setPreferredSize(size);
      setToolTipText(toolTip);
      addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // Inserts at the caret and then moves the caret past the inserted name. If a
          // BadLocationException occurs, it is only printed and the caret still moves.
          int position = inputField.getCaretPosition();
          try {
            inputField.getDocument().insertString(position, textToScreen, null);
          } catch (BadLocationException be) {
            be.printStackTrace();
          }
          inputField.setCaretPosition(position + textToScreen.length());
          inputField.requestFocus();
        }
      });
    }
  }

  public JComponent getPresentation() {
    return presentation;

  }

  public String getDescription() {
    return "";
  }
}
