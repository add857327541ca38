/*
 * Fills the constraint box with a lazy column whose single item is the comments paywall, sized
 * from the box's maxHeight and scrolled through a caller-supplied ScrollState.
 */
package com.lanrezo.online.presentation.comment

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
internal fun BoxWithConstraintsScope.PaywallContent(scrollState: ScrollState) {
    // The minimum height of maxHeight keeps the column at least as tall as the space offered, and
    // the external ScrollState is attached as a vertical scrollable.
    LazyColumn(
        Modifier
            .scrollable(scrollState, Orientation.Vertical)
            .heightIn(min = maxHeight)
            .fillMaxSize()
    ) {
        item {
            ArticleCommentsPagePaywallItem(boxWithConstraintsScope = this@PaywallContent)
        }
    }
}
