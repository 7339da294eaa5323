/*
 * Tests for Parser and ParserForEDU. eval parses the text and takes element 0 of the parse() list
 * as a Node. It evaluates that node in a new Context, so arithmetic gives a Double and comparisons
 * or logic give a Boolean. The last test feeds ParserForEDU parameter names and their values and
 * compares the markup string it produces.
 */
package pupil.kverify.queries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class ParserTest {
    private static Object eval(String text) {
        return ((Node) new Parser(text).parse().get(0)).evaluate(new Context());
    }

    @Test
    public void minusRightAfterAnotherOperatorIsUnary() {
        // 2*-3 is 2*(-3) = -6; 3--1 is 3-(-1) = 4; -2^2 is -(2^2) = -4, so a leading minus binds
        // looser than ^.
        assertEquals(-6.0, eval("2*-3"));
        assertEquals(0.5, eval("2^-1"));
        assertEquals(4.0, eval("3--1"));
        assertEquals(-4.0, eval("-2^2"));
        assertEquals(true, eval("-1>-2"));
    }

    @Test
    public void powerBindsTighterThanProductAndProductThanSum() {
        assertEquals(14.0, eval("2+3*4"));
        assertEquals(18.0, eval("2*3^2"));
        // 12/2^2 = 12/4 = 3; 8/4/2 groups left, (8/4)/2 = 1, where right grouping would give 4.
        assertEquals(3.0, eval("12/2^2"));
        assertEquals(1.0, eval("8/4/2"));
        assertEquals(20.0, eval("(2+3)*4"));
    }

    @Test
    public void comparisonsAndLogicGiveTheVerdict() {
        // In double arithmetic 0.1+0.2 is not exactly 0.3, so true here shows that = does not
        // compare with exact ==.
        assertEquals(true, eval("0.1+0.2=0.3"));
        assertEquals(true, eval("1≤1 & 2≠3"));
        assertEquals(false, eval("2≥3 | 1<1"));
        assertEquals(true, eval("!(1>2)"));
        // 2>1 is true, so the | gives true however ! groups with 1<2.
        assertEquals(true, eval("!1<2 | 2>1"));
        // A false premise makes the implication true.
        assertEquals(true, eval("1>2 => 2>3"));
        // the shell checks an answer as "task <=> answer"
        assertEquals(true, eval("1<2 <=> 3>2"));
        // For an equivalence, parse() also yields a Boolean true at index 1.
        assertEquals(true, new Parser("1<2 <=> 3>2").parse().get(1));
    }

    @Test
    public void malformedInputIsRejected() {
        // The four cases are an unclosed parenthesis, two numbers with no operator, an unknown
        // character and a trailing operator.
        assertThrows(Parser.ParseException.class, () -> new Parser("(1+2").parse());
        assertThrows(Parser.ParseException.class, () -> new Parser("1 2").parse());
        assertThrows(Parser.ParseException.class, () -> new Parser("1#2").parse());
        assertThrows(Parser.ParseException.class, () -> new Parser("1+").parse());
    }

    @Test
    public void formulaMarkupShowsParameterValues() {
        // Names are matched to values by position: a becomes 3 and b becomes 2.
        ArrayList sign = new ArrayList(Arrays.asList("a", "b"));
        ArrayList value = new ArrayList(Arrays.asList("3", "2"));
        assertEquals("<FRAC><TOP>3<SUP>2</SUP></TOP><BOTTOM>2</BOTTOM></FRAC>", new ParserForEDU("a^2/b").parse(sign, value));
        assertEquals("3<SUP>-1</SUP>", new ParserForEDU("a^-1").parse(sign, value));
        assertEquals("<FRAC><TOP><BOX>3+2</BOX></TOP><BOTTOM>2</BOTTOM></FRAC>", new ParserForEDU("(a+b)/b").parse(sign, value));
        // a/b/b groups left, so the outer fraction's TOP is the fraction 3/2.
        assertEquals("<FRAC><TOP><FRAC><TOP>3</TOP><BOTTOM>2</BOTTOM></FRAC></TOP><BOTTOM>2</BOTTOM></FRAC>", new ParserForEDU("a/b/b").parse(sign, value));
        // Reusing the instance after setParserString gives only the new text's result, "2", with
        // nothing left over from the first parse.
        ParserForEDU again = new ParserForEDU("a");
        again.parse(sign, value);
        again.setParserString("b");
        assertEquals("2", again.parse(sign, value));
    }
}
