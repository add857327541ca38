/*
 * Declares local storage for channel lists and single articles. The persist methods write, the
 * fetch methods return one-shot Singles, and observeList returns a stream of UI-ready items.
 * fetchContent yields an Option, so a missing article comes back as a value, and includeContent
 * defaults to false.
 */
package com.lanrezo.online.repository.db

import arrow.core.Option

import com.lanrezo.online.presentation.article.pojo.ArticleData
import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelItemInterface
import com.lanrezo.online.presentation.home.pojo.ChannelFetchConfig
import com.lanrezo.online.repository.api.dto.ArticleItemDto
import com.lanrezo.online.repository.api.dto.ChannelItemDto

import io.reactivex.Observable
import io.reactivex.Single

interface DiskDataSource {

    fun persistContent(articleItemDto: ArticleItemDto)

    fun fetchContent(itemId: Long): Single<Option<ArticleData>>

    fun persistList(fetchConfig: ChannelFetchConfig, list: List<ChannelItemDto>)

    fun fetchList(fetchConfig: ChannelFetchConfig, includeContent: Boolean = false): Single<List<ChannelItemDto>>

    fun observeList(fetchConfig: ChannelFetchConfig, includeContent: Boolean = false): Observable<List<ChannelItemInterface>>
}
