package calculator.widget.various.themes;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * The keys a user presses, one character each: digits . + - * / = ( ) %, and C (clear),
 * B (back), F (fn), R (MR), M (M+). In the app they are the views' ids, on the widget the
 * broadcasts its buttons send.
 */
final class Keys {
	static final String CHARS = "0123456789.+-*/=()%CBFRM";
	static final int[] IDS = { R.id.b0, R.id.b1, R.id.b2, R.id.b3, R.id.b4, R.id.b5, R.id.b6, R.id.b7,
			R.id.b8, R.id.b9, R.id.kropka, R.id.dodawnie, R.id.odejmowanie, R.id.mnozenie, R.id.dzielenie,
			R.id.rowna, R.id.left, R.id.right, R.id.proc, R.id.clear, R.id.back, R.id.fn, R.id.mr,
			R.id.mplus };
	static final String[] ACTIONS = { WidgetProvider3.b0, WidgetProvider3.b1, WidgetProvider3.b2,
			WidgetProvider3.b3, WidgetProvider3.b4, WidgetProvider3.b5, WidgetProvider3.b6,
			WidgetProvider3.b7, WidgetProvider3.b8, WidgetProvider3.b9, WidgetProvider3.kropka,
			WidgetProvider3.dodawanie, WidgetProvider3.odejmowanie, WidgetProvider3.mnozenie,
			WidgetProvider3.dzielenie, WidgetProvider3.rowna, WidgetProvider3.left, WidgetProvider3.right,
			WidgetProvider3.powerof, WidgetProvider3.clear, WidgetProvider3.back, WidgetProvider3.fnciag,
			WidgetProvider3.mr, WidgetProvider3.mplus };

	private Keys() {
	}

	static int index(char key) {
		int i = CHARS.indexOf(key);
		if (i < 0) {
			throw new IllegalArgumentException("No key for '" + key + "'; keys are " + CHARS);
		}
		return i;
	}

	/** Taps each key on the app's screen. */
	static void press(Activity activity, String keys) {
		for (char key : keys.toCharArray()) {
			activity.findViewById(IDS[index(key)]).performClick();
			ShadowLooper.idleMainLooper();
		}
	}

	/** Sends each key as the widget's button broadcast. */
	static void send(String keys) {
		Context context = RuntimeEnvironment.getApplication();
		for (char key : keys.toCharArray()) {
			context.sendBroadcast(new Intent(ACTIONS[index(key)]));
			ShadowLooper.idleMainLooper();
		}
	}

	/** Places the widget on the home screen as a launcher does; returns its id. */
	static int placeWidget() {
		Context context = RuntimeEnvironment.getApplication();
		ShadowAppWidgetManager manager = shadowOf(AppWidgetManager.getInstance(context));
		return manager.createWidget(WidgetProvider3.class, R.layout.loading);
	}

	static View widget(int id) {
		Context context = RuntimeEnvironment.getApplication();
		return shadowOf(AppWidgetManager.getInstance(context)).getViewFor(id);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String clipboard() {
		Context context = RuntimeEnvironment.getApplication();
		return ((android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE))
				.getText().toString();
	}

	/** The calculator's state is static and outlives a test; each test starts from a fresh one. */
	static void reset() {
		WidgetProvider3.d = "";
		WidgetProvider3.dS = "";
		WidgetProvider3.fn = false;
		WidgetProvider3.przeladuj = false;
		WidgetProvider3.pref = null;
	}
}
