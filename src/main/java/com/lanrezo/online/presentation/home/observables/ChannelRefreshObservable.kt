/*
 * Decides when a refreshed channel list reaches subscribers: either straight away, or held behind
 * an update bubble. The bubble is used when the list is sorted by LATEST, the RefreshContract
 * callback declines an immediate update and it reports a new item. The callback makes those
 * decisions, shows the bubble and emits the bubble intents.
 */
package com.lanrezo.online.presentation.home.observables

import com.lanrezo.online.domain.channel.ChannelFetcher

import io.reactivex.Observable
import io.reactivex.functions.BiFunction

import timber.log.Timber

class ChannelRefreshObservable<T>(private val mCallback : RefreshContract<T>) {

    /**
     * Handle newly available items: emit them immediately or once the update bubble is used
     */
    fun handleUpdatedContentAvailable(sortType : ChannelFetcher.SortType, data : List<T>): Observable<List<T>> {

        val sorted = (sortType == ChannelFetcher.SortType.LATEST)

        val observable : Observable<List<T>> = Observable.just(data);

        val i = mCallback.firstNewItem(data);

        if (!mCallback.shouldUpdateImmediately(data) && sorted) {

            if (i >= 0) {

                Timber.d("handleUpdatedContentAvailable - bubble ${i} ${sorted}")

                // Deferred so the bubble is shown only when someone subscribes; each later bubble
                // intent then re-emits the same list.
                return Observable.defer {

                    mCallback.showUpdateBubble(i)

                    mCallback.observeBubbleIntent().withLatestFrom(observable, BiFunction<Int, List<T>, List<T>> { _, dataObservable ->

                        dataObservable

                    })
                }
            }
        }

        Timber.d("handleUpdatedContentAvailable - immediately ${i} ${sorted}")

        // show immediately
        return observable
    }

    interface RefreshContract<T> {
        fun firstNewItem(data : List<T>): Int
        fun shouldUpdateImmediately(data : List<T>) : Boolean
        fun observeBubbleIntent(): Observable<Int>
        fun showUpdateBubble(firstNewItem: Int)
    }
}
