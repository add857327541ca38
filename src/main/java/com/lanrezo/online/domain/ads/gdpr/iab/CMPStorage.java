package com.lanrezo.online.domain.ads.gdpr.iab;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Keeps the parsed consent bits under the IAB consent keys of the default shared preferences,
 * where ad SDKs read them.
 */
public class CMPStorage {
    public static final String PURPOSES_STRING = "IABConsent_ParsedPurposeConsents";
    public static final String VENDORS_STRING = "IABConsent_ParsedVendorConsents";

    public static void setPurposesString(Context context, String purposesString) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(PURPOSES_STRING, purposesString).apply();
    }

    public static void setVendorsString(Context context, String vendorsString) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(VENDORS_STRING, vendorsString).apply();
    }
}
