package com.lanrezo.online.domain.ads

import com.lanrezo.online.domain.ads.gdpr.MolAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.welredor.android.Welredor
import com.welredor.android.ads.addWelredorTargeting
import io.reactivex.Observable

class WelredorHeaderBidder(private val welredor: Welredor?): HeaderBidding.HeaderBidder {

    override fun attachBids(
        molRequest: MolAdRequest,
        publisherAdRequest: AdManagerAdRequest.Builder
    ): Observable<AdManagerAdRequest> {
        // Without Welredor the request is built with no extra targeting.
        return if (welredor == null) {
            Observable.just(publisherAdRequest.build())
        } else {
            // create builds the targeted request only when subscribed, emitting it once and
            // completing.
            Observable.create { it.onNext(publisherAdRequest.addWelredorTargeting(welredor).build()); it.onComplete() }
        }
    }

    fun getTags(): Map<String, String> {
        val tags = mutableMapOf<String, String>()

        // Segments are comma-joined; no Welredor or no segments gives an empty value under the
        // same key.
        tags.put("welredor", welredor?.currentSegments?.joinToString(",") ?: "")

        return tags
    }
}
