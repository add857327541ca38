/*
 * Factory for a plain WebView ad with no wrapped SDK. The ad view is the factory's WebView, the
 * page source is stored as received, and the creative id is whatever creativeId already holds.
 */
package com.valtevel.client.factory;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.valtevel.client.database.beans.AdClicks;

public class WebViewFactory extends BaseAdFactory {
    /**
     * Pending-ad flag: isBannerLoading reports it, and hasSessionChanged clears it, so each
     * pending ad counts as one session change.
     */
    boolean hasPendingAd;

    protected WebViewFactory() {
        // No context, SDK name or ad object is passed to the base class.
        super(null, null, null);
    }

    @Override
    public final boolean isBannerLoading() {
        return hasPendingAd;
    }

    @Override
    public final boolean hasSessionChanged() {
        if (hasPendingAd) {
            hasPendingAd = false;
            return true;
        } else
            return false;
    }

    @Override
    public final AdType getAdType() {
        return AdType.OTHERS;
    }

    @Override
    public final View getAdView() {
        return getWebView();
    }

    @Override
    public final String getCreativeId(View webView) {
        return creativeId;
    }

    @Override
    public final void saveClickUrlDelayed(AdClicks clicks, Activity activity) {

    }

    @Override
    public final void onPageSource(WebView webView, String html) {
        if (html != null) {
            adDataCollector.setPageSource(html);
        }
    }

    @Override
    public final void onCleanup() {
        super.onCleanup();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }


}
