/*
 * Declares the Nimbus ad manager as a header bidder, with no members of its own.
 */
package com.lanrezo.online.domain.ads.nimbus

import com.lanrezo.online.domain.ads.HeaderBidding

interface NimbusAdsManager: HeaderBidding.HeaderBidder
