// Stand-in for the PubMatic OpenWrap SDK: a banner whose auction gets no bid and whose ad server request gets no fill.
package com.pubmatic.sdk.openwrap.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.pubmatic.sdk.common.POBError;
import com.pubmatic.sdk.openwrap.core.POBBidEvent;
import com.pubmatic.sdk.openwrap.core.POBBidEventListener;
import com.pubmatic.sdk.openwrap.eventhandler.dfp.DFPBannerEventHandler;

public class POBBannerView extends FrameLayout {
    private DFPBannerEventHandler eventHandler;
    private POBBannerViewListener listener;
    private POBBidEventListener bidEventListener;

    public POBBannerView(Context context) {
        super(context);
    }

    /**
     * This stub holds no auction and ignores the publisher, profile and ad unit ids, which
     * OpenWrap uses for its bid request.
     */
    public void init(String publisherId, int profileId, String adUnitId, DFPBannerEventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    public void setListener(POBBannerViewListener listener) {
        this.listener = listener;
    }

    public void setBidEventListener(POBBidEventListener listener) {
        bidEventListener = listener;
    }

    /** The auction ends without a bid; the app is told, and then goes on to the ad server. */
    public void loadAd() {
        POBBidEvent bidEvent = this::loadFromAdServer;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (bidEventListener != null) {
                bidEventListener.onBidFailed(bidEvent, new POBError("No ads available"));
            } else {
                bidEvent.proceedToLoadAd();
            }
        });
    }

    private void loadFromAdServer() {
        if (eventHandler == null) {
            return;
        }
        // The request always carries a null bid, and only failures reach the listener here, so
        // onAdReceived is never called, even when Ad Manager fills.
        eventHandler.requestAd(null, new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                if (listener != null) {
                    listener.onAdFailed(POBBannerView.this, new POBError(error.getMessage()));
                }
            }
        });
    }

    public void destroy() {
        if (eventHandler != null) {
            eventHandler.destroy();
            eventHandler = null;
        }
        listener = null;
        bidEventListener = null;
    }

    public abstract static class POBBannerViewListener {
        public void onAdReceived(POBBannerView view) {
        }

        public void onAdFailed(POBBannerView view, POBError error) {
        }

        public void onAdOpened(POBBannerView view) {
        }

        public void onAdClicked(POBBannerView view) {
        }

        public void onAdClosed(POBBannerView view) {
        }

        public void onAppLeaving(POBBannerView view) {
        }
    }
}
