/*
 * Decides whether to show the latest tooltip and exposes its visibility as a StateFlow.
 * requestShow shows it only after the channel tooltip and only if prefs hold no earlier showing.
 * confirmShown records the time and hides it.
 */
package com.lanrezo.online.presentation.home.navigation

import androidx.lifecycle.ViewModel
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.SharedPrefsManager
import java.time.Clock
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class LatestTooltipViewModel(
    private val prefs: SharedPrefsManager = SharedPrefsManager.newInstance(
        DependencyResolverImpl.instance.appContext
    ),
    private val clock: Clock = Clock.systemUTC(),
) : ViewModel() {
    private val _isTooltipVisible = MutableStateFlow(false)
    val isTooltipVisible = _isTooltipVisible.asStateFlow()

    /**
     * Caches that the tooltip is done, so later calls skip the prefs reads.
     */
    private var confirmed = false

    fun requestShow() {
        // Only once the channel tooltip has been shown.
        if (!confirmed && prefs.channelTooltipShown != 0L) {
            confirmed = prefs.latestTooltipShown > 0L

            if (!confirmed) {
                _isTooltipVisible.value = true
            }
        }
    }

    fun confirmShown() {
        if (!confirmed) {
            // Stores the clock time in epoch milliseconds; any positive value stops it being shown
            // again.
            prefs.latestTooltipShown = clock.millis()
        }
        confirmed = true
        _isTooltipVisible.value = false
    }
}
