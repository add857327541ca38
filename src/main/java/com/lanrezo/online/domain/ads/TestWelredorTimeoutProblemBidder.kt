/*
 * Provides a header bidder whose attachBids Observable blocks the thread that subscribes to it on
 * a latch that nothing releases, so it never emits a request or completes.
 */
package com.lanrezo.online.domain.ads

import com.lanrezo.online.domain.ads.gdpr.MolAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import io.reactivex.Observable
import java.util.concurrent.CountDownLatch

// Simulates the Welredor timeout exhaustion problem by blocking forever.
class TestWelredorTimeoutProblemBidder : HeaderBidding.HeaderBidder {

    override fun attachBids(
        molRequest: MolAdRequest?,
        publisherAdRequest: AdManagerAdRequest.Builder,
    ): Observable<AdManagerAdRequest> =
        Observable.create<AdManagerAdRequest> {
            // No scheduler is applied here, so the subscribing thread itself is held inside this
            // call.
            val req = simulateStuckCountDownLatch(publisherAdRequest)

            it.onNext(req)
            it.onComplete()
        }

    @Throws(InterruptedException::class)
    private fun simulateStuckCountDownLatch(
        publisherAdRequest: AdManagerAdRequest.Builder,
    ): AdManagerAdRequest {
        val cdl = CountDownLatch(1)

        // Nothing else holds this latch, so await can only end by throwing InterruptedException,
        // and the build below is not reached.
        cdl.await()

        return publisherAdRequest.build()
    }
}
