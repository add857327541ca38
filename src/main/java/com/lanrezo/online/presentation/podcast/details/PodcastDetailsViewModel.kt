/*
 * Keeps the state of a podcast series details screen in one StateFlow and changes it only in
 * response to intents. handleIntent routes each intent. A load fetches the series on the IO
 * dispatcher and rebuilds the episode rows. A collector started in init feeds the media
 * controller's state back through handleIntent, so the rows follow playback. Clicking an episode
 * or asking for the latest one opens the bottom sheet for that episode, and minimizing the player
 * closes it.
 */
package com.lanrezo.online.presentation.podcast.details

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanrezo.online.presentation.mediahub.podcast.details.PodcastDetailIntent
import com.lanrezo.online.presentation.podcast.details.usecase.GetPodcastDetailsUseCase
import com.lanrezo.online.presentation.podcast.details.usecase.GetPodcastDetailsUseCaseImpl
import com.lanrezo.online.presentation.podcast.details.usecase.SharePodcastUseCase
import com.lanrezo.online.presentation.podcast.details.usecase.SharePodcastUseCaseImpl
import com.lanrezo.online.presentation.podcast.details.usecase.toPodcastEpisodeContent
import com.lanrezo.online.presentation.podcast.player.service.PodcastMediaControllerManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * The context is used only to build the default share use case and to get the shared media
 * controller manager; injected collaborators replace those defaults.
 */
class PodcastDetailsViewModel(
    context: Context,
    private val getPodcastDetailsUseCase: GetPodcastDetailsUseCase =
        GetPodcastDetailsUseCaseImpl(),
    private val sharePodcastUseCase: SharePodcastUseCase = SharePodcastUseCaseImpl(context),
    private val podcastMediaControllerManager: PodcastMediaControllerManager =
        PodcastMediaControllerManager.getInstance(context),
) : ViewModel() {

    /**
     * Every write to this state goes through update, so each change is a copy of the previous
     * state.
     */
    private val _uiState = MutableStateFlow(PodcastDetailsUiState.default)
    val uiState: StateFlow<PodcastDetailsUiState> = _uiState.asStateFlow()

    init {
        // Mirror the media player's state into the episode list.
        viewModelScope.launch {
            withContext(Dispatchers.Main) {
                // The collector runs as long as viewModelScope does. Each emission becomes a
                // MediaPlayerIsPlaying intent, so the player's state arrives by the same path as a
                // UI intent, and episodeId is null when no episode is loaded in the player.
                podcastMediaControllerManager.mediaStateFlow.collect { mediaState ->
                    handleIntent(
                        PodcastDetailIntent.MediaPlayerIsPlaying(
                            isPlaying = mediaState.isPlaying,
                            episodeId = mediaState.episode?.episodeId,
                        ),
                    )
                }
            }
        }
    }

    fun handleIntent(intent: PodcastDetailIntent) {
        when (intent) {
            is PodcastDetailIntent.LoadSeriesWithTitle ->
                loadSeries(intent.seriesId, intent.title, intent.episodeId)

            is PodcastDetailIntent.ShareClicked -> sharePodcast()
            is PodcastDetailIntent.EpisodeClicked -> handleEpisodeClicked(intent.episodeId)
            is PodcastDetailIntent.ListenToLatestEpisodeClick -> playLatestEpisode()
            is PodcastDetailIntent.PlayerMinimized -> handlePlayerMinimized()
            is PodcastDetailIntent.MediaPlayerIsPlaying -> updatePlayingStatus(
                isPlaying = intent.isPlaying,
                episodeId = intent.episodeId,
            )
        }
    }

    private fun loadSeries(
        seriesId: String,
        title: String,
        deeplinkEpisodeId: String?,
    ) {
        viewModelScope.launch {
            // This runs before the fetch, so the intent's title shows while loading and the mini
            // player sheet is hidden.
            _uiState.update {
                it.copy(
                    isLoading = true,
                    pageTitle = title,
                    seriesId = seriesId,
                    deepLinkEpisodeId = deeplinkEpisodeId,
                    displayBottomSheet = false,
                )
            }
            try {
                val result = withContext(Dispatchers.IO) {
                    getPodcastDetailsUseCase(seriesId = seriesId)
                }
                // A null getOrNull marks the load as an error, empties the rows and keeps the
                // intent's title. The rows take isPlaying and episodeId from the current state, so
                // playback that changed during the fetch is reflected.
                _uiState.update { currentState ->
                    currentState.copy(
                        isLoading = false,
                        isError = result.getOrNull() == null,
                        podcast = result.getOrNull(),
                        pageTitle = result.getOrNull()?.title ?: currentState.pageTitle,
                        uiEpisodes = result.getOrNull()?.let {
                            it.toUiEpisodes(
                                _uiState.value.isPlaying,
                                _uiState.value.episodeId,
                            )
                        }
                            ?: listOf(),
                    )
                }
            } catch (exception: Exception) {
                // An exception thrown by the use case also ends in an error state, but unlike a
                // failed result it leaves pageTitle and uiEpisodes as they were.
                _uiState.update { currentState ->
                    currentState.copy(
                        isLoading = false,
                        isError = true,
                        podcast = null,
                    )
                }
            }
        }
    }

    /**
     * The whole row list is rebuilt from the loaded podcast on every player emission. Before the
     * podcast loads, the rows stay empty. For example, isPlaying=true with episodeId "e2" gives
     * toUiEpisodes(true, "e2").
     */
    private fun updatePlayingStatus(isPlaying: Boolean, episodeId: String?) {
        _uiState.update {
            it.copy(
                isPlaying = isPlaying,
                episodeId = episodeId,
                uiEpisodes = _uiState.value.podcast?.toUiEpisodes(isPlaying, episodeId) ?: emptyList(),
            )
        }
    }

    /**
     * Clears both the episode content and the visibility flag, so the sheet cannot reopen with
     * stale content.
     */
    private fun handlePlayerMinimized() {
        viewModelScope.launch {
            _uiState.update {
                it.copy(
                    showBottomSheetForEpisode = null,
                    displayBottomSheet = false,
                )
            }
        }
    }

    /**
     * This does nothing until a podcast has loaded.
     */
    private fun sharePodcast() {
        viewModelScope.launch {
            uiState.value.podcast?.let { sharePodcastUseCase.shareShow(it) }
        }
    }

    /**
     * If no episode has a matching id, the sheet content becomes null while displayBottomSheet is
     * still set to true.
     */
    private fun handleEpisodeClicked(episodeId: String) {
        viewModelScope.launch {
            _uiState.update {
                it.copy(
                    showBottomSheetForEpisode = _uiState.value.podcast?.episodes
                        ?.firstOrNull { it.episodeId == episodeId }?.toPodcastEpisodeContent(),
                    displayBottomSheet = true,
                )
            }
        }
    }

    /**
     * The first entry in the podcast's episode list is treated as the latest. Nothing happens if
     * the podcast is not loaded or has no episodes.
     */
    private fun playLatestEpisode() {
        viewModelScope.launch {
            uiState.value.podcast?.episodes?.firstOrNull()?.let { episode ->
                handleEpisodeClicked(episode.episodeId)
            }
        }
    }
}
