/*
 * Keeps one playlist's content data, logo and playing position in state flows, and fetches that
 * data once through globalContentDataProvider, optionally followed by a background download of
 * every item's thumbnail. loadPlaylistData suspends until the first fetch reports success or
 * failure, while later calls return at once. A later call that asks for thumbnails either starts
 * them immediately or sets shouldLoadThumbnails so the success handler starts them. Each
 * downloaded thumbnail replaces contentData with an updated copy under thumbnailsLock. The
 * position is tracked by index until an id is matched, after which index-based calls are ignored.
 */
package com.syritia.adplayer.player.playlist

import com.syritia.adplayermp.player.playlist.ContentData
import com.syritia.adplayermp.player.playlist.ContentDataManager
import com.syritia.adplayermp.player.playlist.MutableContentData
import com.syritia.adplayermp.platform.PlatformImage
import com.syritia.adplayer.platform.logd
import com.syritia.adplayer.platform.loge
import com.syritia.adplayer.platform.logw
import com.syritia.adplayermp.player.web.JsPlayerContentId
import com.syritia.adplayermp.utils.AvResult
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow

internal class ContentDataManagerImpl(private val playlistId: String) : ContentDataManager {
    companion object {
        private const val TAG = "ContentDataManager"
    }

    /**
     * Read and written under thumbnailsLock by both the repeat-call path and the fetch success
     * handler, so a request made during a fetch is honoured exactly once.
     */
    internal var shouldLoadThumbnails = false
    internal var playlistLoadInProgress = false
    /**
     * Set before the fetch starts and cleared only on failure, so at most one fetch runs at a
     * time.
     */
    private var didLoadPlaylistData = false
    private var didLoadThumbnails = false
    private val coroutineScope = CoroutineScope(Dispatchers.Default)
    override var playingContentIndex = MutableStateFlow(0)
    override var playingContentId = MutableStateFlow<JsPlayerContentId?>(null)
    override val contentData = MutableStateFlow<MutableContentData?>(null)

    override val logo = MutableStateFlow<PlatformImage?>(null)

    // this lock is needed to lock access to contentData when downloading
    // thumbnails. this is because the method that downloads thumbnails
    // accesses the contentData multiple times and the contentData variable
    // could be changed during these accesses (multithreading)
    internal val thumbnailsLock = ReentrantLock()

    /**
     * Wraps to the start. With 3 items and index 2, 3 >= 3 gives 0. With no data the size counts
     * as 0, so the result is always 0.
     */
    private val nextContentIndex: Int
        get() =
            (playingContentIndex.value + 1).let {
                if (it >= contentData.value?.playlistItems?.size ?: 0) {
                    0
                } else {
                    it
                }
            }

    /**
     * Wraps to the end. With 3 items and index 0, -1 becomes 2. With no items, -1 is coerced to 0.
     */
    private val prevContentIndex: Int
        get() =
            (playingContentIndex.value - 1).let {
                if (it < 0) {
                    ((contentData.value?.playlistItems?.size ?: 0) - 1).coerceAtLeast(0)
                } else {
                    it
                }
            }

    override suspend fun loadPlaylistData(loadThumbnails: Boolean): Result<Unit> =
        suspendCoroutine { continuation ->
            logd(TAG, "loadPlaylistData() called with: loadThumbnails = $loadThumbnails")

            // if data was loaded already
            if (didLoadPlaylistData) {
                logw(TAG, "loadPlaylistData: already loaded")

                // if thumbnails were not loaded yet and the currently requested loadThumbnails is true
                if (loadThumbnails && !didLoadThumbnails) {
                    // Set before any work is done, so a further call asking for thumbnails starts
                    // no second download, even when no data is available to load from.
                    didLoadThumbnails = true

                    // if playlist load is in progress then schedule thumbnails load when it's finished
                    thumbnailsLock.withLock { if (playlistLoadInProgress) {
                        logd(TAG, "loadPlaylistData: load in progress, will load thumbnails after")
                        shouldLoadThumbnails = true
                    } else {
                        // otherwise load thumbnails now
                        logd(TAG, "loadPlaylistData: loading thumbnails")
                        contentData.value?.let { loadThumbnails(it) } ?: run {
                            loge(TAG, "loadPlaylistData: want to load thumbnails but no data!")
                        }
                    } }
                }

                // Returns success without waiting for an in-progress first fetch to finish.
                continuation.resume(Result.success(Unit))
                return@suspendCoroutine
            }

            // All flags are set before the launch, so a call arriving while the fetch runs takes
            // the already-loaded branch above.
            playlistLoadInProgress = true
            didLoadPlaylistData = true
            didLoadThumbnails = loadThumbnails
            shouldLoadThumbnails = loadThumbnails
            coroutineScope.launch {
                try {
                    logd(TAG, "cmsId: $playlistId")
                    globalContentDataProvider.getContentData(playlistId, this) { result ->
                        when (result) {
                            is AvResult.Success -> {
                                logd(TAG, "success: ${result.value}")
                                // Clearing the in-progress flag and checking shouldLoadThumbnails
                                // in one locked block means a concurrent thumbnail request either
                                // sets the flag before this check or finds the data already
                                // stored.
                                thumbnailsLock.withLock {
                                playlistLoadInProgress = false
                                contentData.value = result.value.toMutable()
                                if (shouldLoadThumbnails) {
                                    // Only the thumbnail URLs are read from the fetched data, and
                                    // the item indices match those of the contentData value stored
                                    // just above.
                                    loadThumbnails(result.value)
                                }
                                }
                                continuation.resume(Result.success(Unit))
                            }

                            is AvResult.Failure -> {
                                loge(TAG, "failure: ${result.value}")
                                // Both flags are reset so the next loadPlaylistData call fetches
                                // again.
                                playlistLoadInProgress = false
                                didLoadPlaylistData = false
                                continuation.resume(Result.failure(Exception(result.value.message)))
                            }
                        }
                    }
                } catch (e: Throwable) {
                    loge(TAG, "thumbnails fetch error: $e")
                    // Resetting the flag lets a later call retry after getContentData throws.
                    didLoadPlaylistData = false
                    continuation.resume(Result.failure(e))
                }
            }
        }

    /**
     * Starts one coroutine per item. Each result is written back to the item at the same index in
     * whatever contentData holds when that download finishes.
     */
    internal fun loadThumbnails(newContentData: ContentData) {
        val urls = newContentData.playlistItems.map { it.thumbnailUrl }
        urls.forEachIndexed { index, url ->
            coroutineScope.launch {
                try {
                    globalContentDataProvider.fetchThumbnail(url) { result ->
                        when (result) {
                            is AvResult.Success -> {
                                thumbnailsLock.withLock {
                                    logd(TAG, "downloaded thumbnail for $index")
                                    // The item is set on a copy, and the copy is then assigned
                                    // back, rather than mutating the flow's current value in
                                    // place. If contentData is null, null is assigned again.
                                    val currentContentData = contentData.value?.copy()
                                    currentContentData?.playlistItems?.get(index)?.let {
                                        logd(TAG, "setting thumbnail for $index")
                                        currentContentData.setItem(index, it.toItemWithThumbnail(result.value))
                                    }
                                    contentData.value = currentContentData
                                }
                            }

                            is AvResult.Failure -> {
                                // don't bother
                            }
                        }
                    }
                } catch (e: Throwable) {
                    loge(TAG, "error downloading thumbnail for $index", e)
                }
            }
        }
    }

    /**
     * Once any id has been matched, index updates are ignored, because the id path keeps the index
     * itself.
     */
    override fun onPlayingContentChanged(index: Int) {
        logd(TAG, "onPlayingContentChanged() called with: index = $index")
        if (playingContentId.value != null) {
            logd(TAG, "ignored. using id instead of index")
            return
        }

        playingContentIndex.value = index
    }

    /**
     * indexOfFirst gives -1 when no item matches, and takeIf drops that case, so the position is
     * left unchanged. A match sets both the index and the id, which switches all later navigation
     * to id mode.
     */
    override fun onPlayingContentChanged(id: JsPlayerContentId) {
        contentData.value?.playlistItems?.indexOfFirst {
            it?.id == id
        }?.takeIf { it >= 0 }?.let { index ->
            playingContentIndex.value = index
            playingContentId.value = id
            logd(TAG, "onPlayingContentChanged() called with: id = $id, index = $index")
        } ?: run {
            logw(TAG, "onPlayingContentChanged: id not found in playlist")
        }
    }

    /**
     * Delegates to the index overload with the wrapped next index. That overload rechecks the id,
     * so this early return only skips the computation.
     */
    override fun onNextContent() {
        logd(TAG, "onNextContent() called")
        if (playingContentId.value != null) {
            logd(TAG, "ignored. using id instead of index")
            return
        }

        onPlayingContentChanged(nextContentIndex)
    }

    /**
     * Mirrors onNextContent, moving to the wrapped previous index instead.
     */
    override fun onPrevContent() {
        logd(TAG, "onPrevContent() called")
        if (playingContentId.value != null) {
            logd(TAG, "ignored. using id instead of index")
            return
        }

        onPlayingContentChanged(prevContentIndex)
    }
}
