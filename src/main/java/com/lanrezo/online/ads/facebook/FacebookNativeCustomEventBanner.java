/*
 * Bridges a Facebook native ad into Google mediation as a custom banner. requestBannerAd stores
 * the mediation listener and context, creates a NativeAd for the server parameter with this object
 * as its listener, and starts loading. The native SDK answers through the NativeAdListener
 * callbacks. onAdLoaded inflates a layout, fills it from the loaded ad and hands that view to the
 * mediation listener, while onError reports a failure code. The callbacks read the listener and
 * context fields, so requestBannerAd must run before any of them; onDestroy releases the native
 * ad.
 */
package com.lanrezo.online.ads.facebook;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanrezo.online.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class FacebookNativeCustomEventBanner implements NativeAdListener, CustomEventBanner {

    /**
     * Receives the load result or failure code, and also receives clicks, which are reported as
     * onAdOpened.
     */
    private CustomEventBannerListener listener;
    private Context context;
    private NativeAd nativeAd;

    public FacebookNativeCustomEventBanner() {
        Timber.d("Created!");
    }

    @Override
    public void requestBannerAd(Context context,  CustomEventBannerListener listener,
                                String serverParameter, AdSize size, MediationAdRequest mediationAdRequest, Bundle mediationExtras) {
        this.listener = listener;
        this.context = context;
        // The server parameter from the mediation setup is used as the native ad's placement id.
        nativeAd = new NativeAd(context, serverParameter);
        nativeAd.setAdListener(this);
        NativeAd ad = nativeAd;
        ad.loadAd();
    }

    @Override
    public void onDestroy() {
        // The guard lets onDestroy run before any request or more than once; nulling the field
        // makes a repeat call do nothing.
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onError(Ad ad, AdError error) {
        // A null error still fails the mediation request, using the SDK's server error code so the
        // listener always gets a numeric code.
        if (error != null) {
            Timber.d("onError  %s  ->  %s", error.getErrorCode(), error.getErrorMessage());
            listener.onAdFailedToLoad(error.getErrorCode());
        } else {
            Timber.d("onError null");
            listener.onAdFailedToLoad(AdError.SERVER_ERROR.getErrorCode());
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Timber.d("onAdLoaded  %s", ad);
        // Builds the view from the stored nativeAd field rather than from the callback's ad
        // argument.
        View adOverlay = buildAdView(context, nativeAd);
        listener.onAdLoaded(adOverlay);
    }

    @Override
    public void onAdClicked(Ad ad) {
        // A click on one of the views registered in buildAdView is reported to mediation as the ad
        // being opened.
        listener.onAdOpened();
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
    }

    private View buildAdView(Context context,NativeAd ad) {
        Resources resources = context.getResources();

        // Clears any earlier view registration of this ad before the newly inflated layout is
        // registered at the end of this method.
        ad.unregisterView();

        // The layout is inflated without a parent, so the next step sets its layout params by
        // hand: MPU dimension wide and as tall as its content.
        ViewGroup view = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.view_article_item_facebook_native_ad, null);

        view.setLayoutParams(new FrameLayout.LayoutParams(resources.getDimensionPixelSize(R.dimen.mpu_width), FrameLayout.LayoutParams.WRAP_CONTENT));

        AdIconView adIcon = view.findViewById(R.id.native_ad_icon);
        TextView adTitle = view.findViewById(R.id.native_ad_title);
        TextView adBody = view.findViewById(R.id.native_ad_body);
        MediaView adMedia = view.findViewById(R.id.native_ad_media);
        TextView adSocialContext = view.findViewById(R.id.native_ad_social_context);
        Button adCallToAction = view.findViewById(R.id.native_ad_call_to_action);

        adSocialContext.setText(ad.getAdSocialContext());
        adCallToAction.setText(ad.getAdCallToAction());
        adTitle.setText(ad.getAdvertiserName());
        adBody.setText(ad.getAdBodyText());

        AdChoicesView adChoicesView = new AdChoicesView(context, ad, true);
        ViewGroup adChoicesContainer = view.findViewById(R.id.native_ad_choices_container);
        adChoicesContainer.addView(adChoicesView);

        // Only the title and the call-to-action button go into the clickable list; the body,
        // social context and AdChoices container are left out.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(adTitle);
        clickableViews.add(adCallToAction);

        // Hands the root view, media view, icon view and clickable list to the SDK; the ad's
        // interaction callbacks, such as onAdClicked, come from this registration.
        ad.registerViewForInteraction(view, adMedia, adIcon, clickableViews);

        return view;
    }
}
