/*
 * Draws one episode list row for the loading state: a loading card inset 16dp per side, then a
 * faint divider before the next row.
 */
package com.lanrezo.online.presentation.podcast.details.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object PodcastDetailsEpisodeLoadingItem {
	@Composable
	fun LazyItemScope.Content(index: Int) {
		EpisodeListCardLoading(
			modifier = Modifier.padding(horizontal = 16.dp)
		)
		// Uses the timestamp bullet color at 20% alpha; 8dp of padding above and below plus the
		// 1dp line give the divider 17dp of height.
		HorizontalDivider(
			modifier = Modifier
				.fillMaxWidth()
				.padding(horizontal = 16.dp, vertical = 8.dp),
			color = LocalPodcastDetailsColors.current.episodeTimeStampBulletColor.copy(alpha = 0.2f),
			thickness = 1.dp
		)
	}
}
