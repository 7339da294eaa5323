package pupil.kverify.Universal;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;

import pupil.kverify.DoubleVariable;
import pupil.kverify.Pattern;
import pupil.kverify.Predicate;
import pupil.kverify.queries.Context;
import pupil.kverify.queries.Node;
import pupil.kverify.queries.Parser;
import pupil.kverify.queries.StringReform;

/**
 * Дополнительные условия для генерация задания, которые задет учитель
 * Аргументы:
 * paramValue - лист значений коэффициенто
 * paramSign- лист знаков коэффициентов
 * formulaView - вид формулы
 * drawType - тип шаблона
 */

public class universal extends Pattern {

    /**
     * paramValue holds value strings aligned by index with the names in paramSign.
     */
    private ArrayList paramValue, paramSign;
    private String formulaView, drawType; //формула из входного файла
    private ArrayList prePredicatList;

    /**
     * Built once in the constructor; predicates and the plotted formula evaluate against this
     * list.
     */
    ArrayList postVariable = new ArrayList();
    /**
     * Pixels per unit: the mouse wheel changes the x scale by 2, and clicks change the y scale by
     * 3.
     */
    int koef_mashtab_x = 31;
    int koef_mashtab_y = 31;

    /**
     * Field initializers, including presentation, run before this body, so the listeners below
     * attach to an existing component.
     */
    public universal(ArrayList paramValue, ArrayList paramSign, ArrayList prePredicatList, String formulaView, String drawType) {
        this.paramValue = paramValue;
        this.paramSign = paramSign;
        this.prePredicatList = prePredicatList;
        this.formulaView = formulaView;
        this.drawType = drawType;
        this.postVariable = setVariablesList();
        presentation.addMouseWheelListener(new MouseWheelListener() {

            public void mouseWheelMoved(MouseWheelEvent e) {

                // Wheel up widens the x scale; wheel down narrows it. Starting at 31 and stepping
                // by 2 keeps it odd, so it never drops below 1 and never reaches zero.
                if (e.getWheelRotation() < 0) {
                    koef_mashtab_x = koef_mashtab_x + 2;
                } else if (e.getWheelRotation() > 0) {
                    if (koef_mashtab_x - 2 > 0) {
                        koef_mashtab_x = koef_mashtab_x - 2;
                    }
                }

                presentation.repaint();
            }
        });
          presentation.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent me) {
                // Button 1 raises the y scale and any other button lowers it. Steps of 3 from 31
                // stop at 1, so the scale stays positive.
                if (me.getButton() == 1) {
                    koef_mashtab_y = koef_mashtab_y + 3;
                } else {
                    if (koef_mashtab_y - 3 > 0) {
                        koef_mashtab_y = koef_mashtab_y - 3;
                    }
                }
                presentation.repaint();
            }
        });
}

    private JComponent presentation = new JComponent() {

        int width = 520;
        int height = 320;

        @Override
        public Dimension getPreferredSize() {
            return new Dimension(width, height);
        }

        public double f(double x) {
            // Every letter x in the formula is replaced by the parenthesised value, so -x and x^2
            // stay grouped for negative values. The value is rounded to two decimals first, for
            // example 1/31 becomes "0.03".
            String formula = formulaView.replaceAll("x", "(" + formatDouble(x) + ")");
            Parser parser = new Parser(formula);
            // Only the first parsed node is evaluated, and the result must be a Double.
            Node result = (Node) parser.parse().get(0);
            Context context = new Context(postVariable);
            return ((Double) result.evaluate(context)).doubleValue();
        }

        public void initField(Graphics g) {
            g.setColor(new Color(235, 235, 240).brighter());
            g.fillRect(0, 0, this.getWidth(), this.getHeight());
        }

        public void cellsDraw(Graphics g) {

            g.setColor(Color.GRAY.brighter());
            for (int i = 0; i < width; i += 20) {
                g.drawLine(i, 0, i, height);
            }
            for (int i = 0; i < height; i += 20) {
                g.drawLine(0, i, width, i);
            }
        }

        public void coordAxis(Graphics g) {
            g.setColor(Color.BLACK);

            g.drawLine(0, height / 2, width , height / 2);
            g.drawLine(width, height / 2, width - 15, height / 2 - 5);
            g.drawLine(width, height / 2, width - 15, height / 2 + 5);
            g.drawString("x", width - 10, height / 2 + 15);

            g.drawLine(width / 2, 0, width / 2, height);
            g.drawLine(width / 2, 0, width / 2 - 5, 15);
            g.drawLine(width / 2, 0, width / 2 + 5, 15);
            g.drawString("y", width / 2 + 8, 20);
            g.drawString("0", width / 2 + 5, height / 2 + 15);

        }

        private void drawPicture(Graphics g) {
            coordAxis(g);
            g.setColor(Color.RED);
            int s = 0;
            // Each pixel column i maps to x = i / koef_mashtab_x, so with scale 31, i = 62 gives x
            // = 2.
            for (int i = -width / 2; i < width / 2; i++) {
                s++;
                double x = (double) i / koef_mashtab_x;
                double f = f(x) * koef_mashtab_y;

                double px = (double) (i + 1) / (koef_mashtab_x);
                double pf = f(px) * koef_mashtab_y;
                // Points where the formula is undefined (NaN) are skipped rather than drawn.
                if (new Double(f).isNaN()) {
                    continue;
                } else {
                    if ((new Double(pf).isNaN())) {
                        continue;
                    } else if (Math.abs(pf - f) < 1500) {
                        if (pf * f > 0) {
                            g.drawLine(i + width/2, -(int) (f) + height / 2, i + 1 + width/2, -(int) (pf) + height / 2);
                            // A second segment shifted one pixel left thickens the curve.
                            g.drawLine(i + width/2 - 1, -(int) (f) + height / 2, i + width/2 , -(int) (pf) + height / 2);
                        }
                    }
                }
            }
        }

        private void drawString(Graphics g) {
            g.setColor(Color.BLACK);

            // Showing the formula as text resets the preferred size to 220x200.
            width = 220;
            height = 200;
            Font font = new Font(g.getFont().getFamily(), Font.BOLD, 50);
            g.setFont(font);
            g.drawString(formulaView, 25, 80);
        }

        @Override
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);

            initField(g);
            // Any drawType other than "picture" or "string" leaves only the background.
            if (drawType.equals("picture")) {
                drawPicture(g);
            } else if (drawType.equals("string")) {
                drawString(g);
            }
        }
    };

    public JComponent getPresentation() {
        return presentation;
    }

    @Override
    public List getVariables() {
        List allVariable = new ArrayList();
        allVariable.addAll(setVariablesList());
        allVariable.addAll(getPredicatList(prePredicatList));
        return allVariable;
    }

    /**
     * Список переменных
     *
     * @return список переменных
     */
    public ArrayList setVariablesList() {
        ArrayList resultArr = new ArrayList();

        // paramValue must have at least as many entries as paramSign. A value that is not a number
        // makes parseDouble throw.
        for (int i = 0; i < paramSign.size(); i++) {
            final double varValue = Double.parseDouble((String) paramValue.get(i));
            final String sign = (String) paramSign.get(i);
            // Each coefficient is a constant fixed at construction, with type code 9, the same as
            // in Logarifm.
            resultArr.add(new DoubleVariable(false, sign) {

                public double getValue() {
                    return varValue;
                }

                public int getVarType() {
                    return 9;
                }

                public boolean isAssosiated() {
                    return false;
                }
            });
        }

        return resultArr;
    }

    /*     Список дополнительных условий для представления задания     */
    public List getAddCondList(List preAddCond) {
        // Always empty; the argument is ignored.
        ArrayList postAddCond = new ArrayList();

        return postAddCond;
    }

    /*  Список предикатов (условий), указанных в файле      */
    public List getPredicatList(List prePredicat) {

        ArrayList postPredicat = new ArrayList();

        // Each inner list starts with the string passed to the Predicate constructor. The
        // following elements are expressions.
        for (int i = 0; i < prePredicat.size(); i++) {
            final Iterator lit = ((ArrayList) prePredicat.get(i)).iterator();
            postPredicat.add(new Predicate(false, (String) lit.next()) {

                public boolean getValue() {
                    // Each call reads the next element from the shared iterator, and the result
                    // must be a Boolean.
                    ArrayList result_array = new Parser(StringReform.reForm((String) lit.next())).parse();

                    Node node = (Node) result_array.get(0);
                    Context context = new Context(postVariable);
                    Boolean result = (Boolean) node.evaluate(context);
                    return result.booleanValue();
                }

                public int getVarType() {
                    return 1;
                }

                public boolean isAssosiated() {
                    return false;
                }
            });
        }

        return postPredicat;
    }

    public String getDescription() {

        String result = "";

        // Example: names a, b with values "1.5", "2" give "a=1.5; b=2; ".
        for (int i = 0; i < paramSign.size(); i++) {
            result += (String) paramSign.get(i) + "=" + (String) paramValue.get(i) + "; ";
        }

        return result;
    }

    /*         formatDouble - форматируем число, оставляя не более двух знаков после запятой         */
    private String formatDouble(Object number) {
        String result = "NaN";
        // NaN is written as "NaN". Other values keep at most two decimals, so 2.0 gives "2" and
        // 1.005 gives "1" or "1.01".
        if (!((Double) number).isNaN()) {
            MessageFormat mf = new MessageFormat("{0,number,#.##}");
            result = mf.format(new Object[]{number});
        }
        return result;
    }

}
