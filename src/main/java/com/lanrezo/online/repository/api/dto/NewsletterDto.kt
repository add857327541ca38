/*
 * Newsletter module item whose itemId is derived from scope, not read from the JSON.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class NewsletterDto (
    override val layout: String? = null,
    override val headline: String? = null,
    val title: String?,
    val subtitle: String?,
    val subscribedState: String?,
    val unsubscribedState: String?,
    val successState: String?,
    val channelColor: String?,
    val scope: String = "",
    val disclaimer: String?,
) : ChannelItemDto(ChannelListItemType.Module){
    /**
     * The Int hash is widened to Long and then shifted by two billion, so equal scopes always give
     * equal ids.
     */
    override val itemId: Long
        get() = scope.hashCode() - 2000000000L
}
