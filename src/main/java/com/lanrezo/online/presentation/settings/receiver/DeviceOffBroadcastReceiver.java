/*
 * Broadcast receiver whose onReceive ignores every intent delivered to it, so receiving a
 * broadcast triggers no action.
 */
package com.lanrezo.online.presentation.settings.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DeviceOffBroadcastReceiver extends BroadcastReceiver {

    // Intentionally does nothing.
    @Override
    public void onReceive(Context context, Intent intent) {
    }
} // class DeviceOffBroadcastReceiver
