/*
 * Derives a device identifier by hashing the Android ID, the telephony device id and the SIM
 * serial number into a UUID, and returns that UUID in its standard hyphenated text form.
 */
package com.lanrezo.online.tracking.provider;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.lanrezo.online.tracking.ValueProvider;

import java.util.UUID;

/**
 * DefaultDeviceIdProvider
 *
 */
public final class DefaultDeviceIdProvider implements ValueProvider {

	@Override
	public String getValue(final Context context, final Object... args) {
		final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String tmDevice, tmSerial, androidId;
		if (tm != null) {
			tmDevice = tm.getDeviceId();
			tmSerial = tm.getSimSerialNumber();
		} else {
			// Without a telephony service, both telephony parts contribute an empty string's hash.
			tmDevice = ""; tmSerial = "";
		}

		androidId = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);

		// Concatenating with "" turns a null Android ID into the text "null", so hashCode is never
		// called on null.
		androidId = "" + androidId;
		// The Android ID hash fills the high 64 bits. The device-id hash is shifted into the upper
		// half of the low 64 bits and OR'd with the serial hash.
		final UUID deviceUuid = new UUID(androidId.hashCode(),
				((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
		final String deviceId = deviceUuid.toString();
		return deviceId;
	}

	@Override
	public String getName() {
		return "DefaultDeviceIdProvider";
	}
}
