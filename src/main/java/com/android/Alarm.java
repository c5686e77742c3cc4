/*
 * Turns an alarm broadcast into a status-bar notification whose text is the intent's "body" extra
 * and whose tap opens AndroidNativeBridge. The "ID" extra, defaulting to 999, is both the
 * PendingIntent request code and the notification id, so an alarm reusing an ID replaces the
 * earlier notification.
 */
package com.android;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class Alarm extends BroadcastReceiver {
	
	public void onReceive(Context c, Intent intent) {
		
		Log.d("Alarm", "just received alarm");
		
		Log.d("Alarm", "received alarm " + intent.getStringExtra("body"));
		
		// create the PendingIntent we need
        NotificationManager nm = (NotificationManager)c.getSystemService(Context.NOTIFICATION_SERVICE);
        // The body appears twice: as ticker text here and as content text in setLatestEventInfo.
        Notification notif = new Notification(R.drawable.ic_launcher, intent.getStringExtra("body"), System.currentTimeMillis());
        Intent nintent = new Intent(c, AndroidNativeBridge.class);
        // unique action so that each notification gets its own intent
        nintent.setAction(Long.toString(System.currentTimeMillis()));
        // The activity is launched from a receiver, outside any activity task, so it needs a new
        // task.
        nintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pintent = PendingIntent.getActivity(c, intent.getIntExtra("ID", 999), nintent, 0);
        notif.setLatestEventInfo(c, "Real Scary Spiders", intent.getStringExtra("body"), pintent);
    	nm.notify(intent.getIntExtra("ID", 999), notif);
    	Log.d("Alarm", "fired notification id " + intent.getIntExtra("ID", 999));
    	
	}

	
}
