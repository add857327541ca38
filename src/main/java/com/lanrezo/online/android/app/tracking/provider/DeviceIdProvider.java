/*
 * Provides the device identifier reported by the DeviceInfo helper as a tracking value; the params
 * are ignored and the context is passed straight through.
 */
package com.lanrezo.online.android.app.tracking.provider;

import android.content.Context;

import com.lanrezo.online.tracking.ValueProvider;

import uk.co.almelia.android.library.device.DeviceInfo;

public final class DeviceIdProvider implements ValueProvider {

    @Override
    public String getName() {
        return "DeviceIdProvider";
    }

    @Override
    public String getValue(Context context, Object... params) {
        String deviceId = DeviceInfo.getDeviceId(context);
        return deviceId;
    }
}
