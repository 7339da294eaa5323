package pupil.kverify.queries;

/**
 Лексемы для шкалы функций:
 операции, скобки, числа, идентификаторы, степени и т.д.
 */

abstract public class Token
{
    /**
     * Operator tokens carry no data. The parsers tell them apart only with instanceof, so each
     * operator needs its own class.
     */
    public static class And extends Token  {}
    public static class Or extends Token  {}
    public static class Not extends Token  {}
    public static class Addition extends Token  {}
    public static class Subtraction extends Token  {}
    public static class Division extends Token  {}
    public static class Multiplication extends Token {}
    public static class Degree extends Token {}
    public static class LeftParenthesis extends Token {}
    public static class RightParenthesis extends Token {}

    public static class Equality extends Token  {}
    public static class Less extends Token {}
    public static class LessOrEquals extends Token {}
    public static class GreaterOrEquals extends Token {}
    public static class NotEquals extends Token {}
    public static class Greater extends Token {}

    public static class Implication extends Token  {}
    public static class Equivalence extends Token  {}

    // Лексемы с аргументами:

    /**
     * Идентификатор (т.е. имя переменной или функции).
     */
    public static class Identifier extends Token
    {
        private String name;

        /**
         * Constructors are public, so the teacher's Lexer in another package creates Identifier and
         * Number tokens too.
         */
        public Identifier(String name)
        {
            this.name = name;
        }

        public String getName() { return name; }
    }

    public static class Number extends Token
    {
        /**
         * Stored as a double. ParserForEDU.formatDouble also handles NaN.
         */
        private double value;

        public Number(double value)
        {
            this.value = value;
        }

        public double getValue()
        {
            return value;
        }
    }
}
