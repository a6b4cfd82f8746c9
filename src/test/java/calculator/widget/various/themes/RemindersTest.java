/*
 * Robolectric tests of the reminders around the calculator: the shortcut notification showing the
 * last result, the clear-key counters that lead to the pro and rate dialogs, the buttons on those
 * dialogs, and the rate screen. Each test clears the static calculator state and reads the shared
 * preferences file directly. started drains the application's queue of started activities, so each
 * check sees only what was started after the previous drain.
 */
package calculator.widget.various.themes;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The notification shortcut, the rate and pro reminders and the rate screen. */
@RunWith(RobolectricTestRunner.class)
public class RemindersTest {
	private Context context;
	private SharedPreferences pref;
	private ShadowApplication application;

	@Before
	public void setUp() {
		Keys.reset();
		context = RuntimeEnvironment.getApplication();
		pref = context.getSharedPreferences(Settings.PREFS_NAME, 0);
		application = shadowOf(RuntimeEnvironment.getApplication());
	}

	private ShadowNotificationManager notifications() {
		return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	private View shown(Notification n) {
		// contentView is inflated into a throwaway FrameLayout so that its text views and buttons
		// can be read and clicked.
		return n.contentView.apply(context, new FrameLayout(context));
	}

	/** The classes of the activities started so far, in order. */
	private List<String> started() {
		List<String> names = new ArrayList<String>();
		for (Intent i = application.getNextStartedActivity(); i != null; i = application.getNextStartedActivity()) {
			// An intent with no component is listed by its data string, so a link shows up as its
			// URI rather than as a class.
			names.add(i.getComponent() != null ? i.getComponent().getShortClassName() : i.getDataString());
		}
		return names;
	}

	@Test
	public void shortcutNotificationFollowsEqualsRemoveAndBoot() {
		// isShortcut is set before the app opens. = then shows a notification with the last result
		// and its expression.
		CalculationRulesTest.prefs(context, "isShortcut", true);
		Activity app = StartActivityTest.open();
		Keys.press(app, "12+7=");
		View notif = shown(notifications().getAllNotifications().get(0));
		assertEquals("last 19 = 12+7", Keys.text(notif, R.id.last));
		assertEquals("Calculator", Keys.text(notif, R.id.textViewTitle));

		notif.findViewById(R.id.buttonToMainActivity).performClick();
		assertEquals(".StartActivity", started().get(0));

		// The widget's = updates the same notification, so the app and the widget share it.
		Keys.placeWidget();
		Keys.send("C2*3=");
		assertEquals("last 6 = 2*3", Keys.text(shown(notifications().getAllNotifications().get(0)), R.id.last));

		// The notification's remove button cancels it and also stores isShortcut as false.
		notif.findViewById(R.id.removeNotif).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(0, notifications().size());
		assertFalse(pref.getBoolean("isShortcut", true));

		// On boot the notification comes back only when isShortcut is true.
		context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		ShadowLooper.idleMainLooper();
		assertEquals(0, notifications().size());
		CalculationRulesTest.prefs(context, "isShortcut", true);
		context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		ShadowLooper.idleMainLooper();
		assertEquals(1, notifications().size());

		// With isShortcut off, a later = leaves no notification.
		CalculationRulesTest.prefs(context, "isShortcut", false);
		Keys.press(app, "C1+1=");
		assertEquals(0, notifications().size());
	}

	@Test
	public void clearCountsTheProAndRateReminders() {
		// Five clears start nothing, and the sixth opens DialogGetPro. After seven more,
		// DialogRate has not opened, and the next clear, the fourteenth in all, opens it.
		Activity app = StartActivityTest.open();
		Keys.press(app, "CCCCC");
		assertTrue(started().isEmpty());
		Keys.press(app, "C");
		assertEquals(".DialogGetPro", started().get(0));
		Keys.press(app, "CCCCCCC");
		assertFalse(started().contains(".DialogRate"));
		Keys.press(app, "C");
		assertTrue(started().contains(".DialogRate"));

		// Clearing the preferences resets the counters. The widget's clear key counts toward the
		// same reminder, so again the sixth clear opens DialogGetPro.
		pref.edit().clear().commit();
		Keys.placeWidget();
		Keys.send("CCCCC");
		assertFalse(started().contains(".DialogGetPro"));
		Keys.send("C");
		assertEquals(".DialogGetPro", started().get(0));
	}

	@Test
	public void reminderButtonsStoreTheChoice() {
		int[] pro = { R.id.vv_get_pro, R.id.vv_no, R.id.vv_later };
		for (int id : pro) {
			// Each pro-dialog button, starting from a count of 19, finishes the dialog and sets
			// countRemind23 to 10. The first activity started across the three is the store page.
			pref.edit().putInt("countRemind23", 19).commit();
			ActivityController<DialogGetPro> dialog = Robolectric.buildActivity(DialogGetPro.class).setup();
			dialog.get().findViewById(id).performClick();
			assertTrue(dialog.get().isFinishing());
			assertEquals(10, pref.getInt("countRemind23", 0));
		}
		assertEquals("market://details?id=pro2.calculator.widget.various.themes", started().get(0));

		// r_later resets countRemindRate2 to 0 and keeps the rate reminder on. r_rate opens the
		// store page and turns the reminder off through isRateDisabled2.
		pref.edit().putInt("countRemindRate2", 13).commit();
		ActivityController<DialogRate> rate = Robolectric.buildActivity(DialogRate.class).setup();
		rate.get().findViewById(R.id.r_later).performClick();
		assertEquals(0, pref.getInt("countRemindRate2", -1));
		assertFalse(pref.getBoolean("isRateDisabled2", false));

		rate = Robolectric.buildActivity(DialogRate.class).setup();
		rate.get().findViewById(R.id.r_rate).performClick();
		assertEquals("market://details?id=calculator.widget.various.themes", started().get(0));
		assertTrue(pref.getBoolean("isRateDisabled2", false));

		// After r_no, isRemindRate starts nothing, even with the flag cleared and the count put
		// back at 13.
		pref.edit().putBoolean("isRateDisabled2", false).putInt("countRemindRate2", 13).commit();
		Robolectric.buildActivity(DialogRate.class).setup().get().findViewById(R.id.r_no).performClick();
		new RateAndProControler(context).isRemindRate();
		assertTrue(started().isEmpty());

		// With unresolvable intents failing, both store buttons fall back to a toast, which makes
		// two toasts in all.
		application.checkActivities(true);
		Robolectric.buildActivity(DialogGetPro.class).setup().get().findViewById(R.id.vv_get_pro).performClick();
		Robolectric.buildActivity(DialogRate.class).setup().get().findViewById(R.id.r_rate).performClick();
		assertEquals(2, ShadowToast.shownToastCount());
	}

	@Test
	public void rateScreenStoresTheChoice() {
		int[] buttons = { R.id.cc_likeit, R.id.cc_buttonrate, R.id.cc_no };
		String[] opens = { "fb://profile/100000000000000", "market://details?id=calculator.widget.various.themes", null };
		for (int i = 0; i < buttons.length; i++) {
			// Each rate-screen button, starting from iloscC 0, sets it to 60. The first two open a
			// link and leave the screen open, while cc_no opens nothing and finishes. Destroying
			// the screen afterwards keeps the 60.
			pref.edit().putInt("iloscC", 0).commit();
			ActivityController<RateActivity> rate = Robolectric.buildActivity(RateActivity.class).setup();
			rate.get().findViewById(buttons[i]).performClick();
			assertEquals(60, pref.getInt("iloscC", 0));
			Intent next = shadowOf(rate.get()).getNextStartedActivity();
			assertEquals(opens[i], next == null ? null : next.getDataString());
			assertEquals(opens[i] == null, rate.get().isFinishing());
			rate.pause().stop().destroy();
			assertEquals(60, pref.getInt("iloscC", 0));
		}
		// Leaving the screen without pressing a button sets iloscC to 10 and starts nothing.
		ActivityController<RateActivity> left = Robolectric.buildActivity(RateActivity.class).setup();
		left.pause().stop().destroy();
		assertEquals(10, pref.getInt("iloscC", 0));
		assertNull(shadowOf(left.get()).getNextStartedActivity());

		// With no activity to open the store, the rate button shows a toast instead.
		application.checkActivities(true);
		Robolectric.buildActivity(RateActivity.class).setup().get().findViewById(R.id.cc_buttonrate).performClick();
		assertEquals("No app can open the store", ShadowToast.getTextOfLatestToast());
	}
}
