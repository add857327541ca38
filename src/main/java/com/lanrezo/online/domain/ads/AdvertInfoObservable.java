/*
 * Looks up the device advertising ID info on the IO scheduler and hands the result to a relay that
 * is returned at once. A successful lookup emits the Info wrapped in some. Once the retries run
 * out, any failure becomes none, so subscribers get either a value or an empty option and never an
 * error.
 */
package com.lanrezo.online.domain.ads;

import android.content.Context;

import arrow.core.Option;
import arrow.core.OptionKt;

import com.lanrezo.online.util.LogUtils;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.jakewharton.rxrelay2.BehaviorRelay;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

public class AdvertInfoObservable {

	public static Observable<Option<AdvertisingIdClient.Info>> getObservable(Context context) {

        Observable<Option<AdvertisingIdClient.Info>> observeAdvertInfo = Observable.create(emitter -> {

            try {
                LogUtils.crashOnMainThreadInDebug();
                emitter.onNext(OptionKt.some(AdvertisingIdClient.getAdvertisingIdInfo(context)));
                emitter.onComplete();
            } catch (IOException e) {
                emitter.onError(e);
            } catch (GooglePlayServicesRepairableException e) {
                emitter.onError(e);
            } catch (GooglePlayServicesNotAvailableException e) {
                emitter.onError(e);
            }

        });

        BehaviorRelay<Option<AdvertisingIdClient.Info>> relay = BehaviorRelay.create();

        // retry(3) resubscribes up to three times, so the lookup runs at most four times before
        // falling back to none.
        observeAdvertInfo
                .retry(3)
                .onErrorReturn(throwable -> OptionKt.none())
                .subscribeOn(Schedulers.io())
                .take(1)
                .subscribe(relay::accept);

        // The relay replays its latest value to late subscribers and never completes.
        return relay;
	}

}
