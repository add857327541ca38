/*
 * Bridges a mediation custom-event interstitial to the Presage SDK: a request stores the mediation
 * listener and asks Presage for an "interstitial", and the shared IADHandler turns Presage's
 * found, not-found and closed events into listener calls. requestInterstitialAd must come first,
 * since every callback uses the listener it stores. Closing is relayed through a Handler, so
 * onAdClosed runs on the thread that built this object rather than on the thread Presage calls
 * back on.
 */
package com.lanrezo.online.ads.ogury;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

import io.presage.Presage;
import io.presage.utils.IADHandler;

/**
 * This class handle the loading, showing and removing of Ogury Ad.
 * It takes advantage of OGURY API.
 * The events of those actions are passed on to the mediation listener.
 */
public class OguryCustomEventInterstitial implements CustomEventInterstitial {

    /**
     * Assigned only in requestInterstitialAd, and read by every callback and by showInterstitial,
     * so any of them running before a request would dereference null.
     */
    CustomEventInterstitialListener listener;

    /**
     * Handler(Callback) binds to the Looper of the thread constructing this object; the message
     * itself is never inspected.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            listener.onAdClosed();
            return true;
        }
    });

    @Override
    public void requestInterstitialAd(Context context, CustomEventInterstitialListener listener,
                                      String serverParameter,
                                      MediationAdRequest mediationAdRequest,
                                      Bundle bundle) {
        this.listener = listener;
        // The same adHandler instance serves every request, so repeated requests report to
        // whichever listener was stored last.
        Presage.getInstance().adToServe("interstitial", adHandler);

    }

    @Override
    public void showInterstitial() {
        // Showing only reports "opened" to mediation; no Presage call is made here.
        listener.onAdOpened();
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    private IADHandler adHandler = new IADHandler() {
        @Override
        public void onAdFound() {
            listener.onAdLoaded();
        }

        @Override
        public void onAdNotFound() {
            int ERROR_NO_INVENTORY = 3;
            listener.onAdFailedToLoad(ERROR_NO_INVENTORY);
        }

        @Override
        public void onAdClosed() {
            // The what value 0 is unused; sending the message only moves the close callback onto
            // the handler's looper thread.
            handler.sendEmptyMessage(0);
        }

    };

}
