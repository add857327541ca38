/*
 * Hosts one ad slot that shows a direct-provider ad when one matches and is enabled, or otherwise
 * an Ad Manager ad, over a themed placeholder that fades out once an ad arrives. loadAd parks the
 * request while GDPR applies and no consent string exists, and reload replays it when either
 * consent store confirms or the activity resumes. loadAdInternal picks a DirectAdLoader from the
 * provider string, and a thrown exception or a later failure falls back to loadFromDfp, which
 * creates the AdManagerAdView lazily, attaches header bids to custom targeting and loads on the
 * main thread. A pre-draw visibility check and the activity lifecycle start and stop a refresh
 * timer whose period in seconds comes from the ad config, and destroy tears all of it down.
 */
package com.lanrezo.online.presentation.ads

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Bundle
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.toArgb
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.lanrezo.cmplib.dependency.CMPDependencyResolverImpl
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.SharedPrefsManager
import com.lanrezo.online.domain.ads.AdConfig
import com.lanrezo.online.domain.ads.AdProvider
import com.lanrezo.online.domain.ads.HeaderBidding
import com.lanrezo.online.domain.ads.gdpr.MolAdRequest
import com.lanrezo.online.presentation.ads.direct.ConnatixAdLoader
import com.lanrezo.online.presentation.ads.direct.DirectAdLoader
import com.lanrezo.online.presentation.ads.direct.LandaZoAdLoader
import com.lanrezo.online.presentation.ads.direct.MelsadexAdLoader
import com.lanrezo.online.presentation.application.tracking.util.asEventProperties
import com.lanrezo.online.presentation.extensions.getActivity
import com.lanrezo.online.presentation.utils.MOLThemeUtils
import com.lanrezo.online.presentation.utils.TextUtils
import com.lanrezo.online.ui.theme.FigmaColorsDark
import com.lanrezo.online.ui.theme.FigmaColorsLight
import com.lanrezo.rta3.Rta3
import com.github.landazo.LandaZoAds
import com.github.landazo.LandaZoAdsShared
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.gms.ads.admanager.AppEventListener
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.min
import kotlin.random.Random
import org.json.JSONObject
import timber.log.Timber

/**
 * Custom view wrapping the Ad view and a placeholder view.
 */
class MolAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), DefaultLifecycleObserver {

    private val mDependencyResolver = DependencyResolverImpl.instance
    private val cmpDependencyResolver = CMPDependencyResolverImpl.getInstance()
    private val mCompositeDisposable = CompositeDisposable()
    /**
     * Request parked by loadAd while consent is missing; only the latest one is kept, and reload
     * consumes it.
     */
    private var molAdRequest: MolAdRequest? = null
    private var mPlaceHolderView: ImageView? = null
    /**
     * Created lazily by initDfp on the first Ad Manager load and reused for refreshes until
     * destroy nulls it.
     */
    private var mAdView: AdManagerAdView? = null

    private var mFadeEnabled = true
    private var mAdUnit: String? = null
    /**
     * loadFromDfp does nothing while this is null or empty; only the first entry sizes the
     * placeholder.
     */
    private var mAdSizes: Array<out AdSize>? = null
    private var mLifecycle: Lifecycle? = null
    /**
     * Height cap in dp applied by limitByDp to the placeholder and to loaded creatives; null means
     * no cap.
     */
    private var maxHeightDp: Int? = null
    private var mAdConfig: AdConfig? = null
    /**
     * The refresh runnable reloads only when this and mVisible are both true; this follows the
     * lifecycle, mVisible follows the pre-draw check.
     */
    private var mResumed: Boolean = false
    private var mVisible: Boolean = false
    /**
     * Compose state behind adLoaded, so composables that read adLoaded recompose when it changes.
     */
    private val adLoadedState = mutableStateOf(false)
    var adLoaded: Boolean
        get() = adLoadedState.value
        set(value) {
            adLoadedState.value = value
        }

    /**
     * Pixel size of the last loaded Ad Manager creative, set in its onAdLoaded callback; adHeight
     * is already capped by maxHeightDp.
     */
    var adWidth: Int = 0
    var adHeight: Int = 0
    private var mListener: Listener? = null
    /**
     * configRefresh replaces this on each non-parked loadAd, and destroy nulls it; startRefresh
     * and stopRefresh do nothing while it is null.
     */
    private var mReloadRunnable: Runnable? = Runnable { }
    /**
     * Mirrors the creative's window.stopRefreshingAds; while true, the refresh runnable skips the
     * reload.
     */
    private var mSuppressRefresh: Boolean = false

    /**
     * Posted two seconds before each reload so the flag is read first. For example, a 30 s refresh
     * runs this check at 28 s and the reload at 30 s.
     */
    private val mCheckStopRunnable = Runnable {
        checkStopRefresh(mAdView)
    }

    private val mVisibilityListener = object : ViewTreeObserver.OnPreDrawListener {

        val rect = Rect()

        override fun onPreDraw(): Boolean {
            // The slot counts as visible only when it is attached and some part of it with
            // non-zero width and height is on screen.
            val visible = isAttachedToWindow && getGlobalVisibleRect(rect) && rect.width() > 0 && rect.height() > 0
            // Acts only on a change, so the timers are not re-posted on every frame.
            if (visible != mVisible) {
                mVisible = visible
                directAdLoader?.setVisible(mVisible)
                // The direct loader is told about the change even when refresh is off; only the
                // timer handling is skipped.
                if (refreshInterval <= 0) return true
                if (mVisible) {
                    Timber.d("Ad visible, starting refresh %s", mAdUnit)
                    startRefresh()
                } else {
                    Timber.d("Ad not visible, stopping refresh %s", mAdUnit)
                    stopRefresh()
                }
            }
            // Returning true always lets the frame draw.
            return true
        }
    }

    private var debugOverlay: MolAdDebugOverlay? = null

    /**
     * Mobile Ads is initialized and muted before any ad view exists. Only an activity's lifecycle
     * is observed, so without a host activity mLifecycle stays null and loadFromDfp never loads.
     */
    init {
        MobileAds.initialize(context)
        MobileAds.setAppMuted(true)
        initPlaceHolder(context)
        mLifecycle = context.getActivity()?.lifecycle
        mLifecycle?.addObserver(this)

        viewTreeObserver.addOnPreDrawListener(mVisibilityListener)
        if (MolAdDebugOverlay.DEBUG_OVERLAY) {
            // The overlay is painted in onDrawForeground, which a FrameLayout skips unless drawing
            // is enabled.
            setWillNotDraw(false)
            debugOverlay = MolAdDebugOverlay(context)
        }
        observePrivacy()
    }

    private val appEventListener = AppEventListener { name, info ->
        Timber.d("Ads AppEvent: $name = $info")
        // Only the welredor event is forwarded; any other event name is only logged.
        when (name) {
            "welredor" -> processWelredorEvent(info)
        }
    }

    /**
     * info must be JSON with an "event" string and a "payload" object. A parse or tracking error
     * is caught and logged, and nothing happens when welredor is null.
     */
    private fun processWelredorEvent(info: String) {
        try {
            mDependencyResolver.welredor?.let {
                val json = JSONObject(info)

                it.eventTracker()
                    .track(
                        json.getString("event"),
                        json.getJSONObject("payload").asEventProperties().build()
                    )
            }
        } catch (e: Exception) {
            Timber.e(e, "Failed sending Welredor event")
        }
    }

    private fun observePrivacy() {

        val gdprPrivacyStore = cmpDependencyResolver.gdprPrivacyStore
        val ccpaPrivacyStore = cmpDependencyResolver.ccpaPrivacyStore

        // A confirmation from either consent store calls reload, which replays a parked request;
        // stream errors are only logged.
        mCompositeDisposable.add(
            Observable.merge(
                gdprPrivacyStore.confirmationObservable,
                ccpaPrivacyStore.confirmationObservable
            )
                .subscribe({
                    reload()
                },{
                    Timber.w(it)
                })
        )
    }

    /**
     * Does nothing when no request was parked. The parked request is cleared before the call, so
     * loadAd can park it again.
     */
    private fun reload() {
        if (molAdRequest != null) {
            val request = molAdRequest!!
            molAdRequest = null
            loadAd(request)
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        Timber.w("onResume Ad")
        // A request parked while consent was missing is retried on every resume as well.
        reload()
        mAdView?.resume()
        mResumed = true
        // The timer restarts only if the slot is on screen, while onPause stops it regardless.
        if (mVisible) startRefresh()
    }

    override fun onPause(owner: LifecycleOwner) {
        Timber.w("onPause Ad")
        mAdView?.pause()
        mResumed = false
        stopRefresh()
    }

    override fun onDrawForeground(canvas: Canvas) {
        super.onDrawForeground(canvas)
        debugOverlay?.draw(canvas)
    }

    private fun initPlaceHolder(context: Context) {
        mPlaceHolderView = ImageView(context)
        // The colour is read once, from the theme active at construction.
        mPlaceHolderView!!.setBackgroundColor(
            if (MOLThemeUtils.isActiveThemeDark()) {
                FigmaColorsDark.backgroundNeutralLighter.toArgb()
            } else {
                FigmaColorsLight.backgroundNeutralLighter.toArgb()
            }
        )
        addView(mPlaceHolderView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    private fun initDfp(context: Context, adUnit: String) {
        val adView = AdManagerAdView(context)
        adView.adUnitId = adUnit
        // This counter is shared by all instances and decremented in destroy, so it counts ad
        // views created but not yet destroyed.
        notDestroyedAdViewCount.incrementAndGet().also {
            Timber.d("Created Ref AdView - count = %s", it)
        }

        if (mFadeEnabled) {
            // Starts transparent so the load callback can fade it in over the placeholder.
            adView.alpha = 0f
        }

        adView.adListener = object : AdListener() {
            override fun onAdClosed() {
                super.onAdClosed()
                mListener?.onAdClosed()
                Timber.d("DFP onAdClosed %s", mAdUnit)
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                super.onAdFailedToLoad(loadAdError)
                mListener?.onAdFailedToLoad(loadAdError.code)
                Timber.d("DFP onAdFailedToLoad %s DFP %s", loadAdError, mAdUnit)
            }

            override fun onAdLoaded() {
                super.onAdLoaded()
                if (mFadeEnabled) {
                    mAdView?.animate()?.alpha(1f)
                    mPlaceHolderView?.animate()?.alpha(0f)
                }
                // Sizes come from the served creative. For example, a 320x50 dp banner at density
                // 2 gives 640x100 px; with maxHeightDp 40 the cap is 80 px, so adHeight becomes
                // 80.
                adView.adSize?.apply {
                    adWidth = getWidthInPixels(context)
                    adHeight = getHeightInPixels(context).limitByDp(maxHeightDp)
                }
                this@MolAdView.onAdLoaded(adHeight)

                Timber.d("DFP onAdLoaded %s %s %s", mAdUnit, adHeight, adView.adSize?.height)

                // The creative's WebView exists only after a load, so the render wrapper is
                // attached here.
                attachWebViewClient(adView)
            }
        }

        adView.appEventListener = appEventListener

        this.mAdView = adView
    }

    /**
     * Walks the view tree depth-first and wraps the client of each WebView. A client that is
     * already a wrapper is left as is, so repeated loads do not nest wrappers.
     */
    fun attachWebViewClient(view: View) {
        if (view is WebView) {
            val currentClient = view.webViewClient
            if (currentClient is WebClientRenderWrapper) return
            view.webViewClient = WebClientRenderWrapper(currentClient)
            Timber.d("Attached WebClientRenderWrapper %s", view)
        } else if (view is ViewGroup) {
            for (i in 0 until view.childCount)
                attachWebViewClient(view.getChildAt(i))
        } else {
            Timber.d("Attached Web ended on %s", view)
        }
    }

    /**
     * Searches depth-first for WebViews and evaluates window.stopRefreshingAds in each. The script
     * result becomes mSuppressRefresh, so with several WebViews the last callback wins, and any
     * result other than "true" (in any case), such as "null", clears it.
     */
    private fun checkStopRefresh(view: View?) {
        if (view is WebView) {
            view.evaluateJavascript("window.stopRefreshingAds") {
                mSuppressRefresh = it.toBoolean()
                Timber.d("%s stopRefreshingAds : %s %s", mAdUnit, mSuppressRefresh, it)
            }
        } else if (view is ViewGroup) {
            for (i in 0 until view.childCount)
                checkStopRefresh(view.getChildAt(i))
        } else {
            Timber.d("Check stop refresh ended on %s", view)
        }
    }

    fun setAdUnitId(adUnitId: String?): MolAdView {
        mAdUnit = adUnitId
        return this
    }

    /**
     * Only the first size sets the placeholder's minimum size. The height cap is applied at call
     * time, so setMaxHeightDp must be called first to take effect here.
     */
    fun setAdSizes(vararg adSizes: AdSize): MolAdView {
        mAdSizes = adSizes
        mPlaceHolderView?.apply {
            if (adSizes.isNotEmpty()) {
                minimumWidth = adSizes[0].getWidthInPixels(context)
                minimumHeight = adSizes[0].getHeightInPixels(context).limitByDp(maxHeightDp)
            }
        }
        return this
    }

    fun setFadeEnabled(fadeEnabled: Boolean) {
        mFadeEnabled = fadeEnabled
        // With fading off, the placeholder is hidden and initDfp leaves new ad views fully opaque.
        mPlaceHolderView?.visibility = if (fadeEnabled) View.VISIBLE else View.GONE
    }

    fun loadAd(molAdRequest: MolAdRequest) {
        val gdprPrivacyStore = cmpDependencyResolver.gdprPrivacyStore
        val consentString = gdprPrivacyStore.consentString
        // When GDPR applies and the consent string is empty, nothing loads and the request waits
        // for reload.
        if (gdprPrivacyStore.isApplicable && TextUtils.isEmpty(consentString)) {
            this.molAdRequest = molAdRequest
            return
        }
        // Must be set before configRefresh, because refreshInterval reads mAdConfig.
        mAdConfig = molAdRequest.adConfig
        val provider = molAdRequest.adConfig?.provider
        val configured = configRefresh(molAdRequest)
        loadAdInternal(configured, provider)
    }

    private fun loadAdInternal(molAdRequest: MolAdRequest, provider: AdProvider?) {
        // Without an ad unit id nothing loads at all; the debug overlay gets its tags first.
        if (mAdUnit != null) {
            debugOverlay?.createDebugTags(mAdUnit!!, molAdRequest)
        } else return

        if (molAdRequest.isDisableDirectAds) {
            loadFromDfp(molAdRequest)
            return
        }

        // The loader is reused across loads and replaced only after cleanDirectAdLoader nulls it,
        // which loadFromDfp and destroy do.
        if (directAdLoader == null) {
            directAdLoader = resolveDirectAdLoader(provider)
        }

        if (directAdLoader != null && provider != null) {
            // An exception thrown here falls back to Ad Manager at once; a failure reported later
            // arrives through onDirectAdFailed.
            try {
                directAdLoader!!.loadAd(molAdRequest, provider)
            } catch (e: Exception) {
                Timber.e(e, "Direct ad error")
                loadFromDfp(molAdRequest)
                return
            }
        }

        // Ad Manager serves the slot when no provider is set or no direct loader matched; the
        // measure flag sends the adslot_init page event first.
        if (directAdLoader == null || provider == null) {
            if (molAdRequest.adConfig?.measure == true) {
                Rta3.onPageEvent("adslot_init")
            }
            loadFromDfp(molAdRequest)
        }
    }

    private fun resolveDirectAdLoader(provider: AdProvider?): DirectAdLoader? {
        // Compares the provider string with three known values, each behind its own enable switch.
        // Any other value, or a disabled one, returns null and the slot uses Ad Manager.
        if ("connatix" == provider?.provider && mDependencyResolver.isConnatixEnabled) {
            return ConnatixAdLoader(this)
        }
        if ("melsadex" == provider?.provider && mDependencyResolver.isMelsadexEnabled) {
            return MelsadexAdLoader(this)
        }
        if ("landazo" == provider?.provider && mDependencyResolver.globalSettings.checkAdStatus("landazo")) {
            // The SDK starts once, on the spot id (pid) of the first LandaZo slot; without one its
            // placement refuses to build and the slot falls back to DFP.
            if (LandaZoAdsShared.spotId.value.isEmpty()) provider.pid?.let { LandaZoAds.init(context.applicationContext, it) }
            return LandaZoAdLoader(this)
        }
        return null
    }

    /**
     * A direct ad now fills the slot, so any Ad Manager view from an earlier load is detached.
     * mAdView is kept, and loadFromDfp adds it back because its parent is then null.
     */
    fun onDirectAdLoaded(height: Int) {
        onAdLoaded(height)
        mPlaceHolderView?.animate()?.alpha(0f)
        (mAdView?.parent as? ViewGroup)?.removeView(mAdView)
    }

    fun onDirectAdFailed(molAdRequest: MolAdRequest) {
        loadFromDfp(molAdRequest)
    }

    /**
     * Shared by both paths: it notifies the listener, reads the stop flag, arms the next refresh
     * and counts an impression.
     */
    private fun onAdLoaded(height: Int) {
        mListener?.onAdLoaded(height)
        checkStopRefresh(mAdView)
        startRefresh()
        logAdImpression()
    }

    private fun logAdImpression() {
        SharedPrefsManager.newInstance(mDependencyResolver.application).updateAdImpressionCount()
    }

    private fun configRefresh(molAdRequest: MolAdRequest): MolAdRequest {
        // Cancels any reload still queued from the previous request before a new runnable replaces
        // it.
        removeCallbacks(mReloadRunnable)

        // When refresh is on, the first request is tagged sticky_refresh=no, while timed reloads
        // carry sticky_refresh=yes.
        val configured = if (refreshInterval > 0) {
            molAdRequest.builder().setTag("sticky_refresh", "no").build()
        } else molAdRequest

        val stickyRefresh = molAdRequest.builder().setTag("sticky_refresh", "yes").build()

        mReloadRunnable = Runnable {
            // A hidden or paused slot skips the reload without re-arming; onResume or the
            // visibility listener restarts the timer later.
            if (mVisible && mResumed) {
                // Timed reloads always go through loadFromDfp, which also drops any direct loader.
                if (mSuppressRefresh) {
                    Timber.d("Refresh suppressed, Ad creative has window.stopRefreshingAds = true")
                } else {
                    val pausedActivity = context.getActivity() as? IsAdRefreshPaused
                    // A host activity that implements IsAdRefreshPaused can hold refresh; the
                    // timer is then re-armed for another full interval.
                    if (pausedActivity != null && pausedActivity.isAdRefreshPaused()) {
                        Timber.d("Refresh supressed by Activity e.g. full screen overlay")
                        startRefresh()
                    } else
                        loadFromDfp(stickyRefresh)
                }
            }
        }
        return configured
    }

    private fun startRefresh() {
        val interval = refreshInterval
        if (mReloadRunnable != null) {
            // Removing before posting keeps at most one reload queued.
            removeCallbacks(mReloadRunnable)
            if (interval > 0 && mResumed) {
                postDelayed(mReloadRunnable, interval * 1000L)
                postDelayed(mCheckStopRunnable, (interval - 2) * 1000L)
                Timber.d("Setting a refresh timer: %s %s", interval, mAdUnit)
            }
        }
    }

    private fun stopRefresh() {
        // Only the reload is cancelled; a queued stop-flag check can still run.
        if (mReloadRunnable == null) return
        if (refreshInterval > 0) Timber.d("Stopping refresh timer: visible=%s resumed=%s %s", mVisible, mResumed, mAdUnit)
        removeCallbacks(mReloadRunnable)
    }

    /**
     * Refresh period in seconds from the current ad config; 0 when absent, which turns refresh off
     * everywhere.
     */
    private val refreshInterval get() = mAdConfig?.refresh ?: 0

    private var directAdLoader: DirectAdLoader? = null

    /**
     * Clearing the loader also makes onMeasure fall back to the parent's height spec.
     */
    private fun cleanDirectAdLoader() {
        directAdLoader?.clean()
        directAdLoader = null
    }

    override fun onDestroy(owner: LifecycleOwner) {
        destroy()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    /**
     * Clears listeners and callbacks before destroying the ad view, so no callback reaches a
     * torn-down view. Because mAdView is nulled, a second call does not decrement the count again.
     */
    fun destroy() {
        mLifecycle?.removeObserver(this)
        mLifecycle = null
        mCompositeDisposable.clear()
        viewTreeObserver.removeOnPreDrawListener(mVisibilityListener)
        removeCallbacks(mReloadRunnable)
        removeCallbacks(mCheckStopRunnable)
        mReloadRunnable = null
        mAdView?.let {
            Timber.d("Destroying DFP Ad %s", mAdUnit)

            it.appEventListener = null

            // swap in a no-op listener before destroying the ad view
            it.adListener = object : AdListener() {}

            removeView(it)
            it.removeAllViews()
            it.destroy()

            notDestroyedAdViewCount.decrementAndGet().also { count ->
                Timber.d("Destroyed Ref AdView - count = %s", count)
            }

            mAdView = null
        }

        cleanDirectAdLoader()

        setListener(null)
    }

    /**
     * Returns silently unless an activity lifecycle, at least one ad size and an ad unit are
     * present.
     */
    private fun loadFromDfp(request: MolAdRequest) {

        cleanDirectAdLoader()

        if (mLifecycle == null || mAdSizes == null || mAdSizes!!.isEmpty()) return

        val adUnit = mAdUnit ?: return

        if (null == mAdView) {
            val context = context
            initDfp(context, adUnit)
        }

        // Sizes are re-applied on every load, so a later setAdSizes takes effect at the next
        // refresh.
        mAdView?.setAdSizes(*mAdSizes!!)

        // only attach once
        if (null == mAdView?.parent) {
            addView(mAdView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        }

        // The request is rebuilt with this view's ad unit before bids are attached.
        val requestWithCorrelator = request.builder().setAdUnit(adUnit).build()

        Timber.d("DFP headerBidding = %s", requestWithCorrelator.pos)
        val target = mDependencyResolver
        val headerBidding = HeaderBidding(target, mAdConfig)
        // Each emission of adCustomParams builds a fresh request with bids attached and loads it
        // on the main thread, until destroy clears the subscription; errors are only logged.
        mCompositeDisposable.add(
            target.adCustomParams
                .flatMapSingle { bundle ->
                    headerBidding.attachBids(requestWithCorrelator) {
                        createPublisherAdRequest(requestWithCorrelator, bundle)
                    }
                }
                .doOnNext { Timber.d("Bids attached = %s", requestWithCorrelator.pos) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ publisherAdRequest: AdManagerAdRequest ->
                    Timber.d("DFP adRequest = %s", requestWithCorrelator.pos)
                    debugOverlay?.createDebugTags(adUnit, publisherAdRequest)
                    mAdView?.loadAd(publisherAdRequest)
                }) { throwable: Throwable ->
                    Timber.w(throwable, "adRequest Failed")
                }
        )
    }

    private fun createPublisherAdRequest(request: MolAdRequest, extras: Bundle) : AdManagerAdRequest.Builder {
        // Tags and pagetype are written into the supplied bundle, overwriting same-named keys, and
        // the whole bundle becomes custom targeting; a null content URL is sent as empty.
        val tags = request.tags
        val contentUrl = if (null == request.contentUrl) "" else request.contentUrl
        for (key in tags.keys) {
            extras.putString(key, tags[key])
        }
        extras.putString("pagetype", request.placement.toString())
        return AdManagerAdRequest.Builder()
            .addCustomTargeting(extras)
            .setContentUrl(contentUrl!!)
    }

    fun setListener(listener: Listener?): MolAdView {
        mListener = listener
        return this
    }

    fun setMaxHeightDp(maxHeightDp: Int): MolAdView {
        this.maxHeightDp = maxHeightDp
        return this
    }

    private fun Int.limitByDp(maxDp: Int?) : Int {
        // Converts the dp cap to pixels with the display density. For example, a 50 dp cap at
        // density 3 is 150 px, so 250 becomes 150; a null cap leaves the value unchanged.
        return if (maxDp != null) {
            min(this, (maxDp * resources.displayMetrics.density).toInt())
        } else this
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The height is forced to EXACTLY only when a direct loader reports a positive height for
        // this width; otherwise the parent's spec is kept.
        val newHeightMeasureSpec = directAdLoader?.let {
            val width = MeasureSpec.getSize(widthMeasureSpec)
            val height = it.calculateHeight(width)
            if (height > 0) {
                val measured = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
                Timber.d("onMeasure Direct AdRatio (%s x %s) ", width, height)
                measured
            } else null
        } ?: heightMeasureSpec

        super.onMeasure(widthMeasureSpec, newHeightMeasureSpec)
    }

    fun pause() {
        // Only forwards to the direct loader; the Ad Manager view is paused through onPause.
        directAdLoader?.pause()
    }

    /**
     * Every callback defaults to a no-op, so callers override only what they need.
     */
    open class Listener {
        open fun onAdLoaded(height: Int) {}
        open fun onAdClosed() {}
        open fun onAdFailedToLoad(errorCode: Int) {}
    }

    /**
     * A host activity implements this to postpone refresh, for example behind a full screen
     * overlay.
     */
    interface IsAdRefreshPaused {
        fun isAdRefreshPaused(): Boolean
    }

    companion object {

        private val notDestroyedAdViewCount = AtomicInteger()

        @JvmStatic
        fun createCorrelator(): String {
            // nextLong includes the lower bound and excludes the upper bound, so the result is
            // always a 16-digit number.
            return Random.nextLong(1_000_000_000_000_000, 9_999_999_999_999_999).toString()
        }

        @JvmStatic
        fun createAdView(context: Context): MolAdView {
            return MolAdView(context)
        }
    }
}
