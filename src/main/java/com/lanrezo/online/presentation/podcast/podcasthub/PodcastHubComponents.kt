package com.lanrezo.online.presentation.podcast.podcasthub

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lanrezo.online.presentation.gallerycompose.InterFontFamily
import com.lanrezo.online.presentation.home.viewmodels.ChannelItemCompose
import com.lanrezo.online.presentation.podcast.player.PodcastUiState
import com.lanrezo.online.repository.api.pojo.article.content.PodcastEpisodeContent
import com.lanrezo.online.ui.theme.LocalFigmaColors
import kotlinx.coroutines.flow.StateFlow

@Composable
fun PodcastHeaderComposable(headerTitle: ChannelItemCompose.PodcastHeaderItem) {
    Text(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 16.dp),
        text = headerTitle.title,
        color = LocalFigmaColors.current.textNeutralDarker,
        fontSize = 20.sp,
        fontWeight = FontWeight.W700,
        fontFamily = InterFontFamily,
        textAlign = TextAlign.Start,
        lineHeight = 25.sp,
    )
}

@Composable
fun PodcastEpisodes(
    episodes: List<PodcastEpisodeContent>,
    podcastEpisodeSize: PodcastEpisodeCardSize,
    findingMethod: String,
    podcastPlayerUiState: StateFlow<PodcastUiState>,
) {
    Row(
        modifier = Modifier
            .horizontalScroll(rememberScrollState())
            .padding(top = 16.dp, bottom = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top
    ) {
        // With spacedBy(12.dp) this 4dp spacer puts the first card 4 + 12 = 16dp from the edge,
        // lining it up with the header's 16dp start padding. The gap rule also covers the spacers,
        // so an empty list still takes 4 + 12 + 4 = 20dp of width.
        Spacer(modifier = Modifier.width(4.dp))
        episodes.forEach { episode ->
            PodcastEpisodeCard(
                episode,
                podcastEpisodeSize,
                findingMethod,
                podcastPlayerUiState
            )
        }
        Spacer(modifier = Modifier.width(4.dp))
    }
}

@Composable
fun PodcastContinueListening(
    maxItemsToShow: Int,
    podcastPlayerUiState: StateFlow<PodcastUiState>,
    episodeIds: List<String>
) {
    Row(
        modifier = Modifier
            .horizontalScroll(rememberScrollState())
            .padding(top = 8.dp, bottom = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top
    ) {
        // The 4dp spacer plus the 12dp arrangement gap gives a 16dp lead-in before the first card,
        // as in PodcastEpisodes.
        Spacer(modifier = Modifier.width(4.dp))
        // take keeps at most maxItemsToShow ids and returns all of them when fewer exist. Zero
        // shows none, and a negative value throws IllegalArgumentException.
        episodeIds.take(maxItemsToShow).forEach { episodeId ->
            PodcastContinueListeningCard(
                episodeId,
                podcastPlayerUiState
            )
        }
        Spacer(modifier = Modifier.width(4.dp))
    }
}
