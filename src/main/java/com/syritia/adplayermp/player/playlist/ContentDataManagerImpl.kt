/*
 * Keeps one playlist's content data and the currently playing position as state flows that other
 * code can observe. loadPlaylistData asks the provider for the playlist once and suspends until
 * the provider's completion callback reports a result. It can also start one thumbnail download
 * per item, either during that load or on a later call. Flags shared between the load and
 * thumbnail paths are read and written under thumbnailsLock, so a thumbnail request made while the
 * load is still running waits for the data. Next and previous navigation wraps around the
 * playlist, and stops having any effect once a content id has been selected.
 */
package com.syritia.adplayermp.player.playlist

import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.lock
import com.syritia.adplayermp.platform.PlatformImage
import com.syritia.adplayermp.platform.PlatformLock
import com.syritia.adplayermp.platform.logd
import com.syritia.adplayermp.platform.loge
import com.syritia.adplayermp.platform.logw
import com.syritia.adplayermp.player.web.JsPlayerContentId
import com.syritia.adplayermp.utils.AvResult
import com.syritia.adplayermp.utils.CoroutineContextProvider
import kotlin.concurrent.withLock
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
* Handles the content data from playlist and manages the playing content index
 */
internal class ContentDataManagerImpl(
    private val playlistId: String,
    private val contentDataProvider: ContentDataProvider = ContentDataProviderImpl()
) : ContentDataManager {
    /**
     * Adding playlistId to the tag tells apart log lines from managers for different playlists.
     */
    private val TAG = ContentDataManager::class.simpleName + "_" + playlistId

    private val coroutineContextProvider: CoroutineContextProvider by lock.lock.withLock {
        di.inject(CoroutineContextProvider::class)
    }

    private val coroutineScope = CoroutineScope(coroutineContextProvider.default)

    override var playingContentIndex = MutableStateFlow(0)
    override var playingContentId: MutableStateFlow<JsPlayerContentId?> = MutableStateFlow(null)
    override val contentData: MutableStateFlow<MutableContentData?> = MutableStateFlow(null)
    override val logo: MutableStateFlow<PlatformImage?> = MutableStateFlow(null)

    private var didLoadPlaylistData = false

    // thumbnail load can be requested before playlist data is loaded
    private var didLoadThumbnails = false
    private var playlistLoadInProgress = false
    private var shouldLoadThumbnails = false
    private val thumbnailsLock = PlatformLock()

    /**
     * Wraps to the first item: with 3 items, index 2 gives 3, which is at least 3, so the result
     * is 0. With no data the size counts as 0, so the result is always 0.
     */
    private fun getNextContentIndex() =
        (playingContentIndex.value + 1).let {
            if (it >= (contentData.value?.playlistItems?.size ?: 0)) 0 else it
        }

    /**
     * Wraps to the last item: with 3 items, index 0 gives -1, so the result is 2. With no data the
     * result is -1.
     */
    private fun getPrevContentIndex() =
        (playingContentIndex.value - 1).let {
            if (it < 0) (contentData.value?.playlistItems?.size ?: 0) - 1 else it
        }


    override suspend fun loadPlaylistData(loadThumbnails: Boolean): Result<Unit> =
        suspendCoroutine { cont ->
            logd(TAG, "loadPlaylistData() called with: loadThumbnails = $loadThumbnails")
            // A second call made after a load has started resumes at once with success, even if
            // the first fetch has not finished yet.
            if (didLoadPlaylistData) {
                logw(TAG, "loadPlaylistData: already loaded")

                // Covers a first load without thumbnails followed by a call that asks for them. If
                // the fetch is still running, the request is only recorded, and the success branch
                // reads it under the same lock.
                if (loadThumbnails && !didLoadThumbnails) {
                    // we should load thumbnails
                    didLoadThumbnails = true

                    thumbnailsLock.lock.withLock { if (playlistLoadInProgress) {
                        logd(TAG, "loadPlaylistData: load in progress, will load thumbnails after")
                        shouldLoadThumbnails = true
                    } else {
                        logd(TAG, "loadPlaylistData: loading thumbnails")
                        // load thumbnails
                        contentData.value?.let {
                            loadThumbnails(it)
                        } ?: loge(TAG, "loadPlaylistData: want to load thumbnails but no data!")
                    } }
                }

                cont.resume(Result.success(Unit))
                return@suspendCoroutine
            }

            // These flags are set before the fetch is launched, so any call that arrives meanwhile
            // takes the already-loaded path above.
            playlistLoadInProgress = true
            didLoadPlaylistData = true
            didLoadThumbnails = loadThumbnails
            shouldLoadThumbnails = loadThumbnails

            coroutineScope.launch {
                try {
                    logd(TAG, "cmsId: $playlistId")
                    contentDataProvider.getContentData(cmsId = playlistId, this) {
                        when (it) {
                            is AvResult.Success -> {
                                logd(TAG, "success: ${it.value}")
                                thumbnailsLock.lock.withLock {
                                playlistLoadInProgress = false
                                contentData.value = it.value.toMutable()

                                if (shouldLoadThumbnails) {
                                    loadThumbnails(it.value)
                                }
                                }

                                cont.resume(Result.success(Unit))
                            }
                            is AvResult.Failure -> {
                                loge(TAG, "failure: ${it.value}")
                                // Resetting these flags lets a later call retry the fetch.
                                didLoadPlaylistData = false
                                playlistLoadInProgress = false
                                cont.resume(Result.failure(Exception(it.value.message)))
                            }
                        }
                    }
                } catch (ex: Throwable) {
                    // An exception thrown by the provider also clears the loaded flag, so the
                    // fetch can be retried.
                    loge(TAG, "thumbnails fetch error: $ex")
                    didLoadPlaylistData = false
                    cont.resume(Result.failure(ex))
                }
            }
        }

    /**
     * Launches one download per item. Each successful download copies the current data, replaces
     * the item at the same position with its thumbnail version, and publishes the copy. The lock
     * keeps these read-copy-write steps from overlapping, so two downloads cannot drop each
     * other's thumbnail. Results that are not successes are ignored.
     */
    fun loadThumbnails(newContentData: ContentData) {
        newContentData.playlistItems.map { it.thumbnailUrl }.forEachIndexed { index, url ->
            coroutineScope.launch {
                try {
                    contentDataProvider.fetchThumbnail(url) {
                        when (it) {
                            is AvResult.Success -> thumbnailsLock.lock.withLock {
                                logd(TAG, "downloaded thumbnail for $index")

                                val itemIndex = index

                                val data = contentData.value?.copy()

                                data?.playlistItems?.get(itemIndex)?.let { item ->
                                    logd(TAG, "setting thumbnail for $index")

                                    data.setItem(
                                        index,
                                        item.toItemWithThumbnail(it.value)
                                    )
                                }

                                // If no item exists at that index, the copy is still assigned,
                                // with nothing changed.
                                contentData.value = data
                            }
                            else -> { }
                        }
                    }
                } catch (ex: Throwable) {
                    loge(TAG, "error downloading thumbnail for $index", ex)
                }
            }
        }
    }

    /**
     * Index-based navigation only works until a content id has been set. After that, it only logs.
     */
    override fun onNextContent() {
        logd(TAG, "onNextContent() called")
        playingContentId.value?.let {
            logd(TAG,"ignored. using id instead of index")
        } ?: run {
            onPlayingContentChanged(getNextContentIndex())
        }
    }

    override fun onPrevContent() {
        logd(TAG, "onPrevContent() called")
        playingContentId.value?.let {
            logd(TAG, "ignored. using id instead of index")
        } ?: run {
            onPlayingContentChanged(getPrevContentIndex())
        }
    }

    /**
     * The same rule applies here: once an id is set, an index from the caller is ignored.
     */
    override fun onPlayingContentChanged(index: Int) {
        logd(TAG, "onPlayingContentChanged() called with: index = $index")

        playingContentId.value?.let {
            logd(TAG,"ignored. using id instead of index")
        } ?: run {
            playingContentIndex.value = index
        }
    }

    override fun onPlayingContentChanged(id: JsPlayerContentId) {
        // find the id in the playlist

        var index = contentData.value?.playlistItems?.indexOfFirst { item -> item.id == id }?.takeIf { it >= 0 }

        index?.let {
            playingContentIndex.value = it
            // Setting the id switches the manager to id mode, so later index-based calls have no
            // effect. If the id is not found, the index and id stay as they were.
            playingContentId.value = id

            logd(TAG,"onPlayingContentChanged() called with: id = $id, index = $it")
        } ?: run {
            logw(TAG, "onPlayingContentChanged: id not found in playlist")
        }
    }

}
