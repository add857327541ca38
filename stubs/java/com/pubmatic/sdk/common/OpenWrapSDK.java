// Stand-in for the PubMatic OpenWrap SDK: its global settings are accepted.
package com.pubmatic.sdk.common;

import com.pubmatic.sdk.common.models.POBApplicationInfo;

public final class OpenWrapSDK {
    private OpenWrapSDK() {
    }

    public static void setLogLevel(LogLevel level) {
    }

    public static void setApplicationInfo(POBApplicationInfo info) {
    }

    public static void setGDPREnabled(boolean enabled) {
    }

    public static void setGDPRConsent(String consent) {
    }

    public enum LogLevel {
        All
    }
}
