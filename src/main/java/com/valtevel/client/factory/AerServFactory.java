/*
 * Adapts one kind of third-party ad object to the BaseAdFactory contract by reading its fields
 * through ReflectionHelper. Interstitials are read through the activity that ActivityTracker2
 * reports on top, and banners through the ad view's first child. Page source passed to
 * handlePageSource is stored, and the first http(s) href in it is recorded as a click URL.
 * isAdLoading and isAdLoaded form a two-step handshake over pendingUpdate, which is raised when
 * the ad's controllerId changes.
 */
package com.valtevel.client.factory;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.valtevel.client.ValteVelSdk;
import com.valtevel.client.R;
import com.valtevel.client.tracking.ActivityTracker2;
import com.valtevel.client.util.ReflectionHelper;
import com.valtevel.client.database.beans.AdClicks;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AerServFactory extends BaseAdFactory {

    static String TAG = AerServFactory.class.getCanonicalName();

    private static Pattern HREF_PATTERN = Pattern.compile("href=(\"(http|https)://)([^\"\\]\\\\]+)", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);

    private static String UUID_PATTERN = ".*-.*-.*-.*-.*";

    /**
     * Only the first match counts, and a page without one gives an empty string, which
     * handlePageSource skips.
     */
    private static String extractHost(String page){
        Matcher m =  HREF_PATTERN.matcher(page);
        String result = "";
        if (m.find()) {
            result = m.group(3);
        }

        return result;
    }



    WeakReference<HashMap> mapRef = null;

    private AerServFactory(Context context, Object ad) {
        super(context, context.getString(R.string.sdk_aerserv), ad);
    }

    public static AerServFactory initialize(Context context, View ad, boolean interstitial) {

        AerServFactory factory = new AerServFactory(context, ad);
        factory.setTargetView(ad);
        factory.interstitial = interstitial;
        factory.setConfig(ValteVelSdk.getConfig());

        return factory;
    }

    public static AerServFactory initialize(Context context, WebView ad) {

        AerServFactory factory = new AerServFactory(context, ad);
        factory.setTargetView(ad);
        factory.interstitial = true;
        factory.setConfig(ValteVelSdk.getConfig());

        return factory;
    }

    /**
     * This overload sets neither the target view, the interstitial flag nor the config.
     */
    public static AerServFactory initialize(Context context, Object ad) {

        AerServFactory factory = new AerServFactory(context, ad);

        return factory;
    }

    @Override
    public final View getAdView() {

        View adView = null;
        // A banner's view is the ad ViewGroup's first child; any type other than interstitial or
        // banner leaves the result null.
        switch (getAdType()) {

            case INTERSTITIAL:
                adView = getInterstitialView();
                break;

            case BANNER:
                adView = ((ViewGroup)getAdHolder().getAd()).getChildAt(0);
                break;
        }

        return (WebView)adView;
    }


    @Override
    public final AdType getAdType() {

        if (interstitial)
            return AdType.INTERSTITIAL;

        // Every non-interstitial ad resolves to BANNER, whatever its class name.
        String adType = getAdHolder().getAd().getClass().getName();

        if (adType.equalsIgnoreCase("com.aerserv.sdk.AerServBanner")) {
            return AdType.BANNER;
        }

        return AdType.BANNER;
    }

    @Override
    public final String getCreativeId(View ignored) {

        String creativeId = "";
        Object placement = null;

        switch (getAdType()) {

            case BANNER:
                break;

            case INTERSTITIAL:
                // An interstitial's placement comes from the ad field of the current activity.
                placement = ReflectionHelper.getFieldValue("placement", ReflectionHelper.getFieldValue("ad", ActivityTracker2.getInstance().getCurrentActivity()));
                break;

            default:
                return creativeId;
        }

        // fall back to the placement of the ad object itself
        if (placement == null) {
            placement = ReflectionHelper.getFieldValue("placement", getAdHolder().getAd());
        }
        Object response = ReflectionHelper.getFieldValue("placement_response_id", placement);

        // An icid query parameter in the ad markup wins over placement_response_id, so markup
        // ending in ?icid=42 gives 42. With neither, the id is empty.
        Uri uri = Uri.parse(ReflectionHelper.getFieldValue("adMarkup", placement).toString());

        if (uri.getQueryParameter("icid") == null) {
            creativeId = response == null ? "" : response.toString();

        } else {
            creativeId = uri.getQueryParameter("icid");
        }


        return creativeId;
    }

    @Override
    public final void handlePageSource(WebView webView, String pageSrc) {

        // Null or empty source returns early and leaves the collector's previous page source in
        // place.
        if (pageSrc == null || pageSrc.isEmpty()) {
            return;
        }

        TreeSet<String> clickUrls = new TreeSet<String>();
        AdDataCollector.setPageSource(pageSrc);

        clickUrls.add(extractHost(pageSrc));


        for (String item: clickUrls) {

            if (item.isEmpty()) {
                continue;
            }

            AdDataCollector.addClickUrls(item);
        }
    }



    @Override
    public final void onAdClick(AdClicks click, Activity ignored) {
    }

    /**
     * Only banners and native ads are tracked. A controllerId that differs from the last one seen,
     * ignoring case, is recorded, raises pendingUpdate and returns true; a missing or unchanged id
     * returns false.
     */
    @Override
    public final boolean isAdLoading() {

        Object rawValue;
        String value;

        switch (getAdType()) {
            case BANNER:
            case NATIVE_AD:
                rawValue = ReflectionHelper.getFieldValue("controllerId", getAdHolder().getAd());
                if (rawValue == null)
                    break;

                value = rawValue.toString();

                if (!value.equalsIgnoreCase(lastControllerId)) {
                    lastControllerId = value;
                    pendingUpdate = true;
                    return pendingUpdate;
                }
                break;
        }

        return false;
    }

    /**
     * Consumes pendingUpdate only when getAdView finds a view; otherwise the flag stays set so a
     * later call can succeed.
     */
    @Override
    public final boolean isAdLoaded() {
        if (!pendingUpdate)
            return false;

        View adView = getAdView();

        if (adView == null) {
            return false;
        }

        pendingUpdate = false;

        return true;
    }

    /**
     * Starts empty, so the first non-empty controllerId read counts as a new load.
     */
    String lastControllerId = "";
    boolean pendingUpdate = false;
}
