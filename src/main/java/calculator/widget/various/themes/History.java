/*
 * Lists saved calculations and lets the user edit the widget's current expression. onCreate fills
 * an EditText from the static WidgetProvider3.d, loads the list through zaladujListe, and wires up
 * the buttons. Back converts the edited text with PreparePaste into WidgetProvider3.d, broadcasts
 * WidgetProvider3.sharedPref, sets a result holding the widget id and finishes; settings opens
 * Settings; clear history asks for confirmation before wiping the table. Every database use
 * creates a DBDataSource, opens it, does one operation and closes it, and each change to the table
 * is followed by zaladujListe so the list matches the stored rows.
 */
package calculator.widget.various.themes;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Collections;
import java.util.List;

public class History extends Activity {
	Button back, clearHistory, settings;
	/**
	 * Stays 0 unless returnWidgetId finds the widget id extra in the launching intent.
	 */
	int mAppWidgetId = 0;
	EditText et;
	Typeface tf;
	TextView tvTEST;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.history);

		// The font is loaded from assets once here and applied to each labelled view below; the
		// row dialog loads it again into the same field.
		tf = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Thin.ttf");

		back = (Button) findViewById(R.id.buttonbackhistory);
		back.setTypeface(tf);

		settings = (Button) findViewById(R.id.buttonsettings);
		settings.setTypeface(tf);

		et = (EditText) findViewById(R.id.edittexthistory);
		et.setTypeface(tf);

		tvTEST = (TextView) findViewById(R.id.textView2TEST);

		// The stored expression is passed through PrepareToSeparate before it is shown. Back
		// passes the edited text through PreparePaste before storing it, so the editor always
		// works on the displayed form.
		et.setText(WidgetProvider3.PrepareToSeparate(getApplicationContext(),
				WidgetProvider3.d));

		clearHistory = (Button) findViewById(R.id.buttonclearhistory);
		clearHistory.setTypeface(tf);

		TextView textView2editor = (TextView) findViewById(R.id.textView2editor);
		textView2editor.setTypeface(tf);

		TextView textView1syntax = (TextView) findViewById(R.id.textView1syntax);
		textView1syntax.setTypeface(tf);

		TextView textView2historytext = (TextView) findViewById(R.id.textView2historytext);
		textView2historytext.setTypeface(tf);

		Button history_button = (Button) findViewById(R.id.history_button);
		history_button.setTypeface(tf);

		Button getProAd = (Button) findViewById(R.id.getProVersionCalc);
		getProAd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri
						.parse("market://details?id=pro2.calculator.widget.various.themes"));
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(getApplicationContext(), "No app can open the store", Toast.LENGTH_SHORT).show();
				}
			}
		});

		zaladujListe();
		clearHistory.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(
						History.this);
				myAlertDialog.setTitle("Confirmation");
				myAlertDialog.setMessage("Are you sure you want to clear history?");
				myAlertDialog.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialogInterface, int which) {

								// Confirming replaces the shared datasource field with a new
								// instance, deletes every row, closes it and rebuilds the list so
								// the emptied table shows at once.
								datasource = new DBDataSource(
										getApplicationContext());
								datasource.open();
								datasource.deleteAll();
								datasource.close();
								zaladujListe();
								Toast.makeText(getApplicationContext(),
										"History cleared", Toast.LENGTH_SHORT)
										.show();

							}
						});
				// Cancel has an empty handler, so the dialog closes on its own and the table is
				// untouched.
				myAlertDialog.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
							}
						});
				myAlertDialog.show();
			}
		});

		settings.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(getApplicationContext(),
						Settings.class);
				startActivity(intent);
				// finish() ends History, so leaving Settings does not return to this screen.
				finish();
			}
		});

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Only a non-empty editor overwrites WidgetProvider3.d; with empty text the
					// stored value is kept. Any exception during conversion is printed, and the
					// broadcast and finish still run.
					if (et != null && et.getText() != null
							&& !et.getText().toString().equals("")) {
						WidgetProvider3.d = WidgetProvider3.PreparePaste(
								getApplicationContext(), et.getText()
										.toString());

						Toast ma = Toast.makeText(getApplicationContext(),
								" Loading" + "\n Please wait...",
								Toast.LENGTH_LONG);
						ma.show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// The static sharedPref string is used as the intent action, so only receivers
				// registered for that action get the broadcast.
				Intent intent = new Intent(WidgetProvider3.sharedPref);
				sendBroadcast(intent);
				returnWidgetId();
				finish();
			}

		});

	}

	void returnWidgetId() {
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();

		if (extras != null) {
			// Missing extras or a missing key leave the value at INVALID_APPWIDGET_ID, which
			// equals the field's default of 0, and lead to the finish() call below.
			mAppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
					AppWidgetManager.INVALID_APPWIDGET_ID);
		}
		if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID)
			finish();
		Intent resultValue = new Intent();
		resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);

		// RESULT_OK is set with whichever id was found, so the caller receives it when this
		// activity finishes.
		setResult(RESULT_OK, resultValue);
	}

	private DBDataSource datasource;

	void zaladujListe() {

		datasource = new DBDataSource(this);
		datasource.open();

		final List<DBHistoryItem> values = datasource.getAllItems();

		datasource.close();

		// getAllItems returns rows in query order, and reversing puts the last returned row at the
		// top. The array built from the reversed list keeps that order, so a click position
		// indexes both values and tablica.
		Collections.reverse(values);
		DBHistoryItem[] tablica = values.toArray(new DBHistoryItem[values
				.size()]);

		HistoryRowAdapter adapter = new HistoryRowAdapter(this,
				R.layout.listview_history_item_row, tablica);
		listView1 = (ListView) findViewById(R.id.listView1);

		// Each reload installs a new listener that captures this reload's values list, so
		// positions refer to the rows shown by the adapter set below.
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, final long id) {

				final Dialog dialog = new Dialog(History.this);
				dialog.setContentView(R.layout.history_item_quest);
				dialog.setTitle("Action");
				dialog.setCancelable(true);

				String ss1 = values.get(position).getEquation();
				String ss2 = values.get(position).getResult();

				// Equation and result are formatted with PrepareToSeparate here only for the
				// button labels; each copy handler formats them again from values.
				ss1 = WidgetProvider3.PrepareToSeparate(getApplicationContext(), ss1);
				ss2 = WidgetProvider3.PrepareToSeparate(getApplicationContext(), ss2);

				Button BDelete = (Button) dialog
						.findViewById(R.id.historyItemQDelete);
				Button BCopyExpre = (Button) dialog
						.findViewById(R.id.historyItemQCopyexpression);
				Button BCopyResult = (Button) dialog
						.findViewById(R.id.historyItemQCopyresult);
				Button BCopyAll = (Button) dialog
						.findViewById(R.id.historyItemQCopyAll);
				Button BCancel = (Button) dialog
						.findViewById(R.id.historyItemCancel);

				tf = Typeface.createFromAsset(getAssets(),
						"fonts/Roboto-Thin.ttf");

				BDelete.setTypeface(tf);
				BCopyExpre.setTypeface(tf);
				BCopyResult.setTypeface(tf);
				BCopyAll.setTypeface(tf);
				BCancel.setTypeface(tf);

				BCopyResult.setText("Copy result: " + "\n" + ss2);
				BCopyAll.setText("Copy equation: " + "\n" + ss1 + " = " + ss2);
				BCopyExpre.setText("Copy expression: " + "\n" + ss1);

				final int poz = position;

				BDelete.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Toast.makeText(getApplicationContext(), "Item deleted",
								Toast.LENGTH_LONG).show();
						// Deleting uses the row's database id rather than its position, then
						// rebuilds the list so positions are recomputed before the dialog closes.
						datasource = new DBDataSource(getApplicationContext());
						datasource.open();
						datasource.deleteHistoryItem(values.get(poz).getId());
						datasource.close();
						zaladujListe();
						dialog.dismiss();
					}
				});
				BCopyExpre.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							// Uses the older android.text.ClipboardManager, whose setText stores
							// plain text. Errors are printed, and the dialog is dismissed
							// regardless.
							android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getApplicationContext()
									.getSystemService(Context.CLIPBOARD_SERVICE);

							String s1 = values.get(poz).getEquation();
							s1 = WidgetProvider3.PrepareToSeparate(getApplicationContext(), s1);
							clipboard.setText(s1);
							Toast ma = Toast.makeText(getApplicationContext(),
									"\"" + s1 + "\" copied to clipboard",
									Toast.LENGTH_SHORT);
							ma.show();
						} catch (Exception e) {
							e.printStackTrace();
						}
						dialog.dismiss();
					}
				});
				BCopyResult.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getApplicationContext()
									.getSystemService(Context.CLIPBOARD_SERVICE);

							String s2 = values.get(poz).getResult();
							s2 = WidgetProvider3.PrepareToSeparate(getApplicationContext(), s2);
							clipboard.setText(s2);
							Toast ma = Toast.makeText(getApplicationContext(),
									"\"" + s2 + "\" copied to clipboard",
									Toast.LENGTH_SHORT);
							ma.show();
						} catch (Exception e) {
							e.printStackTrace();
						}
						dialog.dismiss();
					}
				});
				BCopyAll.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getApplicationContext()
									.getSystemService(Context.CLIPBOARD_SERVICE);
							String s1 = values.get(poz).getEquation();
							s1 = WidgetProvider3.PrepareToSeparate(getApplicationContext(), s1);
							String s2 = values.get(poz).getResult();
							s2 = WidgetProvider3.PrepareToSeparate(getApplicationContext(), s2);
							// The copied text joins expression and result with " = ", matching the
							// label on this button.
							clipboard.setText(s1 + " = " + s2);
							Toast ma = Toast.makeText(getApplicationContext(),
									"\"" + s1 + " = " + s2
											+ "\" copied to clipboard",
									Toast.LENGTH_SHORT);
							ma.show();
						} catch (Exception e) {
							e.printStackTrace();
						}
						dialog.dismiss();
					}
				});

				BCancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});
		// The adapter is set after the listener and replaces any adapter from an earlier reload.
		listView1.setAdapter(adapter);

	}

	private ListView listView1;
}
