/*
 * Writes consent values into the app's default SharedPreferences under fixed IABConsent_ key
 * names, so any code that reads those preferences depends on these exact strings. Each setter
 * opens its own editor and commits with apply, which updates the in-memory values at once and
 * writes to disk in the background.
 */
package com.lanrezo.cmplib.domain.ads.gdpr.iab;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

/**
 * Keeps the consent for the ad SDKs in the default preferences, under the IAB consent keys. A null
 * value removes its key.
 */
public class CMPStorage {
    private static final String CMP_PRESENT = "IABConsent_CMPPresent";
    private static final String SUBJECT_TO_GDPR = "IABConsent_SubjectToGDPR";
    private static final String CONSENT_STRING = "IABConsent_ConsentString";
    private static final String PARSED_PURPOSE_CONSENTS = "IABConsent_ParsedPurposeConsents";
    private static final String PARSED_VENDOR_CONSENTS = "IABConsent_ParsedVendorConsents";

    /**
     * Each setter fetches the preferences anew; this class keeps no instance or state of its own.
     */
    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void setCmpPresentValue(Context context, boolean value) {
        // Stored as a boolean, unlike the other four keys, which are all strings.
        prefs(context).edit().putBoolean(CMP_PRESENT, value).apply();
    }

    public static void setSubjectToGdpr(Context context, SubjectToGdpr subjectToGdpr) {
        // The enum is stored as its getValue() string, not as its constant name.
        prefs(context).edit().putString(SUBJECT_TO_GDPR, subjectToGdpr == null ? null : subjectToGdpr.getValue()).apply();
    }

    public static void setConsentString(Context context, String consentString) {
        prefs(context).edit().putString(CONSENT_STRING, consentString).apply();
    }

    public static void setPurposesString(Context context, String purposes) {
        prefs(context).edit().putString(PARSED_PURPOSE_CONSENTS, purposes).apply();
    }

    public static void setVendorsString(Context context, String vendors) {
        prefs(context).edit().putString(PARSED_VENDOR_CONSENTS, vendors).apply();
    }
}
