/*
 * Builds and posts one ongoing notification with a custom layout. The layout shows a title, the
 * last calculation, a remove button that broadcasts WidgetProvider3.removeNotif, and a button that
 * launches StartActivity. Every call uses the fixed id idNotif, so a new createNotification
 * replaces the one already shown and removeNotification cancels it.
 */
package calculator.widget.various.themes;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public class NotificationFacade {
	
	/**
	 * notify and cancel share this single id, so only one notification exists at a time.
	 */
	private static int idNotif = 394232;
	
	
	public static void createNotification(Context context, String equation, String result){
		 Intent notificationIntent = new Intent();    
		 PendingIntent contentIntent = PendingIntent.getBroadcast(context, 0, notificationIntent, 0);
		 
		 Intent intent = new Intent(context, StartActivity.class);
		 intent.setAction(Intent.ACTION_MAIN);
		 intent.addCategory(Intent.CATEGORY_LAUNCHER);
		 PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, 0);
		 Notification notif = new Notification();
		 notif.icon = R.drawable.icon;
		 // An ongoing notification is not cleared by the user's clear-all, so the layout's remove
		 // button is the intended way to take it down.
		 notif.flags = Notification.FLAG_ONGOING_EVENT;
		 
		 notif = setSmallRemoteViewsNotification(notif, context, equation, result);
		 
		 NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		 manager.notify(idNotif, notif);
	
	}
	
	 private static Notification setSmallRemoteViewsNotification(Notification notif, Context context, String equation, String result) {
	        RemoteViews rvSmall = new RemoteViews(context.getPackageName(), R.layout.layout_notif);
	        String title = "Calculator";
	        rvSmall.setTextViewText(R.id.textViewTitle, title);
	        
	        Intent removeNotifIntent = new Intent(WidgetProvider3.removeNotif);
			 // FLAG_UPDATE_CURRENT keeps a single PendingIntent for this action and refreshes its
			 // extras instead of making a new one.
			 PendingIntent removeNotifPendingIntent = PendingIntent.getBroadcast(context, 0, removeNotifIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			 rvSmall.setOnClickPendingIntent(R.id.removeNotif, removeNotifPendingIntent);
			 
			 
	        // equation and result must be non-null, because equals is called on both. Example:
	        // equation "2+3" and result "5" give "last 5 = 2+3", while equation "5" and result "5"
	        // give "last 5". An empty result blanks the line whatever the equation.
	        String last = "";
	        if (equation.equals(result)){
	        	last += "last "+ result;
	        }
	        if (!equation.equals(result)){
	        	last  += "last " + result + " = " + equation;
	        }
	        if (result.equals("")){
	        	last = "";
	        }
	        rvSmall.setTextViewText(R.id.last, last);
	        
	       Intent startMainActIntent = new Intent();
	        startMainActIntent.setClassName(context.getPackageName(), StartActivity.class.getCanonicalName());
	        startMainActIntent.setAction(Intent.ACTION_MAIN);
	        startMainActIntent.addCategory(Intent.CATEGORY_LAUNCHER);
	        // A PendingIntent fired from a notification starts outside any task, so NEW_TASK is
	        // needed for the launch.
	        startMainActIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			PendingIntent startMainActPendingIntent = PendingIntent.getActivity(context, 0, startMainActIntent, 0);
	        rvSmall.setOnClickPendingIntent(R.id.buttonToMainActivity, startMainActPendingIntent);
	        
	        // The custom layout replaces the default notification body.
	        notif.contentView = rvSmall;

	    return notif;
	    }
	 
	 public static void removeNotification(Context context){
		 NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		 // The id matches the one used in createNotification. Nothing happens if no such
		 // notification is showing.
		 manager.cancel(idNotif);
	 }

}
