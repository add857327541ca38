/*
 * Shows the localized retry text for the podcast details error state; the RowScope receiver means
 * it can only be called inside a Row content lambda.
 */
package com.lanrezo.online.presentation.podcast.details.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.lanrezo.online.R

internal object PodcastDetailsErrorRetryText {
	@Composable
	fun RowScope.Content() {
		Text(
			text = stringResource(id = R.string.podcast_details_error_retry)
		)
	}
}
