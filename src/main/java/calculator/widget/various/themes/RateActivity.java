/*
 * Shows a dialog layout asking the user to rate, like or dismiss, and records the outcome as an
 * integer under "iloscC" in the WidgetProvider3 preferences. Each of the three wired buttons sets
 * isClicked and writes 60 before acting. If the activity is destroyed with no such click,
 * onDestroy writes 10 instead. isClicked is the only state linking the click handlers to
 * onDestroy.
 */
package calculator.widget.various.themes;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

public class RateActivity extends Activity {

	Button rate, donate, cancel, later, like;
	private SharedPreferences preferences;
	/**
	 * Set by any wired button so that onDestroy leaves the stored 60 in place instead of writing
	 * 10.
	 */
	boolean isClicked;

	public void onCreate(Bundle saved) {
		super.onCreate(saved);
		setContentView(R.layout.dialog_rate_info);
		
		isClicked =  false;

		rate = (Button) findViewById(R.id.cc_buttonrate);
		donate = (Button) findViewById(R.id.cc_pay);
		cancel = (Button) findViewById(R.id.cc_no);
		later = (Button) findViewById(R.id.cc_buttonletter);
		like = (Button) findViewById(R.id.cc_likeit);
		
		listeners();

	}
	
	void listeners()
	{
		like.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				isClicked = true;
				preferences = getSharedPreferences(WidgetProvider3.PREFS_NAME, 0);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putInt("iloscC", 60);
		    	editor.commit();

				// A fb: URI resolves only when an app handles that scheme; otherwise startActivity
				// throws, the exception is caught here, and the web address opens in a browser
				// instead.
				try
				{
					Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("fb://profile/100000000000000"));
					startActivity(intent);
				} catch (Exception e)
				{
					startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://www.facebook.com/pages/Example-Page/100000000000000")));
				}
			}

		});

		rate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				isClicked = true;
				preferences = getSharedPreferences(WidgetProvider3.PREFS_NAME, 0);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putInt("iloscC", 60);
		    	editor.commit();

				Intent marketIntent = new Intent(Intent.ACTION_VIEW);
				// The store page is built from the package id in the R.string.play resource; with
				// no store app installed, the toast is shown instead of the activity crashing.
				marketIntent.setData(Uri.parse("market://details?id="+getResources().getString(R.string.play)));
				try {
					startActivity(marketIntent);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(getApplicationContext(), "No app can open the store", Toast.LENGTH_SHORT).show();
				}

			}

		});

		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				isClicked = true;
				preferences = getSharedPreferences(WidgetProvider3.PREFS_NAME, 0);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putInt("iloscC", 60);
		    	editor.commit();
		    	
				finish();

			}

		});



	}

	protected void onDestroy() {
		
		if(!isClicked)
		{
			preferences = getSharedPreferences(WidgetProvider3.PREFS_NAME, 0);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt("iloscC", 10);
	    	editor.commit();
	    	
	    	finish();
		}
		super.onDestroy();


	}

}
