package com.lanrezo.online.presentation.podcast.podcasthub

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import com.lanrezo.online.R
import com.lanrezo.online.presentation.podcast.player.PodcastUiState
import com.lanrezo.online.repository.api.pojo.article.content.PodcastEpisodeContent
import java.util.Date
import kotlinx.coroutines.flow.MutableStateFlow

@Composable
fun PlayPauseIcon(isPlaying: Boolean) {
    // The icon shows the action a tap would take: play while stopped, pause while playing. Both
    // pass a null contentDescription, so the surrounding control must describe the action.
    if (!isPlaying) {
        Icon(
                painter = painterResource(id = R.drawable.podcast_play_icon),
                contentDescription = null
        )
    } else {
        Icon(
                painter = painterResource(id = R.drawable.podcast_pause_icon),
                contentDescription = null
        )
    }

}

@Preview
@Composable
private fun PodcastEpisodePreview() {
    // Date() stamps the sample episode with the current time, so the preview can differ between
    // renders.
    PodcastEpisodeCard(
        PodcastEpisodeContent(
            null,
            "123",
            "The Crime Desk",
            "audio",
            "www.123",
            false,
            "showId",
            "The Life of Bryony",
            123.0,
            "I have seen more poiliticians, royalty and movie stars naked- this is why you need to stop hating yourself",
            "podcast",
            1,
            1,
            Date(),
            null
        ),
        PodcastEpisodeCardSize.PodcastsHomeHub,
        "channel",
        MutableStateFlow(PodcastUiState())
    )
}

@Preview
@Composable
private fun PodcastShowPreview() {
    // remember keeps one no-op lambda across recompositions, so PodcastShow is not handed a new
    // callback each time.
    PodcastShow(ShowData("Test Title"), Color.Black, remember<(ShowData) -> Unit> { {} })
}
