package com.lanrezo.online.repository.api.pojo.settings

import android.net.Uri

import com.lanrezo.online.domain.settings.entities.ChannelSettings
import com.squareup.moshi.Json

import java.util.Locale

/**
 * Represents a single topic item, identified by its title.
 */
data class UserTopic(
    @Json(name = "title")
    @JvmField
    var title: String? = null,

    @Json(name = "shortTitle")
    @JvmField
    var shortTitle: String? = null
) {

    /**
     * Convenient constructor to create this topic from a [ChannelSettings] instance.
     * @param channelSettings a ChannelSettings instance to create this topic from.
     */
    constructor(channelSettings: ChannelSettings) : this(
        title = Uri.decode(channelSettings.channelCode.replace(TOPIC_PATH, "")),
        shortTitle = channelSettings.title
    )

    /**
     * Retrieves this topic's channel code.
     * @return the topic path followed by the encoded title.
     */
    val channelCode: String get() = TOPIC_PATH + Uri.encode(title)

    /**
     * Equality and hashCode use only title, so topics differing only in shortTitle are equal and
     * collapse in sets or maps.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as UserTopic

        if (title != other.title) return false

        return true
    }

    override fun hashCode(): Int {
        return title?.hashCode() ?: 0
    }

    companion object {

        const val TOPIC_PATH = "/topic/"

        /**
         * Converts the given channel code to a title that better suits user necessities.
         * @param channelCode the channel code to be converted.
         * @return a user-friendly version of the given channel code.
         */
        fun titleFromChannelCode(channelCode: String): String {
            // Every occurrence of TOPIC_PATH is removed, not just a leading one. For example,
            // "/topic/new_york" becomes "new_york" and then "New York".
            val cleanChannelCode = Uri.decode(channelCode.replace(TOPIC_PATH, ""))
            var title = ""
            for (word in cleanChannelCode.replace("_", " ").split(" ")) {
                // Locale.ROOT keeps capitalisation independent of the device locale. Repeated
                // separators yield empty words, which leave extra inner spaces; trim only removes
                // the trailing one.
                title += word.replaceFirstChar { it.uppercase(Locale.ROOT) } + ' '
            }
            return title.trim()
        }
    }
}
