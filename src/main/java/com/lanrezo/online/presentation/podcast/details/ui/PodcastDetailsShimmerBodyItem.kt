/*
 * Draws one full-width shimmer bar, 36dp tall, as a lazy list item for the loading body text.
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

internal object PodcastDetailsShimmerBodyItem {
	@Composable
	fun LazyItemScope.Content() {
		// The padding comes after the fixed height, so it insets 16dp per side without changing
		// the 36dp height.
		ShimmerEffect(
			modifier = Modifier
				.fillMaxWidth()
				.height(36.dp)
				.padding(horizontal = 16.dp)
		)
	}
}
