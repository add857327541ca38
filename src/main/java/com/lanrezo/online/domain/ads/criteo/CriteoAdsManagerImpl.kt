/*
 * Attaches Criteo header bids to ad manager requests. The constructor turns each configured ad
 * slot into a Criteo ad unit keyed by slot position and initialises the Criteo SDK with them, so
 * construction must finish before attachBids calls Criteo.getInstance(). attachBids looks up the
 * unit for the request's position, asks Criteo for a bid, enriches the builder with it and emits
 * the built request.
 */
package com.lanrezo.online.domain.ads.criteo

import arrow.core.Option
import com.criteo.publisher.Bid
import com.criteo.publisher.Criteo
import com.criteo.publisher.CriteoInitException
import com.criteo.publisher.model.AdSize
import com.criteo.publisher.model.AdUnit
import com.criteo.publisher.model.BannerAdUnit
import com.criteo.publisher.model.InterstitialAdUnit
import com.lanrezo.online.dependency.DependencyResolver
import com.lanrezo.online.domain.ads.gdpr.MolAdRequest
import com.lanrezo.online.presentation.application.MolApplication
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import io.reactivex.Maybe
import io.reactivex.Observable
import timber.log.Timber

class CriteoAdsManagerImpl @Throws(CriteoInitException::class) constructor(
        val dependencyResolver: DependencyResolver,
        accountId: String, private val country: String
) : CriteoAdsManager() {

    private val mApplication: MolApplication = dependencyResolver.application

    /**
     * Maps slot position to Criteo unit; positions without an entry, video slots included, never
     * get a bid.
     */
    private val mAdUnits: Map<String, AdUnit>

    init {

        // Video slots get no Criteo ad unit
        mAdUnits = dependencyResolver.globalSettings.adSlots
                .mapValues { it.value[0] }
                .mapNotNull { (pos, settings) ->
                    when (settings.type) {
                        "interstitial" -> InterstitialAdUnit(formatPos(pos))
                        "video" -> null
                        else -> BannerAdUnit(formatPos(pos), AdSize(settings.width, settings.height))
                    }?.let { adUnit -> pos to adUnit }
                }
                .toMap()

        // Registers every mapped unit with the SDK; a CriteoInitException can leave the
        // constructor from here.
        Criteo.Builder(mApplication, accountId)
                .adUnits(mAdUnits.values.toMutableList())
                .init()
    }

    override fun attachBids(
            molAdRequest: MolAdRequest,
            publisherAdRequest: AdManagerAdRequest.Builder
    ): Observable<AdManagerAdRequest> {

        val pos = molAdRequest.pos

        val criteo = Criteo.getInstance()

        // Yields at most one bid option; when the position is null or has no unit it completes
        // empty, so the returned Observable emits no request at all.
        return Maybe.create<Option<Bid>> { em ->
            val adUnit = pos?.let { getAdUnit(it) }

            adUnit?.apply {
                criteo.loadBid(this) { criteoBid ->
                    em.onSuccess(Option.fromNullable(criteoBid))
                    em.onComplete()
                }
            }

            if (adUnit == null) {
                em.onComplete()
            }

        }.map {

            // When Criteo's callback gave no bid, null is passed on here.
            criteo.enrichAdObjectWithBid(publisherAdRequest, it.orNull())
            publisherAdRequest.build()

        }.toObservable()

    }

    private fun getAdUnit(pos: String): AdUnit? {

        val adUnit = mAdUnits[pos]

        Timber.d("Attaching bids $pos -> Criteo: ${adUnit?.adUnitId}")

        return adUnit
    }

    /**
     * Builds the Criteo unit id; for example, country "uk" and pos "top" give "Android-uk-top".
     */
    private fun formatPos(pos: String): String {
        return "Android-${country}-$pos"
    }
}
