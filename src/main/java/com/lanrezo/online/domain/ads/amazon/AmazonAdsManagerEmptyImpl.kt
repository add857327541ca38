/*
 * Supplies a no-op Amazon bidder that adds no bids. Each method returns a single-item Observable
 * that completes at once.
 */
package com.lanrezo.online.domain.ads.amazon

import arrow.core.Option
import arrow.core.some
import com.lanrezo.online.domain.ads.gdpr.MolAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import io.reactivex.Observable

class AmazonAdsManagerEmptyImpl : AmazonAdsManager() {

    override fun attachVideoBids(pos: String): Observable<Option<Map<String, String>>> {
        // Video bids resolve to a defined but empty map, not none.
        return Observable.just(HashMap<String, String>().some())
    }

    override fun attachBids(
        molRequest: MolAdRequest,
        publisherAdRequest: AdManagerAdRequest.Builder
    ): Observable<AdManagerAdRequest> {
        // The caller's builder is built unchanged.
        return Observable.just(publisherAdRequest.build())
    }
}
