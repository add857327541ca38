package com.lanrezo.online.modules.settings.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Nothing here reads the intent, so its action and extras are ignored.
 */
public class DeviceOffBroadcastReceiver extends BroadcastReceiver {

    // Receives the broadcast but performs no action.
    @Override
    public void onReceive(Context context, Intent intent) {}

}
