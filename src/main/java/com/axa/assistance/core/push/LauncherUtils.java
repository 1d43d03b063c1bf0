/*
 * Builds intents that bring a screen to the front, and posts the message notification.
 * generateNotification always uses notification id 1, so each new notification replaces the one
 * shown before. On API 26 and up it first registers the messages channel, named with the
 * notification's title.
 */
package com.axa.assistance.core.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.axa.assistance.core.R;

public class LauncherUtils {

	private static final String CHANNEL_ID = "messages";
	private static final int NOTIFICATION_ID = 1;

	/**
	 * Opens the screen, reusing it where it runs already.
	 */
	public static Intent getAppIntent(Context context, Class<?> screen) {
		Intent intent = new Intent(context, screen);
		// CLEAR_TOP with SINGLE_TOP hands the intent to a running instance through onNewIntent
		// instead of stacking a copy. NEW_TASK lets a non-activity context, such as a service,
		// start the screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		return intent;
	}

	/**
	 * Posts a notification that opens the intent when tapped.
	 */
	public static void generateNotification(Context context, String title, String text, Intent intent) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			// Creating a channel whose id already exists adds no new channel, though it can update
			// the channel's name to this title.
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		// With request code 0 and UPDATE_CURRENT, the earlier pending intent is reused and gets
		// this intent's extras. IMMUTABLE gives the mutability flag that apps targeting API 31 and
		// up must state.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		builder.setSmallIcon(R.drawable.menu_alert).setContentTitle(title).setContentText(text)
				.setContentIntent(pendingIntent).setAutoCancel(true);
		manager.notify(NOTIFICATION_ID, builder.build());
	}
}
