/*
 * Declares the remote calls for a channel listing built from a fetch config and for one article by
 * id, each emitting a single response.
 */
package com.lanrezo.online.repository.api

import com.lanrezo.online.presentation.home.pojo.ChannelFetchConfig
import com.lanrezo.online.repository.api.dto.ArticleItemResponse
import com.lanrezo.online.repository.api.dto.ChannelResponseDto
import io.reactivex.Single

interface NetworkDataSource {
    fun loadChannel(
        fetchConfig: ChannelFetchConfig
    ): Single<ChannelResponseDto>

    fun loadArticle(itemId: Long): Single<ArticleItemResponse>
}
