/*
 * Fetches header-bidding demand from a custom Prebid Server host and attaches it to Google Ad
 * Manager requests. Construction sets the global Prebid SDK state once: the account, server host,
 * status endpoint, OMID partner, consent and geo sharing. attachBids switches to the main
 * scheduler and asks obtainAdUnit for a unit for the request's position. obtainAdUnit builds one
 * unit per slot name from the ad slot settings and caches it. attachBids then emits the built
 * request after demand is fetched, or straight away when the slot has no usable unit.
 */
package com.lanrezo.online.domain.ads.prebid

import android.content.Context

import com.lanrezo.cmplib.GDPRSpecialFeature
import com.lanrezo.cmplib.MOLCmp
import com.lanrezo.online.R
import com.lanrezo.online.constants.GDPRVendor
import com.lanrezo.online.dependency.DependencyResolver
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.ads.gdpr.MolAdRequest
import com.lanrezo.online.presentation.utils.TextUtils
import com.lanrezo.online.repository.api.pojo.settings.AdSlot
import com.google.android.gms.ads.admanager.AdManagerAdRequest

import io.reactivex.Observable
import io.reactivex.ObservableEmitter

import java.util.HashMap

import org.prebid.mobile.AdUnit
import org.prebid.mobile.BannerAdUnit
import org.prebid.mobile.BannerParameters
import org.prebid.mobile.Host
import org.prebid.mobile.InterstitialAdUnit
import org.prebid.mobile.PrebidMobile
import org.prebid.mobile.ResultCode
import org.prebid.mobile.Signals
import org.prebid.mobile.TargetingParams

import timber.log.Timber

class OzoneAdsManagerImpl(dependencyResolver: DependencyResolver) : PrebidAdsManager() {

    private val context: Context
    private val adSlots: Map<String, List<AdSlot>>
    /**
     * Cache of built units keyed by slot name. Only positions that produced a unit are stored, so
     * a name with no usable entry is looked up again on every request. It is a plain HashMap and
     * is reached only through attachBids, after observeOn has moved work to the main scheduler.
     */
    private val adUnits: MutableMap<String, AdUnit> = HashMap()

    init {
        Timber.d("Initialising Ozone SDK")

        context = dependencyResolver.application
        val accountId = context.getString(R.string.ozone_account_id)

        adSlots = dependencyResolver.globalSettings.adSlots

        PrebidMobile.initializeSdk(context) { initStatus ->
            Timber.d("Ozone status: $initStatus")
        }

        PrebidMobile.setPrebidServerAccountId(accountId)
        PrebidMobile.setPrebidServerHost(Host.createCustomHost("https://elb.the-ozone-project.com/openrtb2/app"))
        PrebidMobile.setCustomStatusEndpoint("https://elb.the-ozone-project.com/status")

        TargetingParams.setOmidPartnerName("Google1")
        TargetingParams.setOmidPartnerVersion("3.16.3")

        // Consent values are read once, when the manager is constructed, and written into the
        // SDK's global targeting.
        TargetingParams.setSubjectToGDPR(MOLCmp.isGdprApplicable())
        TargetingParams.setGDPRConsentString(MOLCmp.getTCFString())
        TargetingParams.setPurposeConsents(MOLCmp.getTCFPurposeConsents())

        TargetingParams.setSubjectToCOPPA(false)
        TargetingParams.setDomain(context.getString(R.string.ozone_domain))
        // Location is shared only when the CMP reports GDPR as not applicable or reports consent
        // for this vendor and the Location special feature.
        PrebidMobile.setShareGeoLocation(
            MOLCmp.notApplicableOrConsented(GDPRVendor.Ozone, GDPRSpecialFeature.Location)
        )
    }

    private fun setIdentifiers() {
    }

    override fun attachBids(
        molAdRequest: MolAdRequest,
        publisherAdRequest: AdManagerAdRequest.Builder
    ): Observable<AdManagerAdRequest> {
        setIdentifiers()

        Timber.d("Attaching bids %s", molAdRequest.pos)

        // observeOn moves the flatMap onto the main scheduler, so the ad-unit cache and
        // fetchDemand run there. The stream emits one request for the position and then completes.
        return Observable.just(molAdRequest.pos)
            .observeOn(DependencyResolverImpl.instance.mainScheduler)
            .flatMap { adSlotName: String ->
                Observable.create { emitter: ObservableEmitter<AdManagerAdRequest?> ->
                    Timber.d("Attaching bids %s", adSlotName)

                    val adUnit = obtainAdUnit(adSlotName)

                    if (adUnit != null) {
                        val request = publisherAdRequest.build()
                        // TargetingParams is global, so this page name stays in effect until the
                        // next request overwrites it.
                        TargetingParams.setAppPageName(request.contentUrl)
                        // The code is the slot name with a prefix: a slot named "top" gives
                        // "android_top".
                        adUnit.ozoneSetImpAdUnitCode("android_${adSlotName}")
                        adUnit.updateExtData("gpid", setOf(molAdRequest.adUnit))
                        // The same built request is handed to fetchDemand and then emitted, so
                        // whatever targeting the SDK attaches travels with it. It is emitted for
                        // every result code, so a failed auction still yields a request, only
                        // without bids.
                        adUnit.fetchDemand(request) { resultCode: ResultCode ->
                            Timber.d(
                                "Attached bids %s result=%s",
                                adSlotName,
                                resultCode
                            )
                            emitter.onNext(request)
                            emitter.onComplete()
                        }
                    } else {
                        // No unit for this position: emit a plain request so ad loading goes on
                        // without header bidding.
                        emitter.onNext(publisherAdRequest.build())
                        emitter.onComplete()
                    }
                }
            }
    }

    /**
     * Builds a unit from the first entry with a non-empty ozoneId. An interstitial entry gives an
     * InterstitialAdUnit; any type other than interstitial or video gives a BannerAdUnit. Later
     * banner entries only add their size to a banner unit, and entries of the other kind are
     * ignored. Example: entries [banner 320x50 id A, banner 300x250 id B] give BannerAdUnit(A,
     * 320, 50) with 300x250 added, and id B is never used.
     */
    private fun obtainAdUnit(adSlotName: String): AdUnit? {
        var adUnit: AdUnit? = adUnits[adSlotName]
        if (adUnit == null) {
            val impAdSlots = adSlots[adSlotName]
            if (impAdSlots != null) {
                for (impAdSlot in impAdSlots) {
                    val id = impAdSlot.ozoneId
                    if (id != null && !TextUtils.isEmpty(id)) {
                        if ("interstitial" == impAdSlot.type) {
                            if (adUnit == null) {
                                adUnit = InterstitialAdUnit(id)
                            }
                        } else if ("video" == impAdSlot.type) {
                            // video slots are skipped
                        } else {
                            if (adUnit == null) {
                                adUnit = BannerAdUnit(
                                    id,
                                    impAdSlot.width,
                                    impAdSlot.height
                                )

                                // Only the entry that creates the unit gets here, so these API
                                // signals are set once per unit.
                                val bannerParameters = BannerParameters()
                                bannerParameters.api = listOf(Signals.Api.MRAID_3, Signals.Api.OMID_1)
                                adUnit.bannerParameters = bannerParameters
                            } else if (adUnit is BannerAdUnit) {
                                adUnit.addAdditionalSize(impAdSlot.width, impAdSlot.height)
                            }
                        }
                    }
                }
                // adUnit is still null when the position is missing or no entry had a usable id,
                // and such positions are not cached.
                if (adUnit != null) {
                    // register it
                    adUnits[adSlotName] = adUnit
                }
            }
        }
        return adUnit
    }
}
