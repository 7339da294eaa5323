/*
 * Plots one or more comma-separated formulas of one variable as curves on a Swing canvas, or
 * typesets the formula as text, depending on drawType. The constructor turns the paired name and
 * value lists into numeric variables (postVariable), splits formulaView on commas into
 * formulaeArray, and adds a mouse listener that raises or lowers the jump tolerance d_tune and
 * repaints. On each paint in "picture" mode, the canvas fills its background and optionally draws
 * a grid. It then draws the axes, and for every formula and every pixel column it evaluates two
 * neighbouring points and joins them. Curve values, vertical-line bounds and the predicates from
 * prePredicatList are all evaluated against the same postVariable list, and a parse or
 * missing-variable failure during painting replaces the picture with an error message.
 */
package pupil.kverify.Universal;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.Format;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

import pupil.kverify.DoubleVariable;
import pupil.kverify.EDU.IMO.Formulae.EqnDisp;
import pupil.kverify.EDU.IMO.Formulae.ExpressionBox;
import pupil.kverify.EDU.IMO.Formulae.MalformedExpressionException;
import pupil.kverify.Pattern;
import pupil.kverify.Predicate;
import pupil.kverify.queries.Context;
import pupil.kverify.queries.Helper;
import pupil.kverify.queries.Node;
import pupil.kverify.queries.Parser;
import pupil.kverify.queries.ParserForEDU;
import pupil.kverify.queries.StringReform;

/**
 *
 * Интерфейс  презентыции формулы при помощи графика y=f(x)
 *
 */
public class universal extends Pattern {

    //массив параметров графика
    private ArrayList paramValue;
    /**
     * Variable names, paired by index with the numeric strings in paramValue; setVariablesList
     * reads both lists up to paramSign's size, so paramValue must be at least as long.
     */
    private ArrayList paramSign;
    private String formulaView;
    /**
     * "picture" gives the plot and "string" gives the typeset formula; for any other value the
     * canvas is returned and paintComponent draws nothing of its own.
     */
    private String drawType;
    /**
     * Each element is a list whose first item is a predicate name and whose second item is its
     * boolean expression.
     */
    private ArrayList prePredicatList;
    /**
     * Built once in the constructor and shared by every evaluation: curves, vertical lines and
     * predicates.
     */
    ArrayList postVariable = new ArrayList();
    private ArrayList formulaeArray;
    /**
     * Matched to formulaeArray by index; a formula beyond its size is drawn in whatever colour was
     * set last.
     */
    private ArrayList colorList;
    /**
     * Name bound to the x value for each plotted point, and also the label on both axes.
     */
    private String variable;
    //массив вспомогательных вертикальных линий
    private ArrayList vertLineParam;
    //параметры cдвижения осей
    int
            removal_x, //смещение начала координат по вертикали
            removal_y, //смещение начала координат по горизонтали
            dx,
            dy;

    //синтаксис-формульный презентер
    static Font[] fonts = new Font[ExpressionBox.MaxDensity];
    /**
     * Returned instead of the canvas in "string" mode; it is built from the shared static fonts.
     */
    private EqnDisp presentationFormulae;

    /**
     * The canvas reads the outer fields on every repaint, so changes to the offsets, scale or
     * d_tune show up on the next paint.
     */
    private JComponent presentation = new JComponent() {
        @Override
        public Dimension getPreferredSize() {
            // The same width and height also fix the origin at (width/2, height/2) before the
            // removal offsets are added.
            return new Dimension(width, height);
        }

        //метод для ститывания значения функции y в точке x
        public double function(String f, final double x) throws Parser.ParseException
        {
            // Evaluates f at x: it binds variable to x through a throwaway DoubleVariable, parses
            // f anew, and evaluates the first parsed node with postVariable plus that variable in
            // scope. Each call parses again, so every plotted segment costs two parses.
            DoubleVariable x_var = new DoubleVariable(false, variable)
            {
                @Override
                public double getValue()
                {
                    return x; //возвращаем значение точки
                }
                @Override
                public int getVarType() {
                    // Same type code as the parameter variables built in setVariablesList.
                    return 9;
                }

                @Override
                public boolean isAssosiated() {
                    return false;
                }
            };
            //создание парсера, в котором будем обрабатывать строку функции
            Parser parser = new Parser(f);
            //парсер выделяет текст по индексам в новые ноды
            Node result = (Node)parser.parse().get(0);
            //заносим в массив переменную x
            Context context = new Context(postVariable, x_var);
            //возвращаем результат выполнения парсера
            return (Double)result.evaluate(context);
        }

        public void initField(Graphics2D g)                     // иНициализация холста
        {
            g.setColor(new Color(235,235,240).brighter());

            // paintComponent calls this again after a failure so that partly drawn curves are
            // wiped.
            g.fillRect(0, 0, getWidth(), getHeight());
        }

        public void cellsDraw(Graphics2D g)                     // Отрисовка сетки на поле
        {
            g.setColor(Color.GRAY.brighter());
            // Vertical grid lines run from the centre rightward every koef_mashtab_x pixels, so at
            // scale 11 each cell is one unit; the walk stops at graphicBound, not at the width.
            for(int i=width/2; i<graphicBound; i+=koef_mashtab_x)
            {
                // Shifted by the same removal offsets as the axes, so the grid stays aligned with
                // them.
                g.drawLine(i+removal_y, -(graphicBound)+removal_x, i+removal_y, graphicBound+removal_x);
            }

            // The leftward walk also starts at the centre, so one grid line always passes through
            // the origin.
            for(int i=width/2; i>-graphicBound; i-=koef_mashtab_x)
            {
                g.drawLine(i+removal_y, -(graphicBound)+removal_x, i+removal_y, graphicBound+removal_x);
            }

            // Horizontal lines use koef_mashtab_y and the same centre-out pattern.
            for(int i=height/2; i<graphicBound; i+=koef_mashtab_y)
            {
                g.drawLine(-(graphicBound)+removal_y, i+removal_x, graphicBound+removal_y, i+removal_x);
            }

            for(int i=height/2; i>-graphicBound; i-=koef_mashtab_y)
            {
                g.drawLine(-(graphicBound)+removal_y, i+removal_x, graphicBound+removal_y, i+removal_x);
            }
        }

        // Отрисовка осей координат
        public void coordAxis(Graphics2D g)
        {
            g.setColor(Color.BLACK);
            g.setFont(new Font(this.getFont().getFontName(), Font.BOLD, this.getFont().getSize()));

            // X axis at height/2+removal_x across the full width, with an arrowhead at the right
            // edge 15 px long and 5 px to each side.
            g.drawLine(0, height/2+removal_x, width, height/2+removal_x);
            g.drawLine(width, height/2 + removal_x, width-15, (height/2)-5+removal_x);
            g.drawLine(width, height/2 + removal_x, width-15, (height/2)+5+removal_x);
            g.drawString(variable, width-10, height/2+15+removal_x);
            // Y axis at width/2+removal_y, with its arrowhead at the top edge.
            g.drawLine(width/2+removal_y, 0, width/2+removal_y, height);
            g.drawLine(width/2+removal_y, 0, (width/2)-5+removal_y, 15);
            g.drawLine(width/2+removal_y, 0, (width/2)+5+removal_y, 15);
            g.drawString("f(" + variable+ ')', (width/2)+8+removal_y, 20);
            g.drawString("0", (width/2)+5+removal_y, height/2+15+removal_x);
        }

        //отрисовка точек на новом холсте
        private void drawPicture(Graphics2D g)
        {
            // Uses the same segment walk as newMethodDraw, with no special handling for infinite
            // values.
            int formulaeArraySize = formulaeArray.size();
            //----цикл по массиву формул в данной задаче
            for(int ind=0;ind<formulaeArraySize; ind++)
            {
                String formulae = (String)formulaeArray.get(ind);
                if(ind<colorList.size()) g.setColor((Color)colorList.get(ind));

                // Pixel column i maps to x = i/koef_mashtab_x; at scale 11, i = 22 gives x = 2.
                for(int i = -graphicBound; i<graphicBound; i++)
                {
                    //вычисление первой точки отрезка
                    double x = (double)i/koef_mashtab_x;
                    double f = koef_mashtab_y*function(formulae, x);
                    //вычисление второй точки отрезка
                    double px = (double)(i+1)/koef_mashtab_x;
                    double pf = koef_mashtab_y*function(formulae, px);
                    if(!Double.isNaN(f) || !Double.isNaN(pf))
                    {
                        if((pf*f) > 0.000001 || Math.abs(pf*f) <0.000001)
                        {
                            g.drawLine(i+(width/2)+removal_y, -(int)f+(height/2)+removal_x, i+1+(width/2)+removal_y, -(int)pf+(height/2)+removal_x);
                            g.drawLine(i+(width/2)-1+removal_y, -(int)f+(height/2)+removal_x, i+(width/2)+removal_y, -(int)pf+(height/2)+removal_x);
                            g.drawLine(i+(width/2)+removal_y, -(int)f+(height/2)+removal_x-1, i+1+(width/2)+removal_y, -(int)pf+(height/2)+removal_x-1);
                        }
                        else {
                            if(Math.abs(pf-f)<d_tune)
                            {
                                g.drawLine(i+(width/2)+removal_y, -(int)f+(height/2)+removal_x, i+1+(width/2)+removal_y, -(int)pf+(height/2)+removal_x);
                                g.drawLine(i+(width/2)-1+removal_y, -(int)f+(height/2)+removal_x, i+(width/2)+removal_y, -(int)pf+(height/2)+removal_x);
                                g.drawLine(i+(width/2)+removal_y, -(int)f+(height/2)+removal_x-1, i+1+(width/2)+removal_y, -(int)pf+(height/2)+removal_x-1);
                            }
                        }
                    }
                }
            }
        }

        //----новый метод отрисовки графиков
        private void newMethodDraw(Graphics2D g)
        {
            //качественная альфа-интерполяция
            g.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION,RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);

            int formulaeArraySize = formulaeArray.size();
            //----цикл по массиву формул в данной задаче
            for(int ind=0;ind<formulaeArraySize; ind++)
            {
                String formulae = (String)formulaeArray.get(ind);
                if(ind<colorList.size()) g.setColor((Color)colorList.get(ind));

                // Covers columns -graphicBound to graphicBound-1, and each column draws the
                // segment from i to i+1.
                for(int i = -graphicBound; i<graphicBound; i++)
                {
                    //вычисление первой точки отрезка
                    double x = (double)i/koef_mashtab_x;
                    // Scaling by koef_mashtab_y turns a function value into pixels: a value of 2
                    // at scale 11 becomes f = 22.
                    double f = koef_mashtab_y*function(formulae, x);
                    //вычисление второй точки отрезка
                    double px = (double)(i+1)/koef_mashtab_x;
                    double pf = koef_mashtab_y*function(formulae, px);
                    // A segment with either end undefined is skipped, which leaves a gap in the
                    // curve.
                    if(!Double.isNaN(f) && !Double.isNaN(pf))
                    {
                        //обе точки не оказались бесконечно удаленными - отрисовываем
                        if(!Double.isInfinite(f) && !Double.isInfinite(pf))
                        {
                            // The segment is drawn directly when both ends have the same sign or
                            // the product is near zero. When the sign flips, it is drawn only if
                            // the jump is under d_tune pixels, so poles are not bridged by a
                            // vertical line. Example: f = 500 and pf = -600 give a jump of 1100,
                            // which is skipped at the default d_tune of 1000 and drawn after three
                            // left clicks raise it to 1150.
                            if((pf*f) > 0.000001 || Math.abs(pf*f) <0.000001)
                            {
                                // Screen y is -f+height/2+removal_x because screen y grows
                                // downward, so f = 22 lands 22 px above the axis. The three lines
                                // (main, one pixel left, one pixel up) thicken the curve.
                                g.drawLine(i+(width/2)+removal_y, -(int)f+(height/2)+removal_x, i+1+(width/2)+removal_y, -(int)pf+(height/2)+removal_x);
                                g.drawLine(i+(width/2)-1+removal_y, -(int)f+(height/2)+removal_x, i+(width/2)+removal_y, -(int)pf+(height/2)+removal_x);
                                g.drawLine(i+(width/2)+removal_y, -(int)f+(height/2)+removal_x-1, i+1+(width/2)+removal_y, -(int)pf+(height/2)+removal_x-1);
                            }
                            else {
                                if(Math.abs(pf-f)<d_tune)
                                {
                                    g.drawLine(i+(width/2)+removal_y, -(int)f+(height/2)+removal_x, i+1+(width/2)+removal_y, -(int)pf+(height/2)+removal_x);
                                    g.drawLine(i+(width/2)-1+removal_y, -(int)f+(height/2)+removal_x, i+(width/2)+removal_y, -(int)pf+(height/2)+removal_x);
                                    g.drawLine(i+(width/2)+removal_y, -(int)f+(height/2)+removal_x-1, i+1+(width/2)+removal_y, -(int)pf+(height/2)+removal_x-1);
                                }
                            }
                        }
                        //первая точка - бесконечно удалена
                        if(Double.isInfinite(f) && !Double.isInfinite(pf))
                        {
                            //-\INF
                            if(pf<-0.000001)
                            {
                                // The first end is infinite and the second is negative, so the
                                // segment is drawn from the bottom edge; the direction comes from
                                // pf's sign, not from f's. If both ends are infinite, nothing is
                                // drawn.
                                g.drawLine(i+(width/2)+removal_y, height, i+1+(width/2)+removal_y, -(int)pf+(height/2)+removal_x);
                                g.drawLine(i+(width/2)-1+removal_y, height, i+(width/2)+removal_y, -(int)pf+(height/2)+removal_x);
                                g.drawLine(i+(width/2)+removal_y, height-1, i+1+(width/2)+removal_y, -(int)pf+(height/2)+removal_x-1);
                            }
                            //+\INF
                            if(pf>0.000001)
                            {
                                // A positive pf joins the curve to the top edge instead.
                                g.drawLine(i+(width/2)+removal_y, -1, i+1+(width/2)+removal_y, -(int)pf+(height/2)+removal_x);
                                g.drawLine(i+(width/2)-1+removal_y, 0, i+(width/2)+removal_y, -(int)pf+(height/2)+removal_x);
                                g.drawLine(i+(width/2)+removal_y, -1, i+1+(width/2)+removal_y, -(int)pf+(height/2)+removal_x-1);
                            }
                        }
                        //вторая точка оказалась бесконечно удаленной
                        if(!Double.isInfinite(f) && Double.isInfinite(pf))
                        {
                            //-\INF
                            if(f<-0.000001)
                            {
                                // Mirror case: the second end is infinite, so f's sign chooses the
                                // bottom edge for negative values.
                                g.drawLine(i+(width/2)+removal_y, -(int)f+(height/2)+removal_x, i+1+(width/2)+removal_y, height);
                                g.drawLine(i+(width/2)+removal_y-1, -(int)f+(height/2)+removal_x, i+(width/2)+removal_y, height);
                                g.drawLine(i+(width/2)+removal_y, -(int)f+(height/2)+removal_x-1, i+1+(width/2)+removal_y, height-1);
                            }
                            //+\INF
                            if(f>0.000001)
                            {
                                // For positive f, the segment runs up to the top edge.
                                g.drawLine(i+(width/2)+removal_y, -(int)f+(height/2)+removal_x, i+1+(width/2)+removal_y, 0);
                                g.drawLine(i+(width/2)+removal_y-1, -(int)f+(height/2)+removal_x, i+(width/2)+removal_y, 0);
                                g.drawLine(i+(width/2)+removal_y, -(int)f+(height/2)+removal_x-1, i+1+(width/2)+removal_y, -1);
                            }
                        }
                    }
                }
            }
        }

        //Отрисовка вспомогательных вертикальных линий
        private void drawVertLines(Graphics2D g)
        {
            // When null, no vertical lines are drawn.
            if(vertLineParam != null)
            {
                g.setColor(Color.RED);

                for(int ind=0; ind<vertLineParam.size(); ind++)
                {
                    // Each entry holds three expression strings: the x position, then the two y
                    // bounds.
                    ArrayList oneLineParam = (ArrayList)vertLineParam.get(ind);

                    // These are evaluated with only postVariable in scope, so they may use the
                    // parameters but not the plotting variable. The y bounds are negated to match
                    // screen orientation.
                    double coord = koef_mashtab_x*returnValueParam((String)oneLineParam.get(0));
                    double begin = -koef_mashtab_y*returnValueParam((String)oneLineParam.get(1));
                    double end = -koef_mashtab_y*returnValueParam((String)oneLineParam.get(2));

                    // A line is skipped if any of its three values is NaN or infinite.
                    if(!Double.isNaN(coord) && !Double.isInfinite(coord) &&
                            !Double.isNaN(begin) && !Double.isInfinite(begin) &&
                            !Double.isNaN(end) && !Double.isInfinite(end))
                    {
                        g.drawLine((int)coord+(width/2)+removal_y,
                                (int)begin+(height/2)+removal_x,
                                (int)coord+(width/2)+removal_y,
                                (int)end+(height/2)+removal_x);
                        g.drawLine((int)coord+(width/2)+removal_y+1,
                                (int)begin+(height/2)+removal_x,
                                (int)coord+(width/2)+removal_y+1,
                                (int)end+(height/2)+removal_x);
                    }
                }
            }
        }

        //метод для возобновления параметра из строки
        private double returnValueParam(String param)
        {
            Parser parser = new Parser(param);
            Node resultPars = (Node)parser.parse().get(0);
            // Unlike function(), this binds no x variable.
            Context context = new Context(postVariable);
            return (Double)resultPars.evaluate(context);
        }

        //метод оповещения о невозможности отображения графика
        private void errorGrapDraw(Graphics2D g)
        {
            g.setColor(Color.BLACK);
            g.setFont(new Font(g.getFont().getFontName(), Font.BOLD, g.getFont().getSize()+2));
            // The message starts at a quarter of the width, level with the x axis.
            g.drawString("Невозможно отобразить график",(width/2)-(width/4),(height/2));
        }

        //вызов отрисовки графика производим в classs.paintComponent
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            //если заданный параметр - графиком
            if(drawType.equals("picture"))
            {
                //вызываем метод инициализации поля
                initField((Graphics2D)g);
                // The layer order is grid, then axes, then curves, then vertical lines, so later
                // layers draw over earlier ones. A ParseException or NoSuchVariableException in
                // any step stops drawing and goes to the handlers below.
                try{
                    //если условие истинно, установлен соответствующий флаг, заданный значкм в панели
                    if(cellDraw) cellsDraw((Graphics2D)g);
                    //вызов отрисовки координатных осей
                    coordAxis((Graphics2D)g);
                    //отрисовка графика
                    newMethodDraw((Graphics2D)g);
                    //отрисовка вспомогательных вертикальных линий
                    drawVertLines((Graphics2D)g);
                }catch(Parser.ParseException pe)
                {
                    // The background is refilled first so the message is not drawn over half-drawn
                    // curves.
                    initField((Graphics2D)g);
                    errorGrapDraw((Graphics2D)g);
                }
                catch(Node.NoSuchVariableException ne)
                {
                    initField((Graphics2D)g);
                    errorGrapDraw((Graphics2D)g);
                }
            }
        }

        //отрисовка функции, зависимой от параметра
        private void drawParamFucntion(Graphics2D g)
        {
            // Traces a parametric curve by stepping the parameter from 0 to 100 in steps of 0.1.
            // Each step evaluates both coordinate expressions through function() and joins
            // consecutive points.
            double
                    a1=0, //начальное значение диапозона параметра
                    a2=100, //конечное значение диапозона параметра
                    x0,y0, //отрисовка первой точки
                    x1,y1, //отрисовка второй точки
                    step=0.1; //шаг

            // The expressions use k and b, which must be present in postVariable, or evaluation
            // throws NoSuchVariableException.
            String
                    x_str = "(k + b)*cos(x) - b*cos((k/b + 1)*x)",
                    y_str = "(k + b)*sin(x) - b*sin((k/b + 1)*x)";

            g.setColor(Color.RED);

            while(a1<=a2)
            {
                x0 = koef_mashtab_x*function(x_str, a1);
                y0 = koef_mashtab_y*function(y_str, a1);

                x1 = koef_mashtab_x*function(x_str, a1+step);
                y1 = koef_mashtab_y*function(y_str, a1+step);

                g.drawLine((int)x0+(width/2)+removal_y, (int)-y0+(height/2)+removal_x, (int)x1+(width/2)+removal_y, (int)-y1+(height/2)+removal_x);
                a1+=step;
            }
        }
    };

    static
    {
        // Every one of the MaxDensity slots shares the same 33-point Times New Roman font.
        int size = 33;
        for(int i=0; i < fonts.length; i++)
            fonts[i] = new Font("Times New Roman", Font.PLAIN, size);
    }

    //конструктор
    public universal(
            ArrayList paramValue,
            ArrayList paramSign,
            ArrayList prePredicatList,
            String formulaView,
            String drawType,
            String variable,
            ArrayList vertLineParam)
    {
        this.paramValue = paramValue;
        this.paramSign = paramSign;
        this.prePredicatList = prePredicatList;
        this.formulaView = formulaView;
        this.drawType = drawType;
        // This must run after paramSign and paramValue are assigned, because setVariablesList
        // reads them.
        this.postVariable = setVariablesList();
        formulaeArray = formulaesArray(formulaView);
        colorList = Helper.ColorOfFunction();
        // Zero offsets place the origin at the canvas centre.
        removal_x=0;
        removal_y=0;
        presentation.setBorder(BorderFactory.createLineBorder(new Color(129,152,184),2));
        // 11 pixels per unit on both axes.
        koef_mashtab_x=11;
        koef_mashtab_y=11;
        cellDraw = true;
        this.variable = variable;
        this.vertLineParam = vertLineParam;
        // The initial tolerance, in pixels, for joining points across a sign change; see
        // newMethodDraw.
        d_tune = 1000;
        presentation.addMouseListener(new MouseAdapter(){
            public void mouseClicked(MouseEvent me)
            {
                //если нажата ЛКМ
                if(me.getButton()==MouseEvent.BUTTON1)
                {
                    // A left click raises the tolerance by 50 px, so more jumps get joined.
                    d_tune+=50;
                }
                else //нажата другая кнопка
                {
                    // Any other button lowers it by 50, but never to zero or below, so from 50 it
                    // stays at 50.
                    if(d_tune-50>0) d_tune-=50;
                }
                // Repainting applies the new tolerance at once.
                presentation.repaint();
            }
        });

        presentationFormulae = new EqnDisp(fonts);
    }

    //непосредственное отображение на холсте
    public JComponent getPresentation()
    {
        if(drawType.equals("picture"))
        {
            return presentation;
        }
        else if (drawType.equals("string"))
        {
            ParserForEDU parserEDU;
            try
            {
                // In string mode, formulaView is reformatted, parsed together with the parameter
                // names and values, and handed to the typeset display.
                parserEDU = new ParserForEDU(StringReform.reForm(formulaView));
                presentationFormulae.tryNewString(parserEDU.parse(paramSign, paramValue));
            }
            catch (ParserForEDU.ParseException e)
            {
                // On a parse failure the plain canvas is returned instead, which paints nothing
                // more in this mode.
                return presentation;
            }
            catch (MalformedExpressionException e)
            {
                // The typeset component is still returned after this message.
                System.out.println("Terminally grave error.");
            }
            return presentationFormulae;
        }
        else return presentation;
    }

    /**
     * Calls setVariablesList again, so the returned variables are new objects, not the ones in
     * postVariable; the predicates follow the numeric variables.
     */
    public List getVariables()
    {
        List allVariable = new ArrayList();
        allVariable.addAll(setVariablesList());
        allVariable.addAll(getPredicatList(prePredicatList));
        return allVariable;
    }

    /**
     * Each value string is parsed with Double.parseDouble, so a non-numeric entry throws
     * NumberFormatException. The value is captured as a final copy and never changes afterwards.
     */
    public ArrayList setVariablesList()
    {
        //создаем массив переменных
        ArrayList resultArr = new ArrayList();
        int paramSignSize = paramSign.size();
        for(int i=0; i<paramSignSize; i++)
        {
            final double varValue = Double.parseDouble((String)paramValue.get(i));
            final String sign = (String)paramSign.get(i);
            // Each variable is named by its sign and keeps returning the value captured for it.
            resultArr.add(new DoubleVariable(false, sign)
            {
                @Override
                public double getValue()
                {
                    return varValue;
                }

                @Override
                public int getVarType() {
                    return 9;
                }

                @Override
                public boolean isAssosiated() {
                    return false;
                }
            });
        }
        return resultArr;
    }

    public List getAddCondList(List preAddCond)
    {
        ArrayList postAddCond = new ArrayList();
        // Always returns a new empty list, whatever preAddCond holds.
        return postAddCond;
    }

    public List getPredicatList(List prePredicat)
    {
        ArrayList postPredicat = new ArrayList();
        int prePredicatSize = prePredicat.size();
        for(int i=0; i<prePredicatSize; i++)
        {
            // The iterator's first next() yields the predicate name, which is item 0 of the same
            // list whose item 1 is the expression.
            final Iterator lit = ((ArrayList)prePredicat.get(i)).iterator();
            final ArrayList pred = (ArrayList)prePredicat.get(i);
            postPredicat.add(new Predicate(false, (String)lit.next())
            {
                // Parses and evaluates the expression again on each call, against postVariable.
                @Override
                public boolean getValue()
                {
                    ArrayList result_array = null;
                    Parser pars = new Parser(StringReform.reForm((String)pred.get(1)));
                    result_array = pars.parse();
                    Node node = (Node)result_array.get(0);
                    Context context = new Context(postVariable);
                    Boolean result = (Boolean)node.evaluate(context);
                    return result;
                }

                @Override
                public int getVarType() {
                    // Type code 1 marks predicates, while numeric variables use 9.
                    return 1;
                }

                @Override
                public boolean isAssosiated()
                {
                    return false;
                }
            });
        }
        return postPredicat;
    }

    public String getDescription()
    {
        String result = " ";
            // Only "picture" mode lists the parameters. Example: signs [a, b] with values ["1",
            // "2"] give " a=1; b=2; ". Other modes return a single space.
            if(drawType.equals("picture"))
            {
                for(int i=0;i<paramSign.size();i++)
                {
                    result += paramSign.get(i)+"="+paramValue.get(i)+"; ";
                }
            }
        return result;
    }

    /**
     * The argument must be a Double. NaN gives "NaN"; other values get at most two decimals in the
     * default locale, so 3.14159 gives "3.14" and 2.0 gives "2".
     */
    private String formatDouble(Object number)
    {
        String result;
        //проверка значения на NaN
        if(!((Double)number).isNaN())
        {
            Format formatter = new MessageFormat("{0,number,#.##}");
            result = formatter.format(new Object[]{number});
        }
        else
        {
            result = "NaN";
        }
        return result;
    }

    /**
     * Splits on commas and trims each piece: "sin(x), x^2" gives [sin(x), x^2]. Empty pieces such
     * as in "a,,b" are dropped, but " " between commas becomes an empty string. A comma inside a
     * formula would also split it.
     */
    private ArrayList formulaesArray(String inputFormulaesString)
    {
        ArrayList list = new ArrayList();
        StringTokenizer tokens = new StringTokenizer(inputFormulaesString, ",");
        while(tokens.hasMoreTokens())
        list.add(tokens.nextToken().trim());
        return list;
    }
}
