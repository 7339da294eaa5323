/*
 * Draws the straight line y = k·x + b on a Swing component and offers a button panel that types
 * the parameter names k and b into a text field. The anonymous component fills its background and
 * draws both axes with arrowheads. It then joins neighbouring pixel columns with short red
 * segments, mapping 15 pixels to one unit around the point (110, 100). Each button inserts its
 * text at the field's caret and gives focus back to the field.
 */
package teacher.kverify.linear;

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
 * Description : Класс, реализующий линейную функцию.
 */

public class Linear extends Pattern {

  /**
   * Slope of the line, set in the constructor and read on every repaint.
   */
  private double k;
  /**
   * Intercept: the value at x = 0, drawn b·15 pixels above the horizontal axis.
   */
  private double b;
  ArrayList postVariable = new ArrayList();

  public Linear(double k, double b) {
    this.k = k;
    this.b = b;
  }

  private JComponent presentation = new JComponent(){
    // Задаем размеры рисуемого окна
    int width = 220; // ширина в пикселях окна, в котором рисуем график
    int height = 200; // высота окна вывода
    // Pixels per unit on both axes: 15 pixels stand for 1, so the 220-pixel width spans x from
    // about −7.3 to 7.3.
    int koef_mashtab = 15;// вспомогательный коэффициент масштабирования

    @Override
    public Dimension getPreferredSize() {
      return new Dimension(width, height);
    }

    //Функция
    public double f(double x) {
      return k * x + b;
    }

    //Координатная сетка
    public void Coord_net(Graphics g) {
      // The background fills the component's actual size, but the axes use the fixed width and
      // height, so on a resized panel they stay at (110, 100).
      g.setColor(new Color(235, 235, 240). brighter());
      g.fillRect(0, 0, getWidth(), getHeight());

      // Рисуем координатную сетку
      g.setColor(Color.BLACK);
      // Рисуем ось Ox
      g.drawLine(0, height / 2, width, height / 2);
      // The two short strokes ending at the right edge form the Ox arrowhead, and the two at the
      // top form the Oy arrowhead.
      g.drawLine(width, height / 2, width - 15, height / 2 - 5);
      g.drawLine(width, height / 2, width - 15, height / 2 + 5);

      g.drawLine(width / 2, 0, width / 2, height);
      // Рисуем ось Oy
      g.drawLine(width / 2, 0, width / 2 - 5, 15);
      g.drawLine(width / 2, 0, width / 2 + 5, 15);
    }

    protected void paintComponent(Graphics g) {

// Вызываем метод, который строит стандартные координатные сетки и оси

      super.paintComponent(g);
      Coord_net(g);
      g.setColor(Color.RED);

      // Рисуем график линеной функции
      for (int i = -width / 2; i < width / 2; i++) {
        // Column i maps to x = i / 15. For example, i = 30 gives x = 2, and with k = 1 and b = 0
        // that point lands at screen y = −30 + 100 = 70.
        double x = (double) (i) / koef_mashtab;
        double f = f(x);

        // The segment ends at the next column, so the loop joins 220 consecutive points. The int
        // cast truncates toward zero before the centre offset is added.
        double px = (double) (i + 1) / koef_mashtab;
        double pf = f(px);

        // Рисуем график линейной функции f(x) = k*x + b, k - тангенс угла наклона
        g.drawLine(i + width / 2, -(int) (f * koef_mashtab) + height / 2, i + 1 + width / 2,
            -(int) (pf * koef_mashtab) + height / 2);
      }

    }
  };

  public JComponent getPresentation() {
    return presentation;

  }

  public String getDescription() {
    return "";
  }


  /**
   * Returns a new empty list on each call.
   */
  public List getVariables() {
    List allVariable = new ArrayList();
    return allVariable;
  }

  public JPanel setVariablesList(final JTextField inputField) {
    // The grid has four rows but holds only two buttons, so they fill the top two cells.
    JPanel varPanel = new JPanel(new GridLayout(4, 1, 2, 2));
		varPanel.setBackground(new Color(153, 154, 176));

    varPanel.add(new TypeButton(inputField, "k", "k", "k"));
    varPanel.add(new TypeButton(inputField, "b", "b", "b"));

    return varPanel;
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
          // The text goes in at the caret, and the caret then moves past it: a caret at 3 plus "k"
          // ends at 4. A BadLocationException is only printed, and the caret is still moved.
          int position = inputField.getCaretPosition();
          try {
            inputField.getDocument()
                .insertString(position, textToScreen, null);
          } catch (BadLocationException be) {
            be.printStackTrace();
          }
          inputField.setCaretPosition(position + textToScreen.length());
          inputField.requestFocus();
        }
      });
    }
  }


}
