/*
 * Runs a full-screen calculator keypad whose keys edit the expression string WidgetProvider3.d,
 * which is static and shared with WidgetProvider3, alongside a second string dS that feeds the
 * smaller display line. onCreate and onRestart let WidgetProvider3 choose the layout, then call
 * init. init binds the views, sizes the fonts and calls switchButtons, buttons and ekran in that
 * order. Most key handlers optionally vibrate, append to or replace the end of d, copy d into dS
 * and redraw through ekran. The static fn flag decides which of two labels each dual key shows and
 * which token it inserts. "=" evaluates the expression, stores a history row and creates or
 * removes a notification.
 */
package calculator.widget.various.themes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.ClipboardManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StartActivity extends Activity {
	Vibrator vibrator;
	TextView lcd;
	TextView smallLCD;
	Button digit0Button;
	Button digit1Button;
	Button digit2Button;
	Button digit4Button;
	Button digit7Button;
	RelativeLayout digit9Panel;
	RelativeLayout eulerPanel;
	RelativeLayout left;
	RelativeLayout right;
	RelativeLayout digit6Panel;
	RelativeLayout mr;
	RelativeLayout mplus;
	RelativeLayout digit3Panel;
	RelativeLayout powerof;
	RelativeLayout piPanel;
	Button kropka;
	RelativeLayout rowna;
	RelativeLayout dodawanie;
	RelativeLayout odejmowanie;
	RelativeLayout mnozenie;
	RelativeLayout dzielenie;
	RelativeLayout fnciag;
	Button clear;
	Button back;

	/**
	 * Starts from WidgetProvider3.fontSize at construction, but init overwrites it with fontSize +
	 * 12 after WidgetProvider3.fonts runs. For example, a fontSize of 20 gives 32 here and 20 for
	 * thisFontSizeSmall.
	 */
	int thisFontSize = WidgetProvider3.fontSize;
	int thisFontSizeSmall = WidgetProvider3.fontSize;

	/**
	 * The Back key finishes the activity and counts as handled; every other key falls through to
	 * the default Activity handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			handled = true;
		}

		if (!handled) {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	protected void onStop() {
		// Each time the activity stops, a broadcast with the action held in
		// WidgetProvider3.sharedPref goes out before super.onStop().
		Intent intent = new Intent(WidgetProvider3.sharedPref);
		sendBroadcast(intent);

		super.onStop();
	}

	/**
	 * Rebuilds the whole content view on restart, because WidgetProvider3.overloadLayout may
	 * choose a different idLayout. overloadLayout must run before idLayout is read. init is then
	 * run again so every field points at a view in the new layout rather than the old one.
	 */
	@Override
	protected void onRestart() {
		WidgetProvider3.overloadLayout(getApplicationContext());
		setContentView(WidgetProvider3.idLayout);
		if (WidgetProvider3.idLayout == R.layout.layout_nc20) {
			((LinearLayout) findViewById(R.id.linearLayout1)).setBackgroundColor(Color.WHITE);
		}
		init();
		super.onRestart();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires a window feature to be requested before any content is set, so this
		// line has to stay ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		WidgetProvider3.overloadLayout(getApplicationContext());
		setContentView(WidgetProvider3.idLayout);

		if (WidgetProvider3.idLayout == R.layout.layout_nc20) {
			LinearLayout linearLayout = (LinearLayout) this
					.findViewById(R.id.linearLayout1);
			linearLayout.setBackgroundColor(Color.WHITE);
		}

		init();

	}

	/**
	 * Binds every field to the current content view, so it must run after setContentView and again
	 * after each new one. It ends by labelling the keys, attaching the listeners and drawing the
	 * current expression.
	 */
	void init() {
		WidgetProvider3.pref = this.getSharedPreferences(
				WidgetProvider3.PREFS_NAME, 0);
		// The tip is shown only while the "showLcdInfo2" flag is false, which is its default.
		// Committing true afterwards keeps later init calls, including the one made on every
		// restart, from showing it again.
		if (WidgetProvider3.pref.getBoolean("showLcdInfo2", false) == false) {
			Toast.makeText(getApplicationContext(),
					"TIP: touch calculator-screen to open history and settings",
					Toast.LENGTH_LONG).show();
			Toast.makeText(getApplicationContext(),
					"TIP: touch calculator-screen to open history and settings",
					Toast.LENGTH_LONG).show();
			SharedPreferences.Editor editor = WidgetProvider3.pref.edit();
			editor.putBoolean("showLcdInfo2", true);
			editor.commit();
		}

		// fonts has to refresh WidgetProvider3.fontSize before the two sizes below are derived
		// from it.
		WidgetProvider3.fonts(getApplicationContext());
		thisFontSize = WidgetProvider3.fontSize + 12;
		thisFontSizeSmall = WidgetProvider3.fontSize;

		View parent = this.findViewById(R.id.linearLayout1);
		// The window root is painted black. On layout_nc20, linearLayout1 keeps the white set in
		// onCreate or onRestart.
		parent.getRootView().setBackgroundColor(Color.BLACK);

		LinearLayout mExtraBar = (LinearLayout) findViewById(R.id.linearLayout3658);
		LinearLayout mExtraBarSize = (LinearLayout) this
				.findViewById(R.id.linearLayout1);
		WidgetProvider3.pref = this.getSharedPreferences(
				WidgetProvider3.PREFS_NAME, 0);
		// The extra bar is shown unless the "extrabar" preference is explicitly false. Hiding it
		// lowers the parent's weightSum from 1.12 to 0.96, a drop of 0.16, so the remaining rows
		// share that total weight instead.
		boolean isExtraBar = WidgetProvider3.pref.getBoolean("extrabar", true);
		if (isExtraBar == false) {
			mExtraBar.setVisibility(View.GONE);
			mExtraBarSize.setWeightSum(0.96f);
		} else {
			mExtraBar.setVisibility(View.VISIBLE);
			mExtraBarSize.setWeightSum(1.12f);
		}

		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		lcd = (TextView) findViewById(R.id.lcd);
		lcd.setPadding(10, 0, 30, 0);
		// The main display uses its own base size, fontSizelcd, plus 9, while the small display is
		// fixed at 12.
		lcd.setTextSize(WidgetProvider3.fontSizelcd + 9);

		smallLCD = (TextView) findViewById(R.id.smallLCD);
		smallLCD.setPadding(0, 0, 50, 0);
		smallLCD.setVisibility(View.VISIBLE);
		smallLCD.setTextSize(12);

		digit0Button = (Button) findViewById(R.id.b0);
		digit0Button.setTextSize(thisFontSize);
		digit1Button = (Button) findViewById(R.id.b1);
		digit1Button.setTextSize(thisFontSize);
		digit2Button = (Button) findViewById(R.id.b2);
		digit2Button.setTextSize(thisFontSize);
		// Keys 3, 5, 6, 8 and 9 are RelativeLayout panels with separate upper and lower labels
		// that switchButtons fills and sizes. The plain Buttons are sized directly here.
		digit3Panel = (RelativeLayout) findViewById(R.id.b3);

		digit4Button = (Button) findViewById(R.id.b4);
		digit4Button.setTextSize(thisFontSize);
		eulerPanel = (RelativeLayout) findViewById(R.id.b5);
		digit6Panel = (RelativeLayout) findViewById(R.id.b6);

		digit7Button = (Button) findViewById(R.id.b7);
		digit7Button.setTextSize(thisFontSize);
		piPanel = (RelativeLayout) findViewById(R.id.b8);
		digit9Panel = (RelativeLayout) findViewById(R.id.b9);

		kropka = (Button) findViewById(R.id.kropka);
		kropka.setTextSize(thisFontSize);
		// Only the key's label follows the separator returned by getDecimalSeparator. The click
		// handler always stores '.' in d.
		kropka.setText(WidgetProvider3.getDecimalSeparator(getApplicationContext()));

		back = (Button) findViewById(R.id.back);
		back.setTextSize(thisFontSize);
		clear = (Button) findViewById(R.id.clear);
		clear.setTextSize(thisFontSize);

		left = (RelativeLayout) findViewById(R.id.left);
		right = (RelativeLayout) findViewById(R.id.right);
		dodawanie = (RelativeLayout) findViewById(R.id.dodawnie);
		odejmowanie = (RelativeLayout) findViewById(R.id.odejmowanie);
		mnozenie = (RelativeLayout) findViewById(R.id.mnozenie);
		dzielenie = (RelativeLayout) findViewById(R.id.dzielenie);
		rowna = (RelativeLayout) findViewById(R.id.rowna);
		powerof = (RelativeLayout) findViewById(R.id.proc);
		mr = (RelativeLayout) findViewById(R.id.mr);
		mplus = (RelativeLayout) findViewById(R.id.mplus);
		fnciag = (RelativeLayout) findViewById(R.id.fn);

		TextView fntv = (TextView) findViewById(R.id.fntv);
		fntv.setTextSize(thisFontSizeSmall);
		TextView dodawnieU = (TextView) findViewById(R.id.dodawnieU);
		dodawnieU.setTextSize(thisFontSize);

		TextView hideTextView = (TextView) findViewById(R.id.textViewRadDeg);
		hideTextView.setVisibility(View.GONE);

		// Order matters: switchButtons labels the keys for the current fn state, buttons attaches
		// listeners that use the fields assigned above, and ekran shows whatever d already holds,
		// since d survives between activity instances.
		switchButtons();
		buttons();
		ekran();

	}

	/**
	 * Every dual key has a "U" label drawn at a large size and a "D" label beneath it. With fn
	 * false, U holds the basic symbol and D the function name. With fn true the two swap, and word
	 * labels such as "ln" or "sin" drop to the smaller size. These labels must stay in step with
	 * the tokens the handlers in buttons insert for the same fn value.
	 */
	void switchButtons() {
		// In this branch both fn indicators are hidden. Keys 3, 6 and 9 get an empty lower label
		// in both branches because they have no second function.
		if (WidgetProvider3.fn == false) {
			TextView viewFn = (TextView) findViewById(R.id.viewFnOn);
			viewFn.setVisibility(View.GONE);
			viewFn = (TextView) findViewById(R.id.viewFnOff);
			viewFn.setVisibility(View.GONE);

			TextView leftU = (TextView) findViewById(R.id.leftU);
			leftU.setText("(");
			leftU.setTextSize(thisFontSize);
			TextView leftD = (TextView) findViewById(R.id.leftD);
			leftD.setText("^");

			TextView rightU = (TextView) findViewById(R.id.rightU);
			rightU.setText(")");
			rightU.setTextSize(thisFontSize);
			TextView rightD = (TextView) findViewById(R.id.rightD);
			rightD.setText("√");

			TextView procU = (TextView) findViewById(R.id.procU);
			procU.setText("%");
			procU.setTextSize(thisFontSize);
			TextView procD = (TextView) findViewById(R.id.procD);
			procD.setText("ln");

			TextView mrU = (TextView) findViewById(R.id.mrU);
			mrU.setText("MR");
			mrU.setTextSize(thisFontSizeSmall);
			TextView mrD = (TextView) findViewById(R.id.mrD);
			mrD.setText("log");

			TextView mplusU = (TextView) findViewById(R.id.mplusU);
			mplusU.setText("M+");
			mplusU.setTextSize(thisFontSizeSmall);
			TextView mplusD = (TextView) findViewById(R.id.mplusD);
			mplusD.setText("mod");

			TextView b5U = (TextView) findViewById(R.id.b5U);
			b5U.setText("5");
			b5U.setTextSize(thisFontSize);
			TextView b5D = (TextView) findViewById(R.id.b5D);
			b5D.setText("e");

			TextView b8U = (TextView) findViewById(R.id.b8U);
			b8U.setText("8");
			b8U.setTextSize(thisFontSize);
			TextView b8D = (TextView) findViewById(R.id.b8D);
			b8D.setText("π");

			TextView odejmowanieU = (TextView) findViewById(R.id.odejmowanieU);
			odejmowanieU.setText("-");
			odejmowanieU.setTextSize(thisFontSize);
			TextView odejmowanieD = (TextView) findViewById(R.id.odejmowanieD);
			odejmowanieD.setText("tan");

			TextView mnozenieU = (TextView) findViewById(R.id.mnozenieU);
			mnozenieU.setText("×");
			mnozenieU.setTextSize(thisFontSize);
			TextView mnozenieD = (TextView) findViewById(R.id.mnozenieD);
			mnozenieD.setText("cos");

			TextView dzielenieD = (TextView) findViewById(R.id.dzielenieD);
			dzielenieD.setText("sin");
			TextView dzielenieU = (TextView) findViewById(R.id.dzielenieU);
			dzielenieU.setText("÷");
			dzielenieU.setTextSize(thisFontSize);

			TextView rownaU = (TextView) findViewById(R.id.rownaU);
			rownaU.setText("=");
			rownaU.setTextSize(thisFontSize);
			TextView rownaD = (TextView) findViewById(R.id.rownaD);
			rownaD.setText("000");

			TextView b9U = (TextView) findViewById(R.id.b9U);
			b9U.setText("9");
			b9U.setTextSize(thisFontSize);
			TextView b9D = (TextView) findViewById(R.id.b9D);
			b9D.setText("");

			TextView b6U = (TextView) findViewById(R.id.b6U);
			b6U.setText("6");
			b6U.setTextSize(thisFontSize);
			TextView b6D = (TextView) findViewById(R.id.b6D);
			b6D.setText("");

			TextView b3U = (TextView) findViewById(R.id.b3U);
			b3U.setText("3");
			b3U.setTextSize(thisFontSize);
			TextView b3D = (TextView) findViewById(R.id.b3D);
			b3D.setText("");

			leftD.setVisibility(View.VISIBLE);
			rightD.setVisibility(View.VISIBLE);
			procD.setVisibility(View.VISIBLE);
			mrD.setVisibility(View.VISIBLE);
			mplusD.setVisibility(View.VISIBLE);
			b5D.setVisibility(View.VISIBLE);
			b8D.setVisibility(View.VISIBLE);
			odejmowanieD.setVisibility(View.VISIBLE);
			mnozenieD.setVisibility(View.VISIBLE);
			dzielenieD.setVisibility(View.VISIBLE);
			rownaD.setVisibility(View.VISIBLE);
			rownaD.setVisibility(View.VISIBLE);

		} else {
			// Only viewFnOn is made visible when fn is true; viewFnOff stays hidden in both
			// branches.
			TextView viewFn = (TextView) findViewById(R.id.viewFnOn);
			viewFn.setVisibility(View.VISIBLE);
			viewFn = (TextView) findViewById(R.id.viewFnOff);
			viewFn.setVisibility(View.GONE);

			TextView leftU = (TextView) findViewById(R.id.leftU);
			leftU.setText("^");
			leftU.setTextSize(thisFontSize);
			TextView leftD = (TextView) findViewById(R.id.leftD);
			leftD.setText("(");

			TextView rightU = (TextView) findViewById(R.id.rightU);
			rightU.setText("√");
			rightU.setTextSize(thisFontSize);
			TextView rightD = (TextView) findViewById(R.id.rightD);
			rightD.setText(")");

			TextView procU = (TextView) findViewById(R.id.procU);
			procU.setText("ln");
			procU.setTextSize(thisFontSizeSmall);
			TextView procD = (TextView) findViewById(R.id.procD);
			procD.setText("%");

			TextView mrU = (TextView) findViewById(R.id.mrU);
			mrU.setText("log");
			mrU.setTextSize(thisFontSizeSmall);
			TextView mrD = (TextView) findViewById(R.id.mrD);
			mrD.setText("MR");

			TextView mplusU = (TextView) findViewById(R.id.mplusU);
			mplusU.setText("mod");
			mplusU.setTextSize(thisFontSizeSmall);
			TextView mplusD = (TextView) findViewById(R.id.mplusD);
			mplusD.setText("M+");

			TextView b5U = (TextView) findViewById(R.id.b5U);
			b5U.setText("e");
			b5U.setTextSize(thisFontSize);
			TextView b5D = (TextView) findViewById(R.id.b5D);
			b5D.setText("5");

			TextView b8U = (TextView) findViewById(R.id.b8U);
			b8U.setText("π");
			b8U.setTextSize(thisFontSize);
			TextView b8D = (TextView) findViewById(R.id.b8D);
			b8D.setText("8");

			TextView odejmowanieU = (TextView) findViewById(R.id.odejmowanieU);
			odejmowanieU.setText("tan");
			odejmowanieU.setTextSize(thisFontSizeSmall);
			TextView odejmowanieD = (TextView) findViewById(R.id.odejmowanieD);
			odejmowanieD.setText("-");

			TextView mnozenieU = (TextView) findViewById(R.id.mnozenieU);
			mnozenieU.setText("cos");
			mnozenieU.setTextSize(thisFontSizeSmall);
			TextView mnozenieD = (TextView) findViewById(R.id.mnozenieD);
			mnozenieD.setText("×");

			TextView dzielenieD = (TextView) findViewById(R.id.dzielenieD);
			dzielenieD.setText("÷");
			TextView dzielenieU = (TextView) findViewById(R.id.dzielenieU);
			dzielenieU.setText("sin");
			dzielenieU.setTextSize(thisFontSizeSmall);

			TextView rownaU = (TextView) findViewById(R.id.rownaU);
			rownaU.setText("000");
			rownaU.setTextSize(thisFontSizeSmall);
			TextView rownaD = (TextView) findViewById(R.id.rownaD);
			rownaD.setText("=");

			TextView b9U = (TextView) findViewById(R.id.b9U);
			b9U.setText("9");
			b9U.setTextSize(thisFontSize);
			TextView b9D = (TextView) findViewById(R.id.b9D);
			b9D.setText("");

			TextView b6U = (TextView) findViewById(R.id.b6U);
			b6U.setText("6");
			b6U.setTextSize(thisFontSize);
			TextView b6D = (TextView) findViewById(R.id.b6D);
			b6D.setText("");

			TextView b3U = (TextView) findViewById(R.id.b3U);
			b3U.setText("3");
			b3U.setTextSize(thisFontSize);
			TextView b3D = (TextView) findViewById(R.id.b3D);
			b3D.setText("");

			leftD.setVisibility(View.VISIBLE);
			rightD.setVisibility(View.VISIBLE);
			procD.setVisibility(View.VISIBLE);
			mrD.setVisibility(View.VISIBLE);
			mplusD.setVisibility(View.VISIBLE);
			b5D.setVisibility(View.VISIBLE);
			b8D.setVisibility(View.VISIBLE);
			odejmowanieD.setVisibility(View.VISIBLE);
			mnozenieD.setVisibility(View.VISIBLE);
			dzielenieD.setVisibility(View.VISIBLE);
			rownaD.setVisibility(View.VISIBLE);
			rownaD.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Attaches one listener per key. Each listener vibrates for Settings.timeVibrate when
	 * WidgetProvider3.isVibrate is set. It then edits WidgetProvider3.d and redraws, so nothing on
	 * screen changes until ekran or rownaEkran runs.
	 */
	void buttons() {
		// Tapping the main display opens the History activity.
		lcd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(StartActivity.this
						.getApplicationContext(), History.class);
				startActivity(intent);
			}
		});

		digit0Button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (WidgetProvider3.isVibrate) {
					vibrator.vibrate(Settings.timeVibrate);
				}

				WidgetProvider3.d += "0";
				WidgetProvider3.dS = WidgetProvider3.d;
				ekran();
			}
		});

		digit1Button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (WidgetProvider3.isVibrate) {
					vibrator.vibrate(Settings.timeVibrate);
				}

				WidgetProvider3.d += "1";
				WidgetProvider3.dS = WidgetProvider3.d;
				ekran();
			}
		});
		digit2Button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (WidgetProvider3.isVibrate) {
					vibrator.vibrate(Settings.timeVibrate);
				}

				WidgetProvider3.d += "2";
				WidgetProvider3.dS = WidgetProvider3.d;
				ekran();
			}

		});

		digit3Panel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (WidgetProvider3.isVibrate) {
					vibrator.vibrate(Settings.timeVibrate);
				}

				WidgetProvider3.d += "3";
				WidgetProvider3.dS = WidgetProvider3.d;
				ekran();
			}

		});

		digit4Button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (WidgetProvider3.isVibrate) {
					vibrator.vibrate(Settings.timeVibrate);
				}

				WidgetProvider3.d += "4";
				WidgetProvider3.dS = WidgetProvider3.d;
				ekran();
			}

		});

		// In fn mode this key inserts the digits of e, passed through zaokraglenie, rather than a
		// symbol, so the expression holds the literal number.
		eulerPanel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (WidgetProvider3.isVibrate) {
					vibrator.vibrate(Settings.timeVibrate);
				}

				if (WidgetProvider3.fn) {
					WidgetProvider3.d += WidgetProvider3
							.zaokraglenie(2.718282,
									getApplicationContext());
				} else {
					WidgetProvider3.d += "5";
				}
				WidgetProvider3.dS = WidgetProvider3.d;
				ekran();
			}

		});

		digit6Panel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (WidgetProvider3.isVibrate) {
					vibrator.vibrate(Settings.timeVibrate);
				}

				WidgetProvider3.d += "6";
				WidgetProvider3.dS = WidgetProvider3.d;
				ekran();
			}

		});

		digit7Button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (WidgetProvider3.isVibrate) {
					vibrator.vibrate(Settings.timeVibrate);
				}

				WidgetProvider3.d += "7";
				WidgetProvider3.dS = WidgetProvider3.d;
				ekran();
			}

		});

		// Like the e key, fn mode inserts the digits of pi, formatted by zaokraglenie, in place of
		// "8".
		piPanel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (WidgetProvider3.isVibrate) {
					vibrator.vibrate(Settings.timeVibrate);
				}

				if (WidgetProvider3.fn) {
					WidgetProvider3.d += WidgetProvider3
							.zaokraglenie(3.141593, getApplicationContext());

				} else {
					WidgetProvider3.d += "8";
				}
				WidgetProvider3.dS = WidgetProvider3.d;
				ekran();
			}

		});

		digit9Panel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (WidgetProvider3.isVibrate) {
					vibrator.vibrate(Settings.timeVibrate);
				}

				WidgetProvider3.d += "9";
				WidgetProvider3.dS = WidgetProvider3.d;
				ekran();
			}

		});

		// If d already ends in '.', the string is rebuilt without its last character and '.' is
		// added back, so the text is unchanged. For example, "12." stays "12." rather than
		// becoming "12..". Only the final character is checked, so "1.2" becomes "1.2.". dS is not
		// updated here.
		kropka.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (WidgetProvider3.isVibrate) {
					vibrator.vibrate(Settings.timeVibrate);
				}

				if (WidgetProvider3.d.length() > 0) {
					if (WidgetProvider3.d.charAt(WidgetProvider3.d
							.length() - 1) == '.') {
						String p = "";
						for (int i = 0; i < WidgetProvider3.d.length() - 1; i++) {
							p += WidgetProvider3.d.charAt(i);
						}
						WidgetProvider3.d = p + ".";
					} else {
						WidgetProvider3.d += ".";
					}
				} else {
					WidgetProvider3.d += ".";
				}

				ekran();
			}
		});

		// Copies every character except the last into a new string. Trace: "12+" becomes "12". On
		// an empty d the loop never runs and d stays "".
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (WidgetProvider3.isVibrate) {
					vibrator.vibrate(Settings.timeVibrate);
				}

				String pom = "";
				for (int i = 0; i < WidgetProvider3.d.length() - 1; i++) {
					pom += WidgetProvider3.d.charAt(i);
				}
				WidgetProvider3.d = pom;
				WidgetProvider3.dS = WidgetProvider3.d;
				ekran();
			}
		});

		// Both RateAndProControler checks run on each clear, before d and dS are reset to empty
		// strings.
		clear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (WidgetProvider3.isVibrate) {
					vibrator.vibrate(Settings.timeVibrate);
				}
				new RateAndProControler(getApplicationContext()).isRemindPro();
				new RateAndProControler(getApplicationContext())
						.isRemindRate();

				WidgetProvider3.d = "";
				WidgetProvider3.dS = WidgetProvider3.d;
				ekran();
			}
		});

		// This is the only key handler that also passes dS through zmienZnakiSpec_dS after copying
		// d into it.
		left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (WidgetProvider3.isVibrate) {
					vibrator.vibrate(Settings.timeVibrate);
				}
				if (WidgetProvider3.fn == false) {
					WidgetProvider3.d += "(";
				} else {
					WidgetProvider3.d += "^";
				}

				WidgetProvider3.dS = WidgetProvider3.d;
				WidgetProvider3.zmienZnakiSpec_dS(getApplicationContext());
				ekran();
			}

		});

		right.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (WidgetProvider3.isVibrate) {
					vibrator.vibrate(Settings.timeVibrate);
				}

				if (WidgetProvider3.fn == false) {
					WidgetProvider3.d += ")";
				} else {
					WidgetProvider3.d += "√";
				}
				WidgetProvider3.dS = WidgetProvider3.d;
				ekran();
			}

		});

		// When d ends in *, /, +, - or '.', that character is replaced rather than followed. For
		// example, "5*" becomes "5+" and "5." becomes "5+", while "5" becomes "5+". On an empty d,
		// "+" is simply appended. dS is not updated by this key.
		dodawanie.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (WidgetProvider3.isVibrate) {
					vibrator.vibrate(Settings.timeVibrate);
				}

				if (WidgetProvider3.d.length() > 0) {
					if (WidgetProvider3.d.charAt(WidgetProvider3.d
							.length() - 1) == '*'
							|| WidgetProvider3.d
									.charAt(WidgetProvider3.d
											.length() - 1) == '/'
							|| WidgetProvider3.d
									.charAt(WidgetProvider3.d
											.length() - 1) == '+'
							|| WidgetProvider3.d
									.charAt(WidgetProvider3.d
											.length() - 1) == '-'
							|| WidgetProvider3.d
									.charAt(WidgetProvider3.d
											.length() - 1) == '.') {
						String p = "";
						for (int i = 0; i < WidgetProvider3.d.length() - 1; i++) {
							p += WidgetProvider3.d.charAt(i);
						}
						WidgetProvider3.d = p + "+";

					} else {
						WidgetProvider3.d += "+";
					}
				} else {
					WidgetProvider3.d += "+";
				}
				ekran();
			}

		});

		// With fn off, this applies the same replacement rule as "+", including appending to an
		// empty d, so an expression can start with "-". With fn on, "tan" is appended and dS is
		// refreshed.
		odejmowanie.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (WidgetProvider3.isVibrate) {
					vibrator.vibrate(Settings.timeVibrate);
				}

				if (WidgetProvider3.fn == false) {

					if (WidgetProvider3.d.length() > 0) {
						if (WidgetProvider3.d
								.charAt(WidgetProvider3.d.length() - 1) == '*'
								|| WidgetProvider3.d
										.charAt(WidgetProvider3.d
												.length() - 1) == '/'
								|| WidgetProvider3.d
										.charAt(WidgetProvider3.d
												.length() - 1) == '+'
								|| WidgetProvider3.d
										.charAt(WidgetProvider3.d
												.length() - 1) == '-'
								|| WidgetProvider3.d
										.charAt(WidgetProvider3.d
												.length() - 1) == '.') {
							String p = "";
							for (int i = 0; i < WidgetProvider3.d
									.length() - 1; i++) {
								p += WidgetProvider3.d.charAt(i);
							}
							WidgetProvider3.d = p + "-";

						} else {
							WidgetProvider3.d += "-";
						}
					} else {
						WidgetProvider3.d += "-";
					}
				} else {
					WidgetProvider3.d += "tan";

					WidgetProvider3.dS = WidgetProvider3.d;
				}
				ekran();
			}

		});

		// With fn off, this uses the same replacement rule as "+". Unlike "+" and "-", nothing is
		// added when d is empty, so an expression cannot start with "*". With fn on, "cos" is
		// appended.
		mnozenie.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (WidgetProvider3.isVibrate) {
					vibrator.vibrate(Settings.timeVibrate);
				}

				if (WidgetProvider3.fn == false) {

					if (WidgetProvider3.d.length() > 0) {
						if (WidgetProvider3.d
								.charAt(WidgetProvider3.d.length() - 1) == '*'
								|| WidgetProvider3.d
										.charAt(WidgetProvider3.d
												.length() - 1) == '/'
								|| WidgetProvider3.d
										.charAt(WidgetProvider3.d
												.length() - 1) == '+'
								|| WidgetProvider3.d
										.charAt(WidgetProvider3.d
												.length() - 1) == '-'
								|| WidgetProvider3.d
										.charAt(WidgetProvider3.d
												.length() - 1) == '.') {
							String p = "";
							for (int i = 0; i < WidgetProvider3.d
									.length() - 1; i++) {
								p += WidgetProvider3.d.charAt(i);
							}
							WidgetProvider3.d = p + "*";

						} else {
							WidgetProvider3.d += "*";
						}
					}
				} else {
					WidgetProvider3.d += "cos";
					WidgetProvider3.dS = WidgetProvider3.d;
				}
				ekran();
			}

		});

		// Mirrors the multiply key: with fn off, "/" replaces a trailing operator or '.', and an
		// empty d stays empty. With fn on, "sin" is appended.
		dzielenie.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (WidgetProvider3.isVibrate) {
					vibrator.vibrate(Settings.timeVibrate);
				}

				if (WidgetProvider3.fn == false) {
					if (WidgetProvider3.d.length() > 0) {
						if (WidgetProvider3.d
								.charAt(WidgetProvider3.d.length() - 1) == '*'
								|| WidgetProvider3.d
										.charAt(WidgetProvider3.d
												.length() - 1) == '/'
								|| WidgetProvider3.d
										.charAt(WidgetProvider3.d
												.length() - 1) == '+'
								|| WidgetProvider3.d
										.charAt(WidgetProvider3.d
												.length() - 1) == '-'
								|| WidgetProvider3.d
										.charAt(WidgetProvider3.d
												.length() - 1) == '.') {
							String p = "";
							for (int i = 0; i < WidgetProvider3.d
									.length() - 1; i++) {
								p += WidgetProvider3.d.charAt(i);
							}
							WidgetProvider3.d = p + "/";

						} else {
							WidgetProvider3.d += "/";
						}
					}
				} else {
					WidgetProvider3.d += "sin";
					WidgetProvider3.dS = WidgetProvider3.d;
				}
				ekran();
			}

		});

		// With fn off, this evaluates the expression. The expression is captured into the history
		// item and into dS before funkcja runs, because funkcja replaces d with the result. That
		// ordering lets rownaEkran show the expression on the small line and the result on the
		// main one. With fn on, the key only appends "000".
		rowna.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (WidgetProvider3.isVibrate) {
					vibrator.vibrate(Settings.timeVibrate);
				}

				if (WidgetProvider3.fn == false) {

					WidgetProvider3.datasource = new DBDataSource(
							getApplicationContext());
					WidgetProvider3.datasource.open();
					SimpleDateFormat dateFormat = new SimpleDateFormat(
							"yyyy/MM/dd HH:mm:ss");
					Date date = new Date();
					DBHistoryItem item = new DBHistoryItem();
					item.setDate(dateFormat.format(date));
					item.setEquation(WidgetProvider3.d);

					String equation = WidgetProvider3.d;

					WidgetProvider3.dS = WidgetProvider3.d;

					// After this call d holds the result. The history item's result and the
					// notification text are both read from d afterwards.
					WidgetProvider3.funkcja(getApplicationContext());
					rownaEkran();

					item.setResult(WidgetProvider3.d);
					// The database connection is opened for each "=" press. The row is inserted
					// before ograniczenie runs, and the connection is closed at the end.
					WidgetProvider3.datasource.insertHistoryItem(item);
					WidgetProvider3.datasource.ograniczenie();
					WidgetProvider3.datasource.close();

					String result = WidgetProvider3.d;

					WidgetProvider3.pref = getSharedPreferences(WidgetProvider3.PREFS_NAME, Context.MODE_PRIVATE);
					// When "isShortcut" is set, a notification with the expression and its result
					// is created. Otherwise any existing notification is removed, so turning the
					// preference off takes effect at the next "=".
					if (WidgetProvider3.pref.getBoolean("isShortcut", false)) {
						NotificationFacade.createNotification(getApplicationContext(),equation,result);
					} else {
						NotificationFacade.removeNotification(getApplicationContext());
					}
				} else {
					WidgetProvider3.d += "000";
					WidgetProvider3.dS = WidgetProvider3.d;
					ekran();
				}
			}

		});

		// The field is named powerof, but with fn off it inserts "%", and with fn on it inserts
		// "ln".
		powerof.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (WidgetProvider3.isVibrate) {
					vibrator.vibrate(Settings.timeVibrate);
				}

				if (WidgetProvider3.fn == false) {
					WidgetProvider3.d += "%";
				} else {
					WidgetProvider3.d += "ln";
				}
				WidgetProvider3.dS = WidgetProvider3.d;
				ekran();
			}

		});

		mr.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (WidgetProvider3.isVibrate) {
					vibrator.vibrate(Settings.timeVibrate);
				}

				// With fn off, the clipboard text is passed through PreparePaste and appended.
				// ClipboardManager.getText can return null when the clipboard is empty, and any
				// exception leaves s1 as "", so nothing is appended.
				if (WidgetProvider3.fn == false) {
					String s1 = "";
					try {

						ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
						s1 = clipboard.getText().toString();
						s1 = WidgetProvider3.PreparePaste(
								getApplicationContext(), s1);
					} catch (Exception e) {
						e.printStackTrace();
					}
					WidgetProvider3.d += s1;

				} else {
					WidgetProvider3.d += "log";
				}
				WidgetProvider3.dS = WidgetProvider3.d;
				ekran();
			}

		});

		mplus.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (WidgetProvider3.isVibrate) {
					vibrator.vibrate(Settings.timeVibrate);
				}

				// With fn off, d is only read: its text, formatted by PrepareToSeparate, is copied
				// to the clipboard and confirmed with a toast. If anything throws, a "not
				// supported" toast is shown instead and d is left unchanged.
				if (WidgetProvider3.fn == false) {
					try {
						ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

						String s1 = WidgetProvider3.d;
						s1 = WidgetProvider3.PrepareToSeparate(
								getApplicationContext(), s1);

						clipboard.setText(s1);

						Toast ma = Toast
								.makeText(
										getApplicationContext(),
										"\"" + s1 + "\" copied to clipboard",
										Toast.LENGTH_SHORT);
						ma.show();
					} catch (Exception e) {
						Toast.makeText(getApplicationContext(),
								"your device is not supported",
								Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}

				} else {
					WidgetProvider3.d += "mod";
				}
				WidgetProvider3.dS = WidgetProvider3.d;
				ekran();
			}

		});

		// Flips the static fn flag and sets zamianaFn. The keys are then relabelled, because every
		// dual-key handler reads fn at click time, and the display is redrawn.
		fnciag.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (WidgetProvider3.isVibrate) {
					vibrator.vibrate(Settings.timeVibrate);
				}

				if (WidgetProvider3.fn == false) {
					WidgetProvider3.fn = true;
				} else {
					WidgetProvider3.fn = false;
				}
				WidgetProvider3.zamianaFn = true;
				switchButtons();

				ekran();
			}

		});

	}

	/**
	 * Redraws both displays while the user is typing. The main line shows d with '*' and '/' drawn
	 * as × and ÷, then formatted by PrepareToSeparate; for example "12*3" first becomes "12×3".
	 * funkcjaSmall is called with dS before dS is formatted and shown on the small line, which
	 * gets no operator substitution here.
	 */
	void ekran() {
		String p2 = WidgetProvider3.d;
		p2 = p2.replace('*', '×').replace('/', '÷');
		p2 = WidgetProvider3.PrepareToSeparate(
				getApplicationContext(), p2);
		lcd.setText(p2);

		WidgetProvider3.funkcjaSmall(getApplicationContext(),
				WidgetProvider3.dS);
		String mds = WidgetProvider3.dS;
		mds = WidgetProvider3.PrepareToSeparate(
				getApplicationContext(), mds);

		smallLCD.setText(mds);

	}

	/**
	 * Used after "=" in place of ekran. It skips funkcjaSmall, so the small line keeps the
	 * expression that was stored in dS before evaluation. It also applies the × and ÷ substitution
	 * to the small line, after PrepareToSeparate.
	 */
	void rownaEkran() {
		String p2 = WidgetProvider3.d;
		p2 = p2.replace('*', '×').replace('/', '÷');
		p2 = WidgetProvider3.PrepareToSeparate(
				getApplicationContext(), p2);
		lcd.setText(p2);

		String mds = WidgetProvider3.PrepareToSeparate(
				getApplicationContext(),
				WidgetProvider3.dS).replace('*', '×').replace('/',
				'÷');
		smallLCD.setText(mds);
	}

}
