/*
 * Loads channel items for a fetch config from the article repository's channel observable and
 * publishes them as a StateFlow of ChannelState. load raises the loading flag, drops any earlier
 * subscription and subscribes on the resolver's IO scheduler. On success it replaces the items and
 * clears loading. On failure it logs the error and clears loading, keeping the previous items.
 * onCleared disposes whatever subscription is still open.
 */
package com.lanrezo.online.presentation.home.viewmodels

import androidx.lifecycle.ViewModel

import com.lanrezo.online.dependency.DependencyResolver
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelItemInterface
import com.lanrezo.online.presentation.home.pojo.ChannelFetchConfig
import com.lanrezo.online.presentation.interfaces.DataObservable
import com.lanrezo.online.repository.ArticleRepository

import io.reactivex.disposables.CompositeDisposable

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

import timber.log.Timber

class FeaturedArticlePageViewModel(
    val dependencyResolver: DependencyResolver = DependencyResolverImpl.getInstance()
) : ViewModel() {

    private val store: ArticleRepository = dependencyResolver.articleRepository
    private val observable: DataObservable<ChannelFetchConfig, List<ChannelItemInterface>> =
        store.channelObservable
    private val compositeDisposables = CompositeDisposable()
    private val state = MutableStateFlow(ChannelState())
    val uiState: StateFlow<ChannelState> = state

    fun load(fetchConfig: ChannelFetchConfig) {
        state.update { it.copy(loading = true) }
        // Clearing before adding disposes an in-flight fetch, so a slower earlier request can't
        // overwrite the items of a newer one.
        compositeDisposables.clear()
        compositeDisposables.add(
            observable.fetchData(fetchConfig)
                .subscribeOn(dependencyResolver.ioScheduler)
                .subscribe({
                    // update is an atomic compare-and-set on the StateFlow, so writing from the IO
                    // scheduler thread needs no hop to the main thread.
                    state.update { s -> s.copy(items = it, loading = false) }
                }, {
                    Timber.e(it)
                    // Items are left as they were on error, so the last successful list stays
                    // visible.
                    state.update { s -> s.copy(loading = false) }
                })
        )
    }

    override fun onCleared() {
        super.onCleared()
        compositeDisposables.clear()
    }
}
