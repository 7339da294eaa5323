package pupil.kverify.queries;

import java.util.ArrayList;

public class Parser {
    private String text;
    private Lexer lexer;
    private Boolean is_eq = null;
    private Boolean is_imp = null;
    ArrayList list_result = new ArrayList();

    public Parser(String text) {
        this.text = text;
    }

    /**
     * Returns a three-element list: the tree at index 0, then is_eq and is_imp. Each flag is TRUE
     * if that operator appeared anywhere and null otherwise; it is never FALSE.
     */
    public ArrayList parse() {
        try {
            this.lexer = new Lexer(text);
            // Primes the lexer so currentToken() holds the first token before descent starts.
            nextToken();
            Node result = priority0();
            // A token left over after the top level is input the grammar could not absorb, such as
            // an unmatched ")".
            if (lexer.currentToken() != null) {
                throw new ParseException("Input terminated prematurely");
            }

            list_result.add(0, result);
            list_result.add(1, is_eq);
            list_result.add(2, is_imp);

            return list_result;
        }catch (Lexer.LexerException e){
            throw new ParseException("Неправильный символ");
        }
    }

    /**
     * Lowest precedence is equivalence. It is left-associative: a Equivalence b Equivalence c
     * groups as (a Equivalence b) Equivalence c.
     */
    private Node priority0() {
        //уровень 0
        Node result = priority1();
        while (currentToken() instanceof Token.Equivalence) {
            nextToken();
            result = new Node.Equivalence(result, priority1());
            is_eq = Boolean.TRUE;
        }
        return result;
    }

    private Node priority1() {
        //уровень 1
        Node result = priority2();
        while (currentToken() instanceof Token.Implication) {
            nextToken();
            // The right operand recurses into priority1, so implication is right-associative: a
            // Implication b Implication c groups as a Implication (b Implication c). The loop
            // therefore runs at most once.
            result = new Node.Implication(result, priority1());
            is_imp = Boolean.TRUE;
        }
        return result;
    }

    private Node priority2() {
        //уровень 2
        Node result = priority3();
        while (currentToken() instanceof Token.Or) {
            nextToken();
            result = new Node.Or(result, priority3());
        }
        return result;
    }

    private Node priority3() {
        //уровень 3
        Node result = priority4();
        while (currentToken() instanceof Token.And) {
            nextToken();
            // The same right recursion makes And right-associative, while Or above loops and is
            // left-associative.
            result = new Node.And(result, priority3());
        }
        return result;
    }


    /**
     * Only one comparison is allowed per operand because there is no loop. A second comparison
     * operator is not consumed at any level and ends parse() with "Input terminated prematurely".
     */
    private Node priority4() {
        //уровень 4
        Node result = priority5(); //проверка на присутствие операций
        if (currentToken() instanceof Token.Equality) {
            nextToken();
            return new Node.Equality(result, priority5());
        } else if (currentToken() instanceof Token.Less) {
            nextToken();
            return new Node.Less(result, priority5());
        } else if (currentToken() instanceof Token.Greater) {
            nextToken();
            return new Node.Greater(result, priority5());
        } else if (currentToken() instanceof Token.LessOrEquals) {
            nextToken();
            return new Node.LessOrEquals(result, priority5());
        } else if (currentToken() instanceof Token.GreaterOrEquals) {
            nextToken();
            return new Node.GreaterOrEquals(result, priority5());
        }  else if (currentToken() instanceof Token.NotEquals) {
            nextToken();
            return new Node.NotEquals(result, priority5());
        }
        return result;
    }

    private Node priority5() {
        //уровень 5
        Node result = priority6();
        while (true) {
            if (currentToken() instanceof Token.Addition) {
                nextToken();
                result = new Node.Addition(result, priority6());
            } else if (currentToken() instanceof Token.Subtraction) {
                nextToken();
                result = new Node.Subtraction(result, priority6());
            } else {
                return result;
            }
        }
    }

    /**
     * Multiplication, division and Degree share one level and group left to right, so a
     * Multiplication b Degree c parses as (a Multiplication b) Degree c.
     */
    private Node priority6() {
        //уровень 6
        Node result = priority7();
        while (true) {
            if (currentToken() instanceof Token.Multiplication) {
                nextToken();
                result = new Node.Multiplication(result, priority7());
            } else if (currentToken() instanceof Token.Division) {
                nextToken();
                result = new Node.Division(result, priority7());
            } else if (currentToken() instanceof Token.Degree) {
                nextToken();
                result = new Node.Degree(result, priority7());
            } else {
                return result;
            }
        }
    }

    /**
     * An operand is a number, a variable, a one-argument function call, a parenthesised group or a
     * negation. If the current token starts none of these, this returns null and callers store
     * that null as a child.
     */
    private Node priority7() {
        //уровень 7
        if (currentToken() instanceof Token.Number) {
            Token.Number token = (Token.Number) currentToken();
            nextToken();
            return new Node.Number(token.getValue());
        }
        else if (currentToken() instanceof Token.Identifier) {
            Token.Identifier token = (Token.Identifier) currentToken();
            nextToken();
            if (currentToken() instanceof Token.LeftParenthesis) {
                nextToken();
                // Arguments and parenthesised groups are parsed from priority2. Equivalence or
                // implication inside parentheses therefore stops short of ")" and raises
                // "Пропущена )".
                Node functionParameter = priority2();
                if (currentToken() instanceof Token.RightParenthesis) {
                    nextToken();
                    return new Node.FunctionCall(token.getName(),functionParameter);
                } else {
                    throw new ParseException("Пропущена )");
                }
            } else {
                return new Node.Variable(token.getName());
            }
        }
        else if (currentToken() instanceof Token.LeftParenthesis) {
            nextToken();
            Node result = priority2();
            if (currentToken() instanceof Token.RightParenthesis) {
                nextToken();
                return result;
            } else {
                throw new ParseException("Пропущена )");
            }
        }
        else if (currentToken() instanceof Token.Not) { //пихаю перед открывающейся скобкой
            // Not takes a whole priority2 expression, so Not a Or b negates (a Or b), not just a.
            nextToken();
            Node result = priority2();
            return new Node.Not(result);
        }
        return null;
    }

    private void nextToken() {
        lexer.nextToken();
    }

    private Token currentToken() {
        return lexer.currentToken();
    }

    /**
     * This is a non-static inner class, so constructing it outside Parser needs an enclosing
     * Parser instance.
     */
    public class ParseException extends RuntimeException {
        public ParseException(String message) {
            super(message);
        }
    }
}
