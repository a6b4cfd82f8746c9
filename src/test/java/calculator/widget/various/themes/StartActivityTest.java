/*
 * Drives StartActivity through Robolectric with key strings from Keys. It checks the display, the
 * smaller preview line, saved history, the alternate keys behind Fn, clipboard copy and paste, and
 * the redraw of placed widgets. The other test classes share open and history: open builds a fresh
 * activity through create, start and resume, and history reads every saved item from the database.
 */
package calculator.widget.various.themes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The calculator screen, as the launcher opens it. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
	private Context context;

	@Before
	public void setUp() {
		Keys.reset();
		context = RuntimeEnvironment.getApplication();
	}

	static Activity open() {
		return Robolectric.buildActivity(StartActivity.class).setup().get();
	}

	/**
	 * open must come before getAllItems; the source is closed before returning, so each call reads
	 * the items afresh.
	 */
	static List<DBHistoryItem> history(Context context) {
		DBDataSource db = new DBDataSource(context);
		db.open();
		List<DBHistoryItem> items = db.getAllItems();
		db.close();
		return items;
	}

	@Test
	public void keysBuildPreviewAndEvaluateSavingHistory() {
		Activity app = open();
		// Before equals, the display holds the typed expression and the preview shows its value;
		// after equals the two swap, and one history row keeps both.
		Keys.press(app, "12+7");
		assertEquals("12+7", Keys.text(app, R.id.lcd));
		assertEquals("19", Keys.text(app, R.id.smallLCD));
		Keys.press(app, "=");
		assertEquals("19", Keys.text(app, R.id.lcd));
		assertEquals("12+7", Keys.text(app, R.id.smallLCD));
		List<DBHistoryItem> items = history(context);
		assertEquals(1, items.size());
		assertEquals("12+7", items.get(0).getEquation());
		assertEquals("19", items.get(0).getResult());

		Keys.press(app, "C7/2=");
		assertEquals("3.5", Keys.text(app, R.id.lcd));
		Keys.press(app, "C1/0=");
		assertEquals("error", Keys.text(app, R.id.lcd));
		// Equals after a trailing operator leaves the expression unchanged, and a second operator
		// replaces the first; the operators are shown as × and ÷.
		Keys.press(app, "C5*=");
		assertEquals("5×", Keys.text(app, R.id.lcd));
		Keys.press(app, "C5*/");
		assertEquals("5÷", Keys.text(app, R.id.lcd));
	}

	@Test
	public void fnSwitchesTheDualKeysAndTheirLabels() {
		Activity app = open();
		// With Fn on, / is sin, ) is √ and ( is ^. These give sin 30 = 0.5 in degrees, √9 = 3 and
		// 2^10 = 1024, the last grouped by the default space.
		Keys.press(app, "F/30F=");
		assertEquals("0.5", Keys.text(app, R.id.lcd));
		Keys.press(app, "CF)9F=");
		assertEquals("3", Keys.text(app, R.id.lcd));
		Keys.press(app, "C2F(F10=");
		assertEquals("1 024", Keys.text(app, R.id.lcd));

		// Fn moves the alternate functions onto the upper labels; the lower labels, such as procD
		// and b5D, show each key's other function.
		Keys.press(app, "CF");
		String[] labels = { "ln", "log", "mod", "e", "π", "000", "tan", "cos", "sin", "^", "√" };
		int[] ids = { R.id.procU, R.id.mrU, R.id.mplusU, R.id.b5U, R.id.b8U, R.id.rownaU,
				R.id.odejmowanieU, R.id.mnozenieU, R.id.dzielenieU, R.id.leftU, R.id.rightU };
		for (int i = 0; i < ids.length; i++) {
			assertEquals(labels[i], Keys.text(app, ids[i]));
		}
		assertEquals("5", Keys.text(app, R.id.b5D));
		// Fn stays on across presses, so %, R, M, 5, 8 and = insert ln, log, mod, e, pi and 000
		// instead; e and pi appear at the default 4 places.
		Keys.press(app, "%RM58=");
		assertEquals("lnlogmod2.71833.1416000", WidgetProvider3.d);
		Keys.press(app, "F");
		assertEquals("%", Keys.text(app, R.id.procU));
		assertEquals("ln", Keys.text(app, R.id.procD));
	}

	@Test
	public void percentOfTheLeftOperandAndBarePercentError() {
		Activity app = open();
		// Percent takes the left operand: 10% of 200 is 20, giving 220. With no left operand the
		// toast shows and the display keeps what was typed.
		Keys.press(app, "200+10%=");
		assertEquals("220", Keys.text(app, R.id.lcd));
		Keys.press(app, "C10%=");
		assertEquals("Error 1", ShadowToast.getTextOfLatestToast());
		assertEquals("10%", Keys.text(app, R.id.lcd));
	}

	@Test
	public void memoryCopiesAndPastesTheDisplayedExpression() {
		Activity app = open();
		// M copies the display to the clipboard; after C, R pastes it back into the shared
		// expression, and 1.5*1.5 gives 2.25.
		Keys.press(app, "1.5M");
		assertEquals("1.5", Keys.clipboard());
		Keys.press(app, "CR");
		assertEquals("1.5", WidgetProvider3.d);
		Keys.press(app, "*R=");
		assertEquals("2.25", Keys.text(app, R.id.lcd));
	}

	@Test
	public void extraRowFollowsItsSetting() {
		Activity app = open();
		assertEquals(android.view.View.VISIBLE, app.findViewById(R.id.linearLayout3658).getVisibility());
		// Writes the stored preference directly, so the next open creates the screen without the
		// extra row.
		CalculationRulesTest.prefs(context, "extrabar", false);
		app = open();
		assertEquals(android.view.View.GONE, app.findViewById(R.id.linearLayout3658).getVisibility());
		assertEquals(0.96f, ((LinearLayout) app.findViewById(R.id.linearLayout1)).getWeightSum(), 0);
	}

	@Test
	public void displayOpensHistory() {
		Activity app = open();
		app.findViewById(R.id.lcd).performClick();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(History.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void leavingTheAppRedrawsTheWidgets() {
		int id = Keys.placeWidget();
		ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
		// Keys typed in the app reach the widget only once the app is paused and stopped and the
		// looper has run, as the checks on either side of the pause show.
		Keys.press(controller.get(), "42");
		assertFalse("42".equals(Keys.text(Keys.widget(id), R.id.lcd)));
		controller.pause().stop();
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		assertEquals("42", Keys.text(Keys.widget(id), R.id.lcd));
		assertTrue(Keys.text(Keys.widget(id), R.id.smallLCD).startsWith("42"));
	}
}
