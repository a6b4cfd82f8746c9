/*
 * Plain JUnit tests of Expression.resolve that need no Android runtime. They cover operator ranks
 * and associativity, signs, functions taking degrees, Infinity and NaN results, and input that
 * must throw IllegalArgumentException.
 */
package calculator.widget.various.themes;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class ExpressionTest {

	private static double eval(String s) {
		return new Expression(s).resolve();
	}

	@Test
	public void ranksAndAssociativity() {
		assertEquals(14, eval("2+3*4"), 0);
		assertEquals(1, eval("10-4-5"), 0);
		assertEquals(2, eval("12/3/2"), 0);
		// mod ranks with *, so 1+20mod7+1*1 is 1+6+1 = 8.
		assertEquals(8, eval("1+20mod7+1*1"), 0);
		// ^ groups to the right: 2^(3^2) = 2^9 = 512, not 8^2 = 64.
		assertEquals(512, eval("2^3^2"), 0);
		assertEquals(48, eval("3*2^4"), 0);
		assertEquals(20, eval("(2+3)*4"), 0);
		assertEquals(1.2345679E7, eval("1.2345678E7+1"), 0);
		assertEquals(1.00001, eval("1+1.0E-5"), 1e-12);
	}

	@Test
	public void signs() {
		assertEquals(-3, eval("-5+2"), 0);
		assertEquals(-6, eval("2*-3"), 0);
		assertEquals(-1, eval("(-1)"), 0);
		assertEquals(0.5, eval("2^-1"), 0);
	}

	@Test
	public void functionsTakeDegreesAndTheOperandRightAfterThem() {
		assertEquals(0.5, eval("sin30"), 1e-12);
		assertEquals(0.5, eval("cos60"), 1e-12);
		assertEquals(1, eval("tan45"), 1e-12);
		assertEquals(1, eval("ln2.718281828459045"), 1e-12);
		assertEquals(2, eval("log100"), 1e-12);
		assertEquals(4, eval("√(7+9)"), 0);
		assertEquals(4, eval("√4^2"), 0);
		assertEquals(3, eval("1+√4"), 0);
	}

	@Test
	public void divisionByZeroAndRootOfNegativeGiveInfinityAndNaN() {
		assertEquals(Double.POSITIVE_INFINITY, eval("1/0"), 0);
		assertTrue(Double.isNaN(eval("√(0-4)")));
	}

	@Test
	public void unreadableInputThrows() {
		// 10% throws because % is no token here. 5* and sin reach the end of the text where a
		// number must follow.
		for (String s : new String[] { "", "(1+2", "1+2)", "10%", "2#3", "1.2.3", ".", "5*", "sin" }) {
			try {
				eval(s);
				fail("no exception for \"" + s + "\"");
			} catch (IllegalArgumentException expected) {
			}
		}
	}
}
