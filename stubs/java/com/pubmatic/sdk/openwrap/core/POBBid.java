// Stand-in for the PubMatic OpenWrap SDK: a bid won in the OpenWrap auction (none is ever won here).
package com.pubmatic.sdk.openwrap.core;

public abstract class POBBid {
    public abstract boolean isExpired();
}
