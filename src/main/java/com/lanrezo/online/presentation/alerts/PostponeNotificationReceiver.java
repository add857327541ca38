/*
 * Holds a push back until later and then delivers it. postpone sets an exact wake-up alarm that
 * sends the payload back to this receiver at the given time. onReceive then hands the payload to
 * PushDataLegacyMapper as a breaking-news or comment-reply push, according to the stored type.
 */
package com.lanrezo.online.presentation.alerts;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.app.AlarmManagerCompat;

import com.lanrezo.online.presentation.utils.PendingIntentCompat;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public class PostponeNotificationReceiver extends BroadcastReceiver {

    public static final int TYPE_BREAKING_NEWS = 0;
    public static final int TYPE_REPLY = 1;
    private static final int TYPE_INVALID = -1;
    private static final String TYPE = "type";
    private static final String PUSH_DATA = "pushData";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            // A missing type reads as TYPE_INVALID, which matches no case, so the push is ignored.
            int type = intent.getIntExtra(TYPE, TYPE_INVALID);
            Object pushDataObject = intent.getSerializableExtra(PUSH_DATA);
            // Only a HashMap payload is handled, matching what postpone stores; anything else is
            // silently dropped.
            if (pushDataObject instanceof HashMap) {
                HashMap<String, String> pushData = (HashMap<String, String>) pushDataObject;
                try {
                    switch (type) {
                        case TYPE_BREAKING_NEWS:
                            new PushDataLegacyMapper(context).onBreakingNewsPushReceive(pushData);
                            break;
                        case TYPE_REPLY:
                            new PushDataLegacyMapper(context).onCommentReplyPushReceive(pushData);
                            break;
                    }
                } catch (NumberFormatException e) {
                    Timber.e(e, "Dropping postponed push with malformed data");
                }
            }
        }
    }

    public static void postpone(Context context, int type, String articleId, Map<String, String> pushData, long triggerAtMillis) {
        Timber.d("Postpone notification to time after DND");
        Intent intent = new Intent(context, PostponeNotificationReceiver.class);
        intent.setData(Uri.parse("notification://" + type + "/" + articleId));
        intent.putExtra(TYPE, type);
        // The map is copied into a HashMap so it can travel as a Serializable extra and pass the
        // instanceof check in onReceive.
        intent.putExtra(PUSH_DATA, new HashMap<>(pushData));
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        AlarmManagerCompat.setExactAndAllowWhileIdle(alarmManager, AlarmManager.RTC_WAKEUP, triggerAtMillis, PendingIntentCompat.getBroadcast(context, 1, intent, 0));
    }
}
