/*
 * Carries nullable newsletter strings, plus a scope that falls back to its default when not
 * supplied, and implements ChannelItemInterface.
 */
package com.lanrezo.online.repository.api.pojo.article

import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelItemInterface
import com.lanrezo.online.presentation.home.pojo.ChannelItemData
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NewsletterContent(
    val title: String?,
    val subtitle: String?,
    val subscribedState: String?,
    val unsubscribedState: String?,
    val successState: String?,
    val channelColor: String?,
    val scope: String = "",
    val disclaimer: String?
) : ChannelItemInterface {
    /**
     * This is a fixed value, so every instance reports the NEWSLETTER layout whatever its fields
     * hold.
     */
    override val layout: ChannelItemData.ChannelItemLayout
        get() = ChannelItemData.ChannelItemLayout.NEWSLETTER
}
