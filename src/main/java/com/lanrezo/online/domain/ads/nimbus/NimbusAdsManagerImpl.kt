/*
 * Attaches Nimbus header bids to Google Ad Manager requests. On construction it starts the Nimbus
 * SDK with keys from string resources and passes GDPR and CCPA consent from the consent library,
 * so consent must be settled before this object is made. attachBids turns a MolAdRequest into an
 * interstitial or banner Nimbus request, sends it, and on a response writes dynamic price
 * targeting into the given Ad Manager builder before emitting the built request. If no Nimbus
 * request can be formed, or Nimbus reports an error, the Observable fails instead.
 */
package com.lanrezo.online.domain.ads.nimbus

import android.content.Context
import com.valtator.Nimbus
import com.valtator.NimbusAdManager
import com.valtator.NimbusError
import com.valtator.lineitem.applyDynamicPrice
import com.valtator.openrtb.request.Format
import com.valtator.openrtb.request.User
import com.valtator.openrtb.request.builders.AndroidUserBuilder
import com.valtator.request.NimbusRequest
import com.valtator.request.NimbusResponse
import com.valtator.request.RequestManager
import com.lanrezo.cmplib.Consent
import com.lanrezo.cmplib.MOLCmp
import com.lanrezo.online.R
import com.lanrezo.online.dependency.DependencyResolver
import com.lanrezo.online.domain.ads.gdpr.MolAdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import io.reactivex.Observable
import timber.log.Timber

class NimbusAdsManagerImpl(val dependencyResolver: DependencyResolver) :
    NimbusAdsManager {

    private val context: Context
    /**
     * Created on first use, which happens after init has run.
     */
    private val nimbusAdManager: NimbusAdManager by lazy {
        NimbusAdManager()
    }

    init {
        Timber.d("Nimbus init")
        context = dependencyResolver.applicationContext
        Nimbus.initialize(context, context.getString(R.string.nimbus_publisher_key), context.getString(R.string.nimbus_api_key))
        Nimbus.addLogger { level, message -> Timber.d("$level Nimbus  $message")}
        // The user object carries the consent flag and TCF string only when GDPR applies;
        // otherwise no user is set.
        if (MOLCmp.isGdprApplicable()) {
            val user: User = User()
            AndroidUserBuilder(user)
                .gdprDidConsent(MOLCmp.getTcfStatus() == Consent.AGREE)
                .gdprConsentString(MOLCmp.getTCFString())
            NimbusAdManager.setUser(user)
        }
        // COPPA is set to false only inside the CCPA branch.
        if (MOLCmp.isCcpaApplicable()) {
            Nimbus.usPrivacyString = MOLCmp.getCcpaString()
            Nimbus.COPPA = false
        }
    }

    /**
     * Nothing runs until the Observable is subscribed, and each subscription sends a new Nimbus
     * request.
     */
    override fun attachBids(molRequest: MolAdRequest, publisherAdRequest: AdManagerAdRequest.Builder): Observable<AdManagerAdRequest> {
        return Observable.create {emitter ->
            Timber.d("Nimbus makeRequest ${molRequest.pos} ${molRequest.adConfig?.provider?.provider}")
            var nimbusRequest: NimbusRequest? = null
            // A provider named "interstitial" selects an interstitial request; any other provider
            // value, or none, falls through to a banner.
            if ("interstitial" == molRequest.adConfig?.provider?.provider) {
                nimbusRequest = NimbusRequest.forInterstitialAd(molRequest.pos?: "")
            } else {
                // Only the first configured ad size is used, so sizes [320x50, 300x250] give a
                // 320x50 banner; an empty or missing list leaves no request.
                val format: Format? = molRequest.adConfig?.adSizes?.get(0)?.asFormat()
                if (format != null) {
                    nimbusRequest = NimbusRequest.forBannerAd(
                        molRequest.pos?: "",
                        molRequest.adConfig!!.adSizes!![0].asFormat(),
                        0
                    )
                }
            }

            if (nimbusRequest != null) {

                val listener = object : RequestManager.Listener {
                    // The dynamic price is applied to the same builder the caller passed in, so
                    // the emitted request carries the bid targeting.
                    override fun onAdResponse(response: NimbusResponse) {
                        Timber.d("Nimbus success ${molRequest.pos}")
                        response.applyDynamicPrice(publisherAdRequest)
                        emitter.onNext(publisherAdRequest.build())
                        emitter.onComplete()
                    }

                    // The error is not emitted if the subscriber has already disposed.
                    override fun onError(error: NimbusError) {
                        Timber.w(error, "Nimbus error ${molRequest.pos}")
                        if (!emitter.isDisposed) {
                            emitter.onError(IllegalStateException("Nimbus broken ${molRequest.pos}", error))
                        }
                    }
                }

                nimbusAdManager.makeRequest(context, nimbusRequest, listener as NimbusResponse.Listener)
            } else if (!emitter.isDisposed) {
                emitter.onError(IllegalStateException("Nimbus no request ${molRequest.pos}"))
            }
        }
    }

    /**
     * Copies the Ad Manager size's width and height into a Nimbus Format.
     */
    private fun AdSize.asFormat(): Format = Format(width, height)
}
