package com.valtevel.client.factory;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.valtevel.client.DebugFlags;
import com.valtevel.client.ValteVelSdk;
import com.valtevel.client.R;
import com.valtevel.client.database.beans.AdClicks;
import com.valtevel.client.tracker.ActivityTracker2;
import com.valtevel.client.util.TaskWrapper;
import com.valtevel.client.util.UrlUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.TreeSet;

import static com.valtevel.client.util.ReflectionUtils.getField;
import static com.valtevel.client.util.ReflectionUtils.hasField;
import static com.valtevel.client.util.ReflectionUtils.readField;
import static com.valtevel.client.util.ReflectionUtils.readFieldValue;
import static com.valtevel.client.util.ReflectionUtils.readNestedField;
import static com.valtevel.client.util.ReflectionUtils.writeField;

/**
 * Factory for another ad SDK. It covers banners, interstitials and video interstitials shown in
 * the SDK's video activity.
 */
public class MoPubFactory extends BaseAdFactory {

    static String TAG = MoPubFactory.class.getCanonicalName();

    private MoPubFactory(Context context, Object adview) {
        super(context, context.getString(R.string.sdk_mopub), adview);
    }

    public static MoPubFactory initialize(Context context, View adview, boolean isVideo) {
        MoPubFactory factory = new MoPubFactory(context, adview);
        factory.initHelper(adview);
        // For a plain View, isVideo alone decides whether the ad is treated as an interstitial.
        factory.interstitial = isVideo;
        factory.start(ValteVelSdk.isAutoStartEnabled());
        return factory;
    }

    public static MoPubFactory initialize(Context context, WebView webView) {
        MoPubFactory factory = new MoPubFactory(context, webView);
        factory.initHelper(webView);
        factory.interstitial = true;
        // This overload never auto-starts, whatever the SDK-wide auto-start setting is.
        factory.start(false);
        return factory;
    }
    public static MoPubFactory initialize(Context context, Object layout) {
        MoPubFactory factory = new MoPubFactory(context, layout);
        factory.start(false);
        return factory;
    }

    /**
     * Returns null if the view lacks getAdViewController or the call fails.
     */
    private Object getAdViewController() {
        Object avc = null;
        try {
            Method m = getViewHelper().getView().getClass().getDeclaredMethod("getAdViewController");
            m.setAccessible(true);
            avc = m.invoke(getViewHelper().getView());

        } catch (Exception e) {
            e.toString();
        }

        return avc;
    }
    /**
     * Forcing mIsLoading to false stops hasNewRequest from reporting the same request again once
     * the ad has drawn.
     */
    private void clearLoadingFlag() {
        Object avc = getAdViewController();
        try {
            if (hasField(avc, "mIsLoading")) {
                Field f = avc.getClass().getDeclaredField("mIsLoading");
                f.setAccessible(true);
                f.set(avc, false);
            }

        }
        catch (Exception e) {
            e.toString();
        }
    }
    /**
     * Follows the chain activity, mBaseVideoController, mVastCompanionAdConfig, mClickThroughUrl.
     * Outside the video activity it returns "".
     */
    private static String getClickThroughUrl() {
        String url = "";
        try {
            if (isVideoActivity())
                url = (String) readFieldValue("mClickThroughUrl",
                        readNestedField("mVastCompanionAdConfig",
                                readNestedField("mBaseVideoController",
                                        ActivityTracker2.getInstance().getCurrentActivity())));

        } catch (Exception e) {
            if (DebugFlags.isEnabled()) e.printStackTrace();
        }

        return url;
    }
    private static boolean isVideoActivity() {

        Activity currentActivity = ActivityTracker2.getInstance().getCurrentActivity();
        if (currentActivity == null) {
            return false;
        }

        // The activity is matched by class name, case-insensitively, so this code needs no
        // compile-time dependency on the SDK.
        return currentActivity.getClass().getName().equalsIgnoreCase("com.mopub.mobileads.MraidVideoPlayerActivity");
    }
    private static String getMediaFileUrl() {
        String url = "";
        try {
            if (isVideoActivity()) {
                url = (String) readFieldValue("mNetworkMediaFileUrl",
                        readNestedField("mVastVideoConfig",
                                readNestedField("mBaseVideoController",
                                        ActivityTracker2.getInstance().getCurrentActivity())));
            }

        } catch (Exception e) {
            if (DebugFlags.isEnabled()) {
                e.printStackTrace();
            }
        }

        // null becomes "" so callers can use the result without a null check.
        if (url == null) url = "";
        return url;
    }
    @Override
    public final String getAdId(View v) {
        String adUnitId = "";

        Object avc = readNestedField("mAdViewController", getViewHelper().getView());
        Object obj = readNestedField("mAdUnitId", avc);
        if (obj != null) {
            adUnitId = obj.toString();
        }
        return adUnitId;
    }
    @Override
    final void onDimensionsChanged(int width, int height) {
        super.onDimensionsChanged(width, height);
        // Only a positive height counts as rendered. A collapse to 0 leaves the loading flag
        // alone.
        if (height > 0) {
            clearLoadingFlag();
        }
    }

    @Override
    public final void collectClickUrls(WebView webView, String source) {
        if (source != null) {

            TreeSet<String> clickUrls = new TreeSet<>();

            AdDataCollector.setPageSource(source);

            String clickUrl;
            // Both markers must be present, or no click URL is taken. Everything between them is kept
            // before decoding, e.g. href="x" target yields "x" with its quotes and trailing space.
            int h = source.indexOf("href=");
            int b = h + "href=".length();
            int e2 = h < 0 ? -1 : source.indexOf("target", b);
            if (e2 >= 0) {
                clickUrl = source.substring(b, e2);
                clickUrls.add(UrlUtils.decodeUrl(clickUrl));
            }

            for(String currentClickUrl : clickUrls) {
                if (!currentClickUrl.isEmpty()) {
                    AdDataCollector.addClickUrls(currentClickUrl);
                }
            }

            // try to extract creative id
            if (AdDataCollector.getCreativeID().isEmpty()) {
                String data = "";
                try {
                    // The creative id is the text between cid= and &city, e.g. ...cid=123&city=...
                    // gives "123". A missing marker throws, data stays "" and no id is set.
                    int b2 = source.indexOf("cid=") + "cid=".length();
                    int end = source.indexOf("&city", b2);
                    data = source.substring(b2, end);

                } catch (Exception e) {
                    e.toString();
                }

                if (!data.isEmpty()) {
                    AdDataCollector.setCreativeID(data);
                }
            }

        }

    }
    @Override
    public final void onAdClick(final AdClicks click, Activity a) {

        // A missing activity, intent or extras bundle skips click reporting without error.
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
            // A missing URL extra makes toString throw, which is caught below, so nothing is
            // reported. The report runs on its own thread.
            String url = b.get("URL").toString();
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
        if (interstitial) {

            Activity currentActivity = ActivityTracker2.getInstance().getCurrentActivity();
            String tn = currentActivity == null ? "" : currentActivity.getLocalClassName();
            Handler mainHandler = new Handler(Looper.getMainLooper());
            do {
                if (tn.startsWith("com.mopub.mobileads")) {
                    try {
                        // The collector is marked blocked before the close is attempted. Any
                        // reflection failure before posting calls reset() below.
                        getCollector().setBlocked(1);
                        Object v = readNestedField("mCloseableLayout", ActivityTracker2.getInstance().getCurrentActivity());
                        final Method performClose = v.getClass().getDeclaredMethod("performClose");
                        performClose.setAccessible(true);

                        final Object finalV = v;
                        // performClose touches views, so it is posted to the main looper. onClosed
                        // runs only if performClose did not throw.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    performClose.invoke(finalV);
                                    onClosed();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                        reset();
                    }

                }
            } while (false);

        }
        else if (getAdView() != null) {
            // The banner adapter is cleared once here. The scheduler below keeps clearing it for
            // up to 5 seconds.
            if (readNestedField("mCustomEventBannerAdapter", getViewHelper().getView()) != null)
                writeField("mCustomEventBannerAdapter", getViewHelper().getView(), null);

            RefreshScheduler rs = new RefreshScheduler();
            rs.start3();

            attachToView(getAdView());
        }

        // Here the parent attach runs after the mode-specific work, not before it as in the other
        // factories.
        super.attach(advertId);
    }
    @Override
    public final AdType getAdType() {

        if (interstitial) {
            if (isVideoActivity()) {
                return AdType.VIDEO_INTERSTITIAL;
            }
            else {
                return AdType.INTERSTITIAL;
            }
        }

        return AdType.BANNER;
    }
    @Override
    public final String getAdIdentifier(View v) {
        String ident = "";
        // In the video activity the identifier comes from the viewability session's partnerCode.
        // Click-through and media URLs are collected at the same time.
        if (isVideoActivity()) {
            Object exSessionManager = readNestedField("mExternalViewabilitySessionManager", readNestedField("mBaseVideoController", ActivityTracker2.getInstance().getCurrentActivity()));
            HashSet sessions = (HashSet) readFieldValue("mViewabilitySessions", exSessionManager);
            Object videoSession = null;
            if (sessions != null) {
                for (Object s : sessions) {
                    HashMap ids = (HashMap) readFieldValue("mAdIds", s);
                    if (ids != null && ids.containsKey("partnerCode")) {
                        videoSession = s;
                        break;
                    }
                }
            }

            HashMap mAdIds = videoSession == null ? null : (HashMap) readFieldValue("mAdIds", videoSession);
            if (mAdIds == null) {
                if (videoSession != null) readFieldValue("mAvidVideoAdSession", videoSession);
            } else if (mAdIds.containsKey("partnerCode")) {
                ident = (String) mAdIds.get("partnerCode");
            }
            AdDataCollector.addClickUrls(getClickThroughUrl());
            AdDataCollector.setUrl(getClickThroughUrl());
            AdDataCollector.setVideo(getMediaFileUrl());

            loadVideo(getMediaFileUrl());
        }
        else {
            Activity currentActivity = ActivityTracker2.getInstance().getCurrentActivity();
            if (currentActivity != null) {
                try {
                    Class moPubClass = Class.forName("com.mopub.mobileads.MoPubActivity");
                    if (currentActivity.getClass().getName().equalsIgnoreCase(moPubClass.getName())) {

                        // find adUnitId
                        Object arReport = readField("mAdReport", currentActivity);
                        Object adUnitID = readNestedField("mAdUnitId", arReport);
                        if (adUnitID != null) ident = adUnitID.toString();

                    }

                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }

        return ident;
    }
    @Override
    public final boolean hasNewRequest() {

        if (isVideoActivity()) {
            return false;
        }

        Object avc = getAdViewController();
        if (avc == null) {
            return false;

        }

        try {
            Field f;
            Boolean isLoading = false;

            // Older controllers expose mIsLoading. Otherwise mAdWasLoaded is read as the signal.
            if (hasField(avc, "mIsLoading")) {
                f = avc.getClass().getDeclaredField("mIsLoading");
                f.setAccessible(true);
                isLoading = (Boolean) f.get(avc);
            }
            else {
                f = avc.getClass().getDeclaredField("mAdWasLoaded");
                f.setAccessible(true);
                isLoading = (Boolean)f.get(avc);
            }

            return isLoading;

        } catch (Exception e) {
            e.toString();
        }

        return false;
    }

    @Override
    public final boolean hasNewAd() {
        boolean isLoaded = false;

        if (isVideoActivity()) {
            return false;
        }

        // reset activity controller flag
        Object avc = getAdViewController();
        if (avc == null) {
            return false;

        }

        try {

            if (hasField(avc, "mAdWasLoaded")) {
                Field f = avc.getClass().getDeclaredField("mAdWasLoaded");
                f.setAccessible(true);
                boolean wasLoaded = (Boolean) f.get(avc);
                // The flag is consumed on read. It is reset only when a view exists, so each
                // loaded ad is reported once.
                isLoaded = wasLoaded && getAdView() != null;
                if (isLoaded) {
                    f.set(avc, false);
                }
            }

        } catch (Exception e) {
            e.getMessage();
        }

        return isLoaded;
    }
    @Override
    public final View getAdView() {

        if (isVideoActivity()) {
            // The video activity has no banner WebView, so the fallback view stands in.
            return fallbackView;
        }

        WebView webView =  (WebView)((ViewGroup)getViewHelper().getView()).getChildAt(0);
        if (webView != null) {
            // The container is reset every time a WebView is found.
            resetContainer((ViewGroup)getViewHelper().getView());
        }
        return webView;
    }

    /**
     * Polls every 100 ms on the main thread until 5000 ms after construction, which is about 50
     * checks at most.
     */
    protected final class RefreshScheduler {
            protected volatile long timeoutMillis = 5000;
            protected long delayMillis = 100;
            protected volatile long startTime = System.currentTimeMillis();

            private void scheduleCheck() {
                if (Calendar.getInstance().getTimeInMillis() - startTime > timeoutMillis) {
                    return;
                }

                Handler mainHandler = new Handler(Looper.getMainLooper());
                Runnable myRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // A missing view or low memory ends polling for good, because no further
                        // check is scheduled.
                        if (getViewHelper().getView() == null) {
                            return;
                        }

                        if (UrlUtils.getMemoryInfo(context).lowMemory) {
                            return;
                        }

                        // A width of 0 or 1 pixel is not treated as a shown ad.
                        if (getAdView() != null && getAdView().getWidth() > 1) {
                            detachView(getAdView());
                        }

                        if (readNestedField("mCustomEventBannerAdapter", getViewHelper().getView()) != null) {
                            Field f = getField(getViewHelper().getView(), "mCustomEventBannerAdapter");
                            f.setAccessible(true);
                            try {
                                f.set(getViewHelper().getView(), null);
                                setAdVisible(getAdView(), false);

                            } catch (Exception e) {
                                e.printStackTrace();
                                // A failed write also ends polling.
                                return;
                            }
                        }

                        scheduleCheck();
                    }
                }; // run

                mainHandler.postDelayed(myRunnable, delayMillis);
            } // scheduleCheck

            public final void start3() {
                scheduleCheck();
            }

    } // RefreshScheduler
}
