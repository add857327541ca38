// Stand-in for the MobileFuse SDK: the callbacks of a MobileFuse ad.
package com.mobilefuse.sdk;

public interface BaseAdListener {
    void onAdLoaded();

    void onAdNotFilled();

    void onAdRendered();

    void onAdClicked();

    void onAdExpired();

    void onAdError(AdError error);
}
