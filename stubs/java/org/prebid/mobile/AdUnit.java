// Stand-in for the Prebid Mobile SDK: an ad unit whose every demand fetch ends with no bids.
package org.prebid.mobile;

import android.os.Handler;
import android.os.Looper;

import java.util.Set;

public abstract class AdUnit {
    AdUnit(String configId) {
    }

    /** Leaves the ad request as it is, as no bid came back, and reports NO_BIDS. */
    public void fetchDemand(Object adRequest, OnCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(ResultCode.NO_BIDS));
    }

    public void addExtData(String key, String value) {
    }

    public void updateExtData(String key, Set<String> values) {
    }

    public void ozoneSetImpAdUnitCode(String code) {
    }
}
