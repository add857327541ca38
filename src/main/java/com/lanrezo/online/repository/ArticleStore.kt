/*
 * Declares the contract for article and channel data: a channel observable keyed by
 * ChannelFetchConfig, plus single loads whose results are wrapped in Option.
 */
package com.lanrezo.online.repository

import arrow.core.Option

import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelItemInterface
import com.lanrezo.online.presentation.home.pojo.ChannelFetchConfig
import com.lanrezo.online.presentation.interfaces.DataObservable
import com.lanrezo.online.repository.api.dto.ArticleItemDto
import com.lanrezo.online.repository.api.dto.ChannelItemDto

import io.reactivex.Single

interface ArticleStore {

    val channelObservable: DataObservable<ChannelFetchConfig, List<ChannelItemInterface>>

    /*
     retrieves one article from network
      */
    fun getArticle(itemId: Long): Single<Option<ArticleItemDto>>

    /*
     retrieves one article from network and stores it to disk
      */
    fun refreshArticle(itemId: Long): Single<Option<ArticleItemDto>>

    /**
     * Emits none when nothing is returned. In ArticleRepository this also covers refreshes refused
     * by RuleManager and network errors.
     */
    fun refreshChannel(channelFetchConfig: ChannelFetchConfig): Single<Option<List<ChannelItemDto>>>
}
