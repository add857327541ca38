/*
 * Abstract HeaderBidder base for Prebid bidders; declares nothing itself.
 */
package com.lanrezo.online.domain.ads.prebid;

import com.lanrezo.online.domain.ads.HeaderBidding;

public abstract class PrebidAdsManager implements HeaderBidding.HeaderBidder {

}
