/*
 * Places the listen button in a full-width column painted with the podcast background color, with
 * the button stretched to the column's width and aligned to the start and top.
 */
package com.lanrezo.online.presentation.podcast.details.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

internal object PodcastDetailsListenColumn {
	@Composable
	fun Content() {
		// Read from the composition local, so providing a different colors value recomposes this
		// column.
		val podcastColors = LocalPodcastDetailsColors.current
		Column(
			modifier = Modifier
				.fillMaxWidth()
				.background(podcastColors.podcastBackground),
			horizontalAlignment = Alignment.Start,
			verticalArrangement = Arrangement.Top
		) {
			ListenButton(
				modifier = Modifier.fillMaxWidth(),
				onClick = {}
			)
		}
	}
}
