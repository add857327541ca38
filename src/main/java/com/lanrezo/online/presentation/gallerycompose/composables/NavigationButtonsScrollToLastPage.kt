/*
 * Jumps without animation to the last page, index pageCount minus one; for example, a pageCount of
 * 12 targets page 11.
 */
package com.lanrezo.online.presentation.gallerycompose.composables

import androidx.compose.foundation.pager.PagerState

internal class NavigationButtonsScrollToLastPage(
    private val rememberPagerState: PagerState,
    private val pageCount: Int,
) {
    suspend operator fun invoke() {
        rememberPagerState.scrollToPage(pageCount - 1)
    }
}
