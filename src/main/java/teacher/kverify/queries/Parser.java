/*
 * Parses a formula string into a Node tree by recursive descent, with one method per precedence
 * level. The levels run from equivalence, the loosest, through implication, or, and, a single
 * comparison, then additive, multiplicative and power operators, down to operands. parse creates a
 * fresh Lexer and walks it through nextToken and currentToken; a null current token means the
 * input is used up. While descending, the parser records whether an equivalence or an implication
 * appeared and collects plain variable names. parse returns the tree together with those two
 * flags.
 */
package teacher.kverify.queries;

import pupil.kverify.queries.Token;

import java.util.ArrayList;

public class Parser {
    private String text;
    private Lexer lexer;
    /**
     * Stays null until an equivalence is parsed, then becomes true; nothing sets it to false, so
     * callers see null rather than false when the operator is absent.
     */
    private Boolean is_eq = null;
    /**
     * Same rule for implication: either null or true.
     */
    private Boolean is_imp = null;
    /**
     * Filled by parse at fixed positions: index 0 holds the tree, 1 holds is_eq and 2 holds
     * is_imp.
     */
    private ArrayList list_result = new ArrayList();
    /**
     * Holds variable names in order of appearance, one entry per occurrence, so a repeated name is
     * listed more than once; function names are not added.
     */
    ArrayList listVariable;

    public Parser(String text) {
        this.text = text;
        listVariable = new ArrayList();
    }

    /**
     * Filled only as a side effect of parse, so it is empty until parse has run.
     */
    public  ArrayList getVarArray(){
        return listVariable;
    }

    public ArrayList parse()
    {
        try
        {
            lexer = new Lexer(text);

            // Loads the first token; every priority method expects currentToken to already point
            // at the token it must inspect.
            nextToken();

            var result = priority0();

            // A leftover token means a prefix parsed but the rest did not fit. For example, in a <
            // b < c the comparison level takes only one operator, so the second < is still current
            // here and the input is rejected.
            if (lexer.currentToken() != null)
                throw new ParseException("Неправильное выражение");

            list_result.add(0, result);
            list_result.add(1, is_eq);
            list_result.add(2, is_imp);

            return list_result;
        }
        catch (Lexer.LexerException e)
        {
            // Lexer errors are rethrown as this parser's ParseException, so callers deal with one
            // exception type.
            throw new ParseException("Неправильный символ");
        }
    }

    private Node priority0()
    {
        var result = priority1();

        // Left-associative: three operands a, b, c joined by equivalence build
        // Equivalence(Equivalence(a, b), c).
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
        var result = priority2();

        while (currentToken() instanceof Token.Implication)
        {
            nextToken();

            // The right side recurses into priority1 itself, so implication is right-associative:
            // a, b, c chained give Implication(a, Implication(b, c)). The nested call consumes the
            // rest of the chain, so this loop body runs at most once.
            result = new Node.Implication(result, priority1());

            is_imp = true;
        }

        return result;
    }

    private Node priority2()
    {
        var result = priority3();

        while (currentToken() instanceof Token.Or)
        {
            nextToken();

            // Left-associative, with and-level operands on both sides.
            result = new Node.Or(result, priority3());
        }

        return result;
    }

    private Node priority3()
    {
        var result = priority4();

        while (currentToken() instanceof Token.And)
        {
            nextToken();

            // Recursing into priority3 for the right side makes and right-associative, unlike or.
            result = new Node.And(result, priority3());
        }

        return result;
    }

    private Node priority4()
    {
        var result = priority5();

        // At most one comparison is accepted, and both of its operands are additive expressions;
        // each branch returns at once instead of looping.
        if (currentToken() instanceof Token.Equality)
        {
            nextToken();

            return new Node.Equality(result, priority5());
        }
        else if (currentToken() instanceof Token.Less)
        {
            nextToken();

            return new Node.Less(result, priority5());
        }
        else if (currentToken() instanceof Token.Greater)
        {
            nextToken();

            return new Node.Greater(result, priority5());
        }
        else if (currentToken() instanceof Token.LessOrEquals)
        {
            nextToken();

            return new Node.LessOrEquals(result, priority5());
        }
        else if (currentToken() instanceof Token.GreaterOrEquals)
        {
            nextToken();

            return new Node.GreaterOrEquals(result, priority5());
        }
        else if (currentToken() instanceof Token.NotEquals)
        {
            nextToken();

            return new Node.NotEquals(result, priority5());
        }

        return result;
    }

    private Node priority5()
    {
        var result = priority6();

        while (true)
        {
            if (currentToken() instanceof Token.Addition)
            {
                nextToken();

                // Plus and minus share one loop and associate to the left, so a - b + c becomes
                // Addition(Subtraction(a, b), c).
                result = new Node.Addition(result, priority6());
            }
            else if (currentToken() instanceof Token.Subtraction)
            {
                nextToken();

                result = new Node.Subtraction(result, priority6());
            }
            else
                return result;
        }
    }

    private Node priority6()
    {
        var result = priority7();

        while (true)
        {
            if (currentToken() instanceof Token.Multiplication)
            {
                nextToken();

                result = new Node.Multiplication(result, priority7());
            }
            else if (currentToken() instanceof Token.Division)
            {
                nextToken();

                result = new Node.Division(result, priority7());
            }
            else
                return result;
        }
    }

    private Node priority7()
    {
        var result = priority8();

        while(currentToken() instanceof Token.Degree)
        {
            nextToken();

            // Powers also associate to the left here: 2^3^2 becomes Degree(Degree(2, 3), 2).
            result = new Node.Degree(result, priority8());
        }

        return result;

    }

    private  Node priority8(){
        if (currentToken() instanceof Token.Number)
        {
            var token = (Token.Number)currentToken();

            nextToken();

            return new Node.Number(token.getValue());
        }
        else if (currentToken() instanceof Token.Identifier)
        {
            var token = (Token.Identifier)currentToken();

            nextToken();

            // An identifier directly followed by ( is a call with exactly one argument. That
            // argument, like any parenthesized group, is parsed from priority2, so an equivalence
            // or implication inside parentheses leaves its token where ) is expected and raises
            // the missing-parenthesis error.
            if (currentToken() instanceof Token.LeftParenthesis)
            {
                nextToken();

                var functionParameter = priority2();

                if (currentToken() instanceof Token.RightParenthesis)
                    nextToken();
                else
                    throw new ParseException("Пропущена )");

                return new Node.FunctionCall(token.getName(), functionParameter);
            }

            // Only plain variables are recorded here, never function names.
            listVariable.add(token.getName());
            return new Node.Variable(token.getName());
        }
        else if (currentToken() instanceof Token.LeftParenthesis)
        {
            nextToken();

            var result = priority2();

            if (currentToken() instanceof Token.RightParenthesis)
                nextToken();
            else
                throw new ParseException("Пропущена )");

            return result;
        }

        else if (currentToken() instanceof Token.Not) {
            nextToken();
            // Negation takes one comparison-level operand, so !a & b parses as Not(a) & b.
            var result = priority4();
            return new Node.Not(result);
        }
        else if (currentToken() instanceof Token.Subtraction) {
            // Building a Subtraction with a null left operand marks the unary form.
            nextToken();
            // Unary minus over the power that follows: 2*-3 is -6, 2^-1 is 0.5, -x^2 is -(x^2).
            return new Node.Subtraction(null, priority7());
        }
        // No operand starts at this token: empty input, a trailing operator or "()".
        throw new ParseException("Неправильное выражение");
    }

    private void nextToken()
    {
        lexer.nextToken();
    }

    private Token currentToken()
    {
        return lexer.currentToken();
    }

    /**
     * A non-static inner class, so an instance can only be created in the context of a Parser
     * object; every parse failure, including a lexer failure, surfaces as this type.
     */
    public class ParseException extends RuntimeException
    {
        public ParseException(String message)
        {
            super(message);
        }
    }
}
