/*
 * No-op Criteo bidder: it attaches no bids and just builds the ad request passed in, emitting it
 * once.
 */
package com.lanrezo.online.domain.ads.criteo

import com.lanrezo.online.domain.ads.gdpr.MolAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import io.reactivex.Observable

class CriteoAdsManagerEmptyImpl : CriteoAdsManager() {


    override fun attachBids(
            molAdRequest: MolAdRequest,
            publisherAdRequest: AdManagerAdRequest.Builder
    ): Observable<AdManagerAdRequest> {

        // Emits exactly one request and completes, and molAdRequest is not read.
        return Observable.just(publisherAdRequest.build())
    }
}
