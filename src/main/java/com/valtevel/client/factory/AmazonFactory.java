/*
 * Reads creative data from another ad SDK's objects by reflection and feeds it to AdDataCollector.
 * Factories built from a WebView are interstitial; all others are treated as banners. getAdView
 * walks the ad's nested view groups down to the WebView and, as a side effect, pulls that group's
 * html field into handlePageSource. loadBaseUrl adds the container's base URL as a click URL. Load
 * state comes from invoking the ad's own isAdLoading and isShowing methods. Creative ids are cut
 * out of the creative object's string form, in one way for banners and another for the ad
 * activity.
 */
package com.valtevel.client.factory;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.valtevel.client.ValteVelSdk;
import com.valtevel.client.R;
import com.valtevel.client.tracking.ActivityTracker2;
import com.valtevel.client.util.ReflectionHelper;
import com.valtevel.client.util.UrlUtils;
import com.valtevel.client.database.beans.AdClicks;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AmazonFactory extends BaseAdFactory {

    static String TAG = AmazonFactory.class.getCanonicalName();

    private AmazonFactory(Context context, Object ad) {

        super(context, context.getString(R.string.sdk_amazon), ad);
    }

    public static AmazonFactory initialize(Context context, WebView ad) {

        AmazonFactory factory = new AmazonFactory(context, ad);
        factory.setTargetView(ad);
        factory.interstitial = true;
        factory.setConfig(ValteVelSdk.getConfig());
        return factory;
    }

    public static AmazonFactory initialize(Context context, Object ad) {

        AmazonFactory factory = new AmazonFactory(context, ad);
        factory.setConfig(ValteVelSdk.getConfig());
        return factory;
    }


    @Override
    public final View getAdView() {

        // The casts assume this shape: the ad, then a first-child group, then a WebView as that
        // group's first child. They sit outside the try, so a different layout throws to the
        // caller.
        ViewGroup adViewGroup = (ViewGroup) getAdHolder().getAd();
        ViewGroup adViewTmp = (ViewGroup) adViewGroup.getChildAt(0);
        WebView webview = (WebView) adViewTmp.getChildAt(0);

        if (webview != null) {
            try {
                // The html field is read from the ad's first child, the group that holds the
                // WebView, not from the WebView itself. If the field is missing, the WebView is
                // still returned.
                View amazonBridge = ((ViewGroup) (getAdHolder().getAd())).getChildAt(0);
                Field htmlField = amazonBridge.getClass().getDeclaredField("html");

                htmlField.setAccessible(true);

                String page = htmlField.get(amazonBridge).toString(); //In the second parameter, you must pass an instance of the object to extract the value from, or null if this is a static variable.

                Field baseUrlField = amazonBridge.getClass().getDeclaredField("baseUrl");

                baseUrlField.setAccessible(true);
                baseUrlField.get(amazonBridge).toString();
                handlePageSource(webview, page);
            } catch (Exception pseudo) {
                pseudo.toString();
            }
        }
        return webview;
    }

    @Override
    public final AdType getAdType() {

        if (interstitial)
            return AdType.INTERSTITIAL;

        return AdType.BANNER;
    }

    @Override
    public final boolean isAdLoading() {

        boolean isLoadingResult = false;

        try {
            // getDeclaredMethod only sees methods declared on the runtime class itself, not
            // inherited ones. Any reflection failure reads as not loading.
            Method loadingMethod = getAdHolder().getAd().getClass().getDeclaredMethod("isAdLoading");
            loadingMethod.setAccessible(true);
            isLoadingResult = (boolean) loadingMethod.invoke(getAdHolder().getAd());

        } catch (Exception pseudo) {
            pseudo.toString();
        }

        return isLoadingResult;
    }

    @Override
    public final boolean isAdLoaded() {

        boolean showingResult = false;

        try {
            // The ad counts as loaded when its own declared isShowing method returns true;
            // failures read as false.
            Method showingMethod = getAdHolder().getAd().getClass().getDeclaredMethod("isShowing");
            showingMethod.setAccessible(true);
            showingResult = (boolean) showingMethod.invoke(getAdHolder().getAd());

        } catch (Exception pseudo) {
            pseudo.toString();
        }

        return showingResult;
    }

    /**
     * Walks the ad through getAdData() and then getCreative(), and takes the text between cid: and
     * the next comma, passed through UrlUtils.decode. For example, cid:123,w=320 gives 123 before
     * decoding. A missing cid:, or no comma after it, gives an empty string. Reflection errors
     * propagate to the caller.
     */
    private static String parseCid(Object amazonAd) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {

        String contentField = "cid:";

        String creativeId = "";
        Method getAdData = amazonAd.getClass().getDeclaredMethod("getAdData");
        Object adData = getAdData.invoke(amazonAd);

        Method getCreative2 = adData.getClass().getDeclaredMethod("getCreative");
        getCreative2.setAccessible(true);
        Object creative = getCreative2.invoke(adData);

        if (creative != null) {
            String creativeStr = creative.toString();
            int startIdx = creativeStr.indexOf(contentField);
            if (startIdx < 0) {
                return "";
            }

            int endIdx = creativeStr.indexOf(",", startIdx);

            if (startIdx < endIdx) {
                creativeId = UrlUtils.decode(creativeStr.substring(startIdx + contentField.length(), endIdx));
            }
        }
        return creativeId;
    }

    @Override
    public final String getCreativeId(View ignored) {

        String creativeId = "";

        try {
            // The passed view is used despite its parameter name: its grandparent is expected to
            // hold the adController field. A null view throws inside the try, so the result is an
            // empty id.
            View layout = (View) ignored.getParent();
            if (layout == null) {
                return creativeId;
            }

            Object amazonAd = ReflectionHelper.getFieldValue("adController", layout.getParent());
            if (amazonAd != null) {
                creativeId = parseCid(amazonAd);
            }
        } catch (Exception pseudo) {
            pseudo.toString();
        }

        // Only a non-empty id is pushed, so a failed lookup does not clear an id already in the
        // collector.
        if (!creativeId.isEmpty()) {
            AdDataCollector.setCreativeID(creativeId);
        }

        return creativeId;
    }

    /**
     * Works only when the top activity is exactly the named ad activity class; the controller then
     * sits behind the activity's adapter field. If that class is absent, Class.forName throws and
     * the catch leaves the id empty.
     */
    @Override public final String getCreativeIdFromAd(View ad) {

        String creativeId = "";

        try {
            Activity top = ActivityTracker2.getInstance().getCurrentActivity();

            Class<?> AdActivityClass= Class.forName("com.amazon.device.ads.AdActivity");

            if (top.getClass().getName().equalsIgnoreCase(AdActivityClass.getName())) {

                Object amazonAd = ReflectionHelper.getFieldValue("adController", ReflectionHelper.getFieldValue("adapter", top));
                if (amazonAd != null) {

                    Method getAdData = amazonAd.getClass().getDeclaredMethod("getAdData");
                    Object adData = getAdData.invoke(amazonAd);

                    Method getCreative = adData.getClass().getDeclaredMethod("getCreative");
                    getCreative.setAccessible(true);
                    Object creative = getCreative.invoke(adData);

                    if (creative != null) {
                        String creativeStr = creative.toString();
                        int startIdx = creativeStr.indexOf("crId=");
                        if (startIdx < 0) {
                            return "";
                        }

                        // the id ends at a quote, or at a semicolon when no quote follows closely
                        int endIdx = creativeStr.indexOf("'", startIdx);
                        // Take crId=abc' as an example: the quote is 8 characters past the start,
                        // so the id is abc. A quote more than 30 characters away switches the end
                        // to the first semicolon. With no quote at all, endIdx stays -1 and the id
                        // is empty.
                        if (endIdx - startIdx > 30) {
                            endIdx = creativeStr.indexOf(";", startIdx);
                        }

                        if (startIdx < endIdx) {
                            creativeId = UrlUtils.decode(creativeStr.substring(startIdx + "crId=".length(), endIdx));
                        }
                    }
                }
            }

        } catch (Exception pseudo) {
            pseudo.toString();
        }

        if (!creativeId.isEmpty()) {
            AdDataCollector.setCreativeID(creativeId);
        }

        return creativeId;
    }

    /**
     * After the base behaviour runs, baseUrl is looked up under adController.adContainer: on the
     * ad itself for banners, or behind the top activity's adapter field for interstitials. A
     * non-empty URL becomes a click URL and triggers updateAdData. Failures only print a stack
     * trace.
     */
    @Override
    public final void loadBaseUrl() {

        super.loadBaseUrl();

        try {

            String burl = "";

            if (getAdType() == AdType.BANNER) {
                burl = (String)ReflectionHelper.findFieldValue(
                        "baseUrl",
                                ReflectionHelper.getFieldValue("adContainer",
                                        ReflectionHelper.getFieldValue("adController",
                                                getAdHolder().getAd())));

            } else if (getAdType() == AdType.INTERSTITIAL) {

                burl = (String)ReflectionHelper.findFieldValue(
                        "baseUrl",
                        ReflectionHelper.getFieldValue("adContainer",
                            ReflectionHelper.getFieldValue("adController",
                                    ReflectionHelper.getFieldValue("adapter",
                                    ActivityTracker2.getInstance().getCurrentActivity()))));
            }

            if (!burl.isEmpty()) {
                AdDataCollector.addClickUrls(burl);
                updateAdData();
            }

        } catch (Exception pseudo) {
            pseudo.printStackTrace();
        }
    }

    /**
     * Only null is skipped; an empty source is still stored, and no click URLs are extracted here.
     */
    @Override
    public final void handlePageSource(WebView webView, String pageSrc) {

        if (pageSrc == null) {
            return;
        }

        AdDataCollector.setPageSource(pageSrc);
    }

    @Override
    public final void onAdClick(AdClicks click, Activity ignored) {
    }
}
