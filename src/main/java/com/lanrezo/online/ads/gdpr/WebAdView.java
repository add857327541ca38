/*
 * Shows an ad in a WebView by building a request URL from the ad unit id, the first ad size, a
 * random number and every targeting param, then loading it. The constructor attaches the WebView
 * and registers for the activity lifecycle, so the annotated resume, pause and destroy methods
 * forward to the WebView. setAdUnitId and setAdSizes must both run before loadAd, because the URL
 * reads both fields.
 */
package com.lanrezo.online.ads.gdpr;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.lanrezo.online.ui.ActivityHelper;
import com.google.android.gms.ads.AdSize;

import java.util.Map;
import java.util.Random;

import timber.log.Timber;

/**
 * Loads ads into a web view from an ad url built out of the request params
 */
public class WebAdView extends BaseAdView implements LifecycleObserver {
    private WebView webView;
    private Lifecycle lifecycle;
    private AdSize adSize;
    private String adUnitId;
    private Random random = new Random();
    private boolean loading;

    @Override
    public BaseAdView setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        return super.setAdUnitId(adUnitId);
    }

    @Override
    public BaseAdView setAdSizes(AdSize... adSizes) {
        // The array must hold at least one size and only the first is kept. The WebView gets that
        // size converted to pixels, so a 300x250 size becomes 300 by 250 dp in pixels.
        adSize = adSizes[0];
        webView.setLayoutParams(new FrameLayout.LayoutParams(
                adSize.getWidthInPixels(getContext()),
                adSize.getHeightInPixels(getContext()))
        );
        requestLayout();

        return super.setAdSizes(adSizes);
    }

    @Override
    public void loadAd(final AdRequestParams adRequestParams) {

        StringBuilder url = new StringBuilder("=");
        url.append("iu=").append(adUnitId).append("&sz=").append(adSize.getWidth() + "x" + adSize.getHeight());
        // A fresh random value is appended on every load, so repeated loads with the same params
        // still produce different URLs.
        url.append("&c=").append(Math.abs(random.nextInt()));
        url.append("&m=text/html");
        url.append("&mob=js");

        Map<String, String> params = adRequestParams.getTargetingParams();

        // Each targeting param is appended as key=value exactly as given; an empty map leaves the
        // URL ending at "&mob=js".
        for(String key: params.keySet()) {
            url.append("&").append(key).append("=").append(adRequestParams.getTargetingParams().get(key));
        }

        Timber.d("Loading ad url: %s", url);

        loading = true;
        webView.loadUrl(url.toString());

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        webView.onResume();

        // resumeTimers and pauseTimers act on every WebView in the process, not only this one.
        webView.resumeTimers();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        webView.onPause();

        webView.pauseTimers();
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroy() {
        // The WebView is destroyed before the observer is removed, so it must not be used again
        // after this call.
        webView.destroy();

        lifecycle.removeObserver(this);

        setListener(null);
    }

    protected WebAdView(Context context) {
        super(context);
        webView = new WebView(context);
        addView(webView);

        lifecycle = ActivityHelper.getActivity(getContext()).getLifecycle();
        lifecycle.addObserver(this);
    }
}
