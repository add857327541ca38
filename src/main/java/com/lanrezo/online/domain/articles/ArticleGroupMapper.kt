/*
 * Converts article group and row DTOs into presentation objects, pairing the given item id with
 * each content entry mapped through ChannelMapper.toChannelItem.
 */
package com.lanrezo.online.domain.articles

import com.lanrezo.online.domain.channel.ChannelMapper
import com.lanrezo.online.presentation.home.pojo.ArticleGroup
import com.lanrezo.online.presentation.home.pojo.ArticleRow
import com.lanrezo.online.repository.api.dto.ArticleGroupDto
import com.lanrezo.online.repository.api.dto.ArticleRowDto

internal fun ArticleGroupDto.toEntity(itemId: Int): ArticleGroup {
    return ArticleGroup(
        itemId,
        content.map(ChannelMapper::toChannelItem).toList()
    )
}

internal fun ArticleRowDto.toEntity(itemId: Int): ArticleRow {
    return ArticleRow(
        itemId,
        content.map(ChannelMapper::toChannelItem).toList()
    )
}
