/*
 * Draws a loading row of shimmer shapes: two text-sized bars split by a dot, then a pill pushed to
 * the row's end, all inset 16dp per side and centered vertically.
 */
package com.lanrezo.online.presentation.podcast.details.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

import com.lanrezo.online.presentation.views.ShimmerEffect

internal object PodcastDetailsLoadingRow {
	@Composable
	fun LazyItemScope.Content() {
		Row(
			modifier = Modifier
				.fillMaxWidth()
				.padding(horizontal = 16.dp),
			horizontalArrangement = Arrangement.Start,
			verticalAlignment = Alignment.CenterVertically
		) {
			ShimmerEffect(
				modifier = Modifier
					.width(80.dp)
					.height(16.dp)
			)
			Spacer(modifier = Modifier.width(6.dp))
			// A 4dp square with 2dp corners, half its size, so it clips to a circle.
			ShimmerEffect(
				modifier = Modifier
					.size(4.dp)
					.clip(RoundedCornerShape(2.dp))
			)
			Spacer(modifier = Modifier.width(6.dp))
			ShimmerEffect(
				modifier = Modifier
					.width(100.dp)
					.height(16.dp)
			)
			// Takes all width left after the fixed pieces, 80+6+4+6+100+80 = 276dp. On a 360dp row
			// minus 32dp of padding it gets 52dp, which pushes the last shape to the end.
			Spacer(modifier = Modifier.weight(1F))
			// The 16dp corner radius is half the 32dp height, which gives fully rounded ends.
			ShimmerEffect(
				modifier = Modifier
					.width(80.dp)
					.height(32.dp)
					.clip(RoundedCornerShape(16.dp))
			)
		}
	}
}
