/*
 * Serves a Sharethrough native ad as a mediation custom-event banner. requestBannerAd builds a
 * Sharethrough client from the server parameter, registers a status listener and starts a fetch.
 * When ads arrive, the listener gets a BasicAdView filled with the creative that the "pos" extra
 * selects. When none arrive, it gets a no-fill error. The lifecycle callbacks do nothing.
 */
package com.lanrezo.online.ads.sharethrough;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.lanrezo.online.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.sharethrough.sdk.BasicAdView;
import com.sharethrough.sdk.STRSdkConfig;
import com.sharethrough.sdk.Sharethrough;

public class ShareThroughChannelCustomEventBanner implements CustomEventBanner {

    @Override
    public void onDestroy() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void requestBannerAd(Context context, CustomEventBannerListener listener, String serverParameter, AdSize size, MediationAdRequest mediationAdRequest, Bundle extras) {
        Sharethrough sharethrough = new Sharethrough(new STRSdkConfig(context, serverParameter));
        // extras must be non-null here; a missing "channelType" reads as 0, which selects the home
        // layout.
        int channelType = extras.getInt("channelType");
        String position = extras.getString("pos");
        // The callbacks capture context, listener, channelType and position, so the view is built
        // with this request's values whenever the fetch completes.
        sharethrough.setOnStatusChangeListener(new Sharethrough.OnStatusChangeListener() {
            @Override
            public void newAdsToShow() {
                if (position != null) {
                    // The creative index is the text after the "puff_ad_" prefix: a pos of
                    // "puff_ad_3" gives "3", so creative 3 is put into the view.
                    listener.onAdLoaded(buildAdView(context, sharethrough, channelType, position.substring("puff_ad_".length())));
                } else {
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR);
                }
            }
            @Override
            public void noAdsToShow() {
                listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
        // The status listener is registered before this call so the outcome of the fetch reaches
        // it.
        sharethrough.fetchAds();
    }

    private BasicAdView createAdView(Context context, int layoutResId) {
        BasicAdView adView = new BasicAdView(context);
        // Passes the layout and the child view ids that the ad view fills with creative content.
        adView.prepareWithResourceIds(
                layoutResId,
                R.id.article_title,
                R.id.article_desc,
                R.id.advertiser,
                R.id.article_image_view,
                R.id.optout_icon,
                R.id.brand_logo,
                R.id.slug
        );
        return adView;
    }

    private View buildAdView(Context context, Sharethrough sharethrough, int channelType, String creativeIndex) {
        // Channel type 0 picks the home layout; any other value picks the puff layout.
        int layout = channelType == 0 ? R.layout.sharethrough_ad_view_home : R.layout.sharethrough_ad_view_puff;

        BasicAdView adView = createAdView(context, layout);
        // The index string must parse as an integer, or Integer.valueOf throws
        // NumberFormatException.
        sharethrough.putCreativeIntoAdView(adView, Integer.valueOf(creativeIndex));
        return adView;
    }
}
