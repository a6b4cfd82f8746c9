/*
 * Shows a prompt asking for a store rating, built the same way as the pro prompt but calling the
 * rating methods of RateAndProControler. Rate calls disableRate and opens this app's store page,
 * no calls disableRate, and later calls remindLaterRate. Every button then finishes the activity.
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

public class DialogRate extends Activity
{

	
	Button rate,cancel,later;
	protected void onPause()
	{
		super.onPause();

		// Any pause, including the one that follows finish() from a button, calls remindLaterRate.
		new RateAndProControler(getApplicationContext()).remindLaterRate();	
		
	}
    protected void onResume()
    {
        super.onResume();

    }
	
    @Override
    public void onCreate(Bundle saved){        
        super.onCreate(saved);   
        setContentView(R.layout.dialog_rate);
        rate=(Button)findViewById(R.id.r_rate);
        cancel=(Button)findViewById(R.id.r_no);
        later=(Button)findViewById(R.id.r_later);
        
        
       listeners();
    }
    
    
    /**
     * Must run after setContentView and the findViewById calls in onCreate, because the listeners
     * are attached to those button fields, which are null until then.
     */
    void listeners()
    {
    	
    	rate.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			new RateAndProControler(getApplicationContext()).disableRate();
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri
					.parse("market://details?id=calculator.widget.various.themes"));
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(getApplicationContext(), "No app can open the store", Toast.LENGTH_SHORT).show();
			}
			DialogRate.this.finish();
			
		}
	});
    	
   	cancel.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			new RateAndProControler(getApplicationContext()).disableRate();
			DialogRate.this.finish();
			
		}
	});
   	
   	
   	later.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
		
			new RateAndProControler(getApplicationContext()).remindLaterRate();
			DialogRate.this.finish();
			
		}
	});
   	
    }
    
    
}
