/*
 * Contract for the playlist state. Observers read the current content, the logo and the playing id
 * and index as StateFlows. Callers load the data with loadPlaylistData, move with prev/next, and
 * report playback changes by id or by index. create returns ContentDataManagerImpl.
 */
package com.syritia.adplayermp.player.playlist

import com.syritia.adplayermp.platform.PlatformImage
import com.syritia.adplayermp.player.web.JsPlayerContentId

import kotlinx.coroutines.flow.StateFlow

/**
 * Responsible for interactions with content data and keeping the core playlist data up to date.
 */
interface ContentDataManager {
    val playingContentId: StateFlow<JsPlayerContentId?>
    val contentData: StateFlow<ContentData?>
    val logo: StateFlow<PlatformImage?>
    val playingContentIndex: StateFlow<Int>

    suspend fun loadPlaylistData(loadThumbnails: Boolean = false): Result<Unit>
    fun onPrevContent()
    fun onNextContent()

    companion object {
        fun create(playlistId: String): ContentDataManager {
            return ContentDataManagerImpl(playlistId)
        }
    }
    fun onPlayingContentChanged(id: JsPlayerContentId)
    fun onPlayingContentChanged(index: Int)
}
