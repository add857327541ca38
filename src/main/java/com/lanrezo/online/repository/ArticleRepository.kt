/*
 * Serves articles and channel lists by loading them from NetworkDataSource, writing results to
 * DiskDataSource, and exposing stored channel lists as an observable read from disk. Network calls
 * run on the injected ioScheduler, and absent content comes back as none. A channel refresh first
 * passes a RuleManager check. On success it records the update, saves page criteria to
 * AdsSettingsStore and persists the list. The refresh methods log errors and return none, while
 * getArticle passes errors on to the subscriber.
 */
package com.lanrezo.online.repository

import arrow.core.None
import arrow.core.Option
import arrow.core.Some
import arrow.core.none

import com.lanrezo.online.domain.ads.AdsSettingsStore
import com.lanrezo.online.domain.rules.RuleManager
import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelItemInterface
import com.lanrezo.online.presentation.home.pojo.ChannelFetchConfig
import com.lanrezo.online.presentation.interfaces.DataObservable
import com.lanrezo.online.repository.api.NetworkDataSource
import com.lanrezo.online.repository.api.dto.ArticleItemDto
import com.lanrezo.online.repository.api.dto.ChannelItemDto
import com.lanrezo.online.repository.api.dto.ChannelResponseDto
import com.lanrezo.online.repository.api.dto.PageCriteriaDto
import com.lanrezo.online.repository.db.DiskDataSource

import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

class ArticleRepository(
        private val networkDataSource: NetworkDataSource,
        private val diskDataSource: DiskDataSource,
        private val adsSettingsStore: AdsSettingsStore,
        private val ioScheduler: Scheduler
) : ArticleStore {

    override val channelObservable: DataObservable<ChannelFetchConfig,List<ChannelItemInterface>>
    get() {
        // Builds a new DataObservable on each access. Each stream reads the list for the given
        // config from disk and is subscribed on Schedulers.io(), not on ioScheduler.
        return DataObservable { diskDataSource.observeList(it).subscribeOn(Schedulers.io()) }
    }

    /**
     * Retrieves the article from network and stores its content to disk.
     */
    override fun getArticle(itemId: Long): Single<Option<ArticleItemDto>> {
        return networkDataSource.loadArticle(itemId)
                .map { Option.fromNullable(it.content) }
                .doOnSuccess({
                    // Content is persisted only when present. Unlike refreshArticle there is no
                    // onErrorReturn, so network failures arrive as errors.
                    when (it) {
                        is Some -> {
                            diskDataSource.persistContent(it.value)
                        }
                        is None -> {}
                    }
                })
                .subscribeOn(ioScheduler)
    }

    override fun refreshChannel(channelFetchConfig: ChannelFetchConfig): Single<Option<List<ChannelItemDto>>> {

        // When the rule check refuses, returns none at once, with no network call and no disk
        // write.
        if (!RuleManager.canChannelBeUpdated("PULL_TO_REFRESH",
                        channelFetchConfig.resolveChannelCode(), channelFetchConfig.sortType)) {
            return Single.just(none());
        }

        return networkDataSource
                .loadChannel(channelFetchConfig)
                .doOnSuccess {
                    // Runs on the full response before the map, so the channel is marked updated
                    // before the list is persisted. An exception thrown here becomes an error that
                    // onErrorReturn turns into none.
                    RuleManager.setChannelUpdated(channelFetchConfig.resolveChannelCode(), channelFetchConfig.sortType)
                    persistChannel(channelFetchConfig, it)
                }
                .map { Option.fromNullable(it.channelItemDtos) }
                .onErrorReturn {
                    Timber.e(it)
                    none()
                }
                .subscribeOn(ioScheduler)
    }

    private fun persistChannel(channelFetchConfig: ChannelFetchConfig, response: ChannelResponseDto) {
        val pageCriteria: PageCriteriaDto? = response.pageCriteria

        if (pageCriteria != null) {
            // Keyed by channel, not by resolveChannelCode(). When the response has no page
            // criteria, the stored value is left untouched.
            adsSettingsStore.setPageCriteria(channelFetchConfig.channel, pageCriteria)
        }

        val channelItemDtos = response.channelItemDtos
        // Items that are not articles always pass. An article with a null photoCount counts as 0
        // and is dropped, while one with photoCount 3 is kept.
        if ("pictures" == channelFetchConfig.resolveChannelCode()) {
            // drop articles without photos from the pictures channel
            diskDataSource.persistList(channelFetchConfig, channelItemDtos.filter { it !is ArticleItemDto || (it.photoCount ?: 0) > 0 })
        } else {
            diskDataSource.persistList(channelFetchConfig, channelItemDtos)
        }
    }

    override fun refreshArticle(itemId: Long): Single<Option<ArticleItemDto>> {
        // Persists the content before mapping it to Option, then logs any failure and emits none
        // instead of an error.
        return networkDataSource
            .loadArticle(itemId)
            .doOnSuccess { articleItemResponse ->
                diskDataSource.persistContent(articleItemResponse.content)
            }
            .map { Option.fromNullable(it.content) }
            .onErrorReturn {
                Timber.e(it)
                none()
            }
            .subscribeOn(ioScheduler)
    }
}
