/*
 * Adds attachVideoBids to the header-bidder contract, yielding an optional map of string targeting
 * values for a pos.
 */
package com.lanrezo.online.domain.ads.amazon

import arrow.core.Option
import com.lanrezo.online.domain.ads.HeaderBidding
import io.reactivex.Observable

abstract class AmazonAdsManager : HeaderBidding.HeaderBidder {

    abstract fun attachVideoBids(pos: String): Observable<Option<Map<String, String>>>
}
