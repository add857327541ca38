/*
 * Drives the podcast series details screen by turning each intent into an update of one immutable
 * UI state flow. Series details load off the main thread, the shared player's playback state is
 * mirrored into per-episode flags, and an episode choice opens a bottom sheet. The loaded podcast
 * and the playback fields both live in `_uiState`, so `uiEpisodes` is rebuilt from whichever of
 * the two arrives last.
 */
package com.lanrezo.online.presentation.mediahub.podcast.details

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanrezo.online.presentation.mediahub.player.service.MediaControllerManager
import com.lanrezo.online.presentation.mediahub.podcast.details.usecase.GetPodcastDetailsUseCase
import com.lanrezo.online.presentation.mediahub.podcast.details.usecase.GetPodcastDetailsUseCaseImpl
import com.lanrezo.online.presentation.mediahub.podcast.details.usecase.ShareMediaUseCase
import com.lanrezo.online.presentation.mediahub.podcast.details.usecase.ShareMediaUseCaseImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Podcast view model holds all data relative to the series (podcast & its details)
 * @param context required to init the manager singleton
 */
class PodcastDetailsViewModel(
    context: Context,
    private val getPodcastDetailsUseCase: GetPodcastDetailsUseCase = GetPodcastDetailsUseCaseImpl(),
    private val shareMediaUseCase: ShareMediaUseCase = ShareMediaUseCaseImpl(context),
    private val mediaControllerManager: MediaControllerManager = MediaControllerManager.getInstance(context),
) : ViewModel() {

    /**
     * Holds the default state until a `LoadSeriesWithTitle` intent arrives; the UI reads it only
     * through the read-only `uiState`.
     */
    private val _uiState = MutableStateFlow<PodcastDetailsUiState>(PodcastDetailsUiState.default)
    val uiState: StateFlow<PodcastDetailsUiState> = _uiState.asStateFlow()

    init {
        viewModelScope.launch {
            withContext(Dispatchers.Main) {
                // Each player emission goes through `handleIntent`, so playback changes take the
                // same path as UI intents and update `isPlaying`, `episodeId` and `uiEpisodes`
                // together.
                mediaControllerManager.mediaStateFlow.collect { mediaState ->
                    handleIntent(
                        PodcastDetailIntent.MediaPlayerIsPlaying(
                            mediaState.isPlaying,
                            mediaState.episode?.episodeId,
                        ),
                    )
                }
            }
        }
    }

    /**
     * Single entry point; each intent maps to exactly one private handler.
     */
    fun handleIntent(intent: PodcastDetailIntent) {
        when (intent) {
            is PodcastDetailIntent.LoadSeriesWithTitle -> loadSeries(intent.seriesId, intent.episodeId, intent.title)
            is PodcastDetailIntent.ShareClicked -> shareMedia()
            is PodcastDetailIntent.EpisodeClicked -> handleEpisodeClicked(intent.episodeId)
            is PodcastDetailIntent.ListenToLatestEpisodeClick -> playLatestEpisode()
            is PodcastDetailIntent.PlayerMinimized -> handlePlayerMinimized()
            is PodcastDetailIntent.MediaPlayerIsPlaying -> updatePlayingStatus(intent.isPlaying, intent.episodeId)
        }
    }

    private fun loadSeries(seriesId: String, deeplinkedEpisodeId: String?, title: String) {
        viewModelScope.launch {
            // We set the editorial title before request completion
            _uiState.update {
                // Shows the editorial title and the loading flag before the request starts, and
                // closes any open sheet from an earlier series.
                it.copy(
                    pageTitle = title,
                    isLoading = true,
                    seriesId = seriesId,
                    displayBottomSheet = false,
                )
            }

            // We request the podcast details
            try {
                val podcastDetails = withContext(Dispatchers.IO) {
                    // A failed result becomes null through `getOrNull`, which sets `isError`
                    // without reaching the catch block; the catch only handles thrown exceptions.
                    getPodcastDetailsUseCase(seriesId)
                }.getOrNull()
                _uiState.update {
                    // If details are null, the editorial title is kept. Episodes are built with
                    // the current playback state, so an episode that started before loading
                    // finished still shows as playing.
                    it.copy(
                        pageTitle = podcastDetails?.title ?: it.pageTitle,
                        isLoading = false,
                        isError = podcastDetails == null,
                        podcast = podcastDetails,
                        uiEpisodes = _uiState.value.let { current ->
                            podcastDetails?.toUiEpisodes(current.isPlaying, current.episodeId)
                        } ?: listOf(),
                    )
                }
                // If we have a pending intent to play from deep link we execute it
                deeplinkedEpisodeId?.let {
                    // This runs only after the podcast is stored, because `handleEpisodeClicked`
                    // looks the episode up in the state.
                    handleEpisodeClicked(it)
                }
            } catch (e: Exception) {
                // `pageTitle` and `uiEpisodes` keep their earlier values here.
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        isError = true,
                        podcast = null,
                    )
                }
            }
        }
    }

    private fun updatePlayingStatus(isPlaying: Boolean, episodeId: String?) {
        _uiState.update {
            // If no podcast has loaded yet, the episode list stays empty. `loadSeries` later
            // rebuilds it from the stored `isPlaying` and `episodeId`.
            it.copy(
                isPlaying = isPlaying,
                episodeId = episodeId,
                uiEpisodes = _uiState.value.podcast?.toUiEpisodes(isPlaying, episodeId) ?: listOf(),
            )
        }
    }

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

    private fun shareMedia() {
        viewModelScope.launch {
            // Does nothing while no details are loaded.
            uiState.value.podcast?.let { details -> shareMediaUseCase.shareShow(details) }
        }
    }

    private fun handleEpisodeClicked(episodeId: String) {
        viewModelScope.launch {
            _uiState.update {
                // If no episode matches the id, the sheet episode becomes null but
                // `displayBottomSheet` is still set to true.
                it.copy(
                    showBottomSheetForEpisode = _uiState.value.podcast?.episodes?.firstOrNull { it.episodeId == episodeId },
                    displayBottomSheet = true,
                )
            }
        }
    }

    private fun playLatestEpisode() {
        viewModelScope.launch {
            // The first episode in the list is the one treated as the latest; nothing happens when
            // the list is empty or not loaded.
            uiState.value.podcast?.episodes?.firstOrNull()?.let {
                handleEpisodeClicked(it.episodeId)
            }
        }
    }
}
