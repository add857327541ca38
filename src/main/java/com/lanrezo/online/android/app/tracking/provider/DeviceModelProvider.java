/*
 * Provides the device's Build.MODEL string as a tracking value; neither the context nor the params
 * affect the result, which stays the same on a given device.
 */
package com.lanrezo.online.android.app.tracking.provider;

import android.content.Context;
import android.os.Build;

import com.lanrezo.online.tracking.ValueProvider;

public final class DeviceModelProvider implements ValueProvider {

    @Override
    public String getName() {
        return "DeviceModelProvider";
    }

    @Override
    public String getValue(Context context, Object... params) {
        String deviceModel = Build.MODEL;
        return deviceModel;
    }
}
