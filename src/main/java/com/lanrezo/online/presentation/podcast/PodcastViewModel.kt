/*
 * Declares an empty ViewModel that holds no state and defines no methods.
 */
package com.lanrezo.online.presentation.podcast

import androidx.lifecycle.ViewModel

class PodcastViewModel : ViewModel()
