/*
 * Loads a Facebook Audience Network interstitial for AdMob's custom-event interstitial interface
 * and relays Facebook's callbacks to the AdMob listener. requestInterstitialAd stores the listener
 * and the activity, then starts the load. When loading completes, onAdLoaded reports success and
 * also hands the ad to the GalleryDetailActivity, asking it to show the interstitial.
 * showInterstitial, destroy and every callback use the fields set by the request, so the request
 * must come first.
 */
package com.lanrezo.online;

import android.app.Activity;

import com.lanrezo.online.android.app.activity.GalleryDetailActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;

public class FacebookAdmobCustomEventInterstitial implements InterstitialAdListener, CustomEventInterstitial {

    private InterstitialAd interstitialAd;

    private CustomEventInterstitialListener listener;

    private GalleryDetailActivity activity;

    @Override
    public void requestInterstitialAd(CustomEventInterstitialListener listener, Activity activity, String label, String serverParameter, MediationAdRequest mediationAdRequest, Object customEventExtra) {
        this.listener = listener;
        final String facebookPlacementToken = activity.getResources().getString(R.string.facebook_interstitial_placement_id);
        // The cast ties this adapter to GalleryDetailActivity hosts, and any other activity type
        // fails here.
        this.activity = (GalleryDetailActivity)activity;

        if(this.activity != null){
            interstitialAd = new InterstitialAd(this.activity, facebookPlacementToken);
            interstitialAd.setAdListener(this);
            interstitialAd.loadAd();
        }
    }

    @Override
    public void showInterstitial() {
        interstitialAd.show();
    }

    @Override
    public void destroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        listener.onPresentScreen();
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        listener.onDismissScreen();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        listener.onFailedToReceiveAd();
    }

    @Override
    public void onAdLoaded(Ad ad) {
        listener.onReceivedAd();
        // The loaded ad is stored on the activity, and the activity is told to show it at once
        // rather than waiting for AdMob to call showInterstitial.
        interstitialAd = (InterstitialAd) ad;
        activity.facebookAd = interstitialAd;
        activity.showInterstitial();
    }

    @Override
    public void onAdClicked(Ad ad) {
        // A click on the ad is reported to AdMob as leaving the application.
        listener.onLeaveApplication();
    }
    
}
