/*
 * Places widgets through Keys and checks how they draw as the shared expression changes. The
 * checks cover the default text and theme colour, key presses mirrored on every placed widget,
 * history, the Fn keys and paste, a theme change broadcast, and a redraw on configuration change
 * once MyService is started. themeColour and background are shared with SettingsTest to compare a
 * view's plain colour background with a theme colour resource.
 */
package calculator.widget.various.themes;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The home-screen widget, placed and pressed as a launcher does. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
	private Context context;

	@Before
	public void setUp() {
		Keys.reset();
		context = RuntimeEnvironment.getApplication();
	}

	/** The colour of theme n, 1 to 28, as IdLayoutT numbers them. */
	static int themeColour(Context context, int n) {
		// Looks the colour up by resource name; for a number with no matching resource,
		// getIdentifier returns 0 and getColor then throws.
		return context.getColor(context.getResources().getIdentifier("theme" + n, "color", context.getPackageName()));
	}

	static int background(View view) {
		// Only a plain colour background passes; any other drawable makes the cast throw.
		return ((ColorDrawable) view.getBackground()).getColor();
	}

	@Test
	public void placedWidgetsDrawTheThemeAndFollowTheKeys() {
		int first = Keys.placeWidget();
		View view = Keys.widget(first);
		// A new widget shows the prompt text and theme 6's colour before any key press or setting
		// change.
		assertEquals("Tap here ", Keys.text(view, R.id.lcd));
		assertEquals(themeColour(context, 6), background(view));

		int second = Keys.placeWidget();
		// Keys sent once reach every placed widget, and the widget preview carries a trailing
		// space.
		Keys.send("12+7");
		for (int id : new int[] { first, second }) {
			assertEquals("12+7", Keys.text(Keys.widget(id), R.id.lcd));
			assertEquals("19 ", Keys.text(Keys.widget(id), R.id.smallLCD));
		}
		// Equals pressed on the widget saves history, just as in the app.
		Keys.send("=");
		assertEquals("19", Keys.text(Keys.widget(second), R.id.lcd));
		assertEquals(1, StartActivityTest.history(context).size());
		assertEquals("12+7", StartActivityTest.history(context).get(0).getEquation());

		Keys.send("CF/30F=");
		assertEquals("0.5", Keys.text(Keys.widget(first), R.id.lcd));
		// Copies 0.5; then 2 times the pasted value gives 1.
		Keys.send("M");
		Keys.send("C2*R=");
		assertEquals("1", Keys.text(Keys.widget(first), R.id.lcd));

		CalculationRulesTest.prefs(context, "IdLayoutT", 14);
		// After the stored theme changes, this broadcast makes the widget redraw in theme 14 while
		// keeping its expression.
		context.sendBroadcast(new Intent(WidgetProvider3.sharedPref));
		ShadowLooper.idleMainLooper();
		assertEquals(themeColour(context, 14), background(Keys.widget(first)));
		assertEquals("1", Keys.text(Keys.widget(first), R.id.lcd));
	}

	@Test
	public void widgetDisplayOpensHistory() {
		int id = Keys.placeWidget();
		Keys.widget(id).findViewById(R.id.lcd).performClick();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(History.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void configurationChangeRedrawsWhileTheServiceRuns() {
		int id = Keys.placeWidget();
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(MyService.class.getName(), service.getComponent().getClassName());
		// Placing a widget starts MyService; the test creates and starts the service from that
		// intent, since Robolectric only records started services.
		Robolectric.buildService(MyService.class, service).create().startCommand(0, 1);

		WidgetProvider3.d = "6*7";
		// On a configuration change the widget redraws from WidgetProvider3.d, showing × for * and
		// the preview 42.
		context.sendBroadcast(new Intent(Intent.ACTION_CONFIGURATION_CHANGED));
		ShadowLooper.idleMainLooper();
		assertEquals("6×7", Keys.text(Keys.widget(id), R.id.lcd));
		assertEquals("42 ", Keys.text(Keys.widget(id), R.id.smallLCD));
	}
}
