/*
 * Bridges an adapter's remove-click callback into an Observable. Each subscription checks for the
 * main thread, installs a callback whose onRemoveClick emits pairs tagged REMOVE with the item's
 * data, and registers a disposable that clears the remove listener when the subscription ends.
 */
package com.lanrezo.online.presentation.rx.widget;

import android.util.Pair;

import com.lanrezo.online.presentation.rx.RxAdapterClick;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.MainThreadDisposable;

public class AdapterItemRemoveClickOnSubscribe implements ObservableOnSubscribe<Pair<String, Object>> {

    private final RxAdapterClick.OnItemClickListener mAdapter;

    public AdapterItemRemoveClickOnSubscribe(RxAdapterClick.OnItemClickListener adapter) {
        this.mAdapter = adapter;
    }

    @Override
    public void subscribe(final ObservableEmitter<Pair<String, Object>> emitter) throws Exception {
        MainThreadDisposable.verifyMainThread();

        mAdapter.setItemRemoveClickListener(new RxAdapterClick.OnItemClickCallback() {
            // Only onRemoveClick is overridden; onClick keeps its no-op default.
            @Override
            public void onRemoveClick(Object data) {
                // Remove clicks that arrive after disposal are dropped.
                if(!emitter.isDisposed()) {
                    emitter.onNext(new Pair<String, Object>(RxAdapterClick.REMOVE, data));
                }
            }
        });

        emitter.setDisposable(new MainThreadDisposable() {
            @Override
            protected void onDispose() {
                // Runs on the main thread, since MainThreadDisposable posts it there if disposed
                // elsewhere.
                mAdapter.setItemRemoveClickListener(null);
            }
        });
    }
}
