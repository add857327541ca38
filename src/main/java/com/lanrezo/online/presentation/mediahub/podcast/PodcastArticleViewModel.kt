/*
 * Loads podcast artwork from a URL with Coil and exposes it as a drawable in a read-only state
 * flow. Each call to loadImageDrawable starts a coroutine in the view model scope and cancels the
 * one before, so only the latest URL can write its result to the shared image state.
 */
package com.lanrezo.online.presentation.mediahub.podcast

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import coil.ImageLoader
import coil.request.ImageRequest
import coil.request.SuccessResult
import com.lanrezo.online.presentation.mediahub.player.PodcastImageUiState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PodcastArticleViewModel : ViewModel() {

    private val imageState = MutableStateFlow(PodcastImageUiState())
    val imageOnlyUiState: StateFlow<PodcastImageUiState> = imageState.asStateFlow()

    private var imageJob: Job? = null

    fun loadImageDrawable(context: Context, url: String?) {
        // A null URL is ignored: any running load continues and the current drawable stays.
        if (url != null) {
            imageJob?.cancel()
            imageJob = viewModelScope.launch {

                val loader = ImageLoader(context)
                // Software bitmaps are required so the drawable can be read and drawn anywhere
                val request = ImageRequest.Builder(context)
                    .data(url)
                    .allowHardware(false)
                    .build()

                // Any non-success result, such as a failed request, yields null and so clears an
                // earlier drawable.
                val drawable = when (val result = loader.execute(request)) {
                    is SuccessResult -> result.drawable
                    else -> null
                }

                imageState.update { it.copy(podcastDrawable = drawable) }
            }
        }
    }

}
