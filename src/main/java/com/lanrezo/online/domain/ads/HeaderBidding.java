/*
 * Collects header-bidding targeting from the enabled bidders and merges it into one ad request.
 * The constructor fixes the bidder list once: Prebid, Amazon and Nimbus in that order as the
 * config enables them, then Welredor. attachBids gives each bidder its own fresh builder and runs
 * them all concurrently, each with a timeout. Every custom-targeting key they return is copied
 * into a shared base builder through mergeTags.
 */
package com.lanrezo.online.domain.ads;

import android.os.Bundle;

import com.lanrezo.online.dependency.DependencyResolver;
import com.lanrezo.online.domain.ads.amazon.AmazonAdsManager;
import com.lanrezo.online.domain.ads.gdpr.MolAdRequest;
import com.lanrezo.online.domain.ads.nimbus.NimbusAdsManager;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function0;

import timber.log.Timber;

public class HeaderBidding {

	private final List<HeaderBidder> bidders;
	/**
	 * Per-bidder time limit in milliseconds; the constructor replaces this default with the value
	 * from the MVT manager.
	 */
	private int timeout = 1000;

	public HeaderBidding(final DependencyResolver resolver, AdConfig adConfig) {
		HeaderBidder prebid = resolver.getPrebidAdsManager();
		AmazonAdsManager amazon = resolver.getAmazonAdsManager();
		NimbusAdsManager nimbus = resolver.getNimbusAdsManger();
		HeaderBidder welredor = new WelredorHeaderBidder(resolver.getWelredor());
		this.timeout = resolver.getMvtManager().getBiddingTimeout();
		LinkedList<HeaderBidder> controllers = new LinkedList<>();
		List<HeaderBidders> headerBidders = adConfig.getHeaderBidders();

		if (headerBidders.contains(HeaderBidders.Prebid)) {
			controllers.add(prebid);
		}

		if (headerBidders.contains(HeaderBidders.Amazon)) {
			controllers.add(amazon);
		}

		if (headerBidders.contains(HeaderBidders.Nimbus)) {
			controllers.add(nimbus);
		}

		// Welredor is appended last whatever the config says, so it always runs.
		controllers.add(welredor);
		bidders = Collections.unmodifiableList(controllers);
	}

	/**
	 * The factory is invoked once for the shared base builder and again for each bidder, so
	 * bidders never mutate the base directly.
	 */
	public Single<AdManagerAdRequest> attachBids(final MolAdRequest molAdRequest, final Function0<AdManagerAdRequest.Builder> publisherAdRequest) {
		AdManagerAdRequest.Builder builder = publisherAdRequest.invoke();

		if (bidders.isEmpty()) {
			return Single.just(builder.build());
		}

        Timber.d("=========================");
        Timber.d("start");

		// When direct ads are disabled, only the Welredor bidder survives this filter.
		return Observable.fromIterable(bidders)
				.filter(headerBidder -> !molAdRequest.isDisableDirectAds() || headerBidder instanceof WelredorHeaderBidder)
				.map(bidder -> {
					// A bidder that errors or passes the timeout yields a request built from the
					// base builder, which adds no new keys, so one failing bidder does not fail
					// the Single. Because the streams are merged, the result waits for the slowest
					// bidder.
					return bidder.attachBids(molAdRequest, publisherAdRequest.invoke())
							.timeout(timeout, TimeUnit.MILLISECONDS)
							.subscribeOn(Schedulers.io())
							.onErrorReturn(throwable -> builder.build());

				})
				.toList()
				.toObservable()
				.flatMap(Observable::merge)
				.reduce(builder, this::mergeTags)
				.map(AdManagerAdRequest.Builder::build)
                .doOnEvent((adRequest, throwable) -> logTags(molAdRequest.getPos(), adRequest));
	}

    private void logTags(String pos, AdManagerAdRequest adManagerAdRequest) {
		Bundle customTargeting = adManagerAdRequest.getCustomTargeting();
        Timber.d("%s HEADERBIDDING =======", pos);
		for (String key : customTargeting.keySet()) {
            Timber.d("%s result: %s = %s", pos, key, customTargeting.getString(key));
		}
        Timber.d("%s /// HEADERBIDDING =======", pos);
	}

	/**
	 * Copies the request's custom targeting into the accumulator and returns it; a null request or
	 * missing targeting leaves it unchanged. Values are read with getString, so a non-string value
	 * is added as null.
	 */
	private AdManagerAdRequest.Builder mergeTags(AdManagerAdRequest.Builder builder, AdManagerAdRequest adRequest) {

		if (adRequest == null) {
			return builder;
		}

		Bundle customTargeting = adRequest.getCustomTargeting();

		if (customTargeting != null) {

			for (String key : customTargeting.keySet()) {
				builder.addCustomTargeting(key, customTargeting.getString(key));
			}
		}

		return builder;
	}

	/**
	 * Bidder contract: take the ad request and a fresh builder, and emit requests whose custom
	 * targeting carries that bidder's keys.
	 */
	public interface HeaderBidder {
		Observable<AdManagerAdRequest> attachBids(MolAdRequest molAdRequest, AdManagerAdRequest.Builder builder);
	}

}
