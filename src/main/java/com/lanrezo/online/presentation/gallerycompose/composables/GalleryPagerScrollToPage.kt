/*
 * Wraps an unanimated jump to a fixed page as a suspend callable, so it must be invoked from a
 * coroutine.
 */
package com.lanrezo.online.presentation.gallerycompose.composables

import androidx.compose.foundation.pager.PagerState

internal class GalleryPagerScrollToPage(
    private val rememberPagerState: PagerState,
    private val page: Int,
) {
    suspend operator fun invoke() {
        rememberPagerState.scrollToPage(page)
    }
}
