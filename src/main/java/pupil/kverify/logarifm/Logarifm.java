/*
 * Represents a logarithmic task f(x) = log_a(k(x+b)) built from three coefficients. The
 * constructors fill postVariable with named variables that read the current a, k and b through the
 * getters. getVariables joins these variables with predicates, which are built again on every call
 * from the teacher's condition lists and evaluated against those variables. The embedded Swing
 * component plots the curve and its asymptote, and getDescription renders the formula as HTML.
 */
package pupil.kverify.logarifm;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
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
 *
 *  a -  основание логарифмической функции
 *  k -   коэффициент k логарифмической функции
  *  b -   коэффициент b логарифмической функции
   *  prePredicatList - list предикатов
      *
 */
public class Logarifm extends Pattern {

    double k;
    double a;
    double b;
    /**
     * Stays null when the three-argument constructor is used, and getVariables then adds no
     * predicates.
     */
    private ArrayList prePredicatList; 
    
    /**
     * Every predicate's Context is built over this list, so it fixes which names a condition
     * expression can use.
     */
    ArrayList postVariable= new ArrayList();

    public Logarifm(double a, double k, double b,ArrayList prePredicatList) {
        this.a = a;
        this.k = k;
        this.b = b;
        this.prePredicatList=prePredicatList;
        // setVariablesList appends to the list, so calling it a second time would add duplicate a,
        // k and b variables.
        setVariablesList();
    }
    public Logarifm(double a, double k, double b) {
        this.a = a;
        this.k = k;
        this.b = b;
        setVariablesList();
    }
    public double getA(){
        return this.a;
    }
    public double getK(){
        return this.k;
    }
    public double getB(){
        return this.b;
    }
    
    public void setVariablesList( ){

        postVariable.add(new DoubleVariable(false,"a") {

            public double getValue() { return getA();}

            public int getVarType() {return 9;}

            public boolean isAssosiated() {return false;}
        });
         postVariable.add(new DoubleVariable(false,"k") {

            public double getValue() { return getK(); }

            public int getVarType() { return 9;}

            public boolean isAssosiated() {return false;}
        });
          postVariable.add(new DoubleVariable(false,"b") {

            public double getValue() {  return getB(); }

            public int getVarType() { return 9;}

            public boolean isAssosiated() {return false;}
        });
    }
 /*     Список дополнительных условий для представления задания     */
    public List getAddCondList(List preAddCond) {

     // Ignores its argument and always returns a new empty list.
     ArrayList postAddCond = new ArrayList();
     return postAddCond;
    }
/*  Список предикатов (условий), указанных в файле      */
  public List getPredicatList(List prePredicat) {
  ArrayList  postPredicat = new ArrayList();

    // Each element must be an ArrayList holding at least two Strings, or a ClassCastException or
    // NoSuchElementException is thrown here.
    for(int i=0;i<prePredicat.size();i++){
      final  Iterator lit = ((ArrayList)prePredicat.get(i)).iterator();
      // The first element of each inner list goes to the Predicate constructor. The next element,
      // read once when the predicate is built, is an expression that must yield a Boolean.
      postPredicat.add(new Predicate(false,(String)lit.next()) {
             // This field initializer runs when the predicate is constructed, so the iterator is
             // used up at that point and not inside getValue.
             final String expression = (String)lit.next();
             public boolean getValue() {
                 // The expression is parsed again on every getValue call, and only the first node
                 // of the result is evaluated; a non-Boolean result causes a ClassCastException.
                 ArrayList result_array = new Parser(StringReform.reForm(expression)).parse();
                 Node node = (Node)result_array.get(0);
                  Context context = new Context(postVariable);
                  Boolean result =  (Boolean) node.evaluate(context);
                 return result.booleanValue();
                 }
             public int getVarType() {return 1;}
             public boolean isAssosiated() {return false;}
            });
      }

     return postPredicat;
  }
   public List getVariables() {
        List allVariable = new ArrayList();
        allVariable.addAll(postVariable);
        // Predicates are rebuilt on every call, so repeated calls return new predicate objects.
        if (prePredicatList != null) allVariable.addAll(getPredicatList(prePredicatList));
        return allVariable;
    }

    private JComponent presentation = new JComponent() {

        int width = 220;
        int height = 200;
        int koef_mashtab = 30;


        @Override
        public Dimension getPreferredSize() {
            return new Dimension(width, height);
        }

        // Returns Double.MAX_VALUE as a marker when k(x+b) ≤ 0, which lies outside the domain; for
        // example a=2, k=1, b=0, x=4 gives log 4 / log 2 = 2.
        public double f(double x) {
        double result = Double.MAX_VALUE;
                if(k*(x+b)>0){
                    result =  (Math.log(k*(x+b)) / Math.log(a));
                }
          return result;
        }

        public void Coord_net(Graphics g) {
        /*--- Рисуем фон и оси координат---*/
        g.setColor(new Color(235, 235, 240).brighter());
        g.fillRect(0, 0, this.getWidth(), this.getHeight());
        g.setColor(Color.BLACK);
        g.drawLine(0, height / 2, width , height / 2);
        g.drawLine(width, height / 2, width - 15, height / 2 - 5);
        g.drawLine(width, height / 2, width - 15, height / 2 + 5);

        g.drawLine(width / 2, 0, width / 2, height);
        g.drawLine(width / 2, 0, width / 2 - 5, 15);
        g.drawLine(width / 2, 0, width / 2 + 5, 15);

        }

        @Override
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            // With the 220×200 size this gives (220−200)/2 = 10, which is used to shift the
            // asymptote and the messages horizontally.
            int raznost = (width-height)/2;
            // If k is close to zero or a is not positive, a message is drawn instead of the plot.
            if(Math.abs(k)>0.00001){
                if(a>0.000001){
                Coord_net(g);
                /*--- Рисуем функцию ---*/
                g.setColor(Color.RED);
                // i runs from −110 to 109, so x covers about −3.67 to 3.63 at 30 pixels per unit.
                // A segment is drawn only when both of its ends are defined. The screen y is
                // −(int)(f·30)+100, so f=2 lands at pixel row 40.
                for (int i = -(width) / 2; i < width / 2; i++) {
                    double x = (double)i / koef_mashtab;
                    double f = f(x);
                    double px = (double)(i + 1) / (koef_mashtab);
                    double pf = f(px);
                    
                    if(f!=Double.MAX_VALUE && pf != Double.MAX_VALUE)
                        g.drawLine(i + width / 2, -(int) (f * koef_mashtab) + height / 2,
                                i + 1 + width / 2, -(int) (pf * koef_mashtab) + height / 2);
                    
                }
                 /*--- Рисуем границу ---*/
                if(Math.abs(a-1)>0.000001){
                    // This is skipped when a≈1, where log a is near zero and no asymptote is
                    // drawn.
                    g.setColor(Color.BLACK);
                    // The horizontal position height/2+raznost equals 100+10 = 110 = width/2, so
                    // the asymptote x = −b sits at pixel 110 − 30b; for example b=1 gives 80. The
                    // label is drawn at pixel row 220/2−85 = 25.
                    if(Math.abs(b)>0.00001) g.drawString("x = "+(-1*b),-(int)(b*koef_mashtab) + height/2+5+raznost,width/2-85);
                    else  g.drawString("x = 0",-(int)(b*koef_mashtab) + height/2+5+raznost,width/2-85);
                    for (int i = -(width) / 2; i < width / 2; i += 5) {
                        // Draws one-pixel vertical dashes every 5 rows across the full height,
                        // which makes the asymptote a dotted line.
                        g.drawLine( -(int)(b*koef_mashtab) + height/2+raznost, i + width / 2,-(int)(b*koef_mashtab) + height/2+raznost,i + 1 + width / 2);
                        }
                }
            }else{
                  g.drawString("При a≤0 функция не определена",5+raznost,width/2);
                }
            }else{
                  g.drawString("При k=0 функция не определена ",5+raznost,width/2);
            }
        }
    };

    public JComponent getPresentation() {
        return presentation;
    }
    
    public String getDescription() {

    String result="";
    if (b<0){
        // The exact comparisons k==−1 and k==1 select the compact forms, and any other k is
        // printed as a prefix. The sign of b selects "x − |b|" or "x + b"; for example a=2, k=3,
        // b=−1.5 gives log<sub>2</sub>3(x − 1.5).
        if(k==-1) result = "f(x) = log<sub>"+formatDouble(a)+"</sub>-(x -"+ formatDouble(Math.abs(b))+")";
        else if(k==1) result = "f(x) = log<sub>"+formatDouble(a)+"</sub>(x - "+ formatDouble(Math.abs(b))+")";
        else result = "f(x) = log<sub>"+formatDouble(a)+"</sub>"+formatDouble(k) + "(x - "+formatDouble(Math.abs(b))+")";
        }
    else  if (b>0){
        if(k==-1)result = "f(x) = log<sub>"+formatDouble(a)+"</sub>-(x + "+ formatDouble(b)+")";
        else if(k==1) result = "f(x) = log<sub>"+formatDouble(a)+"</sub>(x + "+ formatDouble(b)+")";
        else result = "f(x) = log<sub>"+formatDouble(a)+"</sub>"+formatDouble(k) + "(x + "+formatDouble(b)+")";
        }
    else if (b==0){
        if(k==-1)result = "f(x) = log<sub>"+formatDouble(a)+"</sub> -x ";
        else if(k==1) result = "f(x) = log<sub>"+formatDouble(a)+"</sub> x  ";
        else result = "f(x) =  log<sub>"+formatDouble(a)+"</sub>"+formatDouble(k) + "x";
        }
    // Wraps the formula in an HTML fragment so that Swing components render the subscript.
    result = "<html><font size=4>&nbsp;&nbsp; "+result+"</font></html>";

        return result;
    }

 /*         formatDouble - форматируем число, оставляя не более двух знаков после запятой         */
    private String formatDouble(Object number) {
        String result = "NaN";
        // The argument must be a Double, which the autoboxed double callers supply; NaN is shown
        // as the text "NaN".
        if(!((Double) number).isNaN()){
           // The #.## pattern keeps at most two fractional digits and drops trailing zeros, so
           // 2.456 becomes "2.46" and 3.0 becomes "3".
           MessageFormat mf = new MessageFormat("{0,number,#.##}");
           result = mf.format(new Object[] {number});
        }
        return result;
    }    
    
}
