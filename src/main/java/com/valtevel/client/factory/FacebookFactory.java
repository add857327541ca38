/*
 * Extracts creative ids, page links and load state from another ad SDK's objects, mostly by using
 * FieldScanner to search object graphs for HashMaps or WebViews. The constructor posts a task that
 * inflates a layout holding a WebView, kept as fakeWebView. That view is returned on the main
 * thread, or when a banner's view lookup throws. Objects found by a scan are remembered through
 * the weak references sessionRef, requestMapRef and webViewRef, so later scans start from them.
 * isAdLoading raises pendingLoad when a scanned map's CLIENT_REQUEST_ID changes, and isAdLoaded
 * consumes it.
 */
package com.valtevel.client.factory;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.valtevel.client.ValteVelSdk;
import com.valtevel.client.R;
import com.valtevel.client.tracking.ActivityTracker2;
import com.valtevel.client.util.FieldScanner;
import com.valtevel.client.util.ReflectionHelper;
import com.valtevel.client.util.UrlUtils;
import com.valtevel.client.database.beans.AdClicks;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FacebookFactory extends BaseAdFactory {

    static String TAG = FacebookFactory.class.getCanonicalName();

    /**
     * Matches a run free of quotes, closing brackets and backslashes; then one character that is
     * neither a quote nor a, b or c in either case; then a colon; then //, %253D or %3D; then a
     * second such run.
     */
    private static Pattern URL_PATTERN = Pattern.compile("([^\"\\]\\\\]+)[^\"abc]:(//|%253D|%3D)([^\"\\]\\\\]+)", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);

    private static String UUID_REGEX = "(.*-.*-.*-.*-.*)";

    /**
     * Keeps every whole match, including the text before the colon, in order, except matches in
     * which UrlUtils.EXCLUDED_URL_PATTERN is found. Duplicates collapse later in
     * handlePageSource's TreeSet.
     */
    private static ArrayList<String> extractLinks(String text) {

        ArrayList<String> links = new ArrayList<String>();

        Matcher m = URL_PATTERN.matcher(text);

        while (m.find()) {
            String urlStr = m.group();

            Matcher uuidMatcher = UrlUtils.EXCLUDED_URL_PATTERN.matcher(urlStr);
            if (uuidMatcher.find()) {
                continue;
            }

            links.add(urlStr);
        }
        return links;
    }

    WeakReference<HashMap> mapRef = null;

    private FacebookFactory(Context context, Object ad) {
        super(context, context.getString(R.string.sdk_facebook), ad);

        // Even when the factory is built on the main thread, the inflation runs later, so
        // fakeWebView stays null until the posted task executes.
        Handler mainHander = new Handler(Looper.getMainLooper());

        mainHander.postDelayed(new Runnable() {

            @Override
            public final void run() {

                LayoutInflater inflater = (LayoutInflater) ValteVelSdk.getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                View v = inflater.inflate(R.layout.layout_fake_webview, null);
                fakeWebView = (WebView) v.findViewById(R.id.valtevel_web_view);
            }
        }, 0L);

    }

    public static FacebookFactory initialize(Context context, View ad, boolean interstitial) {

        FacebookFactory factory = new FacebookFactory(context, ad);
        factory.setTargetView(ad);
        factory.interstitial = interstitial;
        factory.setConfig(ValteVelSdk.getConfig());

        return factory;
    }

    public static FacebookFactory initialize(Context context, WebView ad) {

        FacebookFactory factory = new FacebookFactory(context, ad);
        factory.setTargetView(ad);
        factory.interstitial = true;
        factory.setConfig(ValteVelSdk.getConfig());

        return factory;
    }

    public static FacebookFactory initialize(Context context, Object ad) {

        FacebookFactory factory = new FacebookFactory(context, ad);
        factory.setConfig(ValteVelSdk.getConfig());

        // Native ads given as a View are scanned with scanView immediately.
        if (factory.getAdType() == AdType.NATIVE_AD && ad instanceof View) {
            factory.scanView((View) ad);
        }

        return factory;
    }

    @Override
    public final AdType getAdType() {

        if (interstitial)
            return AdType.INTERSTITIAL;

        String adType = getAdHolder().getAd().getClass().getName();

        // Class names are compared exactly, ignoring case, so a subclass of either class falls
        // through to BANNER.
        if (adType.equalsIgnoreCase("com.facebook.ads.AdView")) {
            return AdType.BANNER;
        } else if (adType.equalsIgnoreCase("com.facebook.ads.ANGenericTemplateView")) {
            return AdType.NATIVE_AD;
        }

        return AdType.BANNER;
    }


    WebView fakeWebView;

    protected WeakReference<Object> requestMapRef = null;
    protected WeakReference<Object> sessionRef = null;
    protected WeakReference<Object> webViewRef = null;

    /**
     * Scans for HashMap fields, starting from the object in sessionRef while it is still
     * reachable, otherwise from the ad. The first map holding SESSION_ID supplies the id, and its
     * reference becomes sessionRef. With no such map, the result is empty.
     */
    private String findSessionId() {

        FieldScanner scanner;

        HashMap reflected = null;
        boolean tryUseRef = false;
        if (sessionRef != null && sessionRef.get() != null) {
            tryUseRef = true;
            scanner = new FieldScanner(sessionRef.get(), "");
        } else {
            scanner = new FieldScanner(getAdHolder().getAd(), "");
        }

        reflected = scanner.scan(HashMap.class, tryUseRef);


        String result = "";

        for(WeakReference key: (Set<WeakReference>)reflected.keySet()) {

            HashMap currentMap = (HashMap)reflected.get(key);

            if (currentMap != null) {
                if (currentMap.containsKey("SESSION_ID")) {
                    result = (String)currentMap.get("SESSION_ID");
                    sessionRef = key;
                    break;
                }
            }
        }

        return result;
    }

    @Override
    public final String getCreativeId(View ignored) {

        UrlUtils.trace("getCreativeID");

        // Starting at null makes the INTERSTITIAL branch always try the activity's uniqueId extra
        // first.
        String creativeId = null;

        switch (getAdType()) {

            case BANNER:
                creativeId = findSessionId();
                break;

            case NATIVE_AD:

                creativeId = findSessionId();
                break;

            case INTERSTITIAL:

                if (creativeId == null || creativeId.isEmpty()) {
                    // A missing uniqueId extra leaves the id null, so findSessionId is skipped. An
                    // empty extra falls back to findSessionId.
                    Bundle extras = ActivityTracker2.getInstance().getCurrentActivity().getIntent().getExtras();
                    creativeId = extras != null ? extras.getString("uniqueId") : null;
                }

                if (creativeId != null && creativeId.isEmpty()) {
                    creativeId = findSessionId();
                }
                break;
        }

        // Null and empty both end as not_found, so this method never returns null or an empty
        // string.
        if (creativeId != null && creativeId.isEmpty()) {
            creativeId = "not_found";
        }

        if (creativeId == null)
            creativeId = "not_found";

        return creativeId;
    }

    @Override
    public final View getAdView() {

        WebView webView = null;
        HashMap reflected = null;
        FieldScanner scanner;

        AdType adType = getAdType();
        switch (adType) {
            case NATIVE_AD:

                UrlUtils.trace("getWebView");

                Date start = new Date(System.currentTimeMillis());

                // scanning is only done off the main thread
                Thread t = Looper.getMainLooper().getThread();
                if (t != Thread.currentThread()) {

                    // Deep-scans for WebView fields, starting from the last found object while
                    // webViewRef is still reachable, otherwise from the ad. The first non-null hit
                    // is returned and its reference kept.
                    if (webViewRef != null && webViewRef.get() != null) {

                        scanner = new FieldScanner(webViewRef.get(), "");

                        scanner.enableDeepScan();

                        reflected = scanner.scan(WebView.class, true);
                    } else {

                        scanner = new FieldScanner(getAdHolder().getAd(), "");

                        scanner.enableDeepScan();

                        reflected = scanner.scan(WebView.class, false);
                    }

                    if (reflected.isEmpty()) {
                        Date finish = new Date(System.currentTimeMillis());
                        return null;
                    }

                    for (WeakReference key : (Set<WeakReference>) reflected.keySet()) {
                        webView = (WebView) reflected.get(key);

                        if (webView != null) {
                            webViewRef = key;
                            break;
                        }
                    }

                } else {
                    // On the main thread, scanView runs on the ad instead, and fakeWebView is
                    // returned; it may still be null if the posted inflation has not yet run.
                    scanView((View) getAdHolder().getAd());

                    return fakeWebView;
                }

                break;

            case BANNER:
                try {
                    // An ad that is not a ViewGroup, or a first child that is not a WebView,
                    // throws and falls back to fakeWebView. A ViewGroup with no children gives
                    // null.
                    ViewGroup AdViewGroup = (ViewGroup) getAdHolder().getAd();
                    webView = (WebView) AdViewGroup.getChildAt(0);
                } catch (Exception e) {

                    webView = fakeWebView;
                }
                break;

            case INTERSTITIAL:

                webView = null;
                break;
        }

        return webView;
    }

    @Override
    public final void handlePageSource(WebView webView, String pageSrc) {

        if (pageSrc == null || pageSrc.isEmpty()) {
            return;
        }

        // The TreeSet drops duplicate links and adds the click URLs in sorted order.
        TreeSet<String> clickUrls = new TreeSet<String>();

        AdDataCollector.setPageSource(pageSrc);

        ArrayList<String> links = extractLinks(pageSrc);
        clickUrls.addAll(links);

        // getCreativeId ignores its argument and returns not_found when nothing is found, so the
        // collector never receives an empty id from here.
        if (AdDataCollector.getCreativeID() == null || AdDataCollector.getCreativeID().isEmpty()) {
            AdDataCollector.setCreativeID(getCreativeId(null));
        }

        for (String item : clickUrls) {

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
     * Starts empty, so the first request id found counts as a new load.
     */
    String lastRequestId = "";
    boolean pendingLoad = false;

    @Override
    public final boolean isAdLoading() {

        UrlUtils.trace("isAdLoading");

        AdType adType = getAdType();
        switch (adType) {

            case BANNER:
            case NATIVE_AD:

                UrlUtils.trace("isAdLoading");

                FieldScanner scanner;

                HashMap reflected = null;
                boolean tryAgain = false;
                // The second argument to scan is true only when the scan starts from the
                // remembered request map.
                if (requestMapRef != null && requestMapRef.get() != null) {

                    scanner = new FieldScanner(requestMapRef.get(), "");
                    tryAgain = true;
                    reflected = scanner.scan(HashMap.class, tryAgain);
                } else {

                    scanner = new FieldScanner(getAdHolder().getAd(), "");
                    tryAgain = false;
                    reflected = scanner.scan(HashMap.class, tryAgain);
                }

                String newRequestId = null;
                WeakReference foundKey = null;

                // The first map holding CLIENT_REQUEST_ID wins; if no map holds it, the method
                // returns false.
                for (WeakReference key: (Set<WeakReference>)reflected.keySet()) {

                    HashMap currentMap = (HashMap)reflected.get(key);
                    if (currentMap != null) {

                        if (currentMap.containsKey("CLIENT_REQUEST_ID")) {
                            newRequestId = (String)currentMap.get("CLIENT_REQUEST_ID");
                            foundKey = key;
                            break;
                        }
                    }
                }

                if (newRequestId == null) {
                    break;
                }

                // A request id that differs from the last one, ignoring case, keeps the map's
                // reference, records the id and raises pendingLoad. For example, with ids r1 then
                // r1 again, only the first call returns true. Interstitials always return false.
                if (!newRequestId.equalsIgnoreCase(lastRequestId)) {
                    requestMapRef = foundKey;
                    lastRequestId = newRequestId;
                    pendingLoad = true;
                    return pendingLoad;
                }
                break;
        }

        return false;
    }

    /**
     * Returns true exactly once for each new request id seen by isAdLoading.
     */
    @Override
    public final boolean isAdLoaded() {

        UrlUtils.trace("adLoaded");


        if (!pendingLoad)
            return false;

        pendingLoad = false;

        return true;
    }



}
