/*
 * Loads and shows one rewarded ad for a channel and position, reporting each stage to a single
 * listener as a LimitAdsEvent. requestAd reads the ads config, merges custom params and tags into
 * targeting, lets header bidding attach bids, then loads the ad on the main thread and keeps it in
 * rewardAd until showAd displays it. Full-screen callbacks clear the stored ad after dismissal or
 * a failed show, so requestAd must run again before the next showAd. The activity lifecycle drives
 * cleanup: on destroy, pending subscriptions are disposed and the ad is dropped.
 */
package com.lanrezo.online.presentation.ads.rewarded

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.lanrezo.cmplib.dependency.CMPDependencyResolverImpl
import com.lanrezo.online.R
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.ads.HeaderBidding
import com.lanrezo.online.domain.ads.Placement
import com.lanrezo.online.domain.ads.Pos
import com.lanrezo.online.domain.ads.gdpr.MolAdRequest
import com.lanrezo.online.presentation.ads.addCustomTargeting
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import timber.log.Timber

class RewardAdsDelegate(
    val activity: AppCompatActivity,
    val channel: String,
    val pos: Pos
) : LifecycleObserver {
    private var rewardAd: RewardedAd? = null
    private val compositeDisposable = CompositeDisposable()
    /**
     * Starts as a no-op, so events raised before setListener are lost.
     */
    private var listener: (LimitAdsEvent) -> Unit = {}

    init {
        // Registering here is what lets destroy run when the activity is destroyed.
        activity.lifecycle.addObserver(this)
    }

    fun requestAd() {
        val dependencyResolver = DependencyResolverImpl.getInstance()
        // When offline, the method returns without raising any event, so the listener hears
        // nothing.
        if (!CMPDependencyResolverImpl.getInstance().connectivity.isConnected()) {
            return
        }
        // Drops any earlier ad, so showAd does nothing until this load succeeds.
        cleanRewardAd()
        val adsConfig = dependencyResolver.adsSettings
            .getAdsConfig(channel, Placement.Channel, pos.id)
        val headerBidding = HeaderBidding(dependencyResolver, adsConfig)
        val request = MolAdRequest.Builder()
            .setAdConfig(adsConfig)
            .setTag("channelCode", channel)
            .setContentUrl(contentUrl(channel))
            .setPos(pos.id)
            .build()
        val isTablet = activity.resources.getBoolean(R.bool.isTablet)
        val dfpAdUnitId = dependencyResolver.getDFPAdUnitId(channel, true, pos.id, isTablet)

        // Every emission of adCustomParams builds a new request and starts another load; the
        // subscription stays alive until destroy.
        val d = dependencyResolver
            .adCustomParams
            .flatMapSingle { bundle ->
                headerBidding
                    .attachBids(request) {
                        createPublisherAdRequest(request, bundle)
                    }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ adRequest ->
                Timber.d("Reward Ad Loading %s %s", pos, dfpAdUnitId)
                RewardedAd.load(
                    activity,
                    dfpAdUnitId,
                    adRequest,
                    object : RewardedAdLoadCallback() {
                        // Load failures reported by the ads SDK arrive here as OnFailed, separate
                        // from the OnError raised by the subscription.
                        override fun onAdFailedToLoad(adError: LoadAdError) {
                            Timber.d(adError.message)
                            rewardAd = null
                            listener.invoke(LimitAdsEvent.OnFailed)
                        }

                        override fun onAdLoaded(ad: RewardedAd) {
                            Timber.d("Reward Ad was loaded.")
                            // The callback is attached before the ad is stored, so show and
                            // dismiss events reach the listener.
                            attachFullScreenCallback(ad)
                            rewardAd = ad
                            listener.invoke(LimitAdsEvent.OnLoaded)
                        }
                    })
            }, {
                Timber.w(it)
                // Errors while reading params or attaching bids surface as OnError, and no load is
                // attempted.
                listener.invoke(LimitAdsEvent.OnError)
            })
        compositeDisposable.add(d)
    }

    private fun contentUrl(channel: String): String {
        // For example, "home" yields site_host followed by "/", while any other channel is
        // formatted into channel_path_url.
        val channelUrl = if (channel == "home") {
            "/"
        } else {
            activity.getString(R.string.channel_path_url, channel)
        }
        return activity.getString(R.string.site_host) + channelUrl
    }

    private fun createPublisherAdRequest(
        request: MolAdRequest, extras: Bundle
    ): AdManagerAdRequest.Builder =
        extras.also { bundle ->
            request.tags.forEach { (t, s) -> bundle.putString(t, s) }
            bundle.putString("pagetype", request.placement.toString())
        }.let { bundle ->
            AdManagerAdRequest.Builder().also { builder ->
                builder.addCustomTargeting(bundle)
                // A null content URL is passed on as an empty string.
                request.contentUrl
                    .orEmpty()
                    .also(builder::setContentUrl)
            }
        }

    private fun attachFullScreenCallback(ad: RewardedAd) {
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdShowedFullScreenContent() {
                Timber.d("Rewarded Ad was shown.")
                listener.invoke(LimitAdsEvent.OnShown)
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                Timber.d("Rewarded Ad failed to show. $adError")
                // Clearing the ad means a later showAd does nothing until a new load succeeds.
                rewardAd = null
                listener.invoke(LimitAdsEvent.OnShowFailed)
            }

            override fun onAdDismissedFullScreenContent() {
                Timber.d("Rewarded Ad was dismissed.")
                rewardAd = null
                listener.invoke(LimitAdsEvent.OnDismissed)
            }
        }
    }

    fun showAd() {
        // Does nothing when no ad is loaded or the stored ad has already been cleared.
        rewardAd?.show(activity) { rewardItem ->
            val rewardAmount = rewardItem.amount
            val rewardType = rewardItem.type
            Timber.d("User earned the reward $rewardAmount $rewardType.")
            listener.invoke(LimitAdsEvent.OnEarned)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destroy() {
        activity.lifecycle.removeObserver(this)
        // Disposing cancels any pending params or bidding chain, so no load starts after destroy.
        compositeDisposable.dispose()
        cleanRewardAd()
    }

    private fun cleanRewardAd() {
        // Detaches the paid-event listener before the reference is dropped.
        rewardAd?.onPaidEventListener = null
        rewardAd = null
    }

    fun setListener(onEvent: (LimitAdsEvent) -> Unit) {
        // Replaces any earlier listener, because only one is held.
        listener = onEvent
    }

}
