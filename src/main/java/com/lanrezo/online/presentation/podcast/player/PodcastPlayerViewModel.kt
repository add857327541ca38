/*
 * Holds the podcast player's screen state in a StateFlow and merges three sources into it: episode
 * data passed in by the caller, playback state collected from PodcastMediaControllerManager, and
 * the floating-button visibility flag in shared preferences. loadMediaItemWithDrawable builds a
 * Media3 MediaItem with metadata and extras and loads the cover with Coil.
 * loadImageDrawableCurrentMediaItem reloads artwork for whatever mediaItem the state already
 * holds. Every write is a copy-and-compareAndSet retry loop, so fields changed by another update
 * between the read and the write are kept. A companion helper blurs a copy of a bitmap with
 * RenderScript.
 */
package com.lanrezo.online.presentation.podcast.player

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.renderscript.Allocation
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import co.uk.almelia.android.framework.tracking.TrackEvent
import coil.ImageLoader
import coil.request.ImageRequest
import coil.request.SuccessResult
import com.lanrezo.online.dependency.DependencyResolver
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.SharedPrefsManager
import com.lanrezo.online.domain.channel.ChannelMapper
import com.lanrezo.online.domain.rules.DateManager
import com.lanrezo.online.presentation.podcast.player.service.PodcastMediaControllerManager
import com.lanrezo.online.repository.api.pojo.article.content.PodcastEpisodeContent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class PodcastPlayerViewModel : ViewModel() {

    val dependencyResolver: DependencyResolver = DependencyResolverImpl.getInstance()

    /**
     * Preferences are read again on every state update, so displayFloatingProgress always follows
     * the stored flag at the time of that update.
     */
    val sharedPreference: SharedPrefsManager = SharedPrefsManager.newInstance(dependencyResolver.applicationContext)

    //ui state which defines the current ui display
    private val podcastUiState = MutableStateFlow(PodcastUiState())
    val uiState: StateFlow<PodcastUiState> = podcastUiState.asStateFlow()

    /**
     * Its mediaStateFlow drives the collector started in init, and its controller supplies the
     * current MediaItem.
     */
    private val podcastMediaControllerManager =
        PodcastMediaControllerManager.getInstance(dependencyResolver.applicationContext)

    /**
     * this function loads the image drawable for the current playing mediaItem.
     *
     */
    fun loadImageDrawableCurrentMediaItem(context: Context) {
        val currentMediaItem = podcastUiState.value.mediaItem
        // Without a mediaItem or artwork URI nothing is loaded and the state, including isLoading,
        // is left as it is.
        val url = currentMediaItem?.mediaMetadata?.artworkUri ?: return
        viewModelScope.launch {
            val loader = ImageLoader(context)
            // Hardware bitmaps cannot have their pixels read or copied, so a software bitmap is
            // requested, for example for blurring.
            val requestInfo = ImageRequest.Builder(context)
                .data(url.toString())
                .allowHardware(false)
                .build()
            val result = loader.execute(requestInfo)

            // A failed request gives a null drawable, which clears any previous artwork in the
            // state.
            val drawable = (result as? SuccessResult)?.drawable
            var current: PodcastUiState
            // compareAndSet fails if another update replaced the value after it was read, so the
            // loop re-reads and rebuilds the copy until it succeeds.
            do {
                current = podcastUiState.value
                val newState = current.copy(
                    podcastDrawable = drawable,
                    isLoading = false,
                    displayFloatingProgress = sharedPreference.podcastFloatingButtonVisibility
                )
            } while (!podcastUiState.compareAndSet(current, newState))
        }
    }

    /**
     * this function sets the mediaItem in [uiState], also loads the image for the particular mediaItem.
     */
    fun loadMediaItemWithDrawable(
        episodeData: PodcastEpisodeContent,
        context: Context,
        audioFindingMethod: String,
        playerStatus: String,
        articleId: Long? = null,
    ) {
        viewModelScope.launch {
            val loader = ImageLoader(context)
            // If the cover URL is null the request has no data, Coil returns an error result, and
            // the drawable becomes null.
            val requestInfo = ImageRequest.Builder(context)
                .data(episodeData.cover?.url)
                .allowHardware(false)
                .build()

            var current: PodcastUiState
            var newState: PodcastUiState

            // Each retry rebuilds the MediaItem and runs the image request again, not just the
            // state copy.
            do {
                current = podcastUiState.value
                val mediaItem = MediaItem.Builder()
                    .setMediaId(episodeData.episodeShowIdString)
                    .setUri(episodeData.streamUrl)
                    .setMediaMetadata(
                        MediaMetadata.Builder()
                            .setArtist(episodeData.showTitle)
                            .setTitle(episodeData.title)
                            .setArtworkUri(episodeData.cover?.url?.let {
                                Uri.parse(it)
                            })
                            .setDescription(
                                DateManager.formatElapsedTime7DaysAgo(
                                    context.resources,
                                    episodeData.publishDate?.time ?: 0
                                )
                            )
                            .setExtras(Bundle().apply {
                                putSerializable("episode_object", episodeData)
                                putString("episode_id_tag", episodeData.episodeId)
                                putString(
                                    "episode_finding_method_tag",
                                    audioFindingMethod
                                )
                                putString(
                                    "player_status_tag",
                                    playerStatus
                                )
                                putLong(
                                    "audio_article_id_tag",
                                    articleId ?: 0L
                                )
                            })
                            .build()
                    )
                    .build()
                val result = loader.execute(requestInfo)
                val drawable = if (result is SuccessResult) result.drawable else null

                // isLoading is set to true here and later replaced by the value from the
                // controller state collected in init; progress is the saved position for this
                // episode.
                newState = current.copy(
                    mediaItem = mediaItem,
                    podcastDrawable = drawable,
                    hasError = false,
                    isLoading = true,
                    progress = getEpisodeProgress(episodeData.episodeShowIdString),
                    displayFloatingProgress = sharedPreference.podcastFloatingButtonVisibility,
                )
            } while (!podcastUiState.compareAndSet(current, newState))
        }
    }

    /**
     * this function gets the saved episode progress in milliseconds.
     */
    private fun getEpisodeProgress(episodeId: String) =
        sharedPreference.getMediaProgressMilli(episodeId, ChannelMapper.MediaType.audio)

    /**
     * this function plays podcast media, or pauses it based on [isPlaying] status.
     *
     * default will invert the [isPlaying] status. If [isPlaying] is provided, override the default behavior.
     *
     */
    fun playPause(isPlaying: Boolean? = null) {
        // With no argument, null never equals the current Boolean, so the state always toggles.
        // With an explicit value it only writes when that value differs: if isPlaying is false,
        // playPause(true) sets it to true and playPause(false) does nothing. Only the UI state
        // changes here.
        if (isPlaying != podcastUiState.value.isPlaying) {
            var current: PodcastUiState
            var newState: PodcastUiState

            do {
                current = podcastUiState.value
                newState = current.copy(isPlaying = isPlaying ?: !current.isPlaying, hasError = false)
            } while (!podcastUiState.compareAndSet(current, newState))
        }
    }

    /**
     * this function refreshes the [uiState] with the latest floating button data changes.
     */
    fun refreshCurrentFloatingButtonState() {
        var current: PodcastUiState
        var newState: PodcastUiState
        // Copies only the stored visibility flag into the state and leaves every other field as it
        // is.
        do {
            current = podcastUiState.value
            newState = current.copy(displayFloatingProgress = sharedPreference.podcastFloatingButtonVisibility)
        } while (!podcastUiState.compareAndSet(current, newState))
    }


    fun stopAndClearFloatingButton() {
        // The flag is saved before the state reset, so later refreshes and controller updates also
        // read false.
        sharedPreference.podcastFloatingButtonVisibility = false

        var current: PodcastUiState
        var newState: PodcastUiState
        do {
            current = podcastUiState.value
            // Returns every field to its empty value, so any collector sees no item, no artwork
            // and zero progress.
            newState = current.copy(
                isPlaying = false,
                podcastDrawable = null,
                hasError = false,
                isLoading = false,
                progress = 0L,
                displayFloatingProgress = false,
                mediaItem = null
            )
        } while (!podcastUiState.compareAndSet(current, newState))

        //tracking ...
        TrackEvent.create("onPodcastAudioAbort").build()
            .fire(dependencyResolver.applicationContext)
    }

    init {
        // Collection runs on the main thread until viewModelScope is cancelled when the ViewModel
        // is cleared.
        viewModelScope.launch {
            withContext(Dispatchers.Main) {
                podcastMediaControllerManager.mediaStateFlow.collect { state ->
                    var current: PodcastUiState
                    var newState: PodcastUiState
                    do {
                        current = podcastUiState.value
                        // mediaItem is replaced by the controller's current item, or by null if no
                        // controller is set, which can overwrite an item set by
                        // loadMediaItemWithDrawable. The drawable and progress are not touched.
                        newState = current.copy(
                            isPlaying = state.isPlaying,
                            hasError = state.hasError,
                            isLoading = state.isLoading,
                            mediaItem = podcastMediaControllerManager.controller.value?.currentMediaItem,
                            displayFloatingProgress = sharedPreference.podcastFloatingButtonVisibility
                        )
                    } while (!podcastUiState.compareAndSet(current, newState))
                }
            }
        }
    }

    companion object {

        /**
         * Returns the input unchanged when it is null, has no config, or cannot be copied;
         * otherwise it returns a blurred copy and leaves the caller's bitmap as it was. The
         * default 25F is the top of the radius range ScriptIntrinsicBlur accepts.
         */
        @Suppress("DEPRECATION")
        fun legacyBitmapToBlurBitmap(
            context: Context,
            bitmapCurrent: Bitmap?,
            blurRadio: Float = 25F,
        ): Bitmap? {
            val config = bitmapCurrent?.config ?: return bitmapCurrent
            // The copy keeps the source's config and mutability; the blur result is later written
            // into this copy.
            val bitmap = bitmapCurrent.copy(config, bitmapCurrent.isMutable) ?: return bitmapCurrent

            val renderScript = RenderScript.create(context)

            // The input allocation is filled from the copy, so the blur matches its pixel format.
            val bitmapAllocation = Allocation.createFromBitmap(renderScript, bitmap)

            val scriptIntrinsicBlur =
                ScriptIntrinsicBlur.create(renderScript, bitmapAllocation.element)
            scriptIntrinsicBlur.setRadius(blurRadio)
            scriptIntrinsicBlur.setInput(bitmapAllocation)
            // The blur reads the input allocation and writes a separate output allocation.
            val outputAllocation = Allocation.createTyped(renderScript, bitmapAllocation.type)
            scriptIntrinsicBlur.forEach(outputAllocation)
            // Writes the blurred pixels over the copy, which is then returned.
            outputAllocation.copyTo(bitmap)
            // Frees the RenderScript context after the result has been copied back into the
            // bitmap.
            renderScript.destroy()
            return bitmap
        }

    }

}
