/*
 * Decides when to launch the upgrade dialog (DialogGetPro) and the rating dialog (DialogRate),
 * using counters and flags kept in the Settings.PREFS_NAME preferences. Each call to isRemindPro
 * or isRemindRate either raises a counter or, once it has reached limitPro or limitRate, starts
 * the dialog. remindLaterPro and remindLaterRate lower a counter to restart the wait, and
 * disablePro and disableRate set flags that stop the dialog from being shown.
 */
package calculator.widget.various.themes;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

public class RateAndProControler {
	
	Context context;
	
	int limitPro = 19;
	int limitRate = 13;
	
	public RateAndProControler(Context context) {
		
		this.context = context;
	}
	public void disablePro() {

		Log.d("ProControler", "disablePro");
		SharedPreferences pref = context.getSharedPreferences(Settings.PREFS_NAME, 0);
		// Besides setting the disabled flag, this stores 10 in the counter, the same value
		// remindLaterPro stores.
		pref.edit().putInt("countRemind23", 10).putBoolean("isProDisabled2", true).commit();
		
	}

	public void remindLaterPro() {

		Log.d("ProControler", "remindLaterPro");
		SharedPreferences pref = context.getSharedPreferences(Settings.PREFS_NAME, 0);
		pref.edit().putInt("countRemind23", 10).commit();
	}

	public void isRemindPro() {
		
		SharedPreferences pref = context.getSharedPreferences(Settings.PREFS_NAME, 0);
		// An unset counter starts at 14, so five calls raise it to 19 and the sixth shows the
		// dialog. Once at 19 it stops counting, and the dialog shows on every call until
		// remindLaterPro sets it back to 10. After disablePro it never shows.
		int countRemind = pref.getInt("countRemind23", 14);
		boolean isProDisabled = pref.getBoolean("isProDisabled2", false);
		
		Log.d("ProControler", "isRemindPro, disable="+isProDisabled+", count="+countRemind);
		
		if(!isProDisabled && countRemind>=limitPro) {
			
			
			
			Intent intent = new Intent(context, DialogGetPro.class);
			// The context may not be an Activity, and starting an activity from such a context
			// requires FLAG_ACTIVITY_NEW_TASK.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			
			
			
		} else {
			// This branch also runs when pro is disabled, so the counter keeps rising even though
			// the dialog is not shown.
			countRemind++; 
			pref.edit().putInt("countRemind23", countRemind).commit();
		}

	}
	
	
	
	public void proFirst() {
		
		Log.d("ProControler", "proFirst");
		SharedPreferences pref = context.getSharedPreferences(Settings.PREFS_NAME, 0);
		boolean isFirst = pref.getBoolean("isProFirst2", true);
		boolean isProDisabled = pref.getBoolean("isProDisabled2", false);
		
		if(!isProDisabled && isFirst) {
			// The flag is saved before the launch, so for the same preferences this path starts
			// the dialog at most once.
			isFirst = false;
			pref.edit().putBoolean("isProFirst2", isFirst).commit();
			
			
			Intent intent = new Intent(context, DialogGetPro.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}

	}
	
	
	//RATE
	
	public void disableRate() {

		Log.d("ProControler", "disableRate");
		SharedPreferences pref = context.getSharedPreferences(Settings.PREFS_NAME, 0);
		pref.edit().putBoolean("isRateDisabled2", true).commit();
		
	}

	public void remindLaterRate() {

		Log.d("ProControler", "remindLaterRate");
		SharedPreferences pref = context.getSharedPreferences(Settings.PREFS_NAME, 0);
		pref.edit().putInt("countRemindRate2", 0).commit();
	}

	public void isRemindRate() {
		
		SharedPreferences pref = context.getSharedPreferences(Settings.PREFS_NAME, 0);
		int countRemind = pref.getInt("countRemindRate2", 0);
		boolean isRateDisabled = pref.getBoolean("isRateDisabled2", false);
		
		Log.d("ProControler", "isRemindRate, disable="+isRateDisabled+", count="+countRemind);
		
		// With an unset counter of 0, thirteen calls raise it to 13 and the fourteenth launches
		// DialogRate. From then on it launches on every call until remindLaterRate stores 0 again.
		// Once rating is disabled, the counter is neither checked nor changed.
		if(!isRateDisabled) {
			
			if(countRemind>=limitRate) {
				
				
				Intent intent = new Intent(context, DialogRate.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				
				
			} else {
				countRemind++;
				pref.edit().putInt("countRemindRate2", countRemind).commit();
			}
			
			

		}

	}

}
