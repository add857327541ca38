package com.lanrezo.online.presentation.home

import androidx.lifecycle.ViewModel
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.SharedPrefsManager
import java.time.Clock
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class ChannelTooltipViewModel(
    private val prefs: SharedPrefsManager =
        SharedPrefsManager.newInstance(DependencyResolverImpl.instance.appContext),
    private val clock: Clock = Clock.systemUTC(),
) : ViewModel() {

    /** Whether the tooltip is known to have been shown according to the prefs */
    private var confirmed: Boolean = false

    /** Whether the UI has displayed this for this instance */
    private var shown: Boolean = false

    private val _isTooltipVisible = MutableStateFlow(false)
    val isTooltipVisible: StateFlow<Boolean> = _isTooltipVisible.asStateFlow()

    /**
     * Shows the tooltip unless it has already been shown or onboarding isn't complete.
     */
    fun requestShow() {
        // Don't show it if already shown
        if (confirmed || shown) return
        // Don't show it if onboarding isn't complete too
        if (!prefs.isOnboardingShown()) return
        // Don't show if already been shown outside this instance
        val onceShown = prefs.channelTooltipShown > 0L
        // Caching the result means later requests return early without reading the prefs again.
        confirmed = onceShown
        if (onceShown) return

        // Blocks repeat requests in this instance until dismissed() clears it.
        shown = true
        _isTooltipVisible.value = true
    }

    /**
     * Hides the tooltip and stores the time it was shown, if not stored already
     */
    fun confirmShown() {
        // Only the first confirmation writes, so the stored time stays the earliest one. Any
        // stored value above 0 counts as shown.
        if (!confirmed) prefs.channelTooltipShown = clock.millis()
        confirmed = true
        _isTooltipVisible.value = false
    }

    /**
     * Hides the tooltip without storing it as shown, so it can be requested again
     */
    fun dismissed() {
        // confirmed is left untouched, so a tooltip already stored as shown stays hidden.
        shown = false
        _isTooltipVisible.value = false
    }
}
