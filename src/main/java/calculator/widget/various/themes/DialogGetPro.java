/*
 * Shows a prompt offering the paid version, with three buttons that each report a choice to
 * RateAndProControler and then finish the activity. Get pro calls disablePro and opens the store
 * page for that version. Cancel calls disablePro only, and later calls remindLaterPro.
 */
package calculator.widget.various.themes;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

public class DialogGetPro extends Activity
{

	
	Button donate,cancel,later;
	protected void onPause()
	{
		super.onPause();

		// onPause calls remindLaterPro on every pause, whether the screen is left by a button, the
		// back key or another app coming to the front.
		new RateAndProControler(getApplicationContext()).remindLaterPro();	
		
	}
    protected void onResume()
    {
        super.onResume();

    }
	
    @Override
    public void onCreate(Bundle saved){        
        super.onCreate(saved);   
        setContentView(R.layout.dialog_get_pro);
        donate=(Button)findViewById(R.id.vv_get_pro);
        cancel=(Button)findViewById(R.id.vv_no);
        later=(Button)findViewById(R.id.vv_later);
        
        
       listeners();
    }
    
    void listeners()
    {
    	
    	donate.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// disablePro runs before the store is opened, so the choice is recorded even when no
			// app can open the store and a toast is shown instead.
			new RateAndProControler(getApplicationContext()).disablePro();
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri
					.parse("market://details?id=pro2.calculator.widget.various.themes"));
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(getApplicationContext(), "No app can open the store", Toast.LENGTH_SHORT).show();
			}
			DialogGetPro.this.finish();
			
		}
	});
    	
   	cancel.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			new RateAndProControler(getApplicationContext()).disablePro();
			DialogGetPro.this.finish();
			
		}
	});
   	
   	
   	later.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
		
			new RateAndProControler(getApplicationContext()).remindLaterPro();
			DialogGetPro.this.finish();
			
		}
	});
   	
    }
    
    
}
