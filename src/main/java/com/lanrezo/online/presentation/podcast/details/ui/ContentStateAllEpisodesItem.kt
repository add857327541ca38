/*
 * Renders one lazy-list row with a bold heading whose text is a string resource formatted with the
 * podcast's episode count. The row fills the width with 16 dp side insets and no vertical padding.
 * The text color is read from localPodcastDetailsColors.current, so it follows whichever value is
 * current where this item is composed.
 */
package com.lanrezo.online.presentation.podcast.details.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.lanrezo.online.R
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.repository.api.pojo.article.content.PodcastDetailsContent

internal class ContentStateAllEpisodesItem(
    private val podcast: PodcastDetailsContent
) {

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        val modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 0.dp, horizontal = 16.dp)
        Row(
            modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {

            // The episode count is passed as a format argument, so its wording and position are
            // set by the resource text. A 21 sp line height on 16 sp text adds 5 sp of leading.
            Text(
                text = stringResource(
                    R.string.podcast_details_all_episodes,
                    podcast.episodesCount
                ),
                style = TextStyle(
                    color = localPodcastDetailsColors.current.allEpisodesTitleTextColor,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = interFontFamily,
                    lineHeight = 21.sp,
                )
            )
        }
    }
}
