/*
 * Sets the device-off flag on the DataSyncManager from getInstance for any broadcast it receives;
 * the intent's action is never checked.
 */
package com.lanrezo.online.android.app.state;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanrezo.online.android.data.sync.DataSyncManager;

public class DeviceOffBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        DataSyncManager.getInstance(context).setDeviceOff(true);
    }

}
