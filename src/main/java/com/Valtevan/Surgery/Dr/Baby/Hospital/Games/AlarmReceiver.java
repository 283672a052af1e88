package com.Valtevan.Surgery.Dr.Baby.Hospital.Games;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// Receives the alarm that UnityPlayerActivity.SendNotification sets and shows its message as a
// notification under the alarm's id. Tapping it opens the game with clickedNotification set, which
// IsNotificationClicked reads.
public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// The alarm's id is both request code and notification id, so a later alarm with that id
		// replaces its notification; a missing id gives 0.
		int id = intent.getIntExtra("alarm_id", 0);
		Intent openGame = new Intent(context, UnityPlayerActivity.class);
		// NEW_TASK is needed to start an activity from a receiver's context.
		openGame.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		openGame.putExtra("clickedNotification", true);
		// Intents differing only in extras match, so the id keeps one PendingIntent per alarm.
		PendingIntent contentIntent = PendingIntent.getActivity(context, id, openGame, PendingIntent.FLAG_UPDATE_CURRENT);

		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.app_icon)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(intent.getStringExtra("alarm_message"))
				.setContentIntent(contentIntent)
				.setAutoCancel(true)
				.build();
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(id, notification);
	}
}
