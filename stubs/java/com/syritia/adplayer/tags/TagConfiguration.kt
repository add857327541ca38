// Stand-in for the AdPlayer SDK: how a publisher and its tags are configured.
package com.syritia.adplayer.tags

import com.syritia.adplayer.AdPlayerError
import com.syritia.adplayer.AdPlayerMacro
import com.syritia.adplayer.TagId
import com.syritia.adplayer.tags.implicit.InternalAdPlayerClass
import com.syritia.adplayermp.PublisherId

class AdPlaylistConfiguration(val backgroundColor: Int? = null, val highlightColor: Int? = null)

/**
 * What a tag is initialized with.
 */
internal data class TagInitData(
    val tagId: TagId,
    val publisherId: PublisherId,
    val label: String?,
    val backgroundColor: Int?,
    val eventsListener: AdPlayerTagEventsListener?,
    val enableAutoPlay: Boolean,
    val playlistConfiguration: AdPlaylistConfiguration?,
    val macros: List<AdPlayerMacro>,
    val channelId: String?,
) {
    val who: String get() = label ?: tagId.value
}

class AdPlayerTagConfiguration(val tagId: String, block: AdPlayerTagConfiguration.() -> Unit = {}) {
    val macros = mutableListOf<AdPlayerMacro>()
    var overrideChannelId: String? = null
    var label: String? = null
    var backgroundColor: Int? = null
    var eventsListener: AdPlayerTagEventsListener? = null
    var enableAutoPlay: Boolean = true
    var playlistConfiguration: AdPlaylistConfiguration? = null

    init {
        block()
    }

    internal fun build(publisherId: String) = TagInitData(
        tagId = TagId(tagId),
        publisherId = PublisherId(publisherId),
        label = label,
        backgroundColor = backgroundColor,
        eventsListener = eventsListener,
        enableAutoPlay = enableAutoPlay,
        playlistConfiguration = playlistConfiguration,
        macros = macros.toList(),
        channelId = overrideChannelId,
    )
}

class AdPlayerPublisherConfiguration(val publisherId: String, vararg tags: AdPlayerTagConfiguration) {
    val tagsConfigurations: Map<String, AdPlayerTagConfiguration> = tags.associateBy { it.tagId }
    var initCallback: AdPlayerTagInitCallback? = null
    var playerConfigOverride: String = ""

    override fun toString() = "AdPlayerPublisherConfiguration($publisherId, ${tagsConfigurations.keys})"
}

class PublisherConfigurationBuilder {
    var initializationCallback: AdPlayerTagInitCallback? = null

    fun build(id: String) = AdPlayerPublisherConfiguration(id).also { it.initCallback = initializationCallback }
}

class TagInitCallbackBuilder {
    var onReady: ((AdPlayerTag) -> Unit)? = null
    var onError: ((AdPlayerError, String?) -> Unit)? = null
}
