/*
 * Parses an answer expression into a Node tree using the same precedence ladder as Parser:
 * equivalence, implication, or, and, one comparison, additive, multiplicative, power, then
 * operand. Unlike Parser, the operand level returns null instead of throwing when no operand
 * starts at the current token. Each binary operator then checks both of its sides for null and
 * throws a ParseException that names the operator. A leading minus is handled at the additive
 * level, as a Subtraction with a null left side. parse also records whether any comparison
 * appeared, which haveLogicOperation reads back, and collects distinct variable names.
 */
package teacher.kverify.queries;

import pupil.kverify.queries.Token;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Данный класс используется для разбора выражения.
 * Во время разбора выражения формируется "дерево", которое используется для подсчета результатов выражения.
 */
public class ParserForAnswerTask {
    private String text;
    private Lexer lexer;
    /**
     * Only index 0, the tree, is written by parse.
     */
    private ArrayList list_result = new ArrayList();
    /**
     * Cleared at the start of each parse and set by any comparison operator, so it reflects the
     * most recent call.
     */
    private boolean isLogicOperation;
    /**
     * A set, so each variable name is kept once however often it occurs; function names are not
     * included.
     */
    HashSet listVariable;

    /**
     * Конструктор класса, принимает строку, содержащую исходное выражение, которое будет разобрано.
     * Также конструктор создает множество, которое будет заполнено именами переменных, встречающихся в выражении.
     * @param text Строка с исходным выражением.
     */
    public ParserForAnswerTask(String text) {
        this.text = text;
        listVariable = new HashSet();
    }

    /**
     *  Метод возвращает HashSet с именами переменных.
     * @return HashSet с именами переменных.
     */
    public  HashSet getVarArray(){ return listVariable; }

    /**
     * Метод, в котором происходит основная работа по разбору строки.
     * @return  Возвращает ArrayList, содержащий дерево, полученное в разборе.
     * При обнаружении ошибки в разборе выражения выбрасывает исключение ParseException.
     */
    public ArrayList parse()
    {
        try
        {
            // Resetting here means a value left over from an earlier parse on the same instance is
            // not carried forward.
            isLogicOperation = false;
            lexer = new Lexer(text);

            nextToken();

            // If the input is empty, or is only "()", priority8 returns null and no operator is
            // present to check it, so the list ends up holding a null tree instead of an exception
            // being raised.
            Node result = priority0();

            // A chain such as a < b < c leaves the second comparison token unread, and it is
            // rejected here.
            if (lexer.currentToken() != null)
                throw new ParseException("Неправильное выражение");

            list_result.add(0, result);

            return list_result;
        }
        catch (Lexer.LexerException e)
        {
            throw new ParseException("Неправильный символ");
        }
    }

    /**
     * Метод возвращает isLogicOperation, указывает на присутствие в исходном выражении операций сравнения
     * @return boolean:TRUE\FALSE
     */
    public boolean haveLogicOperation(){
        // Meaningful only after parse has run; before that, the field holds Java's default of
        // false.
        return isLogicOperation;
    }

    private Node priority0()
    {
        var result = priority1();

        while (currentToken() instanceof Token.Equivalence)
        {
            nextToken();

            // Left-associative; the null checks reject an equivalence with a missing operand on
            // either side, for example one that begins or ends the expression.
            Node new_result = priority1();
            if (new_result != null && result != null)
                result = new Node.Equivalence(result, new_result);
            else
                throw new ParseException("Неверная структура для эквивалентности");

        }

        return result;
    }

    private Node priority1()
    {
        var result = priority2();

        while (currentToken() instanceof Token.Implication)
        {
            nextToken();
            // Right recursion makes implication right-associative, and the nested call consumes
            // the rest of the chain.
            Node new_result = priority1();
            if (new_result != null && result != null)
                result = new Node.Implication(result, new_result);
            else
                throw new ParseException("Неверная структура для импликации");
        }

        return result;
    }

    private Node priority2()
    {
        var result = priority3();

        while (currentToken() instanceof Token.Or)
        {
            nextToken();
            // Or is left-associative, with and-level operands.
            Node new_result = priority3();
            if (new_result != null && result != null)
                result = new Node.Or(result, new_result);
            else
                throw new ParseException("Неверная структура для логического ИЛИ");
        }

        return result;
    }

    private Node priority3()
    {
        var result = priority4();

        while (currentToken() instanceof Token.And)
        {
            nextToken();
            // And recurses into priority3 for its right side, so it is right-associative.
            Node new_result = priority3();
            if (new_result != null && result != null)
                result = new Node.And(result, new_result);
            else
                throw new ParseException("Неверная структура для логического И");
        }

        return result;
    }

    private Node priority4()
    {
        var result = priority5();

        // Each comparison branch sets isLogicOperation and parses one additive right operand.
        // There is no loop, so a second comparison is left for parse to reject.
        if (currentToken() instanceof Token.Equality)
        {
            isLogicOperation = true;
            nextToken();
            // The right operand may start with a minus, because priority5 accepts one: a < -b
            // gives Less(a, Subtraction(null, b)).
            Node new_result = priority5();
            if (new_result != null && result != null)
                result = new Node.Equality(result, new_result);
            else
                throw new ParseException("Неверная структура для равенства");
        }
        else if (currentToken() instanceof Token.Less)
        {
            isLogicOperation = true;
            nextToken();
            Node new_result = priority5();
            if (new_result != null && result != null)
                result = new Node.Less(result,  new_result);
            else
                throw new ParseException("Неверная структура для <");
        }
        else if (currentToken() instanceof Token.Greater)
        {
            isLogicOperation = true;
            nextToken();
            Node new_result = priority5();
            if (new_result != null && result != null)
                result = new Node.Greater(result, new_result);
            else
                throw new ParseException("Неверная структура для >");
        }
        else if (currentToken() instanceof Token.LessOrEquals)
        {
            isLogicOperation = true;
            nextToken();
            Node new_result = priority5();
            if (new_result != null && result != null)
                result = new Node.LessOrEquals(result, new_result);
            else
                throw new ParseException("Неверная структура для ≤");
        }
        else if (currentToken() instanceof Token.GreaterOrEquals)
        {
            isLogicOperation = true;
            nextToken();
            Node new_result = priority5();
            if (new_result != null && result != null)
                result = new Node.GreaterOrEquals(result, new_result);
            else
                throw new ParseException("Неверная структура для ≥");
        }
        else if (currentToken() instanceof Token.NotEquals)
        {
            isLogicOperation = true;
            nextToken();
            Node new_result = priority5();
            if (new_result != null && result != null)
                result = new Node.NotEquals(result, new_result);
            else
                throw new ParseException("Неверная структура для ≠");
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
                Node new_result = priority6();
                if (new_result != null && result != null)
                    result = new Node.Addition(result, new_result);
                else
                    throw new ParseException("Неверная структура для операции сложения");
            }
            else if (currentToken() instanceof Token.Subtraction)
            {
                nextToken();
                // Reached with result null when the expression, a group or a comparison side
                // begins with a minus. priority8 returns null at the minus token, the levels above
                // pass that null up, and this branch builds Subtraction(null, operand). Because
                // the operand is a whole multiplicative term, -x^2 becomes Subtraction(null,
                // Degree(x, 2)) and -2*3 becomes Subtraction(null, Multiplication(2, 3)). Also,
                // --a fails, because the second minus leaves the operand null.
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
                // A minus placed directly after another operator is not accepted as unary: in a*-b
                // the right side here is null, so the multiplication error is thrown.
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

        while(currentToken() instanceof Token.Degree)
        {
            nextToken();
            // Powers associate to the left, and both sides must be operands, since priority8
            // handles no minus.
            Node new_result = priority8();
            if (new_result != null && result != null)
                result = new Node.Degree(result, new_result);
            else
                throw new ParseException("Неверная структура для операции возведения в степень");
        }

        return result;
    }

    /**
     * Returns null rather than throwing when the current token starts no operand, such as at end
     * of input, at an operator or at a closing parenthesis. This lets the calling level report
     * which operator lacks an operand.
     */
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

                // The argument, like a parenthesized group, is parsed from the or level, so an
                // equivalence or implication inside parentheses stops before ) and produces the
                // missing-parenthesis error.
                var functionParameter = priority2();

                if (currentToken() instanceof Token.RightParenthesis)
                    nextToken();
                else
                    throw new ParseException("Пропущена )");
                // Checked after the ) is consumed, so f() is read completely and then rejected
                // with the function's name in the message.
                if (functionParameter == null)
                    throw new ParseException("Неверная структура для функции " + token.getName());

                return new Node.FunctionCall(token.getName(), functionParameter);
            }

            listVariable.add(token.getName());
            return new Node.Variable(token.getName());
        }
        else if (currentToken() instanceof Token.LeftParenthesis)
        {
            nextToken();

            // An empty group () returns null from here and is reported by whatever operator uses
            // it.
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
            // Triggered by a negation with nothing after it, such as ! at the end or directly
            // before ).
            if (result == null)
                throw new ParseException("Неверная структура для логического НЕ");
            return new Node.Not(result);
        }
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

    /**
     * Static nested, so callers can create or catch it without holding a parser instance.
     */
    public static class ParseException extends RuntimeException
    {
        public ParseException(String message)
        {
            super(message);
        }
    }
}
