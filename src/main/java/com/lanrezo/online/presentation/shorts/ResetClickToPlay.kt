package com.lanrezo.online.presentation.shorts

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState

/**
 * Clears the pending click-to-play flag once the page at [index] is the current one.
 */
internal fun resetClickToPlay(clickToPlay: MutableState<Boolean>, index: Int, pagerState: PagerState) {
    // Only the page that has become current clears the flag. Other pages leave it pending.
    if (clickToPlay.value && index == pagerState.currentPage) {
        clickToPlay.value = false
    }
}
