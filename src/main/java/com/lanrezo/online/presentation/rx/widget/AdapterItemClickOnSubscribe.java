/*
 * Bridges an adapter's item-click callback into an Observable. Each subscription checks for the
 * main thread, installs a callback that emits pairs tagged CLICK with the clicked data, and
 * registers a disposable that clears the adapter's click listener when the subscription ends.
 */
package com.lanrezo.online.presentation.rx.widget;

import android.util.Pair;

import com.lanrezo.online.presentation.rx.RxAdapterClick;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.MainThreadDisposable;

public class AdapterItemClickOnSubscribe implements ObservableOnSubscribe<Pair<String, Object>> {

    private final RxAdapterClick.OnItemClickListener mAdapter;

    public AdapterItemClickOnSubscribe(RxAdapterClick.OnItemClickListener adapter) {
        this.mAdapter = adapter;
    }

    @Override
    public void subscribe(final ObservableEmitter<Pair<String, Object>> emitter) {
        // Throws if called off the main thread, before any listener is installed.
        MainThreadDisposable.verifyMainThread();

        mAdapter.setItemClickListener(new RxAdapterClick.OnItemClickCallback() {
            @Override
            public void onClick(Object data) {
                // Clicks that arrive after disposal are dropped rather than sent to a finished
                // emitter.
                if(!emitter.isDisposed()) {
                    emitter.onNext(new Pair<String, Object>(RxAdapterClick.CLICK, data));
                }
            }
        });

        emitter.setDisposable(new MainThreadDisposable() {
            @Override
            protected void onDispose() {
                // MainThreadDisposable runs this on the main thread even when disposal happens
                // elsewhere.
                mAdapter.setItemClickListener(null);
            }
        });
    }
}
