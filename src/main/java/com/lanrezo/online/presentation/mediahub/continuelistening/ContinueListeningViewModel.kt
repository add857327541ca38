/*
 * Exposes continue-listening and episode-progress data by reading a shared-preferences wrapper and
 * republishing it through StateFlows. One shared listener is registered for either podcasts or
 * videos. It refills the started list on matching key changes and the watched list on every
 * change. Per-episode listeners push one item's saved progress. Callers must keep each returned
 * listener and pass it back to the matching unregister method.
 */
package com.lanrezo.online.presentation.mediahub.continuelistening

import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanrezo.online.dependency.DependencyResolver
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.SharedPrefsManager
import com.lanrezo.online.domain.channel.ChannelMapper.MediaType
import com.lanrezo.online.presentation.mediahub.podcast.details.usecase.GetMediaEpisodeUseCaseImpl
import com.lanrezo.online.presentation.mediahub.podcast.podcasthub.getProgressPercent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class ContinueListeningViewModel(
    val dependencyResolver: DependencyResolver = DependencyResolverImpl.instance,
    val sharedPreference: SharedPrefsManager = SharedPrefsManager.newInstance(dependencyResolver.applicationContext)
) : ViewModel() {

    /**
     * Starts as Loading and is replaced only by getEpisode; a later call does not reset it to
     * Loading first.
     */
    private val _uiState = MutableStateFlow<MediaEpisodeUiState>(MediaEpisodeUiState.Loading)
    val uiState = _uiState.asStateFlow()

    /**
     * Holds one empty string, not an empty list, until a register call or the listener replaces
     * it.
     */
    private val _continueListeningList = MutableStateFlow(listOf(""))
    val continueListeningList = _continueListeningList.asStateFlow()

    private val _watchedMediaList = MutableStateFlow(listOf(""))
    val watchedMediaList = _watchedMediaList.asStateFlow()

    private val _mediaItemProgress = MutableStateFlow(0L)
    val mediaItemProgress = _mediaItemProgress.asStateFlow()

    private val getMediaEpisodeUseCaseImpl = GetMediaEpisodeUseCaseImpl()

    /**
     * Set by whichever register call ran last, so it switches the shared listener's behaviour for
     * every registration of that listener.
     */
    private var isVideoRegistered = false

    /**
     * Shared by both register calls. Podcast keys refill the list with podcast ids, video keys
     * with video ids, each only for the type last registered. A null key matches neither prefix.
     */
    private val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
        if (!isVideoRegistered && key?.contains("podcast_progress_") == true)
            _continueListeningList.value = fetchStartedList()
        else if (isVideoRegistered && key?.contains("video_progress_") == true)
            _continueListeningList.value = fetchVideoStartedList()
        // Runs for every key change, including a null key, whichever type is registered.
        _watchedMediaList.value = fetchFinishedList()
    }

    /**
     * Each call builds a new listener that captures the id and type. For audio with id 123 it
     * watches podcast_progress_123, and any non-audio type uses the video_progress_ prefix.
     */
    private fun progressListener(
        episodeIdShowString: String,
        mediaType: MediaType
    ) = SharedPreferences.OnSharedPreferenceChangeListener { sharedPreferences, key ->
        val caseKey =
            "${if (mediaType == MediaType.audio) "podcast_progress_" else "video_progress_"}$episodeIdShowString"
        if (key == caseKey) {
            // A missing value reads as 0.
            _mediaItemProgress.value = sharedPreferences.getLong(caseKey, 0L)
        }
    }

    fun registerForMediaItemDurationCallback(
        episodeIdShowString: String,
        mediaType: MediaType
    ): SharedPreferences.OnSharedPreferenceChangeListener {
        // The returned instance is the only handle for unregistering, since every call creates a
        // distinct listener.
        val progressListener = progressListener(episodeIdShowString, mediaType)
        sharedPreference.registerOnSharedPreferenceChangeListener(progressListener)
        return progressListener
    }

    fun unRegisterForMediaItemDurationCallback(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        sharedPreference.unregisterOnSharedPreferenceChangeListener(listener)
    }

    fun registerForVideoSharedPreferenceUpdates(): SharedPreferences.OnSharedPreferenceChangeListener {
        isVideoRegistered = true
        sharedPreference.registerOnSharedPreferenceChangeListener(listener)
        // Seeds the list now because the listener fires only on later changes.
        _continueListeningList.value = fetchVideoStartedList()
        return listener
    }

    /**
     * Uses the same shared listener as the video variant, so this switches it back to podcast
     * keys.
     */
    fun registerForPodcastSharedPreferenceUpdates(): SharedPreferences.OnSharedPreferenceChangeListener {
        isVideoRegistered = false
        sharedPreference.registerOnSharedPreferenceChangeListener(listener)
        _continueListeningList.value = fetchStartedList()
        return listener
    }

    fun unRegisterSharedPreferenceUpdates(listener: SharedPreferences.OnSharedPreferenceChangeListener?) {
        // A null listener is ignored.
        listener?.let {
            sharedPreference.unregisterOnSharedPreferenceChangeListener(it)
        }
    }

    fun fetchStartedList() =
        sharedPreference.startedPodcastIdList

    fun fetchVideoStartedList() =
        sharedPreference.startedVideoIdList

    fun getEpisodeProgress(episodeId: String, mediaType: MediaType) =
        sharedPreference.getMediaProgressMilli(episodeId, mediaType)

    fun fetchFinishedList() =
        sharedPreference.getWatchedPodcastList()

    fun getEpisode(
        id: String,
        mediaType: MediaType
    ) {
        // Runs in viewModelScope, so the load is cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) {
                getMediaEpisodeUseCaseImpl.invoke(id)
            }
            if (result.isSuccess) {
                // A success carrying null leaves the state untouched.
                result.getOrNull()?.let {
                    // Progress is looked up by the returned episode's show id string, not by the
                    // id argument.
                    val progressMilli = sharedPreference.getMediaProgressMilli(
                        it.episodeShowIdString,
                        mediaType
                    )
                    _uiState.value =
                        MediaEpisodeUiState.Success(
                            it,
                            progressMilli,
                            getProgressPercent(
                                progressMilli,
                                it.duration ?: .0
                            )
                        )
                }
            } else {
                // Falls back to a fixed message when the failure carries no message.
                val error = result.exceptionOrNull()?.message
                    ?: "Failed to load podcast episode details"
                _uiState.value = MediaEpisodeUiState.Error(error)
            }
        }
    }
}
