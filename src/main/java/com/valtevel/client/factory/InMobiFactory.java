package com.valtevel.client.factory;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.valtevel.client.ValteVelSdk;
import com.valtevel.client.R;
import com.valtevel.client.database.beans.AdClicks;
import com.valtevel.client.util.UrlUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.TreeSet;

/**
 * Factory for one ad SDK. The WebView entry point marks the ad as an interstitial, and the Object
 * entry point leaves it a banner.
 */
public class InMobiFactory extends BaseAdFactory {

    static String TAG = InMobiFactory.class.getCanonicalName();
    long lastLoadTimestamp = 0;

    private InMobiFactory(Context context, Object adview) {
        super(context, context.getString(R.string.sdk_inmobi), adview);
    }

    /**
     * initHelper must run before start so the helper already wraps this WebView when tracking
     * begins.
     */
    public static InMobiFactory initialize(Context context, WebView webView) {
        InMobiFactory factory = new InMobiFactory(context, webView);
        factory.initHelper(webView);
        factory.interstitial = true;
        factory.start(ValteVelSdk.isAutoStartEnabled());
        return factory;
    }

    public static InMobiFactory initialize(Context context, Object layout) {
        InMobiFactory factory = new InMobiFactory(context, layout);
        factory.start(ValteVelSdk.isAutoStartEnabled());
        return factory;
    }

    @Override
    public final String getAdId(View webView) {
        String id = "";
        try {
            Class rv = Class.forName("com.inmobi.rendering.RenderView");
            // Only the SDK's RenderView has getImpressionId. Any other view, or a missing SDK
            // class, gives the empty string.
            if (!webView.getClass().getName().equalsIgnoreCase(rv.getName())) {
                return id;
            }

            Method m = webView.getClass().getDeclaredMethod("getImpressionId");
            id = (String)m.invoke(webView);

        } catch (Exception e) {
            e.toString();
        }

        return id;
    }

    @Override
    public final void collectClickUrls(WebView view, String source) {
        if (source != null) {

            TreeSet<String> clickUrls = new TreeSet<>();
            // Without both markers no click URL is collected.
            // b++ skips one more character after the closing quote of CLICK".
            int b = source.indexOf("CLICK\"") + "CLICK\"".length();
            int e = source.indexOf("new window.inmobi.OldTap", b);
            b++;

            if (source.indexOf("CLICK\"") >= 0 && e >= b) {
                clickUrls.add(UrlUtils.decodeUrl(source.substring(b, e)));
            }

            AdDataCollector.setPageSource(source);
            for (String currentClickUrl : clickUrls) {
                if (!currentClickUrl.isEmpty()) {
                    AdDataCollector.addClickUrls(currentClickUrl);
                }
            }
        }
    }

    @Override
    public final void onAdClick(final AdClicks click, Activity a) {
    }

    @Override
    public final void attach(String advertId) {
        super.attach(advertId);

        // Interstitials are tracked by enabling the renderer package. Banners attach to the
        // fallback view instead.
        if (interstitial) {
            enablePackage("com.inmobi.rendering");
        }
        else {
            View v = getFallbackView();
            attachToView(v);
        }
    }

    @Override
    public final AdType getAdType() {
        return (interstitial ? AdType.INTERSTITIAL : AdType.BANNER);
    }

    @Override
    public final boolean hasNewRequest() {

        boolean isNewAd = false;

        try {
            // A request counts as new whenever this timestamp differs from the last one seen. The
            // first nonzero value after the initial 0 therefore counts.
            Field f = getViewHelper().getView().getClass().getDeclaredField("mAdLoadCalledTimestamp");
            f.setAccessible(true);
            long adLoadTimestamp = (long)f.get(getViewHelper().getView());
            if (lastLoadTimestamp != adLoadTimestamp) {
                isNewAd = true;
                lastLoadTimestamp = adLoadTimestamp;
            }

        } catch (Exception e) {
            e.toString();
        }

        return isNewAd;
    }

    @Override
    public final boolean hasNewAd() {

        boolean givesViewAway = false;
        if (getViewHelper().getView() == null) {
            return false;
        }

        try {
            // The first child of the container is taken as the ad WebView. A wrong view type is
            // caught and reported as no ad.
            WebView adView = (WebView)((ViewGroup)getViewHelper().getView()).getChildAt(0);
            if (adView != null) {
                givesViewAway = true;
            }

        } catch (Exception e) {
            e.toString();
        }

        return givesViewAway;
    }

    @Override
    public final View getAdView() {

        // This has no catch, so the helper view must be a ViewGroup whose first child is a WebView
        // or null.
        WebView adView = (WebView)((ViewGroup)getViewHelper().getView()).getChildAt(0);

        return adView;
    }
}
