/*
 * Publishes the started podcast IDs from SharedPrefsManager as a StateFlow and refreshes them
 * while a preference listener is attached. The listener is only added by
 * registerForSharedPreferenceUpdates and stays attached until unRegisterForSharedPreferenceUpdates
 * is called, so callers should pair the two.
 */
package com.lanrezo.online.presentation.podcast.podcasthub

import android.content.SharedPreferences

import androidx.lifecycle.ViewModel

import com.lanrezo.online.dependency.DependencyResolver
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.SharedPrefsManager

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class PodcastHubViewModel(
    private val dependencyResolver: DependencyResolver = DependencyResolverImpl.getInstance(),
    private val sharedPreference: SharedPrefsManager = SharedPrefsManager.newInstance(dependencyResolver.applicationContext)
) : ViewModel() {

    /**
     * Holds a one-element list containing an empty string until the first fetch replaces it.
     */
    private val _continueListeningList = MutableStateFlow(listOf(""))
    val continueListeningList: StateFlow<List<String>> = _continueListeningList.asStateFlow()

    /**
     * Reacts only to keys containing podcast_progress_ and ignores a null key, so other preference
     * writes leave the list as it is.
     */
    private val listener = SharedPreferences.OnSharedPreferenceChangeListener { sharedPreferences, key ->
            if (key != null && key.contains("podcast_progress_")) {
                _continueListeningList.value = fetchStartedList()
            }
    }

    fun registerForSharedPreferenceUpdates(){

        sharedPreference.registerOnSharedPreferenceChangeListener(listener)
        // Reads once right after attaching, so the flow shows current data without waiting for a
        // change.
        _continueListeningList.value = fetchStartedList()
    }

    fun unRegisterForSharedPreferenceUpdates(){

        sharedPreference.unregisterOnSharedPreferenceChangeListener(listener)

    }

    fun fetchStartedList() = sharedPreference.startedPodcastIdList
}
