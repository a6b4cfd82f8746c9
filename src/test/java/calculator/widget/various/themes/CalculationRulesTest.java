/*
 * Robolectric tests of WidgetProvider3's static helpers: percent rewriting, the display and paste
 * forms under each separator choice, rounding by the stored precision, and evaluation through
 * funkcja and funkcjaSmall. setUp clears the static calculator state through Keys.reset before
 * each test. prefs writes one value into the shared preferences file, so a case can switch a
 * setting just before it calls the helper it checks.
 */
package calculator.widget.various.themes;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/** The rules under the keys: percent, display and paste forms, rounding and evaluation. */
@RunWith(RobolectricTestRunner.class)
public class CalculationRulesTest {
	private Context context;

	@Before
	public void setUp() {
		Keys.reset();
		context = RuntimeEnvironment.getApplication();
	}

	/**
	 * Chooses the editor method by the value's runtime type: String, then Integer, and anything
	 * else is cast to Boolean. commit writes synchronously, so the helper called next in the same
	 * test reads the new value.
	 */
	static void prefs(Context context, String key, Object value) {
		android.content.SharedPreferences.Editor e = context.getSharedPreferences(Settings.PREFS_NAME, 0).edit();
		if (value instanceof String) {
			e.putString(key, (String) value);
		} else if (value instanceof Integer) {
			e.putInt(key, (Integer) value);
		} else {
			e.putBoolean(key, (Boolean) value);
		}
		e.commit();
	}

	@Test
	public void percentOfTheLeftOperand() throws Exception {
		// The percent is taken of the operand to the left of the operator. 10% of 200 is 20, so
		// 200+10% gives 220.0 and 200-10% gives 180.0. Only the last operand pair is replaced,
		// which is why 5+200+10% keeps its 5+ prefix.
		assertEquals("220.0", WidgetProvider3.percent(context, "200+10%"));
		assertEquals("180.0", WidgetProvider3.percent(context, "200-10%"));
		assertEquals("5+220.0", WidgetProvider3.percent(context, "5+200+10%"));
		assertEquals("220.0", WidgetProvider3.percent(context, "(100+100)+10%"));
		// With * and / the percent is a plain fraction: 200*10% is 200*0.1 = 20.0, and 200/10% is
		// 200/0.1 = 2000.0.
		assertEquals("5+20.0", WidgetProvider3.percent(context, "5+200*10%"));
		assertEquals("2000.0", WidgetProvider3.percent(context, "200/10%"));
		// Text that has no % comes back unchanged.
		assertEquals("7*2", WidgetProvider3.percent(context, "7*2"));
		// A percent with no operator before it, with no operand before it, or after ^ must throw.
		// Any Exception type passes.
		for (String bad : new String[] { "10%", "5+%", "2^10%" }) {
			try {
				WidgetProvider3.percent(context, bad);
				fail("no exception for " + bad);
			} catch (Exception expected) {
			}
		}
	}

	@Test
	public void displayFormForEachSeparatorChoice() {
		// Each row holds the thousands choice, the decimal choice and the display form of
		// 1234567*2.5. PreparePaste must turn that display form back into the plain text, so the
		// two helpers are checked as inverses.
		String[][] cases = {
				{ "space", "full_stop", "1 234 567*2.5" },
				{ "full_stop", "comma", "1.234.567*2,5" },
				{ "comma", "full_stop", "1,234,567*2.5" },
				{ "none", "comma", "1234567*2,5" } };
		for (String[] c : cases) {
			prefs(context, "thousands_separator", c[0]);
			prefs(context, "decimal_separator", c[1]);
			assertEquals(c[0], c[2], WidgetProvider3.PrepareToSeparate(context, "1234567*2.5"));
			assertEquals(c[0], "1234567*2.5", WidgetProvider3.PreparePaste(context, c[2]));
		}
		prefs(context, "thousands_separator", "full_stop");
		prefs(context, "decimal_separator", "full_stop");
		// With both separators set to full stop, a trailing decimal point still shows, and a
		// leading point gains a 0.
		assertEquals("1.234.", WidgetProvider3.PrepareToSeparate(context, "1234."));
		assertEquals("0.5", WidgetProvider3.PrepareToSeparate(context, ".5"));
	}

	@Test
	public void pasteWithNoStoredChoiceReadsTheDisplayDefaults() {
		// With no stored choice, thousands are shown with a space and decimals with a full stop,
		// the same defaults Settings loads.
		assertEquals("1.5", WidgetProvider3.PreparePaste(context, "1.5"));
		assertEquals("1 234.5", WidgetProvider3.PrepareToSeparate(context, "1234.5"));
		assertEquals("1234.5", WidgetProvider3.PreparePaste(context, "1 234.5"));
	}

	@Test
	public void roundingFollowsThePrecisionSetting() {
		// With no stored round value there are four places, so 2.718282 becomes 2.7183. At two
		// places 0.125 rounds up to 0.13.
		assertEquals(2.7183, WidgetProvider3.zaokraglenie(2.718282, context), 0);
		prefs(context, "round", 2);
		assertEquals(0.13, WidgetProvider3.zaokraglenie(0.125, context), 0);
		prefs(context, "round", 0);
		assertEquals(3, WidgetProvider3.zaokraglenie(3.141593, context), 0);
		prefs(context, "round", 10);
		assertEquals(0.1234567891, WidgetProvider3.zaokraglenie(0.12345678912, context), 0);
	}

	@Test
	public void evaluationResultsAndErrors() {
		// A whole result drops its .0, so 6/2 gives 3. 1/0 and 0/0 give error. Input that
		// Expression cannot read is left as it was typed.
		String[][] cases = {
				{ "7/2", "3.5" }, { "6/2", "3" }, { "1/0", "error" }, { "0/0", "error" },
				{ "5*", "5*" }, { "*5", "*5" }, { "10%", "10%" }, { "2+(3", "2+(3" } };
		for (String[] c : cases) {
			WidgetProvider3.d = c[0];
			WidgetProvider3.funkcja(context);
			assertEquals(c[0], c[1], WidgetProvider3.d);
		}
		// Only the latest toast is read, so at least one case above must have shown Error 1.
		assertEquals("Error 1", ShadowToast.getTextOfLatestToast());

		// In exponent form, 1.2345678E7+1 is read and printed back the same way. The NaN from √ of
		// a negative gives error, and a trailing operator leaves dS empty.
		WidgetProvider3.funkcjaSmall(context, "1.2345678E7+1");
		assertEquals("1.2345679E7", WidgetProvider3.dS);
		WidgetProvider3.funkcjaSmall(context, "√(0-4)");
		assertEquals("error", WidgetProvider3.dS);
		WidgetProvider3.funkcjaSmall(context, "12+");
		assertEquals("", WidgetProvider3.dS);
	}
}
