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
import com.valtevel.client.tracker.ActivityTracker2;
import com.valtevel.client.util.TaskWrapper;
import com.valtevel.client.util.UrlUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.TreeSet;

public class RubiconFactory extends BaseAdFactory {

    static String TAG = "RubiconFactory";
    /**
     * These are compared case-insensitively with the name() of the SDK's current ad state.
     */
    protected String bannerReqState = "BANNER_REQ";
    protected String readyState = "READY_TO_DISPLAY";

    private RubiconFactory(Context context, Object adview) {
        super(context, context.getString(R.string.sdk_rubicon), adview);
    }

    private String getAdRequestId(WebView webView) {

        UrlUtils.trace("getPubID");
        String adRequestId = "";

        // For interstitials the id is the launching intent's adkey extra, or "-1" if absent. This
        // also records the request URL and HTML from the same extras.
        if (interstitial) {

            Activity a = ActivityTracker2.getInstance().getCurrentActivity();
            if (a != null) {
                Bundle b = a.getIntent().getExtras();
                if (b != null) {
                    adRequestId = b.getInt("adkey", -1) + "";
                    getCollector().addClickUrls(b.getString("requrl", ""));
                    getCollector().setPageSource(b.getString("html", ""));
                }
            }
        }
        else try {
            // Any reflection failure in the banner path leaves the id as "".
            Method m = webView.getParent().getClass().getDeclaredMethod("getAdRequest");
            m.setAccessible(true);
            Object adRequest = m.invoke(webView.getParent());
            Field f = adRequest.getClass().getDeclaredField("l");
            f.setAccessible(true);
            adRequestId = f.get(adRequest).toString();

        } catch (Exception e) {
            e.toString();
        }

        return adRequestId;
    }
    private static String getRequestUrl(WebView webView) {

        String requestUrl = "";
        try {
            Field f1 = webView.getParent().getClass().getDeclaredField("b");
            f1.setAccessible(true);
            Object adRequest = f1.get(webView.getParent());
            Field f2 = adRequest.getClass().getDeclaredField("g");
            f2.setAccessible(true);
            requestUrl = f2.get(adRequest).toString();

        } catch (Exception e) {
            e.toString();
        }

        return requestUrl;
    }

    public static RubiconFactory initialize(Context context, WebView webView) {
        RubiconFactory factory = new RubiconFactory(context, webView);
        factory.initHelper(webView);
        factory.interstitial = true;
        factory.start(ValteVelSdk.isAutoStartEnabled());
        return factory;
    }
    public static RubiconFactory initialize(Context context, Object layout) {
        RubiconFactory factory = new RubiconFactory(context, layout);
        factory.start(ValteVelSdk.isAutoStartEnabled());
        return factory;
    }
    /**
     * Uses public methods only. Any failure gives "", so hasNewRequest and hasNewAd both return
     * false.
     */
    private String getAdState() {
        String adState = "";
        try {
            Object state = getViewHelper().getView().getClass().getMethod("getAdStateRO").invoke(getViewHelper().getView());
            Object currentState = state.getClass().getMethod("getCurrentState").invoke(state);
            adState = currentState.getClass().getMethod("name").invoke(currentState).toString();

        } catch (Exception e) {
            e.toString();
        }

        return adState;
    }
    @Override
    public final String getAdId(View v) {
        return getAdRequestId((WebView)getAdView());
    }
    @Override
    public final void collectClickUrls(final WebView webView, String source) {
        if (source != null) {

            TreeSet<String> clickUrls = new TreeSet<>();
            String clickUrl = getRequestUrl(webView);
            clickUrls.add(clickUrl);

            for(String currentClickUrl : clickUrls) {

                if (!currentClickUrl.isEmpty()) {
                    AdDataCollector.addClickUrls(currentClickUrl);
                }
            }
            // The id is looked up on a new thread, and only while none is known yet.
            if (creativeId.isEmpty()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        creativeId = getAdRequestId(webView);
                        AdDataCollector.setCreativeID(creativeId);
                    }
                }).start();
            }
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
            // A missing cust_url extra throws in toString and is caught, so nothing is reported.
            String url = b.get("cust_url").toString();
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
    public final void attach(String advertId) {
        // The parent attach runs first, then the interstitial or banner handling.
        super.attach(advertId);

        if (interstitial) {
            enablePackage("com.rfm.sdk");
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

        String adState = getAdState();
        // This stays true for as long as the SDK remains in the request state, not just once per
        // request.
        return adState.equalsIgnoreCase(this.bannerReqState);
    }
    @Override
    public final boolean hasNewAd() {

        String adState = getAdState();
        return  adState.equalsIgnoreCase(this.readyState);
    }

    @Override
    public final View getAdView() {

        WebView adView = null;
        // An interstitial's tracked view is the WebView itself. A banner's WebView is the
        // container's first child.
        if (interstitial)
            adView = (WebView)getViewHelper().getView();
        else
            adView = (WebView) ((ViewGroup)getViewHelper().getView()).getChildAt(0);

        return adView;
    }
}
