/*
 * Animates to the page after the pager's current page, which is read at the moment invoke runs,
 * not at construction.
 */
package com.lanrezo.online.presentation.gallerycompose.composables

import androidx.compose.foundation.pager.PagerState

internal class NavigationButtonsScrollToNextPage(
    private val rememberPagerState: PagerState,
) {
    suspend operator fun invoke() {
        rememberPagerState.animateScrollToPage(rememberPagerState.currentPage + 1)
    }
}
