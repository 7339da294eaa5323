/*
 * Parses an expression of logic, comparisons and arithmetic into a Node tree by recursive descent,
 * and records whether equivalence or implication occurred. parse() creates the Lexer, loads the
 * first token and calls priority0. Each priorityN method handles its own operators and calls the
 * next level for operands, so lower numbers bind more loosely: equivalence, implication, or, and,
 * comparison, + and -, * and /, ^, then single operands in priority8. All methods share the
 * lexer's current token, reading it with currentToken() and consuming it with nextToken().
 */
package pupil.kverify.queries;

import java.util.ArrayList;

/**
 * Синтаксический анализатор шкалы функций
 * предназначен для распознования введенного пользователем математического выражения
 */
public class Parser
{

    private String text;
    private Lexer lexer;
    /**
     * These two flags stay null rather than false when no such operator was parsed, and parse()
     * never resets them.
     */
    private Boolean is_eq = null;
    private Boolean is_imp = null;
    /**
     * parse() fills this as [root Node, is_eq, is_imp]. The list is created once per Parser, so a
     * second parse() inserts three more entries in front of the first three.
     */
    ArrayList list_result = new ArrayList();

    public Parser(String text)
    {
        this.text = text;
    }

    public ArrayList parse()
    {
        try
        {
            lexer = new Lexer(text);
            // Loads the first token, because every priority method expects the current token to be
            // the first one not yet consumed.
            nextToken();

            Node result = priority0();

            // A leftover token means priority0 stopped early; for example, at the second
            // comparison of a<b<c, because comparisons do not chain.
            if (lexer.currentToken() != null)
                throw new ParseException("Неправильное выражение или неверный формат задачи");


            list_result.add(0, result);
            list_result.add(1, is_eq);
            list_result.add(2, is_imp);

            return list_result;

        } catch (Lexer.LexerException e)
        {
            // Lexer errors reach callers only as this ParseException, and the lexer's own message
            // is dropped.
            throw new ParseException("Неправильный символ");
        }
    }

    private Node priority0()
    {
        Node result = priority1();

        while (currentToken() instanceof Token.Equivalence)
        {
            nextToken();
            result = new Node.Equivalence(result, priority1());
            is_eq = true;
        }

        return result;
    }

    private Node priority1()
    {
        Node result = priority2();

        while (currentToken() instanceof Token.Implication)
        {
            nextToken();

            // The recursion into priority1 swallows every later implication, so the loop runs once
            // and a->b->c nests right-associatively as Implication(a, Implication(b, c)).
            result = new Node.Implication(result, priority1());
            is_imp = true;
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
            // The right recursion makes And right-associative: And(a, And(b, c)).
            result = new Node.And(result, priority3());
        }

        return result;
    }


    private Node priority4()
    {
        Node result = priority5();


        // At most one comparison is taken, and both of its sides come from priority5.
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
                // Left-associative: 5-2-1 becomes Subtraction(Subtraction(5,2),1), which is 2.
                result = new Node.Addition(result, priority6());
            } else if (currentToken() instanceof Token.Subtraction)
            {
                nextToken();
                result = new Node.Subtraction(result, priority6());
            } else
            {
                return result;
            }
        }
    }

    private Node priority6()
    {
        Node result = priority7();

        while (true)
        {
            if (currentToken() instanceof Token.Multiplication)
            {
                nextToken();
                result = new Node.Multiplication(result, priority7());
            } else if (currentToken() instanceof Token.Division)
            {
                nextToken();
                result = new Node.Division(result, priority7());
            } else
            {
                return result;
            }
        }
    }

    private Node priority7()
    {
        Node result = priority8();

        while (currentToken() instanceof Token.Degree)
        {
            nextToken();
            // Powers nest to the left: 2^3^2 is Degree(Degree(2,3),2), which is 64, not 512.
            result = new Node.Degree(result, priority8());
        }

        return result;
    }

    /**
     * A minus here is a unary minus over the power that follows: 2*-3, 2^-1, -x^2 = -(x^2).
     * Throws a ParseException when no operand starts here, e.g. at the end of input.
     */
    private Node priority8()
    {
        if (currentToken() instanceof Token.Number)
        {
            Token.Number token = (Token.Number) currentToken();
            nextToken();
            return new Node.Number(token.getValue());
        }

        if (currentToken() instanceof Token.Identifier)
        {
            Token.Identifier token = (Token.Identifier) currentToken();
            nextToken();
            if (currentToken() instanceof Token.LeftParenthesis)
            {
                nextToken();
                // Arguments and bracketed groups start at priority2, so an implication or
                // equivalence inside parentheses is left as the current token and fails with the
                // missing-) error.
                Node functionParameter = priority2();
                if (currentToken() instanceof Token.RightParenthesis)
                {
                    nextToken();
                    return new Node.FunctionCall(token.getName(), functionParameter);
                } else
                    throw new ParseException("Пропущена )");
            } else
                return new Node.Variable(token.getName());
        }


        if (currentToken() instanceof Token.LeftParenthesis)
        {
            nextToken();
            Node result = priority2();
            if (currentToken() instanceof Token.RightParenthesis)
            {
                nextToken();
                return result;
            } else
                throw new ParseException("Пропущена )");
        }

        // Not takes one comparison-level operand, as in the teacher's parsers, so a negation
        // followed by a | b negates just a.
        if (currentToken() instanceof Token.Not)
        {
            nextToken();
            Node result = priority4();
            return new Node.Not(result);
        }

        if (currentToken() instanceof Token.Subtraction)
        {
            nextToken();
            // A Subtraction with a null left side is how the tree holds a unary minus.
            return new Node.Subtraction(null, priority7());
        }
        // Reached at end of input, or on a token that cannot start an operand, such as the nothing
        // after the + in 1+.
        throw new ParseException("Пропущен операнд");
    }

    private void nextToken()
    {
        lexer.nextToken();
    }

    private Token currentToken()
    {
        // Returns null once the input is used up, so every instanceof check in the parser fails
        // there.
        return lexer.currentToken();
    }


    public class ParseException extends RuntimeException
    {
        public ParseException(String message)
        {
            super(message);
        }
    }
}
