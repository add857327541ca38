// Stand-in for the Criteo Publisher SDK: an interstitial ad unit.
package com.criteo.publisher.model;

public class InterstitialAdUnit extends AdUnit {
    public InterstitialAdUnit(String adUnitId) {
        super(adUnitId);
    }
}
