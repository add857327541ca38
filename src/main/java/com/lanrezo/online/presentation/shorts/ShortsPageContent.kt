/*
 * Renders the shorts screen as a callable composable: invoke() builds a Scaffold with the night
 * background and places VerticalShortsGrid in an inset-padded Box. The grid gets the current
 * shortList from shortsViewState and the given videoItem, and its back callback runs closeAction.
 */
package com.lanrezo.online.presentation.shorts

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.LayoutDirection

import com.lanrezo.online.R
import com.lanrezo.online.presentation.video.data.VideoChannelData

/**
 * Content of the shorts page: a scaffold whose body is padded by the status bar,
 * the horizontal safe drawing insets and the scaffold's bottom padding.
 */
internal class ShortsPageContent(private val statusBars: PaddingValues, private val safeDrawing: PaddingValues, private val videoItem: VideoChannelData, private val closeAction: Function0<Unit>, private val shortsViewState: State<ShortsUiState>) {
    /**
     * Because shortsViewState.value is read during composition, a new ShortsUiState recomposes
     * this content with the updated list.
     */
    @Composable
    operator fun invoke() {
        // Start and end insets are computed with LayoutDirection.Ltr fixed, so they are taken as
        // left and right whatever the current direction; only the bottom comes from the scaffold's
        // innerPadding.
        Scaffold(
            modifier = Modifier,
            containerColor = colorResource(R.color.nightBackground),
            content = { innerPadding -> 
        Box(
            modifier = Modifier.padding(
                start = safeDrawing.calculateStartPadding(LayoutDirection.Ltr),
                top = statusBars.calculateTopPadding(),
                end = safeDrawing.calculateEndPadding(LayoutDirection.Ltr),
                bottom = innerPadding.calculateBottomPadding()
            ),
            contentAlignment = Alignment.TopStart
        ) {
            VerticalShortsGrid(
                shortsViewState.value.shortList,
                videoItem
            ) { closeAction() }
        }
            }
        )
    }
}
