/*
 * Wraps a SearchView's query listener as an RxJava source of query events, each marking whether it
 * came from typing or from a submit. Subscribing must happen on the main thread: it installs the
 * listener, registers a main-thread disposable that removes it, then emits the current query as a
 * non-submit event so subscribers start with the present text.
 */
package com.lanrezo.online.presentation.search.widget;

import androidx.appcompat.widget.SearchView;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.MainThreadDisposable;

final class SearchViewQueryTextChangeEventsOnSubscribe implements ObservableOnSubscribe<SearchViewQueryTextEvent> {
    final SearchView view;

    SearchViewQueryTextChangeEventsOnSubscribe(SearchView view) {
        this.view = view;
    }

    @Override
    public void subscribe(final ObservableEmitter<SearchViewQueryTextEvent> emitter) throws Exception {
        MainThreadDisposable.verifyMainThread();

        final SearchView.OnQueryTextListener listener = new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // After disposal the callbacks return false, so the SearchView falls back to its
                // own default handling.
                if (!emitter.isDisposed()) {
                    emitter.onNext(SearchViewQueryTextEvent.create(view, newText, false));
                    return true;
                }
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                if (!emitter.isDisposed()) {
                    // Submit events carry view.getQuery() rather than the callback argument.
                    emitter.onNext(SearchViewQueryTextEvent.create(view, view.getQuery(), true));
                    return true;
                }
                return false;
            }
        };
        // A SearchView holds one query listener, so a second subscription replaces the first one's
        // listener.
        view.setOnQueryTextListener(listener);

        //Cleanup onDispose
        emitter.setDisposable(new MainThreadDisposable() {
            @Override
            protected void onDispose() {
                view.setOnQueryTextListener(null);
            }
        });

        // Emit initial string.
        emitter.onNext(SearchViewQueryTextEvent.create(view, view.getQuery(), false));
    }
}
