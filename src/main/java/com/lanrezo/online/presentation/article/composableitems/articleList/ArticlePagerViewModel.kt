/*
 * Loads one channel's items once, keeps only non-chat ChannelItemData entries, inserts the current
 * article if it is absent, and exposes the list as a StateFlow for the article pager.
 * subscribeToChannelListData first creates the recipient that writes into _channels and only then
 * starts the Rx chain, whose result arrives on the main scheduler. Clearing the view model
 * disposes the subscription and resets the list to empty.
 */
package com.lanrezo.online.presentation.article.composableitems.articleList

import androidx.lifecycle.ViewModel
import com.lanrezo.online.dependency.DependencyResolver
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.presentation.article.pojo.ArticleType
import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelItemInterface
import com.lanrezo.online.presentation.home.observables.ChannelGenericObservable
import com.lanrezo.online.presentation.home.pojo.ChannelFetchConfig
import com.lanrezo.online.presentation.home.pojo.ChannelItemData
import com.lanrezo.online.presentation.interfaces.DataObservable
import com.lanrezo.online.presentation.interfaces.DataRecipient
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import timber.log.Timber
import kotlin.math.min

/**
 * View model for ArticlePager Composables
 */
class ArticlePagerViewModel(
    private val channelFetchConfig: ChannelFetchConfig,
    private val articleId: Long,
    private val dataObservable: DataObservable<ChannelFetchConfig, List<ChannelItemInterface>> = ChannelGenericObservable(),
    private val dependencyResolver: DependencyResolver = DependencyResolverImpl.getInstance()
) : ViewModel() {

    /**
     * Assigned only in subscribeToChannelListData; reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var articlePagerDataRecipient: DataRecipient<List<ChannelItemData>>

    private val channelDisposables = CompositeDisposable()

    /**
     * Collectors see an empty list until the first load finishes and again after onCleared.
     */
    private val _channels = MutableStateFlow<List<ChannelItemData>>(emptyList())
    val channels: StateFlow<List<ChannelItemData>> = _channels

    /**
     * Subscribes to the list of news from one channel
     */
    fun subscribeToChannelListData() {
        // The recipient only forwards delivered lists into _channels; a call to clearDataProvider
        // leaves the current list untouched.
        articlePagerDataRecipient = object : DataRecipient<List<ChannelItemData>> {
            override fun setDataProvider(data: List<ChannelItemData>) {
                _channels.value = data
            }

            override fun clearDataProvider() {
                // Not needed
            }
        }
        // Kept in the composite so onCleared can cancel a load still running; each call starts a
        // new fetch and replaces the recipient.
        channelDisposables.add(subscribeToData(channelFetchConfig))
    }

    /**
     * Subscribes to DataObservable
     * Filters data for feeding view pager: only articles, not chats
     * Adds current article to the list
     */
    private fun subscribeToData(channelFetchConfig: ChannelFetchConfig): Disposable {
        // Only the first emission is used because of take(1), so later updates from the observable
        // do not reach the pager.
        return dataObservable.fetchData(channelFetchConfig)
            .take(1)
            .flatMap {
                Observable.fromIterable(it)
            }
            .filter {
                // Items that are not ChannelItemData are dropped here, which lets the following
                // cast succeed for every remaining element.
                it is ChannelItemData && it.articleType != ArticleType.Chat
            }
            .cast(ChannelItemData::class.java)
            .toList()
            .map {
                // Runs once on the whole collected list, after toList has gathered every filtered
                // item.
                injectCurrentArticle(it, channelFetchConfig)
            }
            .subscribeOn(dependencyResolver.ioScheduler)
            .observeOn(dependencyResolver.mainScheduler)
            .doOnEvent { articles, error -> Timber.d("Pager data loaded: %d", articles?.size) }
            .subscribe({
                // Guards the main-thread hand-off so only a non-null list is pushed into the
                // StateFlow.
                if (it != null) {
                    articlePagerDataRecipient.setDataProvider(it)
                }
            }, {
                Timber.e(it, "DataObservable.fetchData.onError() ")
            })
    }

    /**
     * The inserted item carries only the channel code and article id, and whether contains finds
     * it depends on ChannelItemData equality. An empty list is returned unchanged. With three
     * items, injectArticlePosition 1 puts it second, 5 is clamped to index 3 (the end), and a
     * negative value appends it. The cast relies on the list from toList being mutable.
     */
    private fun injectCurrentArticle(data: List<ChannelItemData>, channelFetchConfig: ChannelFetchConfig): List<ChannelItemData> {
        val currentArticle = ChannelItemData.Builder()
            .setChannelCode(channelFetchConfig.channel)
            .setArticleId(articleId)
            .build()
        if (data.isNotEmpty() && !data.contains(currentArticle)) {
            (data as MutableList<ChannelItemData>).add(
                if (channelFetchConfig.injectArticlePosition >= 0) {
                    min(channelFetchConfig.injectArticlePosition, data.size)
                } else {
                    data.size
                },
                currentArticle
            )
        }
        return data
    }

    override fun onCleared() {
        channelDisposables.dispose()
        // Clears the exposed list so no stale articles remain in the StateFlow once the view model
        // is gone.
        _channels.value = emptyList()
    }
}
