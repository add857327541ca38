package com.valtevel.client.factory;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.valtevel.client.ValteVelSdk;
import com.valtevel.client.R;
import com.valtevel.client.database.beans.AdClicks;
import com.valtevel.client.util.TaskWrapper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class OpenXFactory extends BaseAdFactory {

    private static String TAG = "OpenXFactory";
    /**
     * New requests and ads are detected by reference change, not by equals().
     */
    Object lastRequest, lastAd;

    private OpenXFactory(Context context, Object webView) {
        super(context, context.getString(R.string.sdk_openx), webView);
    }

    private static String getImpressionUrl(WebView v) {
        String impressionUrl = "";
        try {
            Object creativeModel = getAdModel(v);
            Field fieldImpressionUrl = creativeModel.getClass().getDeclaredField("impressionUrl");
            impressionUrl = fieldImpressionUrl.get(creativeModel).toString();

        } catch (Exception e) {
            e.toString();
        }

        return impressionUrl;
    }
    private static String getClickUrl(WebView v) {
        String clickUrl = "";
        try {
            Object creativeModel = getAdModel(v);
            Field fieldClickUrl = creativeModel.getClass().getDeclaredField("clickUrl");
            clickUrl = fieldClickUrl.get(creativeModel).toString();

        } catch (Exception e) {
            e.toString();
        }

        return clickUrl;
    }

    private static String extractAdParams(String url) {
        final String filterValue = "ri?";
        int pos = url.indexOf(filterValue);
        // Returns the text after "ri?", e.g. .../ri?a=1&b=2 gives "a=1&b=2". Without the marker it
        // returns "".
        String params = (pos >= 0) ? url.substring(pos + filterValue.length(), url.length()) : "";
        return params;
    }

    private static Object getAdModel(WebView webView) throws NoSuchFieldException, IllegalAccessException {
        // mraidListener is declared on the WebView's superclass and is read without setAccessible.
        Field f = webView.getClass().getSuperclass().getDeclaredField("mraidListener");
        Object mraidListener = f.get(webView);

        Field fieldCreative = mraidListener.getClass().getSuperclass().getDeclaredField("creative");
        fieldCreative.setAccessible(true); // выключить проверку прав доступа
        Object creative = fieldCreative.get(mraidListener);

        // model is declared on the creative's superclass.
        Field fieldModel = creative.getClass().getSuperclass().getDeclaredField("model");
        fieldModel.setAccessible(true);
        Object creativeModel = fieldModel.get(creative);

        return creativeModel;
    }

    public static OpenXFactory initialize(Context context, WebView webView) {
        OpenXFactory factory = new OpenXFactory(context, webView);
        factory.initHelper(webView);
        factory.interstitial = true;
        factory.start(ValteVelSdk.isAutoStartEnabled());
        return factory;
    }
    public static OpenXFactory initialize(Context context, Object nativeAd) {
        OpenXFactory factory = new OpenXFactory(context, nativeAd);
        factory.start(ValteVelSdk.isAutoStartEnabled());
        return factory;
    }

    @Override
    public final String getAdId(View v) {

        // The creative id is cached once found. An empty result is retried on the next call.
        if (creativeId.isEmpty()) {
            // A view that is not a WebView falls back to the tracked ad view.
            WebView webView = (v instanceof WebView) ? (WebView)v : (WebView) getAdView();
            creativeId = extractAdParams(getImpressionUrl(webView));
        }
        return creativeId;
    }
    @Override
    public final void collectClickUrls(WebView webView, String source) {
        if (source != null) {
            String adClickUrl = getClickUrl(webView);
            AdDataCollector.addClickUrls(adClickUrl);
            AdDataCollector.setCreativeID(getAdId(webView));
            AdDataCollector.setPageSource(source);
        }
    }
    @Override
    public final void onAdClick(final AdClicks click, Activity a) {

        if (a == null) {
            return;
        }

        if (a.getIntent() == null) {
            return;
        }

        Bundle b = a.getIntent().getExtras();
        if (b == null) {
            return;
        }

        try {
            // A missing EXTRA_URL throws in toString and is caught, so no click is reported.
            String url = b.get("EXTRA_URL").toString();
            new Thread(TaskWrapper.wrap(new Runnable() {
                @Override
                public void run() {
                    ValteVelSdk.getInstance().getApi().reportClick(click.getBannerId(), url);
                }
            })).start();

        } catch (Exception e) {
            e.toString();
        }
    }
    @Override
    public final AdType getAdType() {
        return (interstitial ? AdType.INTERSTITIAL : AdType.BANNER);
    }

    @Override
    public final boolean hasNewRequest() {

        boolean res = false;
        try {
            ViewGroup adView = (ViewGroup) getViewHelper().getView();
            Field f = adView.getClass().getDeclaredField("adViewManager");
            f.setAccessible(true);
            Object adViewManager = f.get(adView);

            f = adViewManager.getClass().getDeclaredField("request");
            f.setAccessible(true);
            Object request = f.get(adViewManager);

            if (request != lastRequest) {
                lastRequest = request;
                res = true;
            }

        } catch (Exception e) {
            e.toString();
        }

        return res;
    }
    @Override
    public final boolean hasNewAd() {

        boolean isNew = false;
        try {
            ViewGroup adView = (ViewGroup) getViewHelper().getView();
            Field f = adView.getClass().getDeclaredField("adViewManager");
            f.setAccessible(true);
            Object adViewManager = f.get(adView);

            Method m = adViewManager.getClass().getDeclaredMethod("getLatestAd");
            m.setAccessible(true);
            Object ad = m.invoke(adViewManager);

            // The first call counts as new only if getLatestAd returns non-null, because lastAd
            // starts as null.
            if (ad != lastAd) {
                lastAd = ad;
                isNew = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
            e.toString();
        }

        return isNew;
    }
    @Override
    public final View getAdView() {
        // The ad WebView is nested two levels down: the first child of the first child.
        WebView adView = (WebView) ((ViewGroup)((ViewGroup) getViewHelper().getView()).getChildAt(0)).getChildAt(0);
        return adView;
    }
}
