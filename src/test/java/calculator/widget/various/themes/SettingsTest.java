/*
 * Drives the Settings screen through Robolectric the way a user reaches it, from the calculator
 * display into History and then its settings button, and checks what each choice stores and
 * changes. Most tests either move controls on a live Settings activity or call change, which
 * clicks, pauses and stops Settings and idles the main looper. They then open a fresh
 * StartActivity or read a placed widget to see the effect. Stored values are read straight from
 * the SharedPreferences file that Settings uses, and WidgetProvider3.d is the shared expression
 * that both the app and the widgets display.
 */
package calculator.widget.various.themes;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Vibrator;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings, opened from History, and what its choices change in the app and on the widget. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private Context context;
	private SharedPreferences pref;

	@Before
	public void setUp() {
		Keys.reset();
		context = RuntimeEnvironment.getApplication();
		// Mode 0 is Context.MODE_PRIVATE; naming the file through Settings.PREFS_NAME makes the
		// test read the same store the screen writes.
		pref = context.getSharedPreferences(Settings.PREFS_NAME, 0);
	}

	/** Opens Settings the way a user does: the display, then History's settings button. */
	private ActivityController<Settings> openSettings() {
		// Each step builds the next activity from the intent that the previous click started.
		// getNextStartedActivity takes that intent off the queue, so the order matters and each
		// call opens a new History and a new Settings.
		Activity app = StartActivityTest.open();
		app.findViewById(R.id.lcd).performClick();
		Activity history = Robolectric.buildActivity(History.class, shadowOf(app).getNextStartedActivity())
				.setup().get();
		history.findViewById(R.id.buttonsettings).performClick();
		// Returned as a controller rather than the activity, so callers can drive pause and stop
		// to leave the screen.
		return Robolectric.buildActivity(Settings.class, shadowOf(history).getNextStartedActivity()).setup();
	}

	/** Makes the changes on the Settings screen, then leaves it. */
	private void change(int... ids) {
		ActivityController<Settings> settings = openSettings();
		for (int id : ids) {
			settings.get().findViewById(id).performClick();
		}
		// Callers rely on leaving Settings to apply the changes; idling the main looper runs any
		// work posted while leaving before the caller asserts.
		settings.pause().stop();
		ShadowLooper.idleMainLooper();
	}

	private static boolean checked(Activity a, int id) {
		return ((CheckBox) a.findViewById(id)).isChecked();
	}

	@Test
	public void controlsOpenAtStoredValuesAndStoreEachChange() {
		Settings s = openSettings().get();
		assertEquals("30", Keys.text(s, R.id.textViewfontsize));
		assertEquals("30", Keys.text(s, R.id.textViewfontsizelcd));
		assertEquals("4", Keys.text(s, R.id.textViewPrec));
		assertEquals(R.id.decimal_separator_full_stop,
				((RadioGroup) s.findViewById(R.id.radiogroup_decimal_separator)).getCheckedRadioButtonId());
		assertEquals(R.id.thousands_separator_space,
				((RadioGroup) s.findViewById(R.id.radiogroup_thousands_separator)).getCheckedRadioButtonId());
		assertTrue(checked(s, R.id.showIndexes) && checked(s, R.id.showIndexesupper) && checked(s, R.id.extra_bar)
				&& checked(s, R.id.vibra));
		assertFalse(checked(s, R.id.shorcut));

		((SeekBar) s.findViewById(R.id.seekfontsize)).setProgress(10);
		((SeekBar) s.findViewById(R.id.seekfontsizelcd)).setProgress(30);
		((SeekBar) s.findViewById(R.id.seekPrecision)).setProgress(2);
		// Each click moves a control off its default: the two radio buttons pick new separators
		// and each check box flips, so every stored value checked below differs from its starting
		// value.
		int[] clicks = { R.id.decimal_separator_comma, R.id.thousands_separator_none, R.id.showIndexes,
				R.id.showIndexesupper, R.id.extra_bar, R.id.vibra, R.id.shorcut };
		for (int id : clicks) {
			s.findViewById(id).performClick();
		}
		// Both the label and the stored size are the progress plus 10: progress 10 gives 20 here,
		// and progress 30 on the display bar gives 40. The precision bar stores its progress, 2,
		// unchanged.
		assertEquals("20", Keys.text(s, R.id.textViewfontsize));
		// The read defaults of 0, empty and true are chosen to differ from the expected values, so
		// an assertion passes only if the key was actually written.
		assertEquals(20, pref.getInt("fontsize", 0));
		assertEquals(40, pref.getInt("lcdsize", 0));
		assertEquals(2, pref.getInt("round", 0));
		assertEquals("comma", pref.getString("decimal_separator", ""));
		assertEquals("none", pref.getString("thousands_separator", ""));
		assertFalse(pref.getBoolean("showIndexes", true) || pref.getBoolean("showIndexUpper", true)
				|| pref.getBoolean("extrabar", true) || pref.getBoolean("isVibrate", true));
		assertTrue(pref.getBoolean("isShortcut", false));

		// A fresh Settings must load the stored values back into its controls; nothing was saved
		// explicitly, so each change was stored as it happened.
		s = openSettings().get();
		assertEquals("40", Keys.text(s, R.id.textViewfontsizelcd));
		assertEquals(2, ((SeekBar) s.findViewById(R.id.seekPrecision)).getProgress());
		assertEquals(R.id.thousands_separator_none,
				((RadioGroup) s.findViewById(R.id.radiogroup_thousands_separator)).getCheckedRadioButtonId());
		assertFalse(checked(s, R.id.extra_bar));
		assertTrue(checked(s, R.id.shorcut));
	}

	@Test
	public void separatorsInTheAppOnTheWidgetAndWhenPasting() {
		// Placed before any change, so the same widget is redrawn after each separator choice.
		int widget = Keys.placeWidget();
		int[] choices = { R.id.thousands_separator_space, R.id.thousands_separator_full_stop,
				R.id.thousands_separator_comma, R.id.thousands_separator_none };
		String[] shown = { "1 234 567", "1.234.567", "1,234,567", "1234567" };
		// The shared expression is set once. The loop changes only the grouping, and choices[i]
		// pairs with shown[i] for both the app display and the widget.
		WidgetProvider3.d = "1234567";
		for (int i = 0; i < choices.length; i++) {
			// Each change opens and leaves Settings, and a new StartActivity is opened afterwards
			// so it reads the new choice when it is created.
			change(choices[i]);
			assertEquals(shown[i], Keys.text(StartActivityTest.open(), R.id.lcd));
			assertEquals(shown[i], Keys.text(Keys.widget(widget), R.id.lcd));
		}
		// Full stop for grouping with a comma for decimals, the reverse of the defaults.
		change(R.id.thousands_separator_full_stop, R.id.decimal_separator_comma);
		Activity app = StartActivityTest.open();
		Keys.press(app, "C7/2=");
		assertEquals("3,5", Keys.text(app, R.id.lcd));
		// The decimal key's label follows the setting too.
		assertEquals(",", Keys.text(app, R.id.kropka));
		// Copying 1234.5 puts the formatted text on the clipboard, with the grouping full stop and
		// the decimal comma.
		Keys.press(app, "C1234.5M");
		assertEquals("1.234,5", Keys.clipboard());
		// Pasting stores the plain form back into the shared expression, with a full stop decimal
		// and no grouping, whatever the display shows.
		Keys.press(app, "CR");
		assertEquals("1234.5", WidgetProvider3.d);
		// Keys sent to the widget use the same stored expression, so the widget shows the
		// formatted 1.234,5 as well.
		Keys.send("CR");
		assertEquals("1.234,5", Keys.text(Keys.widget(widget), R.id.lcd));
	}

	@Test
	public void precisionRoundsResultsAndConstants() {
		Settings s = openSettings().get();
		((SeekBar) s.findViewById(R.id.seekPrecision)).setProgress(2);
		// The precision bar was moved on a Settings screen that is never left, so the stored value
		// must take effect as the bar moves.
		Activity app = StartActivityTest.open();
		// 2/3 rounded to two places shows 0.67.
		Keys.press(app, "C2/3=");
		assertEquals("0.67", Keys.text(app, R.id.lcd));
		// With Fn on, 5 and 8 insert e and pi as rounded text, 2.72 and 3.14, written back to back
		// into the expression; at the default of 4 places StartActivityTest gets 2.7183 and 3.1416
		// instead.
		Keys.press(app, "CF58");
		assertEquals("2.723.14", WidgetProvider3.d);
	}

	@Test
	public void textSizesInTheAppAndOnTheWidget() {
		// Progress 10 and 30 store text sizes 20 and 40, as traced in the first test.
		ActivityController<Settings> settings = openSettings();
		((SeekBar) settings.get().findViewById(R.id.seekfontsize)).setProgress(10);
		((SeekBar) settings.get().findViewById(R.id.seekfontsizelcd)).setProgress(30);
		settings.pause().stop();
		ShadowLooper.idleMainLooper();
		Activity app = StartActivityTest.open();
		// getTextSize reports pixels. The app's TextViews report 32 and 49 for these settings,
		// while the widget's report the stored 20 and 40 unchanged.
		assertEquals(32, ((TextView) app.findViewById(R.id.b0)).getTextSize(), 0);
		assertEquals(49, ((TextView) app.findViewById(R.id.lcd)).getTextSize(), 0);
		View w = Keys.widget(Keys.placeWidget());
		assertEquals(20, ((TextView) w.findViewById(R.id.b0)).getTextSize(), 0);
		assertEquals(40, ((TextView) w.findViewById(R.id.lcd)).getTextSize(), 0);
	}

	@Test
	public void checkBoxesHideLabelsPreviewExtraRowAndVibration() {
		// Placed first so the widget is redrawn when Settings is left.
		int widget = Keys.placeWidget();
		Activity app = StartActivityTest.open();
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		// With vibration on, a single key press vibrates for Settings.timeVibrate milliseconds.
		Keys.press(app, "1");
		assertEquals(Settings.timeVibrate, shadowOf(vibrator).getMilliseconds());
		View w = Keys.widget(widget);
		assertEquals(View.VISIBLE, w.findViewById(R.id.mrD).getVisibility());
		assertEquals(View.VISIBLE, w.findViewById(R.id.smallLCD).getVisibility());

		// Clears all four boxes in one visit to Settings.
		change(R.id.showIndexes, R.id.showIndexesupper, R.id.extra_bar, R.id.vibra);
		w = Keys.widget(widget);
		// All six views, including the preview display and the extra row, are hidden once the four
		// boxes are cleared.
		for (int id : new int[] { R.id.mrD, R.id.procD, R.id.b5D, R.id.rownaD, R.id.smallLCD, R.id.linearLayout3658 }) {
			assertEquals(View.GONE, w.findViewById(id).getVisibility());
		}
		// With the extra row gone, linearLayout1's weights sum to 0.96, the same value
		// StartActivityTest checks for the app.
		assertEquals(0.96f, ((LinearLayout) w.findViewById(R.id.linearLayout1)).getWeightSum(), 0);
		app = StartActivityTest.open();
		assertEquals(View.GONE, app.findViewById(R.id.linearLayout3658).getVisibility());
		// Clears the earlier vibration from pressing 1, so the zero below shows that the next
		// press did not vibrate.
		org.robolectric.shadows.ShadowVibrator.reset();
		Keys.press(app, "2");
		assertEquals(0, shadowOf(vibrator).getMilliseconds());
	}

	@Test
	public void themeChooserStoresTheThemeForAppAndWidget() {
		int widget = Keys.placeWidget();
		ActivityController<Settings> settings = openSettings();
		// The theme button starts Layouts, and the test builds the chooser from that intent.
		settings.get().findViewById(R.id.motif).performClick();
		Intent intent = shadowOf(settings.get()).getNextStartedActivity();
		Activity layouts = Robolectric.buildActivity(Layouts.class, intent).setup().get();
		assertEquals("3", Keys.text(layouts, R.id.n3));
		// From here on, Robolectric resolves started intents, so one with no handler fails as it
		// would on a device and the app shows its toast instead.
		shadowOf(layouts.getApplication()).checkActivities(true);
		layouts.findViewById(R.id.getProVersionCalc).performClick();
		assertEquals("No app can open the store", ShadowToast.getTextOfLatestToast());
		// Picking theme 3 stores it under IdLayoutT and finishes the chooser.
		layouts.findViewById(R.id.n3).performClick();
		assertTrue(layouts.isFinishing());
		assertEquals(3, pref.getInt("IdLayoutT", 0));
		// Leaving Settings redraws the widget, which then takes the theme 3 colour.
		settings.pause().stop();
		ShadowLooper.idleMainLooper();

		assertEquals(WidgetTest.themeColour(context, 3), WidgetTest.background(Keys.widget(widget)));
		ActivityController<StartActivity> app = Robolectric.buildActivity(StartActivity.class).setup();
		// The app's background stays white both on creation and after a stop and restart cycle;
		// the stored theme is asserted only on the widget.
		assertEquals(Color.WHITE, WidgetTest.background(app.get().findViewById(R.id.linearLayout1)));
		app.pause().stop().restart().start().resume();
		assertEquals(Color.WHITE, WidgetTest.background(app.get().findViewById(R.id.linearLayout1)));
	}

	@Test
	public void menuShowsAboutAndOpensStorePages() {
		Settings s = openSettings().get();
		// A PopupMenu supplies an empty Menu for Settings to fill as its options menu.
		Menu menu = new android.widget.PopupMenu(s, s.findViewById(R.id.motif)).getMenu();
		assertTrue(s.onCreateOptionsMenu(menu));
		assertEquals(3, menu.size());
		// itemDelButton opens the About dialog, itemDelFav starts the store page for this app, and
		// itemAddButton starts the publisher search; for each store item the test checks the data
		// of the started intent.
		s.onOptionsItemSelected(menu.findItem(R.id.itemDelButton));
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(about.isShowing());
		assertEquals("About", shadowOf(about).getTitle().toString());
		s.onOptionsItemSelected(menu.findItem(R.id.itemDelFav));
		assertEquals("market://details?id=sampledev.calculator.widget",
				shadowOf(s).getNextStartedActivity().getDataString());
		s.onOptionsItemSelected(menu.findItem(R.id.itemAddButton));
		assertEquals("market://search?q=pub:sampledev", shadowOf(s).getNextStartedActivity().getDataString());

		// Once intents must resolve, neither store item has a handler, so each shows the same
		// toast; only the latest toast is checked.
		shadowOf(s.getApplication()).checkActivities(true);
		s.onOptionsItemSelected(menu.findItem(R.id.itemDelFav));
		s.onOptionsItemSelected(menu.findItem(R.id.itemAddButton));
		assertEquals("No app can open the store", ShadowToast.getTextOfLatestToast());
	}
}
