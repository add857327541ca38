/*
 * Asks DeepFetchJobService to schedule the periodic deep fetch, without cancelling any pending
 * job, whenever a broadcast arrives, whatever the intent's action.
 */
package com.lanrezo.online.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanrezo.online.service.DeepFetchJobService;

public class BootCompletedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        DeepFetchJobService.scheduleDeepFetch(false);
    }
}
