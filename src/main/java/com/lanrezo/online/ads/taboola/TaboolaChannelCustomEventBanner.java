/*
 * Serves one Taboola recommendation as a mediation custom-event banner. requestBannerAd builds a
 * Taboola request from the "pos", "sourceType" and "url" extras and subscribes to it. The first
 * recommendation of a non-empty placement is wrapped in a TaboolaAdView and handed to the
 * listener. An empty result or an error becomes an internal-error failure. The subscription is
 * kept in a field so onDestroy can cancel a fetch that is still in flight.
 */
package com.lanrezo.online.ads.taboola;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.lanrezo.online.ads.TaboolaAdView;
import com.lanrezo.online.dependency.AppDependencies;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.MediationAdapter;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.taboola.android.api.TBPlacement;
import com.taboola.android.api.TBRecommendationItem;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

import timber.log.Timber;

public class TaboolaChannelCustomEventBanner implements MediationAdapter, CustomEventBanner {

    /**
     * Starts as an empty subscription, so onDestroy has something to unsubscribe even before any
     * request is made.
     */
    private Subscription subscription = Subscriptions.empty();
    private AppDependencies dependencies = AppDependencies.getInstance();


    @Override
    public void onDestroy() {
        // Cancels the pending fetch, so no callback reaches the listener after the banner is
        // destroyed.
        subscription.unsubscribe();
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void requestBannerAd(Context context, CustomEventBannerListener listener, String serverParameter, AdSize size, MediationAdRequest mediationAdRequest, Bundle extras) {

        // Blocks the calling thread until the advertising info stream yields its first value, or
        // gives null if the stream completes empty.
        AdvertisingIdClient.Info info =
                dependencies.advertisingInfo().toBlocking().firstOrDefault(null);
        // A missing "channelType" reads as 0; the value is passed unchanged to TaboolaAdView.
        final int channelType = extras.getInt("channelType");
        // Only one item is requested. The fetch runs on the io scheduler and results arrive on the
        // main thread, where the view is built. A placement rejected by the filter is reported as
        // an internal error.
        subscription = dependencies.newTaboolaRequest()
                .setPlacement(extras.getString("pos"))
                .setSourceType(extras.getString("sourceType"))
                .setUrl(extras.getString("url"))
                .setItemCount(1)
                .fetch()
                .filter(placement -> hasRecommendations(placement))
                .map(placement -> firstItem(placement))
                .defaultIfEmpty(null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(item -> handleItem(context, channelType, listener, item)
                        ,error -> onBindError(listener, error));
    }

    /**
     * Returns a boxed Boolean for use as the filter predicate; it is true only when the
     * placement's a() list is non-null and non-empty.
     */
    private static Boolean hasRecommendations(TBPlacement placement) {
        return placement != null
                && placement.a() != null
                && !placement.a().isEmpty()
                ;
    }

    private void handleItem(Context context, int channelType, CustomEventBannerListener listener, TBRecommendationItem item) {
        showItem(context, channelType, item, listener);
    }

    /**
     * Logs the error, then reports an internal error, so a failed fetch and an empty result look
     * the same to the listener.
     */
    private static void onBindError(CustomEventBannerListener listener, Throwable error) {
        Timber.e(error, "Bind View Failed");
        listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR);
    }

    /**
     * In the request pipeline the filter has already ensured a non-empty list, so this only takes
     * the first of the single requested item.
     */
    private TBRecommendationItem firstItem(TBPlacement placement) {
        if(placement != null && placement.a() != null && placement.a().size() > 0){
            return placement.a().get(0);
        } else {
            return null;
        }
    }

    private void showItem(Context context, int channelType, TBRecommendationItem item, CustomEventBannerListener listener) {

        // item is null when the filter dropped the placement and defaultIfEmpty supplied null in
        // its place.
        if (item != null) {
            final TaboolaAdView taboolaView = new TaboolaAdView(context, channelType);
            taboolaView.setTaboolaAd(item);
            // The lambda captures this item and context, so a click is handled by the item that
            // was shown.
            taboolaView.setOnClickListener(view -> onItemClick(item, context, view));
            listener.onAdLoaded(taboolaView);
        } else {
            listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR);
        }
    }

    private static void onItemClick(TBRecommendationItem item, Context context, View view) {
        item.d(context);
    }

}
