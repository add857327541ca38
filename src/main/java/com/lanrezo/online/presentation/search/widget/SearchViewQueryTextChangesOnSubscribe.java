/*
 * Exposes a SearchView's query text as an RxJava stream of plain CharSequences, starting with the
 * current query on subscribe. The listener is installed on the main thread and cleared by a
 * main-thread disposable; only text changes are forwarded.
 */
package com.lanrezo.online.presentation.search.widget;

import androidx.appcompat.widget.SearchView;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.MainThreadDisposable;

final class SearchViewQueryTextChangesOnSubscribe implements ObservableOnSubscribe<CharSequence> {

    final SearchView view;

    SearchViewQueryTextChangesOnSubscribe(SearchView view) {
        this.view = view;
    }

    @Override
    public void subscribe(final ObservableEmitter<CharSequence> emitter) throws Exception {
        MainThreadDisposable.verifyMainThread();

        final SearchView.OnQueryTextListener listener = new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                if (!emitter.isDisposed()) {
                    emitter.onNext(newText);
                    return true;
                }
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submits are never consumed here, so the SearchView always runs its default
                // submit behaviour and no value is emitted for them.
                return false;
            }
        };
        // Setting the listener replaces any earlier one, including one set by another
        // subscription.
        view.setOnQueryTextListener(listener);

        //Cleanup onDispose
        emitter.setDisposable(new MainThreadDisposable() {
            @Override
            protected void onDispose() {
                view.setOnQueryTextListener(null);
            }
        });

        // Emit initial string.
        emitter.onNext(view.getQuery());
    }
}
