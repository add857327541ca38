package com.lanrezo.online.presentation.comment

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableIntState

/**
 * Scrolls the pager to the currently selected tab.
 */
internal suspend fun scrollPagerToSelectedTab(
    pagerState: PagerState,
    selectedTabIndex: MutableIntState,
) {
    // The index is read once per call, so later selection changes need another call.
    pagerState.scrollToPage(selectedTabIndex.intValue)
}
