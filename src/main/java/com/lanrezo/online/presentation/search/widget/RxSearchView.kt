/*
 * Exposes a SearchView's query text as RxJava Observables, each built by wrapping the view in its
 * matching OnSubscribe class. It also turns query setting into an Action1. The private constructor
 * throws, so only the static companion factories are usable.
 */
package com.lanrezo.online.presentation.search.widget

import androidx.appcompat.widget.SearchView

import com.lanrezo.online.presentation.utils.functions.Action1

import io.reactivex.Observable

class RxSearchView private constructor() {
    init {
        throw AssertionError("No instances.")
    }

    companion object {

        @JvmStatic
        fun queryTextChangeEvents(view: SearchView): Observable<SearchViewQueryTextEvent> {
            return Observable.create(SearchViewQueryTextChangeEventsOnSubscribe(view))
        }

        @JvmStatic
        fun queryTextChanges(view: SearchView): Observable<CharSequence> {
            return Observable.create(SearchViewQueryTextChangesOnSubscribe(view))
        }

        @JvmStatic
        fun query(view: SearchView, submit: Boolean): Action1<in CharSequence> {
            return Action1 {
                view.setQuery(it, submit)
            }
        }
    }
}
