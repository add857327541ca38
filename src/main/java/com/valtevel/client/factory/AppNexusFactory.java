/*
 * Adapts a third ad SDK's ad object to BaseAdFactory through reflection. The media type reported
 * by the ad decides between banner and other types. For banners, getCreativeId also harvests the
 * response's ad content as page source and its impression URLs as click URLs. Load tracking relies
 * on two SDK fields: loadAdHasBeenCalled signals a load in progress, and measured signals
 * completion.
 */
package com.valtevel.client.factory;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.valtevel.client.DebugFlags;
import com.valtevel.client.ValteVelSdk;
import com.valtevel.client.R;
import com.valtevel.client.util.ReflectionHelper;
import com.valtevel.client.database.beans.AdClicks;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppNexusFactory extends BaseAdFactory {

    static String TAG = AppNexusFactory.class.getCanonicalName();

    private AppNexusFactory(Context context, Object ad) {

        super(context, context.getString(R.string.sdk_appnexus), ad);
    }

    public static AppNexusFactory initialize(Context context, WebView ad) {

        AppNexusFactory factory = new AppNexusFactory(context, ad);
        factory.setTargetView(ad);
        factory.interstitial = true;
        factory.setConfig(ValteVelSdk.getConfig());
        return factory;
    }

    public static AppNexusFactory initialize(Context context, Object ad) {

        AppNexusFactory factory = new AppNexusFactory(context, ad);
        factory.setConfig(ValteVelSdk.getConfig());
        return factory;
    }

    /**
     * Invokes the ad's declared getMediaType and compares its string form with BANNER, ignoring
     * case. Reflection failures are logged through DebugFlags and count as not a banner.
     */
    private boolean isBannerType() {

        boolean isBannerType = false;

        try {
            Method getMediaTypeMethod = getAdHolder().getAd().getClass().getDeclaredMethod("getMediaType");
            Object currentType = getMediaTypeMethod.invoke(getAdHolder().getAd());

            if (currentType != null) {
                isBannerType = "BANNER".equalsIgnoreCase(currentType.toString());
            }

        } catch (Exception pseudo) {
            DebugFlags.logError();
        }

        return isBannerType;
    }

    @Override
    public final AdType getAdType() {

        if (interstitial)
            return AdType.INTERSTITIAL;

        // Non-interstitial, non-banner media types map to OTHERS.
        if (isBannerType())
            return AdType.BANNER;

        return AdType.OTHERS;
    }


    @Override
    public final String getCreativeId(View webview) {

        String creativeId = "";

        try {
            // The method is looked up on the direct superclass, because getDeclaredMethod sees
            // only that exact class's own methods. A non-String result leaves the id empty.
            Method getCreativeId = getAdHolder().getAd().getClass().getSuperclass().getDeclaredMethod("getCreativeId");
            Object value = getCreativeId.invoke(getAdHolder().getAd());

            if (value != null && value instanceof String) {
                creativeId = (String)value;
            }
        } catch (Exception pseudo) {
            DebugFlags.logError();
        }

        // For banners, the ad's first child holds adResponseData. Its String adContent becomes
        // page source, and each of its impressionURLs is added as a click URL through toString.
        if (isBannerType()) {
            Object adResponseData = ReflectionHelper.getFieldValue("adResponseData", ((ViewGroup)getAdHolder().getAd()).getChildAt(0));

            Object adContent = ReflectionHelper.getFieldValue("adContent", adResponseData);

            if (adContent != null && adContent instanceof String) {
                handlePageSource(null, adContent.toString());
            }

            Object impressionURLs = ReflectionHelper.getFieldValue("impressionURLs", adResponseData);

            if (impressionURLs != null && impressionURLs instanceof ArrayList) {
                ArrayList clickUrls = (ArrayList) impressionURLs;
                if (!clickUrls.isEmpty()) {
                    for (Object item : clickUrls) {
                        AdDataCollector.addClickUrls(item.toString());
                    }
                }
            }
        }

        return creativeId;
    }


    /**
     * Captures the text after "Member " up to the first semicolon or the letter v, i or a in
     * either case, then trims it. For example, "Member 123; x" gives 123, and no match gives an
     * empty string.
     */
    private static String extractMemberName(String source) {

        Pattern pattern = Pattern.compile("Member ([^;via]+)", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);

        Matcher m = pattern.matcher(source);

        String result  = "";
        if (m.find()) {
            result = m.group(1);
        }

        return result.trim();
    }

    /**
     * Stores the source and, as extra data, the member text found in it, which may be empty.
     */
    @Override
    public final void handlePageSource(WebView webView, String pageSrc) {

        if (pageSrc == null) {
            return;
        }

        AdDataCollector.setPageSource(pageSrc);
        AdDataCollector.setExtraData(extractMemberName(pageSrc));
    }

    @Override
    public final void onAdClick(AdClicks click, Activity ignored) {
    }

    /**
     * A missing or non-Boolean loadAdHasBeenCalled field reads as not loading.
     */
    @Override
    public final boolean isAdLoading() {

        Object loadAdHasBeenCalledRaw = ReflectionHelper.getFieldValue("loadAdHasBeenCalled", getAdHolder().getAd());

        if (loadAdHasBeenCalledRaw != null && loadAdHasBeenCalledRaw instanceof Boolean) {
            return (Boolean) loadAdHasBeenCalledRaw;
        }

        return false;
    }

    @Override
    public final boolean isAdLoaded() {

        Object measuredRaw = ReflectionHelper.getFieldValue("measured", getAdHolder().getAd());

        boolean measured;
        if (measuredRaw != null && measuredRaw instanceof Boolean) {
            measured = (Boolean) measuredRaw;
        } else {
            measured = false;
        }

        // Clearing the flag once the ad is measured makes isAdLoading report false until the SDK
        // sets it again for the next load.
        if (measured) {
            // reset the SDK's load flag
            ReflectionHelper.setFieldValue("loadAdHasBeenCalled", getAdHolder().getAd(), Boolean.valueOf(false));
        }

        return measured;
    }

    @Override
    public final View getAdView() {

        // The first child is returned only when the ad is a ViewGroup with children, and the cast
        // still assumes that child is a WebView.
        if (getAdHolder().getAd() instanceof ViewGroup && ((ViewGroup) getAdHolder().getAd()).getChildCount() > 0) {
            return (WebView) ((ViewGroup) getAdHolder().getAd()).getChildAt(0);
        }

        return null;
    }
}
