/*
 * Parses purely arithmetic expressions into a Node tree. The grammar starts at the additive level,
 * so only plus, minus, times, divide, powers, numbers, variables, one-argument calls and
 * parentheses are understood. As in ParserForAnswerTask, the operand level returns null when
 * nothing fits, each operator checks its operands, and a leading minus becomes a Subtraction with
 * a null left side. Any logical or comparison token halts the descent and is then rejected by
 * parse as a leftover. The tree is returned at index 0 of a three-slot list, and distinct variable
 * names are collected in a set.
 */
package teacher.kverify.queries;

import pupil.kverify.queries.Token;

import java.util.ArrayList;
import java.util.HashSet;

public class ParserForNewClass {
    private String text;
    private Lexer lexer;
    /**
     * No method in this class assigns is_eq or is_imp, so slots 1 and 2 of the result list hold
     * null; the list keeps the same layout that Parser returns.
     */
    private Boolean is_eq = null;
    private Boolean is_imp = null;
    private ArrayList list_result = new ArrayList();
    /**
     * A set of distinct variable names; function names are not added.
     */
    HashSet listVariable;

    public ParserForNewClass(String text) {
        this.text = text;
        listVariable = new HashSet();
    }

    public  HashSet getVarArray(){
        return listVariable;
    }

    public ArrayList parse()
    {
        try
        {
            lexer = new Lexer(text);

            nextToken();

            // Starting at priority5 means there is no comparison or logic level. For a & b,
            // priority5 returns a, and the remaining & token fails the check below. Empty input
            // yields a null tree, because no operator is present to check it.
            var result = priority5();

            if (lexer.currentToken() != null)
                throw new ParseException("Неправильное выражение");

            list_result.add(0, result);
            list_result.add(1, is_eq);
            list_result.add(2, is_imp);

            return list_result;
        }
        catch (Lexer.LexerException e)
        {
            throw new ParseException("Неправильный символ");
        }
    }

    private Node priority5()
    {
        var result = priority6();

        while (true)
        {
            if (currentToken() instanceof Token.Addition)
            {
                nextToken();
                Node new_result = priority6();
                if (new_result != null && result != null)
                    result = new Node.Addition(result, new_result);
                else
                    throw new ParseException("Неверная структура для операции сложения");
            }
            else if (currentToken() instanceof Token.Subtraction)
            {
                nextToken();
                // A leading minus arrives with result null, so -x*y becomes Subtraction(null,
                // Multiplication(x, y)).
                Node new_result = priority6();
                // a missing left operand is allowed here (unary minus)
                if (new_result != null)
                    result = new Node.Subtraction(result, new_result);
                else
                    throw new ParseException("Неверная структура для операции вычитания");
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
                // In a*-b, priority8 returns null at the minus, so the multiplication error is
                // thrown.
                Node new_result = priority7();
                if (new_result != null && result != null)
                    result = new Node.Multiplication(result, new_result);
                else
                    throw new ParseException("Неверная структура для операции умножения");
            }
            else if (currentToken() instanceof Token.Division)
            {
                nextToken();
                Node new_result = priority7();
                if (new_result != null && result != null)
                    result = new Node.Division(result, new_result);
                else
                    throw new ParseException("Неверная структура для операции деления");
            }
            else
                return result;
        }
    }

    private Node priority7()
    {
        var result = priority8();

        // Left-associative: 2^3^2 becomes Degree(Degree(2, 3), 2).
        while(currentToken() instanceof Token.Degree)
        {
            nextToken();
            Node new_result = priority8();
            if (new_result != null && result != null)
                result = new Node.Degree(result, new_result);
            else
                throw new ParseException("Неверная структура для операции возведения в степень");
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

            if (currentToken() instanceof Token.LeftParenthesis)
            {
                nextToken();

                // A null argument is not rejected here, so f() builds a FunctionCall with a null
                // parameter.
                var functionParameter = priority5();

                if (currentToken() instanceof Token.RightParenthesis)
                    nextToken();
                else
                    throw new ParseException("Пропущена )");

                return new Node.FunctionCall(token.getName(), functionParameter);
            }

            listVariable.add(token.getName());
            return new Node.Variable(token.getName());
        }
        else if (currentToken() instanceof Token.LeftParenthesis)
        {
            nextToken();

            // An empty group () returns null here, and an operator that uses it then throws.
            var result = priority5();

            if (currentToken() instanceof Token.RightParenthesis)
                nextToken();
            else
                throw new ParseException("Пропущена )");

            return result;
        }
        // End of input, an operator, a closing parenthesis or a negation token all arrive here.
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
}
