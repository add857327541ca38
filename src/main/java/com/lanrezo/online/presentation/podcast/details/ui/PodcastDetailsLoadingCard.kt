/*
 * Draws a ShimmerEffect bar that is full width and 40dp tall, with 16dp side insets and 8dp
 * rounded corners; as a LazyItemScope extension, it can only be called from lazy list item
 * content.
 */
package com.lanrezo.online.presentation.podcast.details.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

import com.lanrezo.online.presentation.views.ShimmerEffect

@Composable
internal fun LazyItemScope.PodcastDetailsLoadingCard() {
    // Clip comes after padding, so the rounded corners belong to the inset bar rather than to the
    // full-width slot.
    ShimmerEffect(
        modifier = Modifier
            .fillMaxWidth()
            .height(40.dp)
            .padding(horizontal = 16.dp)
            .clip(
                RoundedCornerShape(
                    8.dp
                )
            ),
    )
}
