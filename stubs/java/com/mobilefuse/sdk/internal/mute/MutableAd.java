// Stand-in for the MobileFuse SDK: an ad whose sound can be muted.
package com.mobilefuse.sdk.internal.mute;

public interface MutableAd {
    boolean isMuted();

    void setMuted(boolean muted);
}
