/*
 * A picker screen with 28 numbered buttons. Tapping one saves its number (1 to 28) under the key
 * "IdLayoutT" in the shared preferences file named by Settings.PREFS_NAME, then closes the screen.
 * A separate button opens a store page through a market URI, and a toast appears if no app can
 * handle it. onCreate must finish, since it assigns pref, before any tap reaches onClick.
 */
package calculator.widget.various.themes;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

public class Layouts extends Activity implements View.OnClickListener {
	/**
	 * Button nK is bound to view id R.id.nK, and onClick stores K for it.
	 */
	Button n1;
	Button n2;
	Button n3;
	Button n4;
	Button n5;
	Button n6;
	Button n7;
	Button n8;
	Button n9;
	Button n10;
	Button n11;
	Button n12;
	Button n13;
	Button n14;
	Button n15;
	Button n16;
	Button n17;
	Button n18;
	Button n19;
	Button n20;
	Button n21;
	Button n22;
	Button n23;
	Button n24;
	Button n25;
	Button n26;
	Button n27;
	Button n28;
	
	SharedPreferences pref;
	/**
	 * Taken from Settings so this screen writes to the same preferences file that Settings reads.
	 */
	static String PREFS_NAME = Settings.PREFS_NAME;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The framework requires this call before setContentView; made afterwards, it throws.
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      setContentView(R.layout.test1copy);
      n1 = (Button)findViewById(R.id.n1);
      n2 = (Button)findViewById(R.id.n2);
      n3 = (Button)findViewById(R.id.n3);
      n4 = (Button)findViewById(R.id.n4);
      n5 = (Button)findViewById(R.id.n5);
      n6 = (Button)findViewById(R.id.n6);
      n7 = (Button)findViewById(R.id.n7);
      n8 = (Button)findViewById(R.id.n8);
      n9 = (Button)findViewById(R.id.n9);
      n10 = (Button)findViewById(R.id.n10);
      n11 = (Button)findViewById(R.id.n11);
      n12 = (Button)findViewById(R.id.n12);
      n13 = (Button)findViewById(R.id.n13);
      n14 = (Button)findViewById(R.id.n14);
      n15 = (Button)findViewById(R.id.n15);
      n16 = (Button)findViewById(R.id.n16);
      n17 = (Button)findViewById(R.id.n17);
      n18 = (Button)findViewById(R.id.n18);
      n19 = (Button)findViewById(R.id.n19);
      n20 = (Button)findViewById(R.id.n20);
      n21 = (Button)findViewById(R.id.n21);
      n22 = (Button)findViewById(R.id.n22);
      n23 = (Button)findViewById(R.id.n23);
      n24 = (Button)findViewById(R.id.n24);
      n25 = (Button)findViewById(R.id.n25);
      n26 = (Button)findViewById(R.id.n26);
      n27 = (Button)findViewById(R.id.n27);
      n28 = (Button)findViewById(R.id.n28);
      
      // This button has its own anonymous listener, so its id never reaches the switch in onClick
      // and it never changes the saved value.
      Button getProAd = (Button)findViewById(R.id.getProVersionCalc);
      getProAd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	Intent marketIntent = new Intent(Intent.ACTION_VIEW);
            	marketIntent.setData(Uri.parse("market://details?id=pro2.calculator.widget.various.themes"));
            	// startActivity throws ActivityNotFoundException when nothing can open a market
            	// URI; catching it turns that into a short toast instead of a crash.
            	try {
            		startActivity(marketIntent);
            	} catch (ActivityNotFoundException e) {
            		Toast.makeText(getApplicationContext(), "No app can open the store", Toast.LENGTH_SHORT).show();
            	}
            }
        });
      
      // All 28 buttons share this activity as their listener, and onClick tells them apart by view
      // id.
      n1.setOnClickListener(this);
      n2.setOnClickListener(this);
      n3.setOnClickListener(this);
      n4.setOnClickListener(this);
      n5.setOnClickListener(this);
      n6.setOnClickListener(this);
      n7.setOnClickListener(this);
      n8.setOnClickListener(this);
      n9.setOnClickListener(this);
      n10.setOnClickListener(this);
      n11.setOnClickListener(this);
      n12.setOnClickListener(this);
      n13.setOnClickListener(this);
      n14.setOnClickListener(this);
      n15.setOnClickListener(this);
      n16.setOnClickListener(this);
      n17.setOnClickListener(this);
      n18.setOnClickListener(this);
      n19.setOnClickListener(this);
      n20.setOnClickListener(this);
      n21.setOnClickListener(this);
      n22.setOnClickListener(this);
      n23.setOnClickListener(this);
      n24.setOnClickListener(this);
      n25.setOnClickListener(this);
      n26.setOnClickListener(this);
      n27.setOnClickListener(this);
      n28.setOnClickListener(this);
      
      // Private mode keeps the file readable only by this app.
      pref = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
      
    }
	@Override
	public void onClick(View v) {
		// Each tap gets a new editor, so only one value is written per tap.
		SharedPreferences.Editor editor = pref.edit();
		// For example, tapping the button with id R.id.n7 writes 7. The stored value always equals
		// the button's number, never its position in the layout.
		switch (v.getId()) {
		case R.id.n1: 
			editor.putInt("IdLayoutT", 1);
			break;
		case R.id.n2: 
			editor.putInt("IdLayoutT", 2);
			break;
		case R.id.n3: 
			editor.putInt("IdLayoutT", 3);
			break;
		case R.id.n4: 
			editor.putInt("IdLayoutT", 4);
			break;
		case R.id.n5: 
			editor.putInt("IdLayoutT", 5);
			break;
		case R.id.n6: 
			editor.putInt("IdLayoutT", 6);
			break;
		case R.id.n7: 
			editor.putInt("IdLayoutT", 7);
			break;
		case R.id.n8: 
			editor.putInt("IdLayoutT", 8);
			break;
		case R.id.n9: 
			editor.putInt("IdLayoutT", 9);
			break;
		case R.id.n10: 
			editor.putInt("IdLayoutT", 10);
			break;
		case R.id.n11: 
			editor.putInt("IdLayoutT", 11);
			break;
		case R.id.n12: 
			editor.putInt("IdLayoutT", 12);
			break;
		case R.id.n13: 
			editor.putInt("IdLayoutT", 13);
			break;
		case R.id.n14: 
			editor.putInt("IdLayoutT", 14);
			break;
		case R.id.n15: 
			editor.putInt("IdLayoutT", 15);
			break;
		case R.id.n16: 
			editor.putInt("IdLayoutT", 16);
			break;
		case R.id.n17: 
			editor.putInt("IdLayoutT", 17);
			break;
		case R.id.n18: 
			editor.putInt("IdLayoutT", 18);
			break;
		case R.id.n19: 
			editor.putInt("IdLayoutT", 19);
			break;
		case R.id.n20: 
			editor.putInt("IdLayoutT", 20);
			break;
		case R.id.n21: 
			editor.putInt("IdLayoutT", 21);
			break;
		case R.id.n22: 
			editor.putInt("IdLayoutT", 22);
			break;
		case R.id.n23: 
			editor.putInt("IdLayoutT", 23);
			break;
		case R.id.n24: 
			editor.putInt("IdLayoutT", 24);
			break;
		case R.id.n25: 
			editor.putInt("IdLayoutT", 25);
			break;
		case R.id.n26: 
			editor.putInt("IdLayoutT", 26);
			break;
		case R.id.n27: 
			editor.putInt("IdLayoutT", 27);
			break;
		case R.id.n28: 
			editor.putInt("IdLayoutT", 28);
			break;
	}
		// commit writes the change to disk before the method returns, and its boolean result is
		// not checked. finish then closes the picker straight after the save.
		editor.commit();
		finish();
	}

}
