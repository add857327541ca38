/*
 * On each broadcast it receives, schedules the DeepFetchJobService sync with false, without
 * reading the intent.
 */
package com.lanrezo.online.presentation.application.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootCompletedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        DeepFetchJobService.scheduleSync(false);
    }
}
