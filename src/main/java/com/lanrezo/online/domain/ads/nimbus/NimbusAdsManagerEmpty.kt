/*
 * Implements the Nimbus manager without bidding: attachBids emits the publisher request built
 * unchanged, or null when no builder is passed.
 */
package com.lanrezo.online.domain.ads.nimbus

import com.lanrezo.online.domain.ads.gdpr.MolAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import io.reactivex.Observable

public class NimbusAdsManagerEmpty() : NimbusAdsManager {

    override fun attachBids(molRequest: MolAdRequest?, publisherAdRequest: AdManagerAdRequest.Builder?): Observable<AdManagerAdRequest> {
        return Observable.just(publisherAdRequest?.build())
    }
}
