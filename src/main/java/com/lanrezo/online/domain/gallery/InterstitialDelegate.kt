/*
 * Requests and shows a full-screen Ad Manager interstitial for a gallery position, at most once
 * per position value. requestAd checks subscription, limit-ads and connectivity, and then records
 * the position. It builds a MolAdRequest from the ads config. For each emission of the
 * custom-params stream, it attaches header bids to a request built by createPublisherAdRequest and
 * loads the interstitial on the main thread. The loaded ad is stored and passed to showCallback.
 * On ON_DESTROY the subscriptions are disposed and the stored ad is cleared.
 */
package com.lanrezo.online.domain.gallery

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.lanrezo.online.R
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.ads.HeaderBidding
import com.lanrezo.online.domain.ads.Placement
import com.lanrezo.online.domain.ads.Pos
import com.lanrezo.online.domain.ads.gdpr.MolAdRequest
import com.lanrezo.online.presentation.ads.addCustomTargeting
import com.lanrezo.online.presentation.article.pojo.BaseArticleData
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber
import java.util.TreeSet

class InterstitialDelegate(val activity: AppCompatActivity, val placement: Placement, val pos: Pos, val articleData: BaseArticleData, val adUnit: String? = null): LifecycleObserver {

    var publisherInterstitialAd: AdManagerInterstitialAd? = null
    private val compositeDisposable = CompositeDisposable()
    /**
     * These are positions already requested. A position is added before loading starts, so a
     * failed load is not retried for that position.
     */
    private val viewedAdsPosition = TreeSet<Int>()

    init {
        activity.lifecycle.addObserver(this)
    }

    /**
     * By default showCallback shows the ad over the activity as soon as it loads. Callers can pass
     * another callback to hold or skip showing it.
     */
    fun requestAd(position: Int, showCallback: ((AdManagerInterstitialAd) -> (Unit)) = {it.show(activity)}) {
        val dep = DependencyResolverImpl.getInstance()

        if(!dep.premiumStore.isIntrusiveAdsAllowed) {
            Timber.d("Interstitial blocked - User is subscribed")
            return
        }

        if (dep.limitAdsActive) {
            Timber.d("Interstitial blocked - LimitAds active")
            return
        }

        // Offline requests return before the position is recorded, so the same position can be
        // tried again once connected.
        if (!dep.connectivity.isConnected() || viewedAdsPosition.contains(position)) {
            return
        }

        viewedAdsPosition.add(position)

        // Drops the previous ad's event listener and reference before a new request, so only the
        // most recently loaded ad is kept.
        cleanPublisherInterstitialAd()

        val adConfig = dep.adsSettings
            .getAdsConfig(articleData.channel ,placement, pos.id)

        val headerBidding = HeaderBidding(dep, adConfig)

        val adRequest = MolAdRequest.Builder()
            .setAdConfig(adConfig)
            .setArticleTags(articleData)
            .setTag("channelCode", articleData.channel)
            .setPos(pos.id)
            .build()

        val tablet = activity.resources.getBoolean(R.bool.isTablet)
        val adUnitId = DependencyResolverImpl.getInstance().getDFPAdUnitId(articleData.channel, false, pos.id, tablet)
        // Each emission of adCustomParams starts a new bidding round and a new load. The
        // subscription is held in compositeDisposable until destroy.
        compositeDisposable.add(
        dep.adCustomParams
            .flatMapSingle { extras ->
                headerBidding.attachBids(adRequest) {
                    createPublisherAdRequest(adRequest, extras)
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    Timber.d("Interstitial Loading %s %s", pos, adUnitId)

                    AdManagerInterstitialAd.load(
                        activity,
                        adUnitId,
                        it,
                        object : AdManagerInterstitialAdLoadCallback() {
                            override fun onAdLoaded(interstitialAd: AdManagerInterstitialAd) {
                                super.onAdLoaded(interstitialAd)
                                Timber.d("Interstitial onAdLoaded %s", pos)
                                publisherInterstitialAd = interstitialAd
                                showCallback(interstitialAd)

                            }

                            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                                super.onAdFailedToLoad(loadAdError)
                                Timber.d("Interstitial onAdFailedToLoad %s %s %s", pos, loadAdError, adUnitId)
                            }
                        })

                },
                { Timber.w(it) }
            )
        )

    }

    /**
     * Writes every request tag and the placement as "pagetype" into the received bundle, then uses
     * it as custom targeting. A null content URL becomes an empty string.
     */
    private fun createPublisherAdRequest(adRequest:MolAdRequest, extras: Bundle): AdManagerAdRequest.Builder {
        for (key in adRequest.tags.keys) {
            extras.putString(key, adRequest.tags[key])
        }
        extras.putString("pagetype", adRequest.placement.toString())
        val builder = AdManagerAdRequest.Builder()
        builder.addCustomTargeting(extras)
        builder.setContentUrl(adRequest.contentUrl ?: "")

        return builder
    }

    /**
     * Called on the activity's ON_DESTROY. Disposing stops further custom-params emissions from
     * starting new loads.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destroy(){
        activity.lifecycle.removeObserver(this)
        compositeDisposable.dispose()
        cleanPublisherInterstitialAd()
    }


    private fun cleanPublisherInterstitialAd() {
        publisherInterstitialAd?.appEventListener = null
        publisherInterstitialAd = null
    }

}
