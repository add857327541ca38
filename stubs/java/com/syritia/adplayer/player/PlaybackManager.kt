// Stand-in for the AdPlayer SDK: which tag may play. One tag plays at a time, the last one played through the API unless the user paused it.
package com.syritia.adplayer.player

import com.syritia.adplayer.TagId
import com.syritia.adplayer.placements.PlayerPlacement
import com.syritia.adplayer.placements.globalPlacementsManager
import com.syritia.adplayer.tags.PlayerTag
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

internal class PlaybackManager {
    private val tagToPlayMut = MutableStateFlow<TagId?>(null)
    private val paused = mutableSetOf<TagId>()

    val tagToPlay: StateFlow<TagId?> = tagToPlayMut

    fun start() = Unit

    fun canPlay(tag: PlayerTag, placement: PlayerPlacement?): Boolean =
        placement != null && globalPlacementsManager.isVisible(placement.placementId)

    fun externalPlay(tag: PlayerTag, source: ExternalSource) {
        paused.remove(tag.tagId)
        tagToPlayMut.value = tag.tagId
    }

    fun externalPause(tag: PlayerTag, source: ExternalSource) {
        paused.add(tag.tagId)
        if (tagToPlayMut.value == tag.tagId) tagToPlayMut.value = null
    }
}

internal val globalPlaybackManager = PlaybackManager()
