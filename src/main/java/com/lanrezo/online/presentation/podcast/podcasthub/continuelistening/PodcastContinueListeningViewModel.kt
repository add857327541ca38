/*
 * Loads one podcast episode by id off the main thread and publishes it as UI state, together with
 * its saved audio playback position. getEpisode runs the use case on the IO dispatcher. It then
 * turns success into Success and failure into Error on a state flow that starts as Loading.
 */
package com.lanrezo.online.presentation.podcast.podcasthub.continuelistening

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.lanrezo.online.dependency.DependencyResolver
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.SharedPrefsManager
import com.lanrezo.online.domain.channel.ChannelMapper
import com.lanrezo.online.presentation.podcast.details.usecase.GetPodcastEpisodeUseCaseImpl

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class PodcastContinueListeningViewModel(
    val dependencyResolver: DependencyResolver = DependencyResolverImpl.getInstance(),
    val sharedPreference: SharedPrefsManager =
        SharedPrefsManager.newInstance(dependencyResolver.applicationContext)
) : ViewModel() {

    private val _uiState = MutableStateFlow<PodcastEpisodeUiState>(PodcastEpisodeUiState.Loading)
    val uiState: StateFlow<PodcastEpisodeUiState> = _uiState.asStateFlow()

    private val getPodcastEpisodeUseCaseImpl = GetPodcastEpisodeUseCaseImpl()

    fun getEpisode(id: String) {
        viewModelScope.launch {
            // Only the use case call runs on the IO dispatcher; the state updates below run back
            // on viewModelScope's main dispatcher.
            val result = withContext(Dispatchers.IO) {
                getPodcastEpisodeUseCaseImpl(id)
            }

            // A successful but null result leaves the state unchanged, so the UI stays in Loading
            // or its previous state.
            result.onSuccess { data ->
                data?.let {
                    // Progress is read from shared preferences, keyed by the episode's show id
                    // string and the audio media type.
                    val progress = sharedPreference.getMediaProgressMilli(it.episodeShowIdString, ChannelMapper.MediaType.audio)
                    _uiState.value = PodcastEpisodeUiState.Success(it, progress)
                }
            }.onFailure {
                // Falls back to a fixed message when the exception carries none.
                val message = it.message ?: "Failed to load podcast episode details"
                _uiState.value = PodcastEpisodeUiState.Error(message)
            }
        }
    }
}
