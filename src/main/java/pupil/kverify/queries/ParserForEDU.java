/*
 * Parses the same grammar as Parser, but returns formula_view, a tagged display string of the
 * formula with variables replaced by their values, and discards the Node tree. Each priority
 * method appends text as it consumes tokens. Only + and -, *, /, ^, functions, parentheses and
 * unary minus write anything. Fractions are built with look-ahead: an operand seen just before /
 * gets "<FRAC><TOP>" in front of it, priority6 wraps the denominator, and moveFractionStart widens
 * the numerator. At the end, parse() closes each TOP and turns bracketed fraction parts into
 * boxes.
 */
package pupil.kverify.queries;

import java.text.MessageFormat;
import java.util.ArrayList;

/**
 * Синтаксический анализатор шкалы функций
 * предназначен для распознования введенного пользователем математического выражения
 */
public class ParserForEDU
{
    private String text;
    private Lexer lexer;
    /**
     * parse() empties this at its start, so one instance can render several strings in turn.
     */
    private String formula_view = "";
    /**
     * paramSign and paramValue are parallel lists set on each parse() call: the name at index i of
     * paramSign is shown as the String at index i of paramValue.
     */
    private ArrayList paramValue;
    private ArrayList paramSign;

    public ParserForEDU()
    { //пустой конструктор
    }

    public ParserForEDU(String text)
    {
        this.text = text;
    }

    public void setParserString(String newString)
    {
        text = newString;
    }


    public String parse(ArrayList paramSign, ArrayList paramValue)
    {
        try
        {
            this.paramSign = paramSign;
            this.paramValue = paramValue;
            formula_view = "";
            lexer = new Lexer(text);
            nextToken();
            priority0();
            if (lexer.currentToken() != null)
            {
                System.out.println(" Проблема из-за " + lexer.currentToken());
                throw new ParseException(" Неверная структура выражения ");

            }

            // Each opening <BOTTOM> gets a </TOP> in front of it, which closes the TOP that the
            // look-ahead left open; closing </BOTTOM> tags don't match. Example: 1/2 becomes
            // <FRAC><TOP>1</TOP><BOTTOM>2</BOTTOM></FRAC>.
            formula_view = formula_view.replaceAll("<BOTTOM>", "</TOP><BOTTOM>");


            //соединяем скобки во фракцию
            if (formula_view.contains("<TOP>{<PARENTH>") && formula_view.contains("</PARENTH>}</TOP>"))
            {
                // The braces written in priority8 exist so that a bracketed group that fills a
                // whole numerator is found here and drawn as a box without parentheses. For
                // example, (1+2)/3 ends as
                // <FRAC><TOP><BOX>1+2</BOX></TOP><BOTTOM>3</BOTTOM></FRAC>. Braces around groups
                // elsewhere stay in the output.
                formula_view = formula_view.replaceAll("<TOP>\\{<PARENTH>", "<TOP><BOX>");
                formula_view = formula_view.replaceAll("</PARENTH>\\}</TOP>", "</BOX></TOP>");
            }


            if (formula_view.contains("<BOTTOM>{<PARENTH>") && formula_view.contains("</PARENTH>}</BOTTOM>"))
            {
                formula_view = formula_view.replaceAll("<BOTTOM>\\{<PARENTH>", "<BOTTOM><BOX>");
                formula_view = formula_view.replaceAll("</PARENTH>\\}</BOTTOM>", "</BOX></BOTTOM>");
            }

            return formula_view;
        } catch (Lexer.LexerException e)
        {
            throw new ParseException(" Неправильный символ ");
        }
    }


    private Node priority0()
    {
        Node result = priority1();

        // Levels 0 to 4 only build nodes and write no text, so two operands joined by a logic or
        // comparison operator appear side by side.
        while (currentToken() instanceof Token.Equivalence)
        {
            nextToken();

            result = new Node.Equivalence(result, priority1());
        }

        return result;
    }

    private Node priority1()
    {
        Node result = priority2();

        while (currentToken() instanceof Token.Implication)
        {
            nextToken();

            result = new Node.Implication(result, priority1());
        }

        return result;
    }

    private Node priority2()
    {
        Node result = priority3();

        while (currentToken() instanceof Token.Or)
        {
            nextToken();
            result = new Node.Or(result, priority3());

        }

        return result;
    }

    private Node priority3()
    {
        Node result = priority4();

        while (currentToken() instanceof Token.And)
        {
            nextToken();
            result = new Node.And(result, priority3());

        }

        return result;
    }


    private Node priority4()
    {
        Node result = priority5();


        if (currentToken() instanceof Token.Equality)
        {
            nextToken();

            return new Node.Equality(result, priority5());

        } else if (currentToken() instanceof Token.Less)
        {
            nextToken();
            return new Node.Less(result, priority5());
        } else if (currentToken() instanceof Token.Greater)
        {
            nextToken();
            return new Node.Greater(result, priority5());
        } else if (currentToken() instanceof Token.LessOrEquals)
        {
            nextToken();
            return new Node.LessOrEquals(result, priority5());
        } else if (currentToken() instanceof Token.GreaterOrEquals)
        {
            nextToken();
            return new Node.GreaterOrEquals(result, priority5());
        } else if (currentToken() instanceof Token.NotEquals)
        {
            nextToken();
            return new Node.NotEquals(result, priority5());
        }
        return result;
    }

    private Node priority5()
    {
        Node result = priority6();

        while (true)
        {
            if (currentToken() instanceof Token.Addition)
            {
                nextToken();

                formula_view = formula_view + "+";
                result = new Node.Addition(result, priority6());

            } else if (currentToken() instanceof Token.Subtraction)
            {
                nextToken();
                formula_view = formula_view + "-";
                result = new Node.Subtraction(result, priority6());
            } else
            {
                return result;
            }
        }
    }

    private Node priority6()
    {
        // This marks where a numerator may start: at the first operand, or after each * at the
        // operand that follows it. So a*b/c puts only b over c, while the tree is (a*b)/c.
        int indOperand = formula_view.length();
        Node result = priority7();

        while (true)
        {
            if (currentToken() instanceof Token.Multiplication)
            {
                nextToken();

                // A * is shown as a space.
                formula_view = formula_view + " ";
                indOperand = formula_view.length();
                result = new Node.Multiplication(result, priority7());

            } else if (currentToken() instanceof Token.Division)
            {
                nextToken();
                // The numerator's <FRAC><TOP> was already written by the look-ahead in priority7
                // or priority8 when it saw this /.
                formula_view = formula_view + "<BOTTOM>";
                int indBottom = formula_view.length();

                result = new Node.Division(result, priority7());

                // Trace of 1/2/3: the 2 saw the second / and wrote <FRAC><TOP>2 inside the bottom.
                // The move then gives <FRAC><TOP><FRAC><TOP>1<BOTTOM>2</BOTTOM></FRAC>, and the
                // loop adds the outer bottom, which reads as (1/2)/3.
                formula_view = formula_view + "</BOTTOM></FRAC>";
                // A "/" after the denominator makes this whole fraction the next numerator.
                moveFractionStart(indOperand, indBottom);
            } else
            {
                return result;
            }
        }
    }

    private Node priority7()
    {
        // This is where the base starts, and where the fraction must open if the whole power
        // becomes a numerator.
        int indSize = formula_view.length();
        Node result = priority8();

        while (currentToken() instanceof Token.Degree)
        {
            nextToken();
            formula_view = formula_view + "<SUP>";
            int indSup = formula_view.length();
            result = new Node.Degree(result, priority8());

            // For 2^3/4, the 3 wrote <FRAC><TOP> inside the SUP, and the move gives
            // <FRAC><TOP>2<SUP>3</SUP> before the bottom is added.
            formula_view = formula_view + "</SUP>";
            // A "/" after the exponent opens the fraction before the base, not inside the SUP.
            moveFractionStart(indSize, indSup);
        }

        return result;
    }

    /**
     * When a "/" follows, the "<FRAC><TOP>" that its look-ahead wrote after indFrom moves to
     * indStart, so the whole text from indStart becomes the numerator.
     */
    private void moveFractionStart(int indStart, int indFrom)
    {
        String fracTop = "<FRAC><TOP>";
        // The search starts at indFrom, so tags written before the denominator or exponent are not
        // moved.
        int indFrac = formula_view.indexOf(fracTop, indFrom);
        if (currentToken() instanceof Token.Division && indFrac >= 0)
            formula_view = formula_view.substring(0, indStart) + fracTop + formula_view.substring(indStart, indFrac) + formula_view.substring(indFrac + fracTop.length());
    }

    private Node priority8()
    {
        int indSize;

        if (currentToken() instanceof Token.Number)
        {
            Token.Number token = (Token.Number) currentToken();
            nextToken();

            // A number directly before / opens the fraction itself, because priority6 writes only
            // the <BOTTOM> part.
            if (currentToken() instanceof Token.Division)
                formula_view = formula_view + "<FRAC><TOP>" + formatDouble(token.getValue());
            else
                formula_view = formula_view + formatDouble(token.getValue());

            return new Node.Number(token.getValue());
        }


        if (currentToken() instanceof Token.Identifier)
        {
            Token.Identifier token = (Token.Identifier) currentToken();


            // sqrt, exp and abs have their own markup. The name check ignores case.
            if (token.getName().equalsIgnoreCase("sqrt"))
            {
                indSize = formula_view.length();
                formula_view = formula_view + "<SQRT>";
                nextToken();
                if (currentToken() instanceof Token.LeftParenthesis)
                {
                    formula_view = formula_view + "<BOX>";
                    nextToken();
                    Node functionParameter = priority2();
                    formula_view = formula_view + "</BOX>";
                    if (currentToken() instanceof Token.RightParenthesis)
                    {
                        nextToken();
                        formula_view = formula_view + "</SQRT>";


                        if (currentToken() instanceof Token.Division)
                            formula_view = formula_view.substring(0, indSize) + "<FRAC><TOP>" + formula_view.substring(indSize, formula_view.length());

                        return new Node.FunctionCall(token.getName(), functionParameter);
                    } else
                        throw new ParseException("Пропущена )");
                }

            } else if (token.getName().equalsIgnoreCase("exp"))
            {
                indSize = formula_view.length();
                // exp is shown as e^ followed by the boxed argument and closed by /^.
                formula_view = formula_view + "e^";
                nextToken();
                if (currentToken() instanceof Token.LeftParenthesis)
                {
                    formula_view = formula_view + "<BOX>";
                    nextToken();
                    Node functionParameter = priority2();
                    formula_view = formula_view + "</BOX>";
                    if (currentToken() instanceof Token.RightParenthesis)
                    {
                        nextToken();
                        formula_view = formula_view + "/^";


                        if (currentToken() instanceof Token.Division)
                            formula_view = formula_view.substring(0, indSize) + "<FRAC><TOP>" + formula_view.substring(indSize, formula_view.length());

                        return new Node.FunctionCall(token.getName(), functionParameter);
                    } else
                        throw new ParseException("Пропущена )");
                }

            } else if (token.getName().equalsIgnoreCase("abs"))
            {
                indSize = formula_view.length();
                // abs is shown as the boxed argument between bars.
                formula_view = formula_view + "|";
                nextToken();
                if (currentToken() instanceof Token.LeftParenthesis)
                {
                    formula_view = formula_view + "<BOX>";
                    nextToken();
                    Node functionParameter = priority2();
                    formula_view = formula_view + "</BOX>";
                    if (currentToken() instanceof Token.RightParenthesis)
                    {
                        nextToken();
                        formula_view = formula_view + "|";


                        if (currentToken() instanceof Token.Division)
                            formula_view = formula_view.substring(0, indSize) + "<FRAC><TOP>" + formula_view.substring(indSize, formula_view.length());
                        return new Node.FunctionCall(token.getName(), functionParameter);
                    } else
                        throw new ParseException("Пропущена )");
                }
            } else
            {
                nextToken();
                if (currentToken() instanceof Token.LeftParenthesis)
                {
                    indSize = formula_view.length();

                    // Other function calls get their name and <PARENTH> with no braces, so parse()
                    // never boxes them.
                    formula_view = formula_view + token.getName() + "<PARENTH>";

                    nextToken();
                    Node functionParameter = priority2();
                    formula_view = formula_view + "</PARENTH>";


                    if (currentToken() instanceof Token.RightParenthesis)
                    {
                        nextToken();

                        if (currentToken() instanceof Token.Division)
                            formula_view = formula_view.substring(0, indSize) + "<FRAC><TOP>" + formula_view.substring(indSize, formula_view.length());
                        return new Node.FunctionCall(token.getName(), functionParameter);
                    } else
                        throw new ParseException("Пропущена )");
                }

                // The first index whose paramSign equals the name gives the text to show; a name
                // with no entry is shown as itself. The value is written as stored, not through
                // formatDouble.
                String identifier = token.getName();

                //по значению заменяем идентификатор если он является действительно идентификатором и возвращаемся в главный класс
                for (int i = 0; i < paramSign.size(); i++)
                {
                    if (token.getName().equals(paramSign.get(i)))
                    {
                        identifier = (String) paramValue.get(i);
                        break;
                    }
                }


                if (currentToken() instanceof Token.Division)
                    formula_view = formula_view + "<FRAC><TOP>" + identifier;
                else
                {
                    // Outside a numerator, the text must parse as a double. An unmatched name or a
                    // non-numeric value throws NumberFormatException, which parse() does not turn
                    // into a ParseException.
                    double value = Double.parseDouble(identifier);
                    // A coefficient of 1 or -1 before * is hidden: with k = -1, k*2 renders as "-
                    // 2", that is "-", the space for *, then 2.
                    if ((Math.abs(value - 1) < 0.000001) && (currentToken() instanceof Token.Multiplication))
                        identifier = "";
                    if ((Math.abs(value + 1) < 0.000001) && (currentToken() instanceof Token.Multiplication))
                        identifier = "-";
                    if (Math.abs(value) < 0.000001)
                    {
                    }
                    formula_view = formula_view + identifier;
                }


                return new Node.Variable(token.getName());
            }
        }


        if (currentToken() instanceof Token.LeftParenthesis)
        {

            indSize = formula_view.length();

            formula_view = formula_view + "{<PARENTH>";


            nextToken();
            Node result = priority2();
            if (currentToken() instanceof Token.RightParenthesis)
            {

                formula_view = formula_view + "</PARENTH>}";
                nextToken();

                if (currentToken() instanceof Token.Division)
                    formula_view = formula_view.substring(0, indSize) + "<FRAC><TOP>" + formula_view.substring(indSize, formula_view.length());
                return result;
            } else
                throw new ParseException("Пропущена )");
        }

        if (currentToken() instanceof Token.Not)
        {
            nextToken();
            // Unlike Parser, the operand comes from priority2, so a negation followed by an Or
            // covers the whole disjunction; the negation itself writes no text.
            Node result = priority2();
            return new Node.Not(result);
        }

        // A unary minus, as in a^-1 or a*-b, takes the power that follows.
        if (currentToken() instanceof Token.Subtraction)
        {
            nextToken();
            // The minus is written before its operand's text, which priority7 appends.
            formula_view = formula_view + "-";
            return new Node.Subtraction(null, priority7());
        }
        // When no operand starts here, the method returns null and writes nothing. So a trailing
        // operator, as in 1+, is not an error: the text is 1+ and parse() finds no leftover token.
        return null;
    }

    private void nextToken()
    {
        lexer.nextToken();
    }

    private Token currentToken()
    {
        return lexer.currentToken();
    }


    public static class ParseException extends RuntimeException
    {

        public ParseException(String message)
        {
            super(message);
        }
    }

    /**
     * Formats with at most six fraction digits and no grouping, then turns "." into ",": 2.5 gives
     * 2,5, 1.0 gives 1, and 1.0/3 gives 0,333333. MessageFormat uses the default locale, so the
     * separator it writes depends on that locale.
     */
    private String formatDouble(Object number)
    {

        String result;

        if (!((Double) number).isNaN())
        {
            result = new MessageFormat("{0,number,#.######}").format(new Object[]{number});
            result = result.replaceAll("\\.", ",");
        } else
            result = "NaN";

        return result;
    }
}
