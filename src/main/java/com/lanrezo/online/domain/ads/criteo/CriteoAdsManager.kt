/*
 * Criteo bidder base type; implementations supply attachBids for ad requests.
 */
package com.lanrezo.online.domain.ads.criteo

import com.lanrezo.online.domain.ads.HeaderBidding

abstract class CriteoAdsManager : HeaderBidding.HeaderBidder
