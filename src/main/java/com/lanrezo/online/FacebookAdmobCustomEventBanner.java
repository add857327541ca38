/*
 * Adapts a Facebook Audience Network banner to AdMob's custom-event banner interface and relays
 * Facebook's callbacks to the AdMob listener. AdMob calls requestBannerAd, which builds a 320x50
 * Facebook AdView inside the activity's ad container and starts loading it. Facebook then calls
 * back on this object as its AdListener. The adView and listener fields are shared between the
 * request and those callbacks, so requestBannerAd must run first, and destroy releases the view.
 */
package com.lanrezo.online;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.lanrezo.online.android.app.activity.ArticleDetailActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;
import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;

public class FacebookAdmobCustomEventBanner implements AdListener, CustomEventBanner {

    private static final String tag = FacebookAdmobCustomEventBanner.class.getName();

    private AdView adView;
    private CustomEventBannerListener listener;

    public FacebookAdmobCustomEventBanner() {
        Log.d(tag, "Created!");
    }

    @Override
    public void requestBannerAd(CustomEventBannerListener listener, Activity activity, String label, String serverParameter, AdSize adSize, MediationAdRequest mediationAdRequest, Object customEventExtra) {
        this.listener = listener;
        final String facebookPlacementToken = activity.getResources().getString(R.string.facebook_banner_placement_id);
        // The cast means the host must be an ArticleDetailActivity, and the container is looked up
        // in its decor view. If the container is absent, nothing is loaded and the AdMob listener
        // is never called.
        final ViewGroup view = (ViewGroup)((ArticleDetailActivity) activity).getWindow().getDecorView().findViewById(R.id.ad_container);
        if(view != null) {
            // Clearing the container drops any earlier banner before the new one is attached.
            view.removeAllViews();
            adView = new AdView(activity, facebookPlacementToken, com.facebook.ads.AdSize.BANNER_320_50);
            adView.setAdListener(this);
            view.addView(adView);
            adView.loadAd();
        }
    }

    @Override
    public void destroy() {
        if (adView != null) {
            adView.destroy();
            // Nulling the field makes a second destroy call do nothing.
            adView = null;
        }

    }

    @Override
    public void onError(Ad ad, AdError adError) {
        listener.onFailedToReceiveAd();
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // The view is detached from its container before it is handed over, because an Android
        // view can have only one parent when it is added elsewhere.
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        listener.onReceivedAd(adView);
    }

    @Override
    public void onAdClicked(Ad ad) {
        listener.onClick();
    }

}
