/*
 * Draws a 150dp by 24dp shimmer bar as a lazy list item for the loading title.
 */
package com.lanrezo.online.presentation.podcast.details.ui

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.lanrezo.online.presentation.views.ShimmerEffect

internal object PodcastDetailsShimmerTitleItem {
	@Composable
	fun LazyItemScope.Content() {
		// The padding sits inside the fixed 150dp width, leaving 150 - 32 = 118dp of inner width
		// rather than widening the item.
		ShimmerEffect(
			modifier = Modifier
				.width(150.dp)
				.height(24.dp)
				.padding(horizontal = 16.dp)
		)
	}
}
