package calculator.widget.various.themes;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Writes the preferences that StartActivity and WidgetProvider3 read. Every change is committed at
 * once; leaving the screen sends WidgetProvider3.sharedPref so that placed widgets redraw with it.
 */
public class Settings extends BaseActivity {

	/**
	 * The preferences file that every class shares.
	 */
	public static final String PREFS_NAME = "calculator_widget_various_themes";
	/**
	 * How long a key press vibrates, in milliseconds.
	 */
	public static long timeVibrate = 23;

	/**
	 * Text sizes below this would hide the keys, so the seek bars start here.
	 */
	static final int minFontSize = 10;

	SharedPreferences pref;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		pref = getSharedPreferences(PREFS_NAME, 0);

		sizeBar(R.id.seekfontsize, R.id.textViewfontsize, "fontsize", 30, minFontSize);
		sizeBar(R.id.seekfontsizelcd, R.id.textViewfontsizelcd, "lcdsize", 30, minFontSize);
		sizeBar(R.id.seekPrecision, R.id.textViewPrec, "round", 4, 0);

		choice(R.id.radiogroup_decimal_separator, "decimal_separator", "full_stop",
				new int[] { R.id.decimal_separator_full_stop, R.id.decimal_separator_comma },
				new String[] { "full_stop", "comma" });
		choice(R.id.radiogroup_thousands_separator, "thousands_separator", "space",
				new int[] { R.id.thousands_separator_space, R.id.thousands_separator_full_stop,
						R.id.thousands_separator_comma, R.id.thousands_separator_none },
				new String[] { "space", "full_stop", "comma", "none" });

		check(R.id.showIndexes, "showIndexes", true);
		check(R.id.showIndexesupper, "showIndexUpper", true);
		check(R.id.extra_bar, "extrabar", true);
		check(R.id.vibra, "isVibrate", true);
		check(R.id.shorcut, "isShortcut", false);

		Button motif = (Button) findViewById(R.id.motif);
		motif.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), Layouts.class));
			}
		});
	}

	@Override
	protected void onStop() {
		sendBroadcast(new Intent(WidgetProvider3.sharedPref));
		super.onStop();
	}

	/**
	 * A seek bar whose position plus min is stored under key, shown in the text view beside it.
	 * The bar's maximum comes from the layout.
	 */
	void sizeBar(int barId, int textId, final String key, int def, final int min) {
		SeekBar bar = (SeekBar) findViewById(barId);
		final TextView text = (TextView) findViewById(textId);
		int value = pref.getInt(key, def);
		bar.setProgress(value - min);
		text.setText(String.valueOf(value));
		bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				text.setText(String.valueOf(progress + min));
				pref.edit().putInt(key, progress + min).commit();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
	}

	/**
	 * A radio group whose buttons, in order, store the values given for them.
	 */
	void choice(int groupId, final String key, String def, final int[] buttons, final String[] values) {
		RadioGroup group = (RadioGroup) findViewById(groupId);
		String stored = pref.getString(key, def);
		for (int i = 0; i < buttons.length; i++) {
			if (values[i].equals(stored)) {
				group.check(buttons[i]);
			}
		}
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				for (int i = 0; i < buttons.length; i++) {
					if (buttons[i] == checkedId) {
						pref.edit().putString(key, values[i]).commit();
					}
				}
			}
		});
	}

	void check(int boxId, final String key, boolean def) {
		CheckBox box = (CheckBox) findViewById(boxId);
		box.setChecked(pref.getBoolean(key, def));
		box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				pref.edit().putBoolean(key, isChecked).commit();
			}
		});
	}
}
