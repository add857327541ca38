/*
 * Wraps a Google Mobile Ads view and fills the base class's data collector with a creative ID,
 * click URLs, page source and a cached video URL. The view can be a banner AdView, a
 * PublisherAdView, a native content or app-install view, or an interstitial WebView. A factory
 * comes from one of the initialize methods, which choose the display name and ad kind; every
 * non-native one then calls attachListeners, which starts a ViewPoller on the main looper.
 * getCreativeId and onPageContent pull ad data out of private fields, HTML text and JSON tracking
 * objects, and hand slow searches to two single-thread executors. Those executors' queues also act
 * as "a task is already waiting" flags. resetIfIdle clears the creative ID and both queues once
 * the ad stops loading, so the next load starts from scratch.
 */
package com.valtevel.client.factory;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.valtevel.client.DebugFlags;
import com.valtevel.client.ValteVelSdk;
import com.valtevel.client.R;
import com.valtevel.client.core.ActivityTracker2;
import com.valtevel.client.core.PoolThreadFactory;
import com.valtevel.client.core.ScreenshotMaker;
import com.valtevel.client.util.FieldScanner;
import com.valtevel.client.util.UrlUtils;
import com.valtevel.client.database.beans.AdClicks;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The class is the rejection handler for both pools below, and its rejectedExecution does nothing,
 * so a rejected task is dropped without an exception.
 */
public class AdMobFactory extends BaseAdFactory implements RejectedExecutionHandler {

    static String TAG = "AdMobFactory";

    /**
     * Set only by initialize(Context, Object) when the view's class name is one of the two native
     * format views. getCreativeId, findWebView, isAdLoading, resetIfIdle, onPageContent and
     * getAdType all branch on it.
     */
    boolean isNativeAd = false;
    /**
     * Step budget for findCreativeId's walk up the parent chain. onPageContent resets it to 4
     * before each walk, so a walk visits at most four views.
     */
    protected int remainingDepth = 4;
    /**
     * The last native ad info that resetIfIdle recorded. It starts empty, so the first non-empty
     * reading from the view counts as a new load.
     */
    private String lastCreativeId = "";

    /**
     * Waiting tasks of executor. getCreativeId queues its video lookup only while this is empty,
     * and resetIfIdle clears it. A running task is not in the queue, so one more task can still be
     * queued behind it.
     */
    BlockingQueue<Runnable> pendingTasks = new LinkedBlockingQueue<Runnable>();
    /**
     * One core thread and at most one thread, so tasks run one at a time in submit order. The
     * queue is an unbounded LinkedBlockingQueue, so tasks are rejected only after the pool shuts
     * down.
     */
    ExecutorService executor = new ThreadPoolExecutor(
            1,
            1,
            10L,
            PoolThreadFactory.KEEP_ALIVE_UNIT,
            pendingTasks,
            new PoolThreadFactory(),
            this);

    /**
     * Waiting tasks of backgroundExecutor. searchCreativeIdAsync and extractClickUrlsAsync submit
     * only when it is empty, and resetIfIdle clears it.
     */
    BlockingQueue<Runnable> backgroundTasks = new LinkedBlockingQueue<Runnable>();
    /**
     * A second single-thread pool, so field scans for the creative ID never wait behind the HTML
     * and video tasks on executor.
     */
    ExecutorService backgroundExecutor = new ThreadPoolExecutor(
            1,
            1,
            10L,
            PoolThreadFactory.KEEP_ALIVE_UNIT,
            backgroundTasks,
            new PoolThreadFactory(),
            this);

    /**
     * Used by initialize(Context, Object), which has already chosen the display name.
     */
    private AdMobFactory(Context context, Object view, String name) {
        super(context, name, view);
    }

    /**
     * Uses the AdMob display name from resources; the WebView initialize uses this one.
     */
    private AdMobFactory(Context context, Object view) {
        super(context, context.getString(R.string.sdk_google_admob), view);
    }

    /**
     * Walks up the parents from viewGroup until it reaches a view whose class is exactly AdView.
     * Each level costs one unit of remainingDepth. It then reads the private field zzaly declared
     * on AdView's superclass, reads zzapq on that object, and keeps the text after the first slash
     * as the creative ID. Any exception ends the walk silently, leaving the collector unchanged:
     * the class may be absent, a field may be missing, or a null parent makes getClass fail.
     */
    private void findCreativeId(ViewGroup viewGroup) {
        if (this.remainingDepth == 0 || this.remainingDepth < 0) return;
        try {
            final ViewGroup vg = viewGroup;
            // Decrements before the class check, so the matching level also spends budget.
            // Starting at 4, the view and its first three ancestors can be checked.
            this.remainingDepth--;

            // An exact class comparison, so a subclass of AdView does not match and the walk goes
            // on to its parent.
            if (vg.getClass() != Class.forName("com.google.android.gms.ads.AdView")) {
                findCreativeId((ViewGroup) viewGroup.getParent());
            } else {
                Field declaredField = vg.getClass().getSuperclass().getDeclaredField("zzaly");
                declaredField.setAccessible(true);
                Object adManager = declaredField.get(vg);
                Field adUnitField = adManager.getClass().getDeclaredField("zzapq");
                adUnitField.setAccessible(true);
                String creativeId = adUnitField.get(adManager).toString();
                // With "abc/123" the slash is at 3, so the substring from 4 gives "123". Without a
                // slash, indexOf returns -1, the substring starts at 0 and the whole text is kept.
                int firstOccurrenceIdx = creativeId.indexOf("/");
                creativeId = creativeId.substring(firstOccurrenceIdx + 1, creativeId.length());
                new StringBuilder().append(dataCollector.getSDKName()).append(" creativeID ").append(creativeId);
                dataCollector.setCreativeID(creativeId);
            }

        } catch (Exception e) {
        }
    }

    /**
     * Queues on executor a scan of owner's object graph for JSONObject instances. It takes the
     * first one with an "ad_html" key and sends that HTML to onPageContent with the WebView found
     * under the holder view. onPageContent therefore runs on the executor thread on this path.
     */
    private void loadAdHtml(final Object owner) {
        try {
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                    FieldScanner fs = new FieldScanner(owner, "");
                    List<WeakReference<JSONObject>> objectList = fs.findObjects(JSONObject.class);
                    JSONObject jsonObject = null;
                    // Picks the first match in the order the scanner returns. A cleared weak
                    // reference gives null, and the exception it causes ends the task through the
                    // catch below.
                    for (WeakReference<JSONObject> weakReference : objectList) {
                        JSONObject obj = weakReference.get();
                        if (obj.has("ad_html")) {
                            jsonObject = obj;
                            break;
                        }
                    }
                    if (jsonObject != null) {
                        String ad_html = jsonObject.getString("ad_html");
                        // fails when the base URL is missing
                        jsonObject.getString("ad_base_url");
                        // The holder view is cast to ViewGroup. A view that is not a ViewGroup
                        // throws, and the task ends in the catch.
                        WebView wv = findWebView((ViewGroup) getHolder().getView());
                        onPageContent(wv, ad_html);
                    }
                } catch (Exception e) {
                    if (DebugFlags.isEnabled()) {
                        e.printStackTrace();
                    }
                }
                }
            });

        } catch (Exception e) {
            if (DebugFlags.isEnabled()) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Chooses where to look by ad kind. An interstitial uses contentView itself if it is a
     * WebView. A native ad uses the helper's result for the two native classes, or fallbackView
     * when that is null. A banner or DFP view is searched down first children. Any other kind
     * gives null.
     */
    private WebView findWebView(ViewGroup contentView) {
        WebView wv = null;
        if (interstitial) {
            if (contentView instanceof WebView) {
                wv = (WebView) contentView;
            }
        } else if (isNativeAd) {
            try {
                // Any other native view class leaves wv null.
                if (getHolder().getView().getClass().getName().equalsIgnoreCase("com.google.android.gms.ads.formats.NativeContentAdView") ||
                        getHolder().getView().getClass().getName().equalsIgnoreCase("com.google.android.gms.ads.formats.NativeAppInstallAdView")) {

                    wv = AdViewHelper.findNativeWebView(getHolder().getView());

                    if (wv == null) {
                        wv = fallbackView;
                    }


                }

            } catch (Exception e) {
                e.getMessage();
            }


        } else if (isAdViewClass() || isDoubleClickView()) {
            try {
                // the web view sits at most three levels below the ad view
                if (contentView.getChildCount() > 0) {

                    // Each level takes only child 0. A first child that is a plain View fails this
                    // cast, and the catch returns whatever wv holds, here null.
                    ViewGroup vg = (ViewGroup) contentView.getChildAt(0);

                    if (vg instanceof WebView) {

                        wv = (WebView) vg;
                    }

                    // A deeper WebView overwrites a shallower one. With AdView, then a
                    // FrameLayout, then a WebView, the FrameLayout is not taken and the WebView at
                    // the second level is returned.
                    if (vg != null && vg.getChildCount() > 0) {

                        ViewGroup vgChild = (ViewGroup) vg.getChildAt(0);

                        if (vgChild instanceof WebView) {
                            wv = (WebView) vgChild;
                        }

                        if (vgChild != null && vgChild.getChildCount() > 0) {

                            View vvgChild = vgChild.getChildAt(0);

                            if (vvgChild instanceof WebView) {
                                wv = (WebView) vvgChild;
                            }

                        }
                    }
                }
            } catch (Exception e) {
                e.getMessage();
            }
        }
        return wv;
    }

    /**
     * Process the response of dfp
     */
    public static String extractAdUrl(String ad){
        String sPattern = "";

        Pattern ptr = AD_URL_PATTERN;
        String hello = ad;
        if(hello != null){

            Matcher mtch = ptr.matcher(hello);
            // The break keeps only the first match.
            while(mtch.find()){
                sPattern = mtch.group(4);
                break;
            }
        }
        return UrlUtils.decodeUrl(sPattern);
    }

    /**
     * Case-insensitive. It needs "google" or "doubleclick", then URL characters, then a separator
     * before "adurl". The separator may be ?, ;, &, the percent-encoded ampersand, the
     * twice-encoded ampersand or its JSON unicode escape. The equals sign after adurl may be
     * plain, encoded once or encoded twice. The character run is greedy, so with several adurl
     * parameters in one run the last one is taken.
     */
    private static final Pattern AD_URL_PATTERN = Pattern.compile("(google|doubleclick)[-A-Z0-9+&@#/%?=~_|!:,.;\\\\]*(\\?|;|&|%26|%2526|\\\\u0026)adurl(=|%253D|%3D)([^;&\"'\\]\\\\]+)", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);

    /**
     * The background task scans the holder view's fields for text containing html; a hit is stored
     * by findCreativeIdInGroup. Nothing is submitted while another background task is still
     * waiting.
     */
    private void searchCreativeIdAsync(final String html) {
        if (this.backgroundTasks.size() == 0) {
            try {
                this.backgroundExecutor.submit(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            findCreativeIdInGroup((ViewGroup) getHolder().getView(), html);
                        } catch (Exception e) {
                            if (DebugFlags.isEnabled()) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

            } catch (Exception e) {
                if (DebugFlags.isEnabled()) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the Amazon display name when url contains the Amazon ad-system domain at an index
     * above 0; otherwise, or for null, it returns "". A match at index 0 is not counted.
     */
    private static String sdkNameForUrl(String url) {
        if (url == null) return "";
        if (url.indexOf("amazon-adsystem.com") > 0)
            return ValteVelSdk.getAppContext().getString(R.string.sdk_amazon);
        return "";
    }

    /**
     * For interstitials the view is bound, and interstitial is set before attachListeners, so
     * attachListeners takes its interstitial branch.
     */
    public static AdMobFactory initialize(Context context, WebView view) {
        AdMobFactory factory = new AdMobFactory(context, view);
        factory.bindView(view);
        factory.interstitial = true;
        factory.attachListeners(ValteVelSdk.getAdName());

        return factory;
    }

    /**
     * Chooses the DFP name for PublisherAdView and the AdMob name otherwise. With a null context
     * the name stays "". adView must be non-null, because its class is read below even when the
     * context is null.
     */
    public static AdMobFactory initialize(Context context, Object adView) {

        String name = "";

        if (context != null) {
            name = context.getString(R.string.sdk_google_admob);

            if ("com.google.android.gms.ads.doubleclick.PublisherAdView".equalsIgnoreCase(adView.getClass().getName())) {
                name = context.getString(R.string.sdk_dfp);
            }
        }

        AdMobFactory factory = new AdMobFactory(context, adView, name);

        if (adView.getClass().getName().equalsIgnoreCase("com.google.android.gms.ads.formats.NativeContentAdView") ||
                adView.getClass().getName().equalsIgnoreCase("com.google.android.gms.ads.formats.NativeAppInstallAdView")){
            factory.isNativeAd = true;
        }

        // A native factory is returned without listeners or a poller from this method.
        if (!factory.isNativeAd) {
            factory.attachListeners(ValteVelSdk.getAdName());
        }

        return factory;
    }

    /**
     * Is native ad return the creative id
     */
    private String getCreativeIdFromView(){

        String baDest = AdViewHelper.extractAdInfo(getHolder().getView());

        if (baDest == null) {
            baDest = "";
        }

        return baDest;
    }

    /**
     * Extract click urls in background thread
     */
    private void extractClickUrlsAsync() {

        if (this.backgroundTasks.size() == 0) {
            try {
                this.backgroundExecutor.submit(new Runnable() {
                    @Override
                    public void run() {
                        Object nativeTracking = null;

                        if (getHolder().getView().getClass().getName().equalsIgnoreCase("com.google.android.gms.ads.formats.NativeAppInstallAdView") ||
                                getHolder().getView().getClass().getName().equalsIgnoreCase("com.google.android.gms.ads.formats.NativeContentAdView")) {

                            nativeTracking = AdViewHelper.getNativeTracking(getHolder().getView());

                            Object activeViewCid = AdViewHelper.getActiveViewCid(getHolder().getView());

                            if (activeViewCid != null) {
                                creativeId = activeViewCid.toString();
                            }
                        }

                        if (nativeTracking != null) {
                            try {
                                JSONObject jNativeTarcking = new JSONObject(nativeTracking.toString());
                                jNativeTarcking = jNativeTarcking.getJSONObject("tracking_urls_and_actions");

                                JSONArray jClickActions = jNativeTarcking.getJSONArray("click_actions");

                                for (int i = 0; i < jClickActions.length(); i++) {
                                    // Each array element is re-parsed from its text. An element
                                    // that is not an object throws, and the catch ends the loop;
                                    // URLs already added stay.
                                    JSONObject jClickAction = new JSONObject(jClickActions.get(i).toString());
                                    String clickUrl = jClickAction.getString("url");

                                    // Checks the key names as one text, so any key whose name
                                    // contains u2_final_url counts.
                                    if (jClickAction.names().toString().contains("u2_final_url")) {
                                        clickUrl = jClickAction.getString("u2_final_url");
                                    }

                                    String resultFrom = extractAdUrl(clickUrl);

                                    // The adurl value is used only when it is longer than 10
                                    // characters. If "…&adurl=abc;" gives "abc", which is 3
                                    // characters, the raw click URL is added instead.
                                    if (resultFrom.length() > 10) {
                                        if (DebugFlags.isEnabled()) {
                                            new StringBuilder("Adding AdMob clickUrl here 2.1 [").append(resultFrom).append("]");
                                        }

                                        dataCollector.addClickUrls(resultFrom);

                                    } else {
                                        if (DebugFlags.isEnabled()) {
                                            new StringBuilder("Adding AdMob clickUrl here 2.2 [").append(clickUrl).append("]");
                                        }

                                        dataCollector.addClickUrls(clickUrl);
                                    }
                                }


                                // When active_view is missing, getJSONObject throws into the
                                // catch. The click URLs added above are kept.
                                if (creativeId.isEmpty()) {
                                    jNativeTarcking = jNativeTarcking.getJSONObject("active_view");

                                    if (jNativeTarcking.names().toString().contains("activeview_cid")) {
                                        creativeId = jNativeTarcking.getString("activeview_cid");
                                    }

                                }

                            } catch (Exception e) {
                                if (DebugFlags.isEnabled()) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // Runs even when no tracking data was found, so the current creativeId,
                        // possibly empty, is stored and listeners are notified each time.
                        dataCollector.setCreativeID(creativeId);
                        notifyCreativeIdFound();
                    }
                });

            } catch (Exception e) {
                if (DebugFlags.isEnabled()) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static String getVideoUrlFromCache() {
        String videoUrl = "";
        try {
            final Activity activity = ActivityTracker2.getInstance().getCurrentActivity();
            FieldScanner fs = new FieldScanner(activity, "");

            List<String> results = fs.findMatches("(gcache://)[-A-Z0-9+&@#/%?=~_|!:,.;\\\\]*(\\?|;|&|%26|%2526|\\\\u0026)");
            for (String urlFound : results) {
                // Matches that hold the literal text \x3d are skipped; the first match without it
                // is used.
                if (urlFound.indexOf("\\x3d") < 0) {
                    Uri u = Uri.parse(urlFound);
                    videoUrl = u.getQuery();
                    break;
                }
            }

            if (videoUrl.startsWith("url=")) {
                videoUrl = videoUrl.replaceFirst("url=", "");
            }
        } catch (Exception e) {
            if (DebugFlags.isEnabled()) {
                e.printStackTrace();
            }
        }
        return videoUrl;
    }

    /**
     * Compares the exact class name, ignoring case, so subclasses of PublisherAdView are not
     * detected.
     */
    private boolean isDoubleClickView() {
        return getHolder().getView().getClass().getName().equalsIgnoreCase("com.google.android.gms.ads.doubleclick.PublisherAdView");
    }

    /**
     * An exact class-name match as well; a PublisherAdView does not pass this check.
     */
    private boolean isAdViewClass() {
        return getHolder().getView().getClass().getName().equalsIgnoreCase("com.google.android.gms.ads.AdView");
    }

    /**
     * Extract creative id, if is not possible search in web view ...
     */
    @Override
    public final String getCreativeId(View adView) {

        UrlUtils.logDebug("AdMobFactory getCreativeID ");

        if (adView == null) return "";

        //Already have a creative id
        if (this.dataCollector.getCreativeID() != null && this.dataCollector.getCreativeID().length() > 0) {

            return this.dataCollector.getCreativeID();
        }

        String baDest = "";
        Object baSource = null;
        int i = 0;

        if (!isNativeAd) {

            if (!isDoubleClickView()) {
                ViewGroup sdkToVerify = null;

                // Without a grandparent, i = 1 forces the on-demand path below. i is set only in
                // this branch, so the native loop further down starts at 0.
                if (adView.getParent() != null && adView.getParent().getParent() != null) {

                    sdkToVerify = (ViewGroup) adView.getParent().getParent();
                    baSource = sdkToVerify;
                }else{
                    i = 1;
                }

                // Short-circuit: extractAdInfo runs only when a grandparent exists, and its result
                // is kept in baSource for the split below.
                if (i != 0 || (baSource = AdViewHelper.extractAdInfo(sdkToVerify)) == null) {

                    loadAdHtml(getHolder().getView());
                    // The real ID arrives later. findCreativeIdInGroup can find the marker, or the
                    // loaded HTML reaches onPageContent, which walks the parents with
                    // findCreativeId.
                    baDest = "on-demand";
                    searchCreativeIdAsync(AdViewHelper.CREATIVE_ID_MARKER);

                } else {

                    // For "A=123&Click+URL+0=LINK" the split gives "A", "123&Click+URL+0" and
                    // "LINK", so the ID is "123" and the click URL is "LINK". An equals sign
                    // inside the link makes more parts, and only the text before it is kept.
                    String[] strings = baSource.toString().split("=");
                    if (strings.length >= 3) {
                        baDest = strings[1].replaceAll("&Click\\+URL\\+0", "");
                        String clickUrl = strings[2].replaceAll("=", "");
                        String resultFrom = extractAdUrl(clickUrl);

                        if (resultFrom.length() > 10) {

                            if (DebugFlags.isEnabled()) {
                                new StringBuilder("Adding AdMob clickUrl here 1.1 [").append(resultFrom).append("]");
                            }


                            Matcher matcher = UrlUtils.URL_PATTERN.matcher(resultFrom);

                            if (matcher.find()) {

                                resultFrom = matcher.group();
                            }
                            if (resultFrom != null) {

                                // replace drops every "3D" pair in the URL, so "a%3Db" becomes
                                // "a%b".
                                this.dataCollector.addClickUrls(resultFrom.replace("3D", ""));
                            }

                        } else {

                            if (DebugFlags.isEnabled()) {
                                new StringBuilder("Adding AdMob clickUrl here 1.2 [").append(clickUrl).append("]");
                            }

                            Matcher matcher = UrlUtils.URL_PATTERN.matcher(clickUrl);

                            if (matcher.find()) {

                                clickUrl = matcher.group();
                            }

                            if (clickUrl != null) {

                                this.dataCollector.addClickUrls(clickUrl.replace("3D", ""));
                            }
                        }
                    }
                }

            } else {

                loadAdHtml(getHolder().getView());
                baDest = "on-demand";
                searchCreativeIdAsync(AdViewHelper.CREATIVE_ID_MARKER);

            }
        } else {


            // On the main thread the native JSON work is moved to the background pool and
            // "on-demand" is returned. Off the main thread the same work runs inline, and the
            // result is only returned, not stored in the collector.
            if (Looper.getMainLooper().getThread() == Thread.currentThread()) {

                baDest = "on-demand";

                extractClickUrlsAsync();

            } else {

                if (getHolder().getView().getClass().getName().equalsIgnoreCase("com.google.android.gms.ads.formats.NativeAppInstallAdView") ||
                        getHolder().getView().getClass().getName().equalsIgnoreCase("com.google.android.gms.ads.formats.NativeContentAdView")) {

                    baSource = AdViewHelper.getNativeTracking(getHolder().getView());

                    Object activeViewCid = AdViewHelper.getActiveViewCid(getHolder().getView());

                    if (activeViewCid != null) {

                        baDest = activeViewCid.toString();
                    }
                }

                if (baSource != null) {

                    try {
                        JSONObject jNativeTarcking = new JSONObject(baSource.toString());
                        jNativeTarcking = jNativeTarcking.getJSONObject("tracking_urls_and_actions");

                        JSONArray jClickActions = jNativeTarcking.getJSONArray("click_actions");

                        for (; i < jClickActions.length(); i++) {
                            JSONObject jClickAction = new JSONObject(jClickActions.get(i).toString());
                            String clickUrl = jClickAction.getString("url");

                            if (jClickAction.names().toString().contains("u2_final_url")) {
                                clickUrl = jClickAction.getString("u2_final_url");
                            }

                            String resultFrom = extractAdUrl(clickUrl);

                            if (resultFrom.length() > 10) {

                                if (DebugFlags.isEnabled()) {
                                    new StringBuilder("Adding AdMob clickUrl here 2.1 [").append(resultFrom).append("]");
                                }

                                this.dataCollector.addClickUrls(resultFrom);
                            } else {
                                if (DebugFlags.isEnabled()) {
                                    new StringBuilder("Adding AdMob clickUrl here 2.2 [").append(clickUrl).append("]");
                                }

                                this.dataCollector.addClickUrls(clickUrl);
                            }
                        }

                        // The active_view value is read only when the view gave no active-view ID.
                        if (baDest.isEmpty()) {
                            jNativeTarcking = jNativeTarcking.getJSONObject("active_view");

                            if (jNativeTarcking.names().toString().contains("activeview_cid")) {
                                baDest = jNativeTarcking.getString("activeview_cid");
                            }
                        }
                    } catch (Exception e) {
                        if (DebugFlags.isEnabled()) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        if (baDest == null) baDest = "";
        try {
            // Queued only while executor has nothing waiting. On the single thread it runs after
            // any loadAdHtml task queued earlier in this call.
            if (this.pendingTasks.size() == 0) {
                this.executor.submit(new Runnable() {
                    @Override
                    public void run() {
                        String cacheUrl = getVideoUrlFromCache();

                        if (cacheUrl != null && !cacheUrl.isEmpty()) {
                            AdMobFactory.this.dataCollector.setVideo(cacheUrl);

                            // Only message 0 is handled: it resets the screenshot maker and
                            // restarts it with the message's URL. Other codes are ignored, and
                            // false lets the message continue to other handling.
                            Handler.Callback callback = new Handler.Callback() {
                                @Override
                                public boolean handleMessage(Message message) {
                                    switch (message.what) {
                                        case 0:
                                            String videoUrl = message.obj.toString();
                                            ScreenshotMaker sMaker = AdMobFactory.this.dataCollector.getScreenshotMaker();

                                            if (sMaker != null) {
                                                sMaker.reset();
                                                sMaker.start(videoUrl);
                                            }
                                            break;
                                    }
                                    return false;
                                }
                            };

                            UrlUtils.fetchVideoAsync(cacheUrl, callback);
                        }
                    }
                });
            }
        } catch (Exception e) {
            if (DebugFlags.isEnabled()) {
                e.printStackTrace();
            }
        }

        // Removes every "&AdGroup+ID+0" from the returned text; the plus signs are escaped so they
        // match literally.
        return baDest.replaceAll("&AdGroup\\+ID\\+0", "");
    }

    /**
     * Calls refreshView on group every delayMillis on the main looper until timeoutMillis have
     * passed. With 5000 ms and 100 ms that is about 50 polls. A poll also stops the chain when the
     * holder view is null or memory is low.
     */
    protected final class ViewPoller {
        protected volatile long timeoutMillis = 5000L;
        protected long delayMillis = 100L;
        /**
         * Set when the poller is built, so the timeout runs from construction, not from start2.
         */
        protected volatile long startTime = System.currentTimeMillis();
        boolean banner = true;
        ViewGroup group;

        public ViewPoller(ViewGroup group, boolean banner) {
            this.group = group;
            this.banner = banner;
        }

        private void schedulePoll() {
            if (Calendar.getInstance().getTimeInMillis() - startTime > this.timeoutMillis) {
                return;
            }

            // A new main-looper Handler for each poll, so refreshView runs on the UI thread
            // whatever thread called start2.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getHolder().getView() == null) {
                        return;
                    }

                    if (UrlUtils.getMemoryInfo(context).lowMemory) {
                        return;
                    }

                    // Groups not yet laid out, with width 1 or less, are skipped, but polling goes
                    // on.
                    if (group != null && group.getWidth() > 1) {
                        refreshView(group);
                    }
                    // Each run schedules the next one; the elapsed-time check at the top of
                    // schedulePoll ends the chain.
                    schedulePoll();
                }
            }, this.delayMillis);
        }

        public final void start2() {
            schedulePoll();
        }

    }

    @Override
    final void onLoadProgress(int oldProgress, int newProgress) {
        super.onLoadProgress(oldProgress, newProgress);

        if (!isNativeAd && newProgress > 0) {
            try {
                WebView view = (WebView) getAdView();

                this.dataCollector.getUrl();
                String body = this.dataCollector.getPageSource();

                onPageContent(view, body);
            } catch (Exception e) {
                e.getMessage();
            }
        }
    }

    /**
     * Scans adView's fields for text containing value. On a miss with children, it also scans the
     * object in the class's only declared field, if there is exactly one. It then recurses into
     * child 0. The first hit is turned into the creative ID, stored and announced. A first child
     * that is a plain View fails the cast and throws to the caller.
     */
    public final void findCreativeIdInGroup(ViewGroup adView, String value) throws IllegalAccessException {
        FieldScanner fs = new FieldScanner(adView, "");
        List<String> creativeIds = fs.findContaining(value);

        if(creativeIds.size() == 0 && adView.getChildCount() > 0){

            // getDeclaredFields counts only fields declared on this exact class, not inherited
            // ones.
            if(adView.getClass().getDeclaredFields().length == 1){

                Field declaredField = adView.getClass().getDeclaredFields()[0];
                declaredField.setAccessible(true);
                Object fieldValue = declaredField.get(adView);
                FieldScanner fs2 = new FieldScanner(fieldValue, "");
                creativeIds = fs2.findContaining(value);

                if(creativeIds.size()>0){
                    creativeId = AdViewHelper.extractAdInfo(creativeIds.get(0));
                    this.dataCollector.setCreativeID(creativeId);
                    notifyCreativeIdFound();
                }
            }

            if(creativeIds.size() == 0){
                findCreativeIdInGroup((ViewGroup) adView.getChildAt(0), value);
            }
        } else if (creativeIds.size() > 0) {
            creativeId = AdViewHelper.extractAdInfo(creativeIds.get(0));
            this.dataCollector.setCreativeID(creativeId);
            notifyCreativeIdFound();
        }
    }

    @Override
    public final void onPageContent(WebView view, String body) {

        if (body != null && body.length() > 30) {
            this.dataCollector.setPageSource(body);
            if (!isNativeAd) {

                if(!sdkNameForUrl(body).isEmpty()){

                    String secondSdk = sdkNameForUrl(body);
                    recordSdkName(secondSdk);

                    if (secondSdk
                            .equalsIgnoreCase(ValteVelSdk.getAppContext().getString(R.string.sdk_amazon))) {

                        Matcher mtch = UrlUtils.LINK_PATTERN.matcher(body);

                        String largestUrl = "";

                        // Keeps the last link that EXCLUDED_LINK_PATTERN does not match; that page
                        // is then fetched for a creative ID.
                        while (mtch.find()) {

                            String sPattern = mtch.group();
                            Matcher mtchAux = UrlUtils.EXCLUDED_LINK_PATTERN.matcher(sPattern);

                            if (!mtchAux.find()) {
                                largestUrl = sPattern;
                            }
                        }

                        if (largestUrl.isEmpty() == false) {

                            Handler.Callback callback = new Handler.Callback() {
                                @Override
                                public boolean handleMessage(Message message) {

                                    switch (message.what) {
                                        case 0:
                                            try {
                                                String adSource = message.obj.toString();
                                                String resultFrom = UrlUtils.extractCreativeId(adSource);

                                                // Strips backslashes, so a JSON-escaped "a\/b"
                                                // becomes "a/b".
                                                resultFrom = resultFrom.replaceAll("\\\\", "");
                                                getCollector().setCreativeID(resultFrom);
                                            } catch (Exception e) {
                                            }
                                            break;

                                    }

                                    return false;
                                }
                            };

                            UrlUtils.fetchPageAsync(largestUrl, callback);
                        }
                    }
                }

                // "click_url" at index 0 is ignored. The slice starts right after its 9 characters
                // and ends at the next comma or the body's end, so `"click_url":"X",` yields `":"X"`.
                if (body.indexOf("click_url") > 0) {
                    int start = body.indexOf("click_url") + 9;
                    int end = body.indexOf(",", start);
                    if (end < 0) end = body.length();
                    String resultFrom = body.substring(start, end);
                    String resultFrom2 = extractAdUrl(resultFrom);

                    // The same rule as for native clicks applies: an adurl value over 10
                    // characters is trimmed to its first URL match, otherwise the raw slice is
                    // added.
                    if (resultFrom2.length() > 10) {

                        Matcher matcher = UrlUtils.URL_PATTERN.matcher(resultFrom2);

                        if (matcher.find()) {

                            resultFrom2 = matcher.group();
                        }

                        if (resultFrom2 != null) {

                            this.dataCollector.addClickUrls(resultFrom2.replace("3D", ""));
                        }

                    } else {
                        if (DebugFlags.isEnabled()) {
                            new StringBuilder("Adding AdMob clickUrl here 3 [").append(resultFrom).append("]");
                        }

                        this.dataCollector.addClickUrls(resultFrom);
                    }
                }

                if (this.isDoubleClickView()) {
                    // For DFP the whole body is searched for an adurl value, and an empty result
                    // adds nothing.
                    String resultFrom = extractAdUrl(body);

                    if(!resultFrom.equals("")){
                        if (DebugFlags.isEnabled()) {
                            new StringBuilder("Adding AdMob clickUrl here 4 [").append(resultFrom).append("]");
                        }

                        this.dataCollector.addClickUrls(resultFrom);
                    }


                }
            }
        }

        // Only non-native, non-interstitial ads without an ID walk the parents. The budget is
        // reset first, since an earlier walk may have used it up.
        if (!isNativeAd && this.dataCollector.getCreativeID().isEmpty() && !interstitial) {
            remainingDepth = 4;
            findCreativeId(view);
        }

        // A new thread on every call, so shouldSearch and attachListeners run off the caller's
        // thread, with the creative ID passed as the ad name.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (shouldSearch()) {
                    attachListeners(AdMobFactory.this.dataCollector.getCreativeID());
                }
            }
        }).start();

    }

    @Override
    public final void onAdClicked(AdClicks collector, Activity activity) {

    }

    /**
     * Starts polling the ad view for changes
     */
    @Override
    public final void attachListeners(String adName) {
        super.attachListeners(adName);
        if (interstitial) {

            restrictToPackage("com.google.android");

        } else if (isAdViewClass() || isDoubleClickView()) {

            ViewGroup adView = (ViewGroup) ((ViewGroup) getHolder().getView()).getChildAt(0);
            if (adView != null) {

                ViewPoller poller = new ViewPoller(adView, true);
                poller.start2();
                startObserving();
            }
        } else if (isNativeAd) {

            ViewGroup adView = (ViewGroup) getHolder().getView();
            ViewPoller poller = new ViewPoller(adView, false);
            poller.start2();

            startObserving();
        }
    }

    @Override
    public void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {

    }

    @Override
    public final AdType getAdType() {
        if (isNativeAd) {
            return AdType.NATIVE_AD;
        }

        if (interstitial) {
            return AdType.INTERSTITIAL;
        }

        if (isAdViewClass() || isDoubleClickView()) {
            return AdType.BANNER;
        }

        return AdType.OTHERS;
    }

    @Override
        public final boolean isAdLoading()
        {

            boolean isAdLoading;
            if (!isNativeAd) {

                isAdLoading = false;
                Method ameth;
                try {
                    ameth = getHolder().getView().getClass().getMethod("isLoading");
                    isAdLoading = (Boolean) ameth.invoke(getHolder().getView());
                }
                catch (Exception e) {

                    if (DebugFlags.isEnabled()) {
                        e.printStackTrace();
                    }

                    e.toString();
                }
            }else{
                isAdLoading = !lastCreativeId.equals(getCreativeIdFromView());
            }

            return isAdLoading;

        }

        @Override
        public final boolean resetIfIdle() {

            boolean isAdLoading;

            if (!isNativeAd) {
                isAdLoading = false;
                Method ameth;
                try {
                    ameth = getHolder().getView().getClass().getMethod("isLoading");
                    isAdLoading = (Boolean) ameth.invoke(getHolder().getView());
                }
                catch (Exception e) {

                    if (DebugFlags.isEnabled()) {
                        e.printStackTrace();
                    }

                    e.toString();
                }
            }else{
                String currentCreativeId = getCreativeIdFromView();
                isAdLoading = !lastCreativeId.equals(currentCreativeId);
                if(isAdLoading){
                    lastCreativeId = currentCreativeId;
                }
            }

            if (!isAdLoading) {

                creativeId = "";
                dataCollector.setCreativeID(creativeId);
                backgroundTasks.clear();
                pendingTasks.clear();

            }

            return !isAdLoading;
        }


    @Override
    public final View getAdView()
    {
        View adView = null;
        adView = findWebView((ViewGroup) getHolder().getView());
        if(adView!=null){
            scanTree((ViewGroup) getHolder().getView());
        }

        if(adView == null && isNativeAd){
            scanTree((ViewGroup) getHolder().getView());
        }

        if(adView == null){
            adView = fallbackView;
            scanTree((ViewGroup) getHolder().getView());
        }

        return adView;
    }

}
