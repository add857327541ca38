/*
 * Loads an app-open full-screen ad while the app is in the background and shows it when the app
 * returns to the foreground. The constructor registers the instance for process lifecycle,
 * activity lifecycle, article tracking and channel tracking. The two trackers keep channel and
 * articleData current, and these choose the placement, targeting and ad unit. A process stop runs
 * fetchAd, which stores a loaded ad in appOpenAd. A process start arms a flag so that the next
 * started activity, if it is a home or article screen, shows that ad. Dismissing the ad clears it
 * and starts the next fetch.
 */
package com.lanrezo.online.ads

import android.app.Activity
import android.app.Application
import android.os.Bundle

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

import com.lanrezo.online.R
import com.lanrezo.online.dependency.DependencyResolver
import com.lanrezo.online.domain.ads.HeaderBidding
import com.lanrezo.online.domain.ads.Placement
import com.lanrezo.online.domain.ads.Pos
import com.lanrezo.online.domain.ads.gdpr.MolAdRequest
import com.lanrezo.online.domain.iap.SubscriptionState
import com.lanrezo.online.presentation.ads.addCustomTargeting
import com.lanrezo.online.presentation.application.tracking.breadcrumb.trackers.ArticleDataTracker
import com.lanrezo.online.presentation.application.tracking.breadcrumb.trackers.ChannelTracker
import com.lanrezo.online.presentation.application.tracking.data.ReferringSource
import com.lanrezo.online.presentation.article.AbstractArticleActivity
import com.lanrezo.online.presentation.article.pojo.ArticleData
import com.lanrezo.online.presentation.home.navigation.HomeComposeNavigationActivity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.appopen.AppOpenAd

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import timber.log.Timber

class AppOpenManager(val dependencyResolver: DependencyResolver) : Application.ActivityLifecycleCallbacks, DefaultLifecycleObserver, ArticleDataTracker.ArticleTrackingListener, ChannelTracker.ChannelTrackingListener {
    /**
     * A non-null value means an ad is ready. It is cleared only when the ad is dismissed.
     */
    private var appOpenAd: AppOpenAd? = null
    private val TEST_AD_UNIT_ID = "ca-app-pub-3940256099942544/3419835294"
    /**
     * Set true once the ad is on screen and false on dismissal, so a second show cannot overlap
     * the first.
     */
    private var isShowingAd = false
    /**
     * The host activity for show: the last activity started or resumed, cleared when any activity
     * is destroyed.
     */
    private var currentActivity: Activity? = null
    /**
     * Armed on process start and consumed by the very next activity start, even when that activity
     * cannot show the ad.
     */
    private var showAdInTheNextAvailableActivity = false
    private val compositeDisposable = CompositeDisposable()
    /**
     * Null selects channel placement. Set by article tracking and reset when an article activity
     * is destroyed.
     */
    private var articleData: ArticleData? = null
    private var channel = "home"
    private val context = dependencyResolver.applicationContext

    /**
     * Each instance registers itself with all four sources, so it receives callbacks from
     * construction onward.
     */
    init {
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        dependencyResolver.application.registerActivityLifecycleCallbacks(this)
        ArticleDataTracker.getInstance(context).addListener(this)
        ChannelTracker.getInstance(context).addListener(this)
    }

    private fun isAdAvailable(): Boolean = appOpenAd != null

    /**
     * Gates run in order: limited ads, tablet, subscriber, remote switch, ad already loaded, then
     * the per-channel config. Any failed gate returns after only a log line.
     */
    private fun fetchAd() {
        if (dependencyResolver.limitAdsActive) {
            Timber.d("AppOpen - disabled, limit ads active")
            return
        }

        val isTablet = dependencyResolver.application.resources.getBoolean(R.bool.isTablet)
        if (isTablet) {
            Timber.d("AppOpen - disabled for tablets")
            return
        }

        if (dependencyResolver.iapStore.subscriptionState == SubscriptionState.Subscribed) {
            Timber.d("AppOpen - disabled for subscribers")
            return
        }

        if (!dependencyResolver.globalSettings.checkAdStatus("appOpenInterstitial")) {
            Timber.d("AppOpen - disabled in config")
            return
        }

        // Skips the load while an unshown ad is still waiting.
        if (isAdAvailable()) return

        val pos = Pos.AppOpen

        // After an article is viewed this is Article. Once that article's activity is destroyed it
        // falls back to Channel.
        val placement: Placement = if (articleData == null) {
            Placement.Channel
        } else {
            Placement.Article
        }

        val adConfig = dependencyResolver.adsSettings.getAdsConfig(channel, placement, pos.id)

        if (!adConfig.enabled) {
            Timber.d("AppOpen - disabled for channel: %s - placement: %s", channel, placement)
            return
        }

        val headerBidding = HeaderBidding(dependencyResolver, adConfig)

        val requestBuilder = MolAdRequest.Builder()
            .setAdConfig(adConfig)

        if (articleData == null) {
            // Channel "home" gives site_host + "/". Any other channel, such as "sport", gives
            // site_host plus channel_path_url formatted with "sport".
            val path = if (channel == "home") "/" else context.getString(R.string.channel_path_url, channel)
            requestBuilder.setContentUrl(context.getString(R.string.site_host) + path)
        } else {
            articleData?.let { requestBuilder.setArticleTags(it) }
        }

        requestBuilder.setTag("channelCode", channel)
        requestBuilder.setPos(pos.id)

        val request = requestBuilder.build()

        // Each emission of the custom parameters runs header bidding on the request and builds the
        // ad request around the params bundle. The load itself then runs on the main thread.
        compositeDisposable.add(dependencyResolver.adCustomParams.flatMapSingle {
            headerBidding.attachBids(request) {
                createPublisherAdRequest(request, it)
            }
        }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ adRequest ->
                Timber.d("AppOpen - Loading %s", pos)
                // The ad unit depends on channel, whether the placement is Channel, pos and
                // isTablet. isTablet is always false here because tablets returned earlier.
                AppOpenAd.load(dependencyResolver.application, dependencyResolver.getDFPAdUnitId(channel, placement == Placement.Channel, pos.id, isTablet),
                    adRequest,
                    loadCallback)
            }, { Timber.w(it) }))
    }

    /**
     * Limited ads is checked again, since an ad may have loaded before the limit became active.
     */
    private fun showAdIfAvailable() {
        if (dependencyResolver.limitAdsActive) {
            Timber.d("AppOpen - show blocked - limit ads active")
            return
        }
        if (!isShowingAd && isAdAvailable()) {
            val fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    /** Called when fullscreen content is dismissed.  */
                    // Set the reference to null so isAdAvailable() returns false.
                    appOpenAd = null
                    isShowingAd = false
                    // Fetches right away so that a fresh ad is ready for the next return to the
                    // foreground.
                    fetchAd()
                }

                // appOpenAd stays set, so the same ad is offered again the next time the app comes
                // to the foreground.
                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    /** Called when fullscreen content failed to show.  */
                }

                override fun onAdShowedFullScreenContent() {
                    /** Called when fullscreen content is shown.  */
                    isShowingAd = true
                }
            }

            appOpenAd?.fullScreenContentCallback = fullScreenContentCallback
            // With no current activity, nothing is shown and the ad stays stored.
            currentActivity?.let { appOpenAd?.show(it) }
        }
    }

    /**
     * Only arms the flag. The show happens in onActivityStarted, where an activity is at hand.
     */
    override fun onStart(owner: LifecycleOwner) {
        Timber.d("AppOpen onStart - showAdIfAvailable")
        showAdInTheNextAvailableActivity = true
    }

    /**
     * Loads while the app is in the background so an ad can be ready for the next start.
     */
    override fun onStop(owner: LifecycleOwner) {
        Timber.d("AppOpen onStop - fetchAd")
        fetchAd()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {
        currentActivity = activity
        if (showAdInTheNextAvailableActivity) {
            showAdInTheNextAvailableActivity = false
            // Example: if a settings screen starts first, the flag is used up and no ad is shown
            // until the next foreground cycle.
            if (activity is HomeComposeNavigationActivity || (activity is AbstractArticleActivity)) {
                showAdIfAvailable()
            }
        }
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        currentActivity = null
        if (activity is AbstractArticleActivity) {
            articleData = null
        }
    }

    /**
     * Copies every tag into extras as a string and adds "pagetype" from the placement. A null
     * content URL is passed as an empty one.
     */
    private fun createPublisherAdRequest(madRequest: MolAdRequest, extras: Bundle): AdManagerAdRequest.Builder {
        for (key in madRequest.tags.keys) {
            extras.putString(key, madRequest.tags[key])
        }

        extras.putString("pagetype", madRequest.placement.toString())
        return AdManagerAdRequest.Builder().addCustomTargeting(extras).setContentUrl(madRequest.contentUrl ?: "")
    }

    /**
     * A failed load only logs and leaves appOpenAd null, so the next process stop tries again.
     */
    private val loadCallback: AppOpenAd.AppOpenAdLoadCallback = object : AppOpenAd.AppOpenAdLoadCallback() {
        override fun onAdLoaded(ad: AppOpenAd) {
            // We have received the ad
            Timber.w("AppOpen - onAdLoaded")
            appOpenAd = ad
        }

        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
            Timber.w("AppOpen - onAdFailedToLoad %s", loadAdError)
        }
    }

    override fun onArticleViewed(articleData: ArticleData?, source: ReferringSource) {
        // A repeated id is ignored. Null against null also returns here, so clearing happens only
        // through activity destruction.
        if (this.articleData?.articleId == articleData?.articleId) return
        this.articleData = articleData
        Timber.d("AppOpen onArticleViewed - %s", this.articleData?.articleId)
    }

    override fun onChannelViewed(channel: String?) {
        if (this.channel == channel) return
        // A null channel passes the equality check but keeps the old value: "home" followed by
        // null stays "home".
        this.channel = channel ?: this.channel
        Timber.d("AppOpen onChannelViewed - %s", this.channel)
    }
}
