/*
 * While running, listens for configuration changes and answers each one by broadcasting an intent
 * whose action is WidgetProvider3.sharedPref. The receiver is registered in onCreate and
 * unregistered in onDestroy, so it lives exactly as long as the service. onBind returns null, so
 * the service can only be started and never bound.
 */
package calculator.widget.various.themes;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.IBinder;
import android.util.Log;

/**
 * Keeps a receiver for configuration changes and asks WidgetProvider3 to refresh through its
 * sharedPref action.
 */
public class MyService extends Service
{
	
	private static final String TAG = "pro.foralt.calculator.widget. SERVICE";
	private static final String BCAST_CONFIGCHANGED =  "android.intent.action.CONFIGURATION_CHANGED";
	private static Context mContext;

	public BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver()
	{
		
		public void onReceive(Context context, Intent myIntent)
		{
			// The filter only admits this action, so the check passes for every broadcast that
			// reaches the receiver.
			if(myIntent.getAction().equals(BCAST_CONFIGCHANGED))
			{
				Log.d(TAG, "received->" + BCAST_CONFIGCHANGED);
				// This uses the service's own resources, which reflect the new configuration,
				// rather than the context passed in.
				Configuration config = getResources().getConfiguration();
				// Both branches send the same broadcast. Orientation only changes the log message.
				if(config.orientation == Configuration.ORIENTATION_LANDSCAPE)
				{
					Log.d(TAG, "LANDSCAPE");
					Intent update = new Intent(WidgetProvider3.sharedPref);
					sendBroadcast(update);
				}
				else
				{
					Log.d(TAG, "PORTRAIT");
					Intent update = new Intent(WidgetProvider3.sharedPref);
					sendBroadcast(update);
				}
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public void onCreate()
	{
		Log.d(TAG, "onCreate()");
		// Holds the service instance once it is created. The static field outlives no reference
		// cleared here.
		mContext = this;
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BCAST_CONFIGCHANGED);
		// CONFIGURATION_CHANGED is delivered only to receivers registered at runtime, not to ones
		// declared in the manifest, which is why registration happens here.
		registerReceiver(mBroadcastReceiver, intentFilter);		
	}

	@Override
	public void onDestroy()
	{
		Log.d(TAG, "onDestroy()");
		unregisterReceiver(mBroadcastReceiver);
	}

	@Override
	public void onStart(Intent intent, int startid)
	{
		Log.d(TAG, "onStart()");
	}
}
