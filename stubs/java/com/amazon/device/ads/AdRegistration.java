// Stand-in for Amazon Publisher Services (APS): registration and settings are accepted; no bids are ever made.
package com.amazon.device.ads;

import android.content.Context;

public final class AdRegistration {
    private static AdRegistration instance;

    private AdRegistration() {
    }

    public static synchronized AdRegistration getInstance(String appKey, Context context) {
        if (instance == null) {
            instance = new AdRegistration();
        }
        return instance;
    }

    public static void enableTesting(boolean enable) {
    }

    public static void enableLogging(boolean enable) {
    }

    public static void setMRAIDPolicy(MRAIDPolicy policy) {
    }

    public static void setMRAIDSupportedVersions(String[] versions) {
    }

    public static void useGeoLocation(boolean use) {
    }
}
