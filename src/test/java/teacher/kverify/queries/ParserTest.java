/*
 * Checks that a minus sign right after another operator parses as negation, by evaluating the
 * first parsed node of each expression in a fresh Context.
 */
package teacher.kverify.queries;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ParserTest {
    private static Object eval(String text) {
        return ((Node) new Parser(text).parse().get(0)).evaluate(new Context());
    }

    @Test
    public void minusRightAfterAnotherOperatorIsUnary() {
        assertEquals(-6.0, eval("2*-3"));
        assertEquals(0.5, eval("2^-1"));
        assertEquals(4.0, eval("3--1"));
        // Expecting -4.0 rather than 4.0 means the exponent binds tighter than the leading minus.
        assertEquals(-4.0, eval("-2^2"));
        assertEquals(true, eval("-1>-2 & 1*-1<0"));
    }
}
