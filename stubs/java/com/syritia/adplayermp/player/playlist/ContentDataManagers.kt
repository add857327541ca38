// Stand-in for the AdPlayer SDK: a content data manager over a playlist that is already loaded.
package com.syritia.adplayermp.player.playlist

import com.syritia.adplayermp.platform.PlatformImage
import com.syritia.adplayermp.player.web.JsPlayerContentId
import kotlinx.coroutines.flow.MutableStateFlow

fun ContentDataManager(data: ContentData, autoLoopCount: Int): ContentDataManager = LoadedContentDataManager(data, autoLoopCount)

/**
 * Steps through the playlist; after the last item it starts over autoLoopCount times.
 */
private class LoadedContentDataManager(data: ContentData, private var autoLoopCount: Int) : ContentDataManager {
    override val playingContentId = MutableStateFlow<JsPlayerContentId?>(data.playlistItems.firstOrNull()?.id)
    override val contentData = MutableStateFlow<ContentData?>(data)
    override val logo = MutableStateFlow<PlatformImage?>(null)
    override val playingContentIndex = MutableStateFlow(0)

    override suspend fun loadPlaylistData(loadThumbnails: Boolean): Result<Unit> = Result.success(Unit)

    override fun onPrevContent() = onPlayingContentChanged(playingContentIndex.value - 1)

    override fun onNextContent() {
        val size = contentData.value?.playlistItems?.size ?: 0
        if (playingContentIndex.value + 1 >= size && autoLoopCount > 0) {
            autoLoopCount--
            onPlayingContentChanged(0)
        } else {
            onPlayingContentChanged(playingContentIndex.value + 1)
        }
    }

    override fun onPlayingContentChanged(id: JsPlayerContentId) {
        val index = contentData.value?.playlistItems?.indexOfFirst { it.id == id } ?: -1
        if (index >= 0) onPlayingContentChanged(index)
    }

    override fun onPlayingContentChanged(index: Int) {
        val items = contentData.value?.playlistItems ?: return
        if (index !in items.indices) return
        playingContentIndex.value = index
        playingContentId.value = items[index].id
    }
}
