/*
 * Loads display ads in a loop for one placement: each non-null ad setup starts a cycle that loads
 * an ad, publishes it through currentDisplayAd, then waits for either a failure status from that
 * ad or an auto-refresh timer before loading again. Three inputs (screen resumed, visible
 * fraction, ad view visible) are folded into one visibility flag. When the setup asks for refresh
 * only while visible, that flag turns the shared timer on or off. Retry, blocked and refresh
 * counters are shared by the loop and its two event flows. They are reset when a setup starts, and
 * the failure counters are also reset on each timed refresh.
 */
package com.github.landazo.placement

import com.github.landazo.adsetup.AdUnitSetup
import com.github.landazo.display.DisplayAd
import com.github.landazo.display.DisplayAdRequestInfo
import com.github.landazo.display.DisplayAdStatus
import com.github.landazo.display.DisplayAdsProvider
import com.github.landazo.platform.Logger
import com.github.landazo.platform.Severity
import com.github.landazo.platform.isDebugBuild
import com.github.landazo.platform.platformLog
import com.github.landazo.utils.CoroutineTimer
import com.github.landazo.utils.collectInScope
import com.github.landazo.utils.collectInScopeLatest
import com.github.landazo.utils.collectInScopeNow
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.merge

/**
 * displayAdRequestInfoBuilder is called again for every load, so each request reflects the state
 * at that moment, with only refreshAd overridden.
 */
internal class DisplayAdRunner(coroutineScope: CoroutineScope,
                               private val displayAdsProvider: DisplayAdsProvider,
                               private val displayAdRequestInfoBuilder: () -> DisplayAdRequestInfo)
{
    /**
     * Counts timed refreshes since the current setup began; a non-zero value marks the request as
     * a refresh and is checked against the setup's limit.
     */
    private var autoRefreshCount = 0
    /**
     * Incremented by each Error status and checked against retryLimit before every load.
     */
    internal var retryCount = 0
    /**
     * Incremented by each Blocked status and checked against blockedLimit before every load.
     */
    internal var blockedCount = 0

    /**
     * One timer serves every refresh wait; the init block drives its active flag.
     */
    private val timer = CoroutineTimer(coroutineScope)

    private val visibleMut = MutableStateFlow(true)
    private val currentDisplayAdMut = MutableStateFlow<DisplayAd?>(null)

    private val screenResumed = MutableStateFlow(true)
    private val placementVisibility = MutableStateFlow(1f)
    private val displayAdVisible = MutableStateFlow(true)

    val currentDisplayAd: StateFlow<DisplayAd?> = currentDisplayAdMut.asStateFlow()
    val displayAdSetup = MutableStateFlow<AdUnitSetup.Display?>(null)

    fun setScreenResumed(resumed: Boolean) {
        screenResumed.value = resumed
    }

    fun setPlacementVisibility(fraction: Float) {
        placementVisibility.value = fraction
    }

    fun setDisplayAdVisible(active: Boolean) {
        displayAdVisible.value = active
    }

    init {
        // Example: resumed true, fraction 0.3 and visible true give true, while a fraction of 0
        // gives false. distinctUntilChanged keeps a repeated result from being written again.
        combine(screenResumed, placementVisibility, displayAdVisible) { resumed, fraction, visible ->
            resumed && (fraction > 0f) && visible
        }
            .distinctUntilChanged()
            .collectInScopeNow(coroutineScope) { visibleMut.value = it }

        // Nothing runs until a setup is present; after that, a new setup or a visibility change
        // recomputes the timer state. With onlyWhenVisible off, the timer stays active regardless
        // of visibility.
        combine(displayAdSetup.filterNotNull(), visibleMut, ::Pair)
            .collectInScopeNow(coroutineScope) { (displayAdSetup, visible) ->
                val timerActive = if (displayAdSetup.autoRefresh.onlyWhenVisible) visible else true
                if (isDebugBuild()) {
                    val message = "timerActive = $timerActive"
                    // A non-empty prefix is put in brackets before the message, the same form
                    // every log call here uses.
                    platformLog(log.tag, if (log.prefix.isNotEmpty()) "[${log.prefix}] $message" else message, Severity.Debug, null)
                }
                timer.active = timerActive
            }

        // These collectors only log in debug builds and change no state.
        visibleMut.collectInScope(coroutineScope) { value ->
            if (isDebugBuild()) {
                val message = "visible = $value"
                platformLog(log.tag, if (log.prefix.isNotEmpty()) "[${log.prefix}] $message" else message, Severity.Debug, null)
            }
        }
        screenResumed.collectInScope(coroutineScope) { value ->
            if (isDebugBuild()) {
                val message = "screenResumed = $value"
                platformLog(log.tag, if (log.prefix.isNotEmpty()) "[${log.prefix}] $message" else message, Severity.Debug, null)
            }
        }
        placementVisibility.collectInScope(coroutineScope) { value ->
            if (isDebugBuild()) {
                val message = "placementVisible = $value"
                platformLog(log.tag, if (log.prefix.isNotEmpty()) "[${log.prefix}] $message" else message, Severity.Debug, null)
            }
        }
        displayAdVisible.collectInScope(coroutineScope) { value ->
            if (isDebugBuild()) {
                val message = "displayAdVisible = $value"
                platformLog(log.tag, if (log.prefix.isNotEmpty()) "[${log.prefix}] $message" else message, Severity.Debug, null)
            }
        }
        // For each setup value, handleAdSetup runs inside this collector; once it returns, or at
        // once for a null setup, the published ad is cleared.
        displayAdSetup.collectInScopeLatest(coroutineScope) { displayAdSetup ->
            if (isDebugBuild()) {
                val message = "displayAdSetup = $displayAdSetup"
                platformLog(log.tag, if (log.prefix.isNotEmpty()) "[${log.prefix}] $message" else message, Severity.Debug, null)
            }
            if (displayAdSetup != null) {
                handleAdSetup(displayAdSetup)
            }
            currentDisplayAdMut.value = null
        }
    }

    private suspend fun handleAdSetup(displayAdSetup: AdUnitSetup.Display) {
        val autoRefreshLimit = displayAdSetup.autoRefresh.limit
        val autoRefreshTimeout = displayAdSetup.autoRefresh.timeout

        // Counters start fresh for every setup, so limits reached under an earlier setup do not
        // carry over.
        retryCount = 0
        blockedCount = 0
        autoRefreshCount = 0

        while (true) {
            // The comparison is strictly greater: with retryLimit 10, the loop goes on through ten
            // errors and stops before the load after the eleventh.
            if (retryCount > retryLimit) {
                val message = "worker: retries limit reached ($retryLimit)"
                platformLog(log.tag, if (log.prefix.isNotEmpty()) "[${log.prefix}] $message" else message, Severity.Error, null)
                return
            }
            // With blockedLimit 2, a third Blocked status ends the loop.
            if (blockedCount > blockedLimit) {
                val message = "worker: blocked limit reached ($blockedLimit)"
                platformLog(log.tag, if (log.prefix.isNotEmpty()) "[${log.prefix}] $message" else message, Severity.Error, null)
                return
            }

            // Loads after any timed refresh are flagged as refreshes; a reload after an error
            // keeps the current autoRefreshCount and therefore the same flag.
            val displayAdRequestInfo = displayAdRequestInfoBuilder().copy(refreshAd = autoRefreshCount > 0)
            val ad = displayAdsProvider.loadAd(displayAdSetup, displayAdRequestInfo)
            // Observers see the new ad, or null, before any of its statuses are watched.
            currentDisplayAdMut.value = ad

            if (ad == null) {
                if (isDebugBuild()) {
                    val message = "worker: no ad"
                    platformLog(log.tag, if (log.prefix.isNotEmpty()) "[${log.prefix}] $message" else message, Severity.Warning, null)
                }
                retryCount++
                return
            }

            if (isDebugBuild()) {
                val message = "worker: ad = $ad"
                platformLog(log.tag, if (log.prefix.isNotEmpty()) "[${log.prefix}] $message" else message, Severity.Debug, null)
            }

            val adResultFlows = mutableListOf<Flow<Unit>>()

            trackErrorEvents(ad).also(adResultFlows::add)

            // Refresh needs a positive timeout and a count not past the limit. With limit 2,
            // timers run at counts 0, 1 and 2, so three timed refreshes follow the first load.
            if (autoRefreshCount <= autoRefreshLimit && autoRefreshTimeout.isPositive()) {
                if (isDebugBuild()) {
                    val message = "worker: auto refresh, counter = $autoRefreshCount/$autoRefreshLimit, timeout = $autoRefreshTimeout"
                    platformLog(log.tag, if (log.prefix.isNotEmpty()) "[${log.prefix}] $message" else message, Severity.Debug, null)
                }
                trackAutoRefreshEvents(displayAdSetup.autoRefresh.timeout).also(adResultFlows::add)
            }

            // first() returns on the first Unit from either flow and cancels the other, and the
            // loop then loads the next ad. Without a refresh flow, only the ad's own statuses can
            // end this wait.
            adResultFlows.merge().first()
        }
    }

    /**
     * Statuses other than Blocked and Error map to null and are dropped, so they never end the
     * wait. Each counted status emits Unit and causes a reload.
     */
    private fun trackErrorEvents(ad: DisplayAd): Flow<Unit> =
        ad.ready.mapNotNull { status ->
            when (status) {
                DisplayAdStatus.Blocked -> {
                    val message = "worker: ad blocked"
                    platformLog(log.tag, if (log.prefix.isNotEmpty()) "[${log.prefix}] $message" else message, Severity.Error, null)
                    blockedCount++
                    Unit
                }

                DisplayAdStatus.Error -> {
                    val message = "worker: ad failure"
                    platformLog(log.tag, if (log.prefix.isNotEmpty()) "[${log.prefix}] $message" else message, Severity.Error, null)
                    retryCount++
                    Unit
                }

                else -> null
            }
        }

    private fun trackAutoRefreshEvents(duration: Duration): Flow<Unit> =
        flow {
            // The wait starts only when first() collects this cold flow, and it is cancelled if an
            // error event arrives first.
            timer.await(duration)
            if (isDebugBuild()) {
                val message = "worker: ad auto refresh"
                platformLog(log.tag, if (log.prefix.isNotEmpty()) "[${log.prefix}] $message" else message, Severity.Debug, null)
            }
            // Clearing the failure counters here means the limits count failures since the last
            // timed refresh.
            retryCount = 0
            blockedCount = 0
            autoRefreshCount++
            emit(Unit)
        }

    private companion object {
        internal val log = Logger("DisplayAdRunner")

        private const val retryLimit = 10
        private const val blockedLimit = 2
    }
}
