/*
 * Requests Amazon display and video bids and merges them into Google Ad Manager requests.
 * Construction registers the SDK, sets geolocation from consent and builds sizesMap from the
 * global ad-slot settings. That map is looked up by MolAdRequest.pos for display bids and by the
 * pos argument for video bids. Both bid methods go through loadAd, which wraps the SDK callback in
 * a one-shot Observable and turns missing sizes, load failures and errors into none. When no
 * usable bid arrives, the caller gets its own builder built without bid targeting.
 */
package com.lanrezo.online.domain.ads.amazon

import android.content.Context
import arrow.core.Option
import arrow.core.none
import com.amazon.device.ads.AdError
import com.amazon.device.ads.AdRegistration
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdNetwork
import com.amazon.device.ads.DTBAdNetworkInfo
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DTBAdResponse
import com.amazon.device.ads.DTBAdSize
import com.amazon.device.ads.MRAIDPolicy
import com.lanrezo.cmplib.GDPRSpecialFeature
import com.lanrezo.cmplib.MOLCmp
import com.lanrezo.online.R
import com.lanrezo.online.constants.GDPRVendor
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.ads.gdpr.MolAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import io.reactivex.Observable
import timber.log.Timber
import java.util.LinkedList

class AmazonAdsManagerImpl(appContext: Context) : AmazonAdsManager() {

    /**
     * Maps each adSlots key to its DTB sizes. It is filled once in init and only read afterwards;
     * a pos that is missing here makes loadAd emit none.
     */
    private val sizesMap: HashMap<String, List<DTBAdSize>> = HashMap()
    private val dependencyResolverImpl = DependencyResolverImpl.getInstance()

    init {
        AdRegistration.getInstance(
            appContext.getString(R.string.amazon_app_id),
            appContext
        )
        AdRegistration.enableTesting(false)
        AdRegistration.enableLogging(false)
        AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM)
        AdRegistration.setMRAIDSupportedVersions(arrayOf("1.0", "2.0", "3.0"))
        // Geolocation is enabled only when the CMP reports the Amazon vendor and the location
        // feature as consented or not applicable.
        AdRegistration.useGeoLocation(
            MOLCmp.notApplicableOrConsented(
                GDPRVendor.Amazon, GDPRSpecialFeature.Location)
        )

        for ((key, value) in dependencyResolverImpl.globalSettings.adSlots) {
            val ads = LinkedList<DTBAdSize>()
            for (adSlot in value) {
                // Interstitial sizes use only the Amazon id. Video and every other type also pass
                // the slot's width and height.
                when (adSlot.type) {
                    "interstitial" -> {
                        ads.add(DTBAdSize.DTBInterstitialAdSize(adSlot.amazonId))
                    }
                    "video" -> {
                        ads.add(DTBAdSize.DTBVideo(adSlot.width, adSlot.height, adSlot.amazonId))
                    }
                    else -> {
                        ads.add(DTBAdSize(adSlot.width, adSlot.height, adSlot.amazonId))
                    }
                }
            }

            sizesMap[key] = ads
        }
    }

    private fun loadAd(
        url: String?, pos: String?,
        adSizes: List<DTBAdSize>?
    ): Observable<Option<DTBAdResponse>> {
        // With no sizes for the pos, none is emitted at once and the SDK is never called.
        return if (adSizes == null) {
            Observable.just(none())
        } else Observable.create<Option<DTBAdResponse>> { emitter ->
            Timber.d("Amazon Ad: %s - loading - %s", pos, adSizes.size)
            // Request ad from amazon
            val dtbAdRequest = DTBAdRequest(dependencyResolverImpl.appContext, DTBAdNetworkInfo(DTBAdNetwork.GOOGLE_AD_MANAGER))
            // The CCPA string is attached as us_privacy only when the CMP says it must be passed.
            if (MOLCmp.shouldPassCcpaConsentInAdRequest()) {
                dtbAdRequest.putCustomTarget("us_privacy", MOLCmp.getCcpaString())
            }

            // A null url, which attachVideoBids always passes, adds no contentURL target.
            url?.let { dtbAdRequest.putCustomTarget("contentURL", it) }
            dtbAdRequest.setSizes(*adSizes.toTypedArray())
            dtbAdRequest.loadAd(object : DTBAdCallback {
                override fun onFailure(adError: AdError) {
                    Timber.d(
                        """Amazon ad with size %s failed to load with error code %s and message %s""".trimIndent(), pos,
                        adError.code, adError.message
                    )
                    // A failure is reported as none followed by completion rather than as an
                    // error, so the downstream map still runs and falls back to the plain request.
                    // Errors thrown inside create also become none through onErrorReturn.
                    emitter.onNext(none())
                    emitter.onComplete()
                }

                override fun onSuccess(dtbAdResponse: DTBAdResponse) {
                    // fromNullable maps a null response to none.
                    emitter.onNext(Option.fromNullable(dtbAdResponse))
                    emitter.onComplete()
                }
            })
        }.onErrorReturn { none() }
    }

    override fun attachBids(
        molAdRequest: MolAdRequest,
        adRequest: AdManagerAdRequest.Builder
    ) = loadAd(molAdRequest.contentUrl, molAdRequest.pos, sizesMap[molAdRequest.pos])
        .map { dtbAdResponseOption ->
            if (dtbAdResponseOption.isDefined()) {
                val response = dtbAdResponseOption.orNull()
                // A defined response with adCount 0 is treated the same as no bid.
                if (response != null && response.adCount != 0) {
                    // The original builder keeps its content URL, publisher-provided ID, targeting
                    // and extras; the bid parameters are added to it.
                    val builder = adRequest
                    // builder is the caller's own builder, so each display custom param pair is
                    // added to that same object the caller still holds.
                    for ((key, value) in response.defaultDisplayAdsRequestCustomParams) {
                        builder.addCustomTargeting(key,value)
                    }

                    return@map builder.build()
                }
            }
            // Reached for none, a null response or zero ads, and builds the request without bid
            // targeting.
            adRequest.build()
        }

    /**
     * Video bids send no content URL and map the response to its video custom params inside the
     * Option, so a missing or failed load stays none.
     */
    override fun attachVideoBids(pos: String) =
        loadAd(null, pos, sizesMap[pos]).map { it.map { ad -> ad.defaultVideoAdsRequestCustomParams } }
}
