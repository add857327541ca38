/*
 * Emits a channel list first. When an ad view is given and the "channelColumn" ad status check
 * passes, it can then emit a copy that includes an ad channel once the ad loads. concatWith starts
 * the ad load only after the plain list has been emitted, so subscribers always see the list
 * without the ad first. A failed load completes without a second emission.
 */
package com.lanrezo.online.presentation.home.observables;

import com.lanrezo.online.dependency.DependencyResolverImpl;
import com.lanrezo.online.domain.ads.gdpr.MolAdRequest;
import com.lanrezo.online.domain.settings.entities.ChannelSettings;
import com.lanrezo.online.presentation.ads.MolAdView;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class ColumnAdObservableDecorator {
  private static final int AD_CHANNEL_POSITION = 2;

  public static ColumnAdObservableDecorator create() {
    return new ColumnAdObservableDecorator();
  }

  public Observable<List<ChannelSettings>> requestAdColumn(MolAdView molAdView, List<ChannelSettings> channelList) {
    Observable<List<ChannelSettings>> observable = Observable.just(channelList);
    //check whether adcolumn is possible to load
    if (molAdView != null && DependencyResolverImpl.getInstance()
                                                   .getGlobalSettings()
                                                   .checkAdStatus("channelColumn")) {
      observable = observable.concatWith(createAdObservable(molAdView, channelList));
    }

    return observable;
  }

  private Observable<? extends List<ChannelSettings>> createAdObservable(final MolAdView molAdView, final List<ChannelSettings> channelList) {
    return Observable.create(
        emitter -> {
          molAdView.setListener(new MolAdView.Listener() {
            @Override
            public void onAdLoaded(int height) {
              super.onAdLoaded(height);
                Timber.d("onAdLoaded");
                // Copies the list so that the caller's list, and the first emission, stay
                // unchanged.
                List<ChannelSettings> newChannelList = new ArrayList<>(channelList);
                ChannelSettings adChannel = new ChannelSettings.Builder().setChannelCode("ads")
                                                                         .build();
                // Index 2 makes the ad the third entry. A shorter list gets the ad appended at its
                // end.
                newChannelList.add(Math.min(AD_CHANNEL_POSITION, newChannelList.size()), adChannel);
                emitter.onNext(newChannelList);
                emitter.onComplete();
              }

            @Override
              public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                Timber.e("onAdFailedToLoad:  %s", errorCode);
                // Completes without emitting, which leaves the plain list as the last value
                // subscribers received.
                emitter.onComplete();
              }
          });
          // On dispose the listener is replaced with an empty one, so a late load result cannot
          // reach a disposed emitter.
          emitter.setCancellable(() -> molAdView.setListener(new MolAdView.Listener() {}));
          final MolAdRequest adRequest = new MolAdRequest.Builder().build();
          // Loading starts only after the listener and cancellable are set, so any result arrives
          // after both are in place.
          molAdView.loadAd(adRequest);
        }
    );
  }
}
