/*
 * Robolectric tests of the History activity. Most start from calculations typed through the app's
 * keys, tap the display, and build History from the intent the app then started. They check row
 * order and display form, and the per-row dialog that deletes or copies. They also check the
 * confirm step before clearing, the editor that writes the expression back for the app and a
 * placed widget, the settings and store buttons, and the cap on stored rows.
 */
package calculator.widget.various.themes;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The history list and the expression editor, opened from the calculator's display. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
	private Context context;

	@Before
	public void setUp() {
		Keys.reset();
		context = RuntimeEnvironment.getApplication();
	}

	/** Computes each expression in the app, then taps the display. */
	private Activity openAfter(String... keys) {
		// Each expression is pressed after a C so that it starts on its own. The tap on lcd makes
		// the app start an activity, and that intent, read from the shadow, builds History.
		Activity app = StartActivityTest.open();
		for (String k : keys) {
			Keys.press(app, "C" + k);
		}
		Keys.press(app, "C");
		app.findViewById(R.id.lcd).performClick();
		Intent intent = shadowOf(app).getNextStartedActivity();
		return Robolectric.buildActivity(History.class, intent).setup().get();
	}

	private static String row(ListView list, int position, int id) {
		// getView with a null convertView inflates a fresh row, so the text comes from the adapter
		// and not from a recycled view.
		return Keys.text(list.getAdapter().getView(position, null, list), id);
	}

	@Test
	public void listShowsNewestFirstInDisplayForm() {
		Activity history = openAfter("1234+1=", "7/2=");
		ListView list = (ListView) history.findViewById(R.id.listView1);
		assertEquals(2, list.getAdapter().getCount());
		// Rows are newest first: 7/2 was computed last. Numbers appear in display form with space
		// separators, as in 1 234.
		assertEquals("7/2 = 3.5", row(list, 0, R.id.qutientandresult));
		assertEquals("1 234+1 = 1 235", row(list, 1, R.id.qutientandresult));
		// The date column must read as four-digit year/month/day and then a time with hours,
		// minutes and seconds.
		assertTrue(row(list, 0, R.id.dateItem).matches("\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d"));
	}

	@Test
	public void itemActionsDeleteCopyAndCancel() {
		Activity history = openAfter("1234+1=", "7/2=");
		ListView list = (ListView) history.findViewById(R.id.listView1);
		// The buttons and the expected clipboard texts line up by index: the expression, the
		// result, then both joined by " = ".
		int[] buttons = { R.id.historyItemQCopyexpression, R.id.historyItemQCopyresult, R.id.historyItemQCopyAll };
		String[] copied = { "1 234+1", "1 235", "1 234+1 = 1 235" };
		for (int i = 0; i < buttons.length; i++) {
			// Position 1 is the older row, 1234+1. Each copy needs a fresh click because a copy
			// button closes the dialog.
			list.performItemClick(null, 1, 0);
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			dialog.findViewById(buttons[i]).performClick();
			assertEquals(copied[i], Keys.clipboard());
			assertEquals("\"" + copied[i] + "\" copied to clipboard", ShadowToast.getTextOfLatestToast());
			assertFalse(dialog.isShowing());
		}
		// Cancel closes the dialog and leaves both rows.
		list.performItemClick(null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.historyItemCancel).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(2, list.getAdapter().getCount());

		list.performItemClick(null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.historyItemQDelete).performClick();
		// After delete, only the older row remains, both in the list and in the stored history
		// that StartActivityTest.history reads.
		list = (ListView) history.findViewById(R.id.listView1);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("1 234+1 = 1 235", row(list, 0, R.id.qutientandresult));
		assertEquals(1, StartActivityTest.history(context).size());
	}

	@Test
	public void clearHistoryAsksFirst() {
		Activity history = openAfter("1+1=");
		history.findViewById(R.id.buttonclearhistory).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button keeps the row. idleMainLooper runs any posted work before the count
		// is read.
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(1, ((ListView) history.findViewById(R.id.listView1)).getAdapter().getCount());

		history.findViewById(R.id.buttonclearhistory).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(0, ((ListView) history.findViewById(R.id.listView1)).getAdapter().getCount());
		assertEquals(0, StartActivityTest.history(context).size());
	}

	@Test
	public void editorReplacesTheExpressionForAppAndWidget() {
		// The widget is placed before the app opens, so the editor's change can be checked on it
		// as well.
		int widget = Keys.placeWidget();
		Activity app = StartActivityTest.open();
		Keys.press(app, "1000*2");
		app.findViewById(R.id.lcd).performClick();
		Activity history = Robolectric.buildActivity(History.class, shadowOf(app).getNextStartedActivity())
				.setup().get();
		EditText editor = (EditText) history.findViewById(R.id.edittexthistory);
		// The editor opens with the app's pending expression in display form, with space
		// separators.
		assertEquals("1 000*2", editor.getText().toString());

		// The text is edited in display form. On leaving it becomes plain 1000*3 again. The
		// widget's lcd shows × and its smallLCD shows the result followed by a space.
		editor.setText("1 000*3");
		history.findViewById(R.id.buttonbackhistory).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(history.isFinishing());
		assertEquals("1000*3", WidgetProvider3.d);
		assertEquals("1 000×3", Keys.text(Keys.widget(widget), R.id.lcd));
		assertEquals("3 000 ", Keys.text(Keys.widget(widget), R.id.smallLCD));

		// A freshly opened app shows the edited expression, and = on it gives 3 000.
		app = StartActivityTest.open();
		assertEquals("1 000×3", Keys.text(app, R.id.lcd));
		Keys.press(app, "=");
		assertEquals("3 000", Keys.text(app, R.id.lcd));

		// History is built here with no intent. Emptying the editor and leaving keeps the 3000
		// that = gave.
		history = Robolectric.buildActivity(History.class).setup().get();
		((EditText) history.findViewById(R.id.edittexthistory)).setText("");
		history.findViewById(R.id.buttonbackhistory).performClick();
		assertEquals("3000", WidgetProvider3.d);
	}

	@Test
	public void settingsAndGetProButtons() {
		// The store button starts a view intent for the pro app's store page. The settings button
		// starts Settings and finishes History.
		Activity history = Robolectric.buildActivity(History.class).setup().get();
		history.findViewById(R.id.getProVersionCalc).performClick();
		Intent store = shadowOf(history).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=pro2.calculator.widget.various.themes", store.getDataString());

		history.findViewById(R.id.buttonsettings).performClick();
		assertEquals(Settings.class.getName(), shadowOf(history).getNextStartedActivity().getComponent().getClassName());
		assertTrue(history.isFinishing());

		// checkActivities(true) makes Robolectric fail on intents that no activity resolves, so
		// the store button falls back to a toast.
		shadowOf(history.getApplication()).checkActivities(true);
		history.findViewById(R.id.getProVersionCalc).performClick();
		assertEquals("No app can open the store", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void keepsTheNewestFiftyRows() {
		// Fifty rows are written straight through DBDataSource, and then the app computes one
		// more.
		DBDataSource db = new DBDataSource(context);
		db.open();
		for (int i = 1; i <= 50; i++) {
			DBHistoryItem item = new DBHistoryItem();
			item.setDate("2026/12/16 10:00:00");
			item.setEquation(i + "+0");
			item.setResult(String.valueOf(i));
			db.insertHistoryItem(item);
		}
		db.close();
		// ShadowCloseGuard is reset so that the errors read next come only from the app's
		// computation. Any error whose message mentions a Cursor fails the test.
		ShadowCloseGuard.reset();
		Keys.press(StartActivityTest.open(), "51+0=");
		for (Throwable open : ShadowCloseGuard.getErrors()) {
			assertFalse(open.getMessage(), open.getMessage().contains("Cursor"));
		}
		java.util.List<DBHistoryItem> items = StartActivityTest.history(context);
		// The oldest row, 1+0, is gone. Fifty remain, running from 2+0 to 51+0 in the order
		// StartActivityTest.history returns them.
		assertEquals(50, items.size());
		assertEquals("2+0", items.get(0).getEquation());
		assertEquals("51+0", items.get(49).getEquation());
	}
}
