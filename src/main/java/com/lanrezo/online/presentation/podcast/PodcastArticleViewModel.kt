/*
 * Loads a podcast cover image with Coil and publishes it as a `PodcastImageUiState` through a
 * read-only `StateFlow`. Each load runs in `viewModelScope`, so a load still running is cancelled
 * when the view model is cleared. The result, or null on any failure, is written into the state's
 * `podcastDrawable` field.
 */
package com.lanrezo.online.presentation.podcast

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import coil.ImageLoader
import coil.request.ImageRequest
import coil.request.SuccessResult
import com.lanrezo.online.presentation.podcast.player.PodcastImageUiState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PodcastArticleViewModel : ViewModel() {

    private val imageState = MutableStateFlow(PodcastImageUiState())
    val imageOnlyUiState: StateFlow<PodcastImageUiState> = imageState.asStateFlow()

    /**
     * Holds the running load so that the next call can cancel it.
     */
    private var imageJob: Job? = null

    /**
     * A null url returns at once and leaves the state unchanged. Each call builds a new loader
     * and cancels the previous load, so the latest call wins.
     */
    fun loadImageDrawable(context: Context, url: String?) {
        if (url != null) {
            imageJob?.cancel()
            imageJob = viewModelScope.launch {
                val loader = ImageLoader(context)
                val request = ImageRequest.Builder(context)
                    .data(url)
                    .allowHardware(false)
                    .build()
                val result = loader.execute(request)
                // Any result other than `SuccessResult` leaves null, which replaces any earlier
                // drawable in the state.
                var drawable: Drawable? = null
                if (result is SuccessResult) {
                    drawable = result.drawable
                }

                imageState.update {
                    // `copy` changes only the drawable field and keeps all other fields of the
                    // state.
                    it.copy(podcastDrawable = drawable)
                }
            }
        }
    }
}
