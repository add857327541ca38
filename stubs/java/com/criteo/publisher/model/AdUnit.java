// Stand-in for the Criteo Publisher SDK: an ad unit bids are asked for.
package com.criteo.publisher.model;

public abstract class AdUnit {
    private final String adUnitId;

    AdUnit(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }
}
