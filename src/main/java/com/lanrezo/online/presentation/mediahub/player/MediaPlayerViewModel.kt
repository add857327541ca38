/*
 * A view model keeps one MediaUiState flow for a media player screen and fills it from two
 * sources. One source is the shared MediaControllerManager, whose state stream is copied into the
 * UI state for as long as the view model lives. The other is a set of direct calls that build a
 * MediaItem from episode content, load its cover through Coil, read saved progress from shared
 * preferences, and change full-screen, picture-in-picture and play flags. The episode object is
 * stored in the MediaItem's extras, and isMediaItemVideo later reads it back from there. A
 * companion helper blurs a copy of a bitmap with RenderScript.
 */
package com.lanrezo.online.presentation.mediahub.player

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
import com.lanrezo.online.presentation.mediahub.player.service.MediaControllerManager
import com.lanrezo.online.repository.api.pojo.article.content.MediaEpisodeContent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class MediaPlayerViewModel : ViewModel() {

    /**
     * Both the preferences manager and the controller manager are built from this resolver's
     * application context, so it must be ready before the view model is created.
     */
    val dependencyResolver: DependencyResolver = DependencyResolverImpl.getInstance()

    val sharedPreference = SharedPrefsManager.newInstance(dependencyResolver.applicationContext)

    /**
     * Only this class writes the state; observers get the read-only view in uiState.
     */
    private val mediaUiState = MutableStateFlow(MediaUiState())
    val uiState: StateFlow<MediaUiState> = mediaUiState.asStateFlow()

    /**
     * This is a shared instance, so the controller state seen here is the same one other users of
     * the manager see.
     */
    private val mediaControllerManager: MediaControllerManager =
        MediaControllerManager.getInstance(dependencyResolver.applicationContext)

    init {
        // The collection runs until viewModelScope is cancelled. Each emission overwrites the
        // listed fields, so values set by the methods below can be replaced by the next controller
        // event.
        viewModelScope.launch {
            withContext(Dispatchers.Main) {
                mediaControllerManager.mediaStateFlow.collect { eventMediaState ->
                    val mediaType =
                        ChannelMapper.getMediaType(eventMediaState.episode?.type)
                    val episodeProgress =
                        getEpisodeProgress(eventMediaState.episode?.episodeShowIdString ?: "", mediaType)
                    mediaUiState.update {
                        it.copy(
                            // -- populate player state
                            mediaEpisodeContent = eventMediaState.episode,
                            isLoading = eventMediaState.isLoading,
                            mediaItem = mediaControllerManager.controller.value?.currentMediaItem,
                            isPlaying = eventMediaState.isPlaying,
                            playingEpisodeId = eventMediaState.episode?.episodeId,
                            progress = episodeProgress,
                            displayFloatingProgress = sharedPreference.podcastFloatingButtonVisibility,
                            hasError = eventMediaState.hasError,
                            isInPipMode = eventMediaState.isInPipMode,
                        )
                    }
                }
            }
        }
    }

    /**
     * Whatever the new PiP value is, fullScreen is always reset to false.
     */
    fun setPipMode(isInPictureInPictureMode: Boolean) {
        mediaControllerManager.onPictureInPictureModeChanged(isInPictureInPictureMode)
        mediaUiState.update {
            it.copy(fullScreen = false)
        }
    }

    fun setFullScreen(fullScreen: Boolean) {
        mediaUiState.update {
            it.copy(fullScreen = fullScreen)
        }
    }

    // region -- customise for compose
    fun loadImageDrawableCurrentMediaItem(context: Context) {
        // The loading flag is raised and any old error is cleared before the artwork lookup, so
        // the UI shows loading even when there is no URI.
        mediaUiState.update {
            it.copy(
                isLoading = true,
                hasError = false,
            )
        }
        // With no artwork URI, nothing is launched and isLoading is reset to false.
        mediaUiState.value.mediaItem?.mediaMetadata?.artworkUri?.let { uri ->
            viewModelScope.launch {
                // A new ImageLoader is created on each call, using the context the caller passes
                // in.
                val loader = ImageLoader(context)
                val request = ImageRequest.Builder(context)
                    .data(uri.toString())
                    .allowHardware(false) // Disable hardware bitmaps
                    .build()
                // A failed or non-success result makes the cast yield null, so a failed load
                // clears the drawable instead of keeping the old one.
                val result = (loader.execute(request) as? SuccessResult)?.drawable
                mediaUiState.update {
                    it.copy(
                        isLoading = false,
                        mediaDrawable = result,
                        displayFloatingProgress = sharedPreference.podcastFloatingButtonVisibility
                    )
                }
            }
        } ?: mediaUiState.update { it.copy(isLoading = false) }
    }

    /**
     * The method builds a new cached MediaItem from episodeData. The extras carry the episode
     * itself, its id, the finding method, the player status and the article id, and other code
     * reads these back by key.
     */
    fun loadMediaItemWithDrawable(
        episodeData: MediaEpisodeContent,
        context: Context,
        audioFindingMethod: String,
        playerStatus: String,
        articleId: Long? = null
    ) {
        mediaUiState.update {
            it.copy(
                isLoading = true,
                hasError = false,
            )
        }
        // The image is fetched while the new state is being built, so the state changes only after
        // that fetch finishes. Until then, isLoading stays true.
        viewModelScope.launch {
            val loader = ImageLoader(context)
            // A null cover URL leaves the request with no data, so it cannot produce a
            // SuccessResult and mediaDrawable ends up null.
            val request = ImageRequest.Builder(context)
                .data(episodeData.cover?.url)
                .allowHardware(false) // Disable hardware bitmaps
                .build()

            mediaUiState.update {
                it.copy(
                    //-- update cache media item
                    mediaItem = MediaItem.Builder()
                        .setMediaId(episodeData.episodeShowIdString)
                        .setUri(episodeData.streamUrl)
                        .setMediaMetadata(
                            MediaMetadata.Builder()
                                .setArtist(episodeData.showTitle)
                                .setTitle(episodeData.title)
                                .setArtworkUri(episodeData.cover?.url?.let { url -> Uri.parse(url) })
                                .setDescription(
                                    DateManager.formatElapsedTime7DaysAgo(
                                        context.resources,
                                        episodeData.publishDate?.time ?: 0L
                                    )
                                )
                                // -- episode extras
                                .setExtras(Bundle().apply {
                                    // isMediaItemVideo reads this serialized object back under the
                                    // same key.
                                    putSerializable(
                                        "episode_object",
                                        episodeData
                                    )
                                    putString(
                                        "episode_id_tag",
                                        episodeData.episodeId
                                    )
                                    putString(
                                        "episode_finding_method_tag",
                                        audioFindingMethod
                                    )
                                    putString(
                                        "player_status_tag",
                                        playerStatus
                                    )
                                    // A missing article id is stored as 0L, because a Bundle long
                                    // cannot hold null.
                                    putLong(
                                        "audio_article_id_tag",
                                        articleId ?: 0L
                                    )
                                })
                                .build()
                        )
                        .build(),
                    isLoading = false,
                    mediaDrawable = (loader.execute(request) as? SuccessResult)?.drawable,
                    // -- get current progress
                    progress = getEpisodeProgress(
                        episodeData.episodeShowIdString,
                        ChannelMapper.getMediaType(episodeData.type)
                    ),
                    displayFloatingProgress = sharedPreference.podcastFloatingButtonVisibility,
                    hasError = false
                )
            }
        }
    }

    /**
     * The saved progress is keyed by both the episode id string and the media type, so the same id
     * under a different type gives a separate value.
     */
    fun getEpisodeProgress(episodeId: String, mediaType: ChannelMapper.MediaType) =
        sharedPreference.getMediaProgressMilli(episodeId, mediaType)

    // endregion

    /**
     * pass param to force set to a certain status, if pass null, will toggle it.
     */
    fun playPause(isPlaying: Boolean? = null) {
        // If the argument equals the current flag, nothing happens. A null argument never equals a
        // Boolean, so it always toggles. For example, with isPlaying true, playPause(false) sets
        // it to false, while playPause(true) changes nothing. Only UI state is touched here; the
        // controller is not called.
        if (isPlaying != mediaUiState.value.isPlaying) {
            mediaUiState.update {
                it.copy(
                    isPlaying = isPlaying ?: !it.isPlaying,
                    hasError = false
                )
            }
        }
    }

    //-- force update floating media button state from sharedPreference
    fun refreshCurrentFloatingButtonState() {
        // Use this after something outside the view model changes the stored visibility
        // preference.
        mediaUiState.update {
            it.copy(displayFloatingProgress = sharedPreference.podcastFloatingButtonVisibility)
        }
    }

    fun stopAndClearMediaItem() {
        // This also forces fullScreen back to false.
        setPipMode(false)
        //-- hide the floating media button
        sharedPreference.podcastFloatingButtonVisibility = false
        // The event name must be chosen before the state update below, because isMediaItemVideo
        // reads mediaItem, and that update sets it to null.
        val eventName =
            if (isMediaItemVideo()) MediaTrackingManager.MediaEvent.Abort.video
            else MediaTrackingManager.MediaEvent.Abort.audio
        // mediaEpisodeContent and playingEpisodeId are not in this copy, so they keep their values
        // until the next controller event replaces them.
        mediaUiState.update {
            it.copy(
                isLoading = false,
                mediaDrawable = null,
                mediaItem = null,
                isPlaying = false,
                progress = 0L,
                displayFloatingProgress = false,
                hasError = false,
                isInPipMode = false
            )
        }
        // The abort event fires after the state is cleared, using the name taken from the item
        // that was cleared.
        TrackEvent.create(eventName)
            .build().fire(dependencyResolver.applicationContext)
    }

    /**
     * The result is false when there is no item, no extras, or no MediaEpisodeContent stored under
     * "episode_object".
     */
    fun isMediaItemVideo(): Boolean{
       return (uiState.value.mediaItem?.mediaMetadata?.extras?.getSerializable("episode_object") as? MediaEpisodeContent)?.let { mediaEpisodeContent ->
            mediaEpisodeContent.isItemVideo()
        } ?: false
    }

    companion object {
        /**
         * The default radius of 25f sits at the top of the range that RenderScript's blur accepts.
         */
        fun legacyBitmapToBlurBitmap(
            context: Context,
            bitmapCurrent: Bitmap?,
            blurRadio: Float = 25f
        ): Bitmap? {
            // A null bitmap, or one whose config is null, is returned as it is without any blur.
            val bitmapConfig = bitmapCurrent?.config ?: return bitmapCurrent
            // The blur is written into a copy, so the caller's bitmap is never changed. If copying
            // fails, the original is returned without blur.
            val bitmap = bitmapCurrent.copy(bitmapConfig, bitmapCurrent.isMutable) ?: return bitmapCurrent
            // Initialize RenderScript
            val rs = RenderScript.create(context)

            // Create an input allocation from the bitmap
            val input = Allocation.createFromBitmap(rs, bitmap)

            // Create a ScriptIntrinsicBlur object
            val blur = ScriptIntrinsicBlur.create(rs, input.element)

            // Set the radius (0 < radius <= 25)
            blur.setRadius(blurRadio)

            // Set the input
            blur.setInput(input)

            // The output allocation takes the input's type, so it matches the copied bitmap's size
            // and format when it is copied back.
            val output = Allocation.createTyped(rs, input.type)

            // Apply the effect
            blur.forEach(output)

            // Copy the blurred data to the bitmap
            output.copyTo(bitmap)

            // Destroy the RenderScript context
            rs.destroy()
            // The blur reads from the input allocation and writes to a separate output
            // allocation, which is then copied back into the copied bitmap.
            return bitmap
        }
    }
}
