// Stand-in for the MobileFuse SDK: a banner ad (none is requested here), with its sizes.
package com.mobilefuse.sdk;

public abstract class MobileFuseBannerAd {
    public enum AdSize {
        BANNER_300x50,
        BANNER_320x50,
        BANNER_300x250,
        BANNER_728x90,
        BANNER_ADAPTIVE
    }
}
