// Stand-in for the PubMatic OpenWrap SDK: lets the app go on to the ad server once the bid is known.
package com.pubmatic.sdk.openwrap.core;

public interface POBBidEvent {
    void proceedToLoadAd();
}
