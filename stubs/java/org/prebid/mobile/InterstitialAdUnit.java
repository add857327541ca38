// Stand-in for the Prebid Mobile SDK: an interstitial ad unit.
package org.prebid.mobile;

public class InterstitialAdUnit extends AdUnit {
    public InterstitialAdUnit(String configId) {
        super(configId);
    }
}
