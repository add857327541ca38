/*
 * Factory that lets ViewModelProvider build PodcastDetailsViewModel, passing the given Context to
 * its constructor.
 */
package com.lanrezo.online.presentation.mediahub.podcast.details

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class PodcastDetailsViewModelFactory(private val context: Context) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts a supertype request such as ViewModel itself; any
        // unrelated class falls through to the exception.
        if (modelClass.isAssignableFrom(PodcastDetailsViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return PodcastDetailsViewModel(context) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
