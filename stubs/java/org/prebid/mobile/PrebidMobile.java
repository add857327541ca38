// Stand-in for the Prebid Mobile SDK: settings are accepted; no auction is ever run.
package org.prebid.mobile;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class PrebidMobile {
    private PrebidMobile() {
    }

    public static void initializeSdk(Context context, SdkInitializationListener listener) {
        if (listener != null) {
            // Always reports SUCCEEDED, unlike Prebid Mobile, which checks its server first.
            new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(InitializationStatus.SUCCEEDED));
        }
    }

    public static void setPrebidServerAccountId(String accountId) {
    }

    public static void setPrebidServerHost(Host host) {
    }

    public static void setCustomStatusEndpoint(String url) {
    }

    public static void setShareGeoLocation(boolean share) {
    }
}
