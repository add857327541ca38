/*
 * Draws a full-width ShimmerEffect that is 100dp tall, with 16dp side insets and no clipping, so
 * its corners stay square; as a LazyItemScope extension, it runs only inside lazy list item
 * content.
 */
package com.lanrezo.online.presentation.podcast.details.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.lanrezo.online.presentation.views.ShimmerEffect

@Composable
internal fun LazyItemScope.PodcastDetailsLoadingRow() {
    ShimmerEffect(modifier = Modifier
        .fillMaxWidth()
        .height(100.dp)
        .padding(horizontal = 16.dp)
    )
}
