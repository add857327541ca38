/*
 * Collects a Boolean flow and, each time it emits false, reports the channel on the pager's
 * current page. The report includes whether the change came from a tab click or a swipe, and the
 * snap position. After reporting, it clears the shared tab-click flag.
 */
package com.lanrezo.online.presentation.home.navigation

import android.content.Context
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.lanrezo.online.domain.settings.entities.ChannelSettings
import kotlinx.coroutines.flow.FlowCollector

class TabBarSwipeTracker(
    private val context: Context,
    private val favouriteChannels: State<List<ChannelSettings>>,
    private val pagerState: PagerState,
    private val snapPosition: MutableIntState,
    private val tabBarClicked: MutableState<Boolean>,
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        // True emissions are ignored; only a false value produces a report and the flag reset.
        if (!value) {
            // Track the current channel once the flag turns false, then reset the tab click state
            val channelChangeTrigger =
                if (tabBarClicked.value) "channeltabs" else "swipe"
            trackTabBarPager(
                context = context,
                channelCode = favouriteChannels.value[pagerState.currentPage].channelCode,
                navigationMethod = channelChangeTrigger,
                position = snapPosition.intValue,
            )
            // The flag is cleared only after the report, so a later false with no new click counts
            // as "swipe".
            tabBarClicked.value = false
        }
    }
}
