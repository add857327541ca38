/*
 * Models a serializable sealed deep link with a nullable id and a referring source that is http
 * unless a case overrides it.
 */
package com.lanrezo.online.presentation.deeplink

import com.lanrezo.online.domain.settings.entities.ChannelSettings
import com.lanrezo.online.presentation.application.tracking.data.ReferringSource

import java.io.Serializable

sealed class DeepLink : Serializable {
    abstract val id: String?
    open val referringSource: ReferringSource = ReferringSource.http

    /**
     * The id defaults to the channel's channelCode, so callers need to pass only the settings and
     * a referring source.
     */
    data class Channel(val channel: ChannelSettings, override val id: String = channel.channelCode, override val referringSource: ReferringSource) : DeepLink()
}
