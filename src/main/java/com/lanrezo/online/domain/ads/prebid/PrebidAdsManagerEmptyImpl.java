/*
 * Prebid bidder that bids nothing: it emits one request built from the builder it receives, so
 * merging adds no new targeting.
 */
package com.lanrezo.online.domain.ads.prebid;

import com.lanrezo.online.domain.ads.gdpr.MolAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import io.reactivex.Observable;

public class PrebidAdsManagerEmptyImpl extends PrebidAdsManager {

	@Override
	public Observable<AdManagerAdRequest> attachBids(MolAdRequest molAdRequest, AdManagerAdRequest.Builder publisherAdRequest) {
		return Observable.just(publisherAdRequest.build());
	}

}
