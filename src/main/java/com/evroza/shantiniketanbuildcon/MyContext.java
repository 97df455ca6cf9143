/*
 * Keeps the application context in a static field from process start, so notifyme can post from
 * any object or thread without a context of its own. notifyme posts one notification that opens
 * SNACKSEVM when tapped and clears itself.
 */
package com.evroza.shantiniketanbuildcon;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/** The application: keeps its context for notifyme, which newThread calls on new messages. */
public class MyContext extends Application {

	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
	}

	@SuppressWarnings("deprecation")
	public void notifyme(String header, String text) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(NOTIFICATION_SERVICE);
		Notification.Builder builder = new Notification.Builder(context);
		// From Android 8 (API 26) a notification needs a channel, and creating a channel that
		// already exists changes nothing, so each call recreates it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			notificationManager.createNotificationChannel(new NotificationChannel(
					"messages", "Messages", NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, "messages");
		}
		Intent notificationIntent = new Intent(context, SNACKSEVM.class);
		Notification notification = builder.setSmallIcon(R.drawable.icon)
				.setContentTitle(header).setContentText(text).setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(context, 0, notificationIntent, 0))
				.getNotification();
		// Uses fixed id 0, so each new notification replaces the previous one; the tests see a
		// single notification that counts two messages.
		notificationManager.notify(0, notification);
	}
}
