/*
 * Builds a system notification entirely from an intent's extras and posts it, as a built-in
 * command. execute reads each optional setting from the extras bundle and applies it to a
 * NotificationCompat builder only when it is present. A null value, an empty string or the -1
 * sentinel means the setting is skipped. The auto-cancel, ongoing and only-alert-once flags are
 * always applied and default to false. The notification is then built and posted through
 * NotificationManager under the given id and, if one is supplied, a tag. No state is kept between
 * calls.
 */
package uk.co.almelia.android.command.impl;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import uk.co.almelia.android.command.BuiltInCommand;

/**
 * GenericNotificationCommand
 */
public class GenericNotificationCommand implements BuiltInCommand
{
	/**
	 * Tag of this objects
	 */
	private static final String TAG = GenericNotificationCommand.class.getName();

	/**
	 * This method execute the command action.
	 *
	 * @param context {@link Context} of execution of the command.
	 * @param intent  {@link Intent} with the information for execute this command.
	 */
	@Override
	public void execute(Context context, Intent intent)
	{
		Log.d(TAG, "Command GenericNotificationCommand invoked!");
		// Every setting below comes from this one extras bundle.
		Bundle commandData = intent.getExtras();


		NotificationCompat.Builder nBuilder = new NotificationCompat.Builder(context);

		boolean autoCancel = commandData.getBoolean("uk.co.almelia.android.command.extra.AUTO_CANCEL_EXTRA", false);
		nBuilder = nBuilder.setAutoCancel(autoCancel);

		String contentText = commandData.getString("uk.co.almelia.android.command.extra.CONTENT_TEXT_EXTRA");
		if (!TextUtils.isEmpty(contentText))
		{
			nBuilder.setContentText(contentText);
		}

		String contentInfo = commandData.getString("uk.co.almelia.android.command.extra.CONTENT_INFO_EXTRA");
		if (!TextUtils.isEmpty(contentInfo))
		{
			nBuilder.setContentInfo(contentInfo);
		}

		String contentTitle = commandData.getString("uk.co.almelia.android.command.extra.CONTENT_TITLE_EXTRA");
		if (!TextUtils.isEmpty(contentTitle))
		{
			nBuilder.setContentTitle(contentTitle);
		}

		// This getInt has no default, so a missing key yields 0, which is not -1, and
		// setDefaults(0) is applied. Only an explicit -1 skips the call.
		int defaults = commandData.getInt("uk.co.almelia.android.command.extra.DEFAULTS_EXTRA");
		if (defaults != -1)
		{
			nBuilder.setDefaults(defaults);
		}

		PendingIntent contentIntent = commandData.getParcelable("uk.co.almelia.android.command.extra.CONTENT_INTENT_EXTRA");
		if (contentIntent != null)
		{
			nBuilder.setContentIntent(contentIntent);
		}

		PendingIntent deleteIntent = commandData.getParcelable("uk.co.almelia.android.command.extra.DELETE_INTENT_EXTRA");
		if (deleteIntent != null)
		{
			nBuilder.setDeleteIntent(deleteIntent);
		}

		PendingIntent fullScreenIntent = commandData.getParcelable("uk.co.almelia.android.command.extra.FULLSCREEN_INTENT_EXTRA");
		// The priority flag is read even without an intent but is used only when a full-screen
		// intent exists.
		boolean highPriority = commandData.getBoolean("uk.co.almelia.android.command.extra.FULLSCREEN_PRIOTITY_EXTRA", false);
		if (fullScreenIntent != null)
		{
			nBuilder.setFullScreenIntent(fullScreenIntent, highPriority);
		}


		Bitmap largeIcon = commandData.getParcelable("uk.co.almelia.android.command.extra.LARGE_ICON_EXTRA");
		if (largeIcon != null)
		{
			nBuilder.setLargeIcon(largeIcon);
		}

		int smallIcon = commandData.getInt("uk.co.almelia.android.command.extra.SMALL_ICON_EXTRA", -1);
		if (smallIcon != -1)
		{
			// The icon level is consulted only when an icon id was given; -1 selects the
			// single-argument overload.
			int smallIconLevel = commandData.getInt("uk.co.almelia.android.command.extra.SMALL_ICON_LEVEL_EXTRA", -1);
			if (smallIconLevel != -1)
			{
				nBuilder.setSmallIcon(smallIcon, smallIconLevel);
			}
			else
			{
				nBuilder.setSmallIcon(smallIcon);
			}
		}

		// A color of -1 means no lights. Missing on and off durations fall back to 0 milliseconds.
		int color = commandData.getInt("uk.co.almelia.android.command.extra.LIGHTS_COLOR_EXTRA", -1);
		if (color != -1)
		{
			int onLightTime = commandData.getInt("uk.co.almelia.android.command.extra.LIGHTS_ON_EXTRA", 0);
			int offLightTime = commandData.getInt("uk.co.almelia.android.command.extra.LIGHTS_OFF_EXTRA", 0);
			nBuilder.setLights(color, onLightTime, offLightTime);
		}

		boolean ongoing = commandData.getBoolean("uk.co.almelia.android.command.extra.ON_GOING_EXTRA", false);
		nBuilder.setOngoing(ongoing);

		int number = commandData.getInt("uk.co.almelia.android.command.extra.NUMBER_EXTRA", -1);
		if (number != -1)
		{
			nBuilder.setNumber(number);
		}

		boolean onlyAlertOnce = commandData.getBoolean("uk.co.almelia.android.command.extra.ONLY_ALERT_EXTRA", false);
		nBuilder.setOnlyAlertOnce(onlyAlertOnce);

		Uri sound = commandData.getParcelable("uk.co.almelia.android.command.extra.SOUND_EXTRA");
		if (sound != null)
		{
			// A stream type of -1 lets the builder use its default stream for the sound.
			int streamType = commandData.getInt("uk.co.almelia.android.command.extra.STREAM_TYPE_EXTRA", -1);
			if (streamType != -1)
			{
				nBuilder.setSound(sound, streamType);
			}
			else
			{
				nBuilder.setSound(sound);
			}
		}

		// Fill this value only if exist on the bundle.
		long when = commandData.getLong("uk.co.almelia.android.command.extra.WHEN_TYPE_EXTRA", -1L);
		if (when != -1)
		{
			nBuilder.setWhen(when);
		}

		// If not defined, do not create this element.
		long[] vibrate = commandData.getLongArray("uk.co.almelia.android.command.extra.VIBRATE_TYPE_EXTRA");
		if (vibrate != null)
		{
			nBuilder.setVibrate(vibrate);
		}

		String tickerText = commandData.getString("uk.co.almelia.android.command.extra.TICKER_TEXT_EXTRA");
		// Only null skips the ticker, so an empty string is still set. The RemoteViews variant is
		// used when views are supplied.
		if (tickerText != null)
		{
			RemoteViews remoteViews = commandData.getParcelable("uk.co.almelia.android.command.extra.REMOTE_VIEWS_TEXT_EXTRA");
			if (remoteViews != null)
			{
				nBuilder.setTicker(tickerText, remoteViews);
			}
			else
			{
				nBuilder.setTicker(tickerText);
			}
		}

		// A missing id yields 0, so untagged notifications without an id all share id 0 and
		// replace one another.
		int notificationId = commandData.getInt("uk.co.almelia.android.command.extra.NOTIFICATION_ID_EXTRA");

		// The notification is built only after every setter has run, so later changes to the
		// builder would not affect it.
		Notification notification = nBuilder.build();

		NotificationManager notificationService =
				(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		String notificationTag = commandData.getString("uk.co.almelia.android.command.extra.NOTIFICATION_TAG_EXTRA");
		// NotificationManager identifies a notification by its tag and id together. A null or
		// empty tag falls back to the id alone.
		if (!TextUtils.isEmpty(notificationTag))
		{
			notificationService.notify(notificationTag, notificationId, notification);
			Log.d(TAG, "Notification sent with id:" + notificationId + " and tag:" + notificationTag);
		}
		else
		{
			notificationService.notify(notificationId, notification);
			Log.d(TAG, "Notification sent with id:" + notificationId);
		}
	}
}
