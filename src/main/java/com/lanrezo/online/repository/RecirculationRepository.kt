/*
 * Keeps an in-memory list of articles fetched from one channel and counts how often each article
 * id has been viewed. refresh replaces the cached list in the background, and getPaywalledSorted
 * orders that list by the counts recorded through viewed up to the moment it is called.
 */
package com.lanrezo.online.repository

import arrow.core.None
import arrow.core.Some
import com.lanrezo.online.dependency.DependencyResolver
import com.lanrezo.online.domain.channel.ChannelFetcher
import com.lanrezo.online.presentation.article.pojo.ArticleData
import com.lanrezo.online.presentation.article.pojo.ArticleDetailConfig
import com.lanrezo.online.presentation.home.pojo.ChannelFetchConfig
import com.lanrezo.online.repository.api.dto.ArticleItemDto
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlin.comparisons.compareValues
import timber.log.Timber

class RecirculationRepository(
    val dependencyResolver: DependencyResolver,
    val articleRepository: ArticleRepository
) {

    /**
     * Starts as an empty CompositeDisposable so the first refresh has something to dispose.
     */
    private var disposable: Disposable = CompositeDisposable()
    private val views = mutableMapOf<Long, Int>()


    private val cachedArticles = BehaviorRelay.createDefault(listOf<ArticleData>())

    fun refresh() {
        if (!dependencyResolver.isInjectPremiumArticlesEnabled) {
            return
        }

        // Cancels any fetch still running so an older response cannot overwrite a newer one.
        disposable.dispose()

        disposable = articleRepository.refreshChannel(
            ChannelFetchConfig("mailplusranked", ChannelFetcher.SortType.RELATED)
        ).map {
            // Keeps only ArticleItemDto entries; other item types are dropped rather than failing
            // the mapping.
            when (it) {
                is None -> it
                is Some -> Some(it.value.mapNotNull { item ->
                    (item as? ArticleItemDto)?.toEntity(
                        ArticleDetailConfig(channel = "mailplus")
                    )
                })
            }
        }
            .subscribeOn(dependencyResolver.ioScheduler)
            .subscribe({
                cachedArticles.accept(
                    when (it) {
                        is None -> emptyList()
                        is Some -> it.value
                    }
                )
            }, {
                Timber.e(it)
            })
    }


    fun viewed(id: Long) {
        views[id] = (views[id] ?: 0) + 1
    }

    /**
     * Sorts ascending by view count, so the least-viewed articles come first; unseen ids count as
     * 0 and ties keep cache order. For example, views {1:2} over articles [1,2] gives [2,1].
     */
    fun getPaywalledSorted(): List<ArticleData> =
        cachedArticles.value?.sortedWith(Comparator { a1, a2 -> compareValues(views[a1.articleId] ?: 0, views[a2.articleId] ?: 0) }) ?: emptyList()
}
