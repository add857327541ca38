// Stand-in for the PubMatic OpenWrap SDK: requests the banner from Ad Manager (whose stand-in answers "no fill").
package com.pubmatic.sdk.openwrap.eventhandler.dfp;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.pubmatic.sdk.openwrap.core.POBBid;

public class DFPBannerEventHandler {
    private final AdManagerAdView adView;
    private DFPConfigListener configListener;

    public DFPBannerEventHandler(Context context, String adUnitId, AdSize... adSizes) {
        adView = new AdManagerAdView(context);
        adView.setAdUnitId(adUnitId);
        adView.setAdSizes(adSizes);
    }

    public void setConfigListener(DFPConfigListener listener) {
        configListener = listener;
    }

    public View getAdServerView() {
        return adView;
    }

    /** Lets the app configure the Ad Manager request for the bid (null: none), then loads it. */
    public void requestAd(POBBid bid, AdListener listener) {
        AdManagerAdRequest.Builder builder = new AdManagerAdRequest.Builder();
        if (configListener != null) {
            configListener.configure(adView, builder, bid);
        }
        adView.setAdListener(listener);
        adView.loadAd(builder.build());
    }

    public void destroy() {
        adView.destroy();
    }

    public interface DFPConfigListener {
        void configure(AdManagerAdView view, AdManagerAdRequest.Builder builder, POBBid bid);
    }
}
