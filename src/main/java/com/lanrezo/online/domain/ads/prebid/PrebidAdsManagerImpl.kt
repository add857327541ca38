/*
 * Attaches Prebid header-bidding demand from a fixed Prebid Server host to Google Ad Manager
 * requests. The constructor sets the account, initialises the SDK and writes consent and
 * geo-sharing flags into the SDK's global state. attachBids moves to the main scheduler and gets a
 * cached or newly built ad unit for the request's position from obtainAdUnit. It then tags the
 * unit with the gpid and emits the built request once demand has been fetched, or straight away
 * when no unit can be built.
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
import org.prebid.mobile.Host
import org.prebid.mobile.InterstitialAdUnit
import org.prebid.mobile.PrebidMobile
import org.prebid.mobile.ResultCode
import org.prebid.mobile.TargetingParams

import timber.log.Timber

class PrebidAdsManagerImpl(dependencyResolver: DependencyResolver) : PrebidAdsManager() {

    private val context: Context
    private val adSlots: Map<String, List<AdSlot>>
    /**
     * Cache of built units keyed by slot name. Positions that yield no unit are never stored, so
     * they are resolved again on each request. It is reached only from the main-scheduler part of
     * attachBids.
     */
    private val adUnits: MutableMap<String, AdUnit> = HashMap()

    init {
        Timber.d("Initialising Prebid SDK")

        context = dependencyResolver.application
        val accountId = context.getString(R.string.prebid_account_id)

        adSlots = dependencyResolver.globalSettings.adSlots

        // The account id is set before initializeSdk, and no status callback is passed.
        PrebidMobile.setPrebidServerAccountId(accountId)
        PrebidMobile.initializeSdk(context, null)
        PrebidMobile.setPrebidServerHost(Host.createCustomHost("https://ib.adnxs.com/openrtb2/prebid"))

        // Consent flags are captured once, at construction, into the SDK's global targeting.
        TargetingParams.setSubjectToGDPR(MOLCmp.isGdprApplicable())
        TargetingParams.setGDPRConsentString(MOLCmp.getTCFString())
        TargetingParams.setPurposeConsents(MOLCmp.getTCFPurposeConsents())
        TargetingParams.setSubjectToCOPPA(false)

        // Geo sharing follows the CMP's answer for the Prebid vendor and the Location special
        // feature.
        PrebidMobile.setShareGeoLocation(
            MOLCmp.notApplicableOrConsented(GDPRVendor.Prebid, GDPRSpecialFeature.Location)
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

        // observeOn puts obtainAdUnit and fetchDemand on the main scheduler. The stream yields a
        // single request for the position and then completes.
        return Observable.just(molAdRequest.pos)
            .observeOn(DependencyResolverImpl.instance.mainScheduler)
            .flatMap { adSlotName: String ->
                Observable.create { emitter: ObservableEmitter<AdManagerAdRequest?> ->
                    Timber.d("Attaching bids %s", adSlotName)

                    val adUnit = obtainAdUnit(adSlotName)

                    if (adUnit != null) {
                        val request = publisherAdRequest.build()
                        // The unit comes from the cache, so this gpid call is made on the same
                        // unit for every request to this slot.
                        adUnit.addExtData("gpid", molAdRequest.adUnit)
                        // The request passed to fetchDemand is the one emitted, and it is emitted
                        // whatever the result code. A failed auction therefore still lets the ad
                        // load, only without bids.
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
                        // No unit could be built for this position, so the plain request is
                        // emitted with no bidding.
                        emitter.onNext(publisherAdRequest.build())
                        emitter.onComplete()
                    }
                }
            }
    }

    /**
     * Uses the first entry with a non-empty prebidId: interstitial gives an InterstitialAdUnit,
     * video is skipped, and any other type gives a BannerAdUnit. Later banner entries add only
     * their width and height to a banner unit. Example: [interstitial id X, banner 300x250 id Y]
     * gives InterstitialAdUnit(X), and the banner entry is ignored.
     */
    private fun obtainAdUnit(adSlotName: String): AdUnit? {
        var adUnit: AdUnit? = adUnits[adSlotName]
        if (adUnit == null) {
            val impAdSlots = adSlots[adSlotName]
            if (impAdSlots != null) {
                for (impAdSlot in impAdSlots) {
                    val id = impAdSlot.prebidId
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
                            } else if (adUnit is BannerAdUnit) {
                                adUnit.addAdditionalSize(impAdSlot.width, impAdSlot.height)
                            }
                        }
                    }
                }
                // adUnit is still null here when no entry had a usable id, and then nothing is
                // cached.
                if (adUnit != null) {
                    // register it
                    adUnits[adSlotName] = adUnit
                }
            }
        }
        return adUnit
    }
}
