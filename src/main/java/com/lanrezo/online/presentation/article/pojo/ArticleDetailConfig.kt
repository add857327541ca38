/*
 * Bundles the parameters for opening an article detail. It serializes through
 * kotlinx.serialization, where channelItemData needs a contextual serializer, and also as
 * java.io.Serializable. Only channel has no default.
 */
package com.lanrezo.online.presentation.article.pojo

import com.lanrezo.online.presentation.application.tracking.data.ReferringSource
import com.lanrezo.online.presentation.home.pojo.ChannelItemData
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
data class ArticleDetailConfig(
    val referrer: ReferringSource? = null,
    val position: Int = 0,
    @Contextual val channelItemData: ChannelItemData? = null,
    val articleId: Long = 0,
    var channel: String
): java.io.Serializable
