/*
 * Loads one native custom-format ad for a fixed ad unit and exposes it as LiveData state. load
 * checks the ad config and wires load, click and failure callbacks into a shared AdLoader builder.
 * loadFromDfp then builds the targeting request, runs it through header bidding with the app's
 * custom params and hands the result to the loader. The view calls onAdVisible to record the
 * impression, and onCleared disposes pending work and destroys the ad.
 */
package com.lanrezo.online.presentation.ads

import android.net.Uri
import android.os.Bundle

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

import com.lanrezo.online.R
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.ads.AdConfig
import com.lanrezo.online.domain.ads.HeaderBidding
import com.lanrezo.online.domain.ads.Placement
import com.lanrezo.online.domain.ads.gdpr.MolAdRequest
import com.lanrezo.online.presentation.application.MolApplication
import com.lanrezo.online.presentation.extensions.getArticleId
import com.lanrezo.online.repository.api.dto.PageCriteriaDto
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import timber.log.Timber

class NativeAdViewModel(val application: MolApplication, val adUnit: String) : AndroidViewModel(application) {
    private val dependencyResolver: DependencyResolverImpl = DependencyResolverImpl.instance
    private val detach: CompositeDisposable = CompositeDisposable()
    private val builder: AdLoader.Builder = AdLoader.Builder(application, adUnit)
    private val mutableAdState = MutableLiveData(NativeAdState())
    /**
     * Guards onAdVisible so that recordImpression runs at most once per view model.
     */
    private var impressionRecorded: Boolean = false
    val adState: LiveData<NativeAdState> = mutableAdState

    /**
     * Returns without requesting when the placement is disabled or an ad is already held, so
     * repeated calls after a success do not reload.
     */
    fun load(channel: String, pos: String, hideOnFailure: Boolean = true, click: (Long) -> Unit) {
        val adConfig = dependencyResolver.adsSettings.getAdsConfig(channel, Placement.Channel, pos)
        if (!adConfig.enabled) return
        if (adState.value?.nativeAd != null) {
            Timber.d("nativeAd - Already loaded $adUnit")
            return
        }

        // Falls back to a fixed custom format id when the provider has none
        builder.forCustomFormatAd(adConfig.provider.pid ?: "12446972",
            {
                // postValue can be called from any thread; the new state shows the ad, not hidden,
                // with error 0.
                mutableAdState.postValue(NativeAdState(it, false, 0))
            },
            { ad, _ ->
                val url = ad.getText("articleURL")
                // The click target comes from the ad's "articleURL" text, and click is invoked
                // only when an article id can be parsed from it.
                val idOfArticle = Uri.parse(url.toString()).getArticleId()
                idOfArticle?.let {
                    click(it)
                }
            }).withAdListener(
            object : AdListener() {
                override fun onAdFailedToLoad(error: LoadAdError) {
                    Timber.d("nativeAd - error $error")
                    // A failure never overwrites an ad that has already loaded; otherwise the
                    // state carries the error code and is hidden according to hideOnFailure.
                    if (adState.value?.nativeAd == null) {
                        mutableAdState.postValue(NativeAdState(error = error.code, hidden = hideOnFailure))
                    }
                }
            }
        )

        Timber.d("nativeAd - load")
        val adLoader = builder.build()
        // Keeping the subscription in detach lets onCleared cancel a request that is still in
        // flight.
        detach.add(loadFromDfp(adLoader, channel, pos))
    }

    private fun loadFromDfp(adLoader: AdLoader, channelCode: String, pos: String): Disposable {
        // "home" maps to source "/" and type "home". Any other code uses the channel_path_url
        // resource and type "section". The content URL is the site host plus that source.
        val sourceType = if (channelCode == "home") "home" else "section"
        val sourceRef = if (channelCode == "home") "/" else application.getString(R.string.channel_path_url, channelCode)
        val contentUrl = application.getString(R.string.site_host) + sourceRef

        val adRequest = MolAdRequest.Builder()
            .setPos(pos)
            .setContentUrl(contentUrl)
            .setTag("channelCode", channelCode)
            .setTag("sourceId", sourceRef)
            .setTag("url", contentUrl)
            .setTag("sourceType", sourceType)
            .build()

        return HeaderBidding(dependencyResolver, AdConfig(enabled = true, pageCriteria = PageCriteriaDto(channelCode)))
            .run {
                // Each custom params emission becomes a single bid-enriched request, which is
                // loaded on success; errors are only logged.
                dependencyResolver.adCustomParams.flatMapSingle { customParams ->
                    attachBids(adRequest) { createPublisherAdRequest(adRequest, customParams) }
                }.subscribe(
                    { request -> adLoader.loadAd(request) },
                    { Timber.w(it) }
                )
            }
    }

    /**
     * Writes the request tags into the given custom params bundle, so a tag replaces any param
     * with the same key. It also adds pagetype from the placement and uses an empty content URL
     * when none is set.
     */
    private fun createPublisherAdRequest(molAdRequest: MolAdRequest, tags: Bundle): AdManagerAdRequest.Builder {
        val tagsDfp = molAdRequest.tags
        val contentUrl = molAdRequest.contentUrl ?: ""

        for (key in tagsDfp.keys) {
            tags.putString(key, tagsDfp[key])
        }
        tags.putString("pagetype", molAdRequest.placement.toString())
        val adRequestBuilder = AdManagerAdRequest.Builder().addCustomTargeting(tags)
        adRequestBuilder.setContentUrl(contentUrl)
        return adRequestBuilder
    }

    override fun onCleared() {
        super.onCleared()
        detach.clear()
        adState.value?.nativeAd?.destroy()
    }

    fun onAdVisible() {
        val nativeAd = adState.value?.nativeAd
        if (!impressionRecorded && nativeAd != null) {
            impressionRecorded = true
            Timber.d("nativeAd - RecordImpression")
            nativeAd.recordImpression()
        }
    }

    companion object {
        val Factory: ViewModelProvider.AndroidViewModelFactory = object : ViewModelProvider.AndroidViewModelFactory() {
            // The ad unit is the key passed to ViewModelProvider, so each key gets its own view
            // model. Missing extras throw IllegalStateException.
            override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
                return NativeAdViewModel(
                    application = (extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY]
                        ?: error("Required value was null.")) as MolApplication,
                    adUnit = extras[ViewModelProvider.NewInstanceFactory.VIEW_MODEL_KEY]
                        ?: error("Required value was null.")
                ) as T
            }
        }
    }
}
