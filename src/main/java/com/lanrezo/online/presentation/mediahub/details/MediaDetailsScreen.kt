/*
 * Shows a media series' details and, once loaded, a player sheet for one episode, all driven by a
 * state holder through intents. MediaDetailsScreen sends a single load intent and passes the
 * current state value to MediaDetailsComposable. That composable draws MediaDetails and, when the
 * state allows, PlayMedia. User actions flow back out through handleIntent as PodcastDetailIntent
 * values. MediaDetailsScreenComposable obtains PodcastDetailsViewModel and wires its state flow
 * and handleIntent into MediaDetailsScreen, while the previews render the stateless composable
 * with default state.
 */
package com.lanrezo.online.presentation.mediahub.details

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.viewmodel.compose.viewModel

import com.lanrezo.online.domain.channel.ChannelMapper.MediaType
import com.lanrezo.online.domain.gallery.pojo.ImageVO
import com.lanrezo.online.presentation.home.navigation.TopBar
import com.lanrezo.online.presentation.mediahub.player.PlayMedia
import com.lanrezo.online.presentation.mediahub.podcast.details.PodcastDetailIntent
import com.lanrezo.online.presentation.mediahub.podcast.details.PodcastDetailsUiState
import com.lanrezo.online.presentation.mediahub.podcast.details.PodcastDetailsViewModel
import com.lanrezo.online.presentation.mediahub.podcast.details.PodcastDetailsViewModelFactory
import com.lanrezo.online.repository.api.pojo.article.content.PodcastDetailsContent
import com.lanrezo.online.ui.theme.AppTheme
import com.lanrezo.online.ui.theme.FigmaColorsDark
import com.lanrezo.online.ui.theme.LocalFigmaColors

/**
 * Takes state as a Compose State rather than a plain value, so the read of its value below
 * subscribes this screen to every new state the holder publishes.
 */
@Composable
fun MediaDetailsScreen(title: String,
                       seriesId: String,
                       episodeId: String? = null,
                       findingMethod: String,
                       mediaType: MediaType,
                       uiState: State<PodcastDetailsUiState>,
                       handleIntent: (PodcastDetailIntent) -> Unit,
                       backAction: () -> Unit,
                       updateAppBar : (TopBar) -> Unit)
{

    // Keyed on seriesId and title only, so the load reruns when either changes but not when
    // episodeId alone changes.
    LaunchedEffect(key1 = seriesId, key2 = title){
        // Loading goes through the same intent channel as user actions, so the state holder owns
        // fetching; the episodeId sent is whatever value was current when the effect started.
        handleIntent(PodcastDetailIntent.LoadSeriesWithTitle(
            seriesId = seriesId,
            episodeId = episodeId,
            title = title
        ))
    }

    // Only the unwrapped value goes down, so everything below stays independent of how the state
    // is stored or collected.
    MediaDetailsComposable(
        uiState = uiState.value,
        handleIntent= handleIntent,
        findingMethod = findingMethod,
        mediaType = mediaType
    )


}

/**
 * Stateless body that draws from a plain state snapshot, which lets previews call it with fixed
 * data and no view model.
 */
@Composable
fun MediaDetailsComposable(
    uiState: PodcastDetailsUiState,
    handleIntent: (PodcastDetailIntent) -> Unit,
    findingMethod: String,
    mediaType: MediaType
){
    val localFigmaColors = LocalFigmaColors.current

    // MediaDetails gets the full state and is drawn in every state, including before isLoaded
    // becomes true.
    MediaDetails(Modifier,uiState,mediaType,handleIntent)

    uiState.let { screenState ->
        if (screenState.isLoaded) {
            // The player appears only when all three checks pass: isLoaded is true,
            // showBottomSheetForEpisode is non-null, and displayBottomSheet is true. For example,
            // a selected episode with displayBottomSheet false draws no sheet.
            screenState.showBottomSheetForEpisode?.let { episode ->
                if(screenState.displayBottomSheet){
                    // episodesList is null when no podcast is loaded. Minimizing only dispatches
                    // PlayerMinimized; the state holder decides what to hide.
                    PlayMedia(episode,findingMethod,playerMinimized = {
                        handleIntent(PodcastDetailIntent.PlayerMinimized) },
                        episodesList = screenState.podcast?.episodes)
                }
            }
        }
    }
}

@Preview(name = "Light Mode")
@Composable
fun PreviewPodcastDetailsPageSuccessLight() {
    // Light preview wraps default state and a no-op intent handler in the app theme, so any
    // interaction in the preview does nothing.
    AppTheme {
        MediaDetailsComposable(
            uiState = PodcastDetailsUiState.default,
            handleIntent = {},
            findingMethod = "",
            mediaType = MediaType.audio
        )
    }
}

@Preview(name = "Dark Mode")
@Composable
fun PreviewPodcastDetailsPageSuccessDark() {
    // Dark preview replaces only LocalFigmaColors with the dark palette and does not wrap the
    // content in AppTheme.
    CompositionLocalProvider(LocalFigmaColors provides FigmaColorsDark) {
        MediaDetailsComposable(
            uiState = PodcastDetailsUiState.default,
            handleIntent = {},
            findingMethod = "",
            mediaType = MediaType.audio
        )
    }
}

/**
 * Fixed sample series content whose episodes list holds five entries, each built by its own
 * podcastEpisodeContentTestData call.
 */
val previewPodcastDetails = PodcastDetailsContent(
    alias = "the-trial-aus",
    author = "Daily Mail",
    category = "The Crime Desk",
    cover = ImageVO().apply { width = 300 ; url = "https://assets.pippa.io/shows/6846a290f47b55b37a17dfc8/show-cover.jpg"; height = 300 },
    episodes = List(5) { podcastEpisodeContentTestData() },
    episodesCount = 4,
    publishDate = "2025-09-08T03:47:23.635Z",
    showId = "6846a290f47b55b37a17dfc8",
    status =  "published",
    summary = "For ad-free listening to all of our shows, exclusive bonus episodes of The Trial every week, and complete access to our show archives, subscribe to The Crime Desk now. Visit podcast.example to become a member.\n\nAustralian mother-of-two Mara Holloway, will stand trial, accused of three counts of murder and one count of attempted murder, after allegedly serving poisonous mushrooms to her ex-husband’s family members\n\nIn July of 2023, Ruth Holloway, Carl Holloway and Nora Brennan all died, and Owen Brennan was left fighting for life after eating Beef Wellington served at a family lunch.\n\nFollow us on instagram @examplepod\nEmail us listener@podcast.example\nWhatsapp us +447700900000 (start your message with ‘Trial’)\n\nA Daily Mail production. Seriously Popular.",
    title = "The Trial of Mara Holloway"
)

@Preview(name = "Light Mode")
@Composable
fun PreviewPodcastDetailsPageLoadingStateLight() {
    AppTheme {
    }
}

@Preview(name = "Dark Mode")
@Composable
fun PreviewPodcastDetailsPageLoadingStateDark() {
    AppTheme {
    }
}

@Preview(name = "Light Mode")
@Composable
fun PreviewPodcastDetailsPageErrorStateLight() {
    AppTheme {
    }
}

@Preview(name = "Dark Mode")
@Composable
fun PreviewPodcastDetailsPageErrorStateDark() {
    AppTheme {
    }
}

@Preview(name = "Light Mode")
@Composable
fun PreviewPodcastDetailsPageNullPodcastErrorStateLight() {
    AppTheme {
    }
}

@Preview(name = "Dark Mode")
@Composable
fun PreviewPodcastDetailsPageNullPodcastErrorStateDark() {
    AppTheme {
    }
}

/**
 * Screen-level details for a media id, with its own view model, as MediaDetailsPage builds it
 * without the navigator.
 */
@Composable
fun MediaDetailsScreenComposable(
    mediaId: String,
    type: MediaType,
    onBackPressed: () -> Unit,
    playlistId: String?
) {
    // viewModel returns the instance cached by the nearest ViewModelStoreOwner, so the factory is
    // used only on first creation and recompositions keep the same view model and state.
    val viewModel = viewModel<PodcastDetailsViewModel>(factory = PodcastDetailsViewModelFactory(LocalContext.current))
    // Title and findingMethod are empty, and playlistId is passed in as episodeId. Because title
    // never changes here, the load effect reruns only when mediaId changes. The no-argument
    // collectAsState call means uiState is a StateFlow, so its current value serves as the initial
    // state.
    MediaDetailsScreen(
        title = "",
        seriesId = mediaId,
        episodeId = playlistId,
        findingMethod = "",
        mediaType = type,
        uiState = viewModel.uiState.collectAsState(),
        handleIntent = viewModel::handleIntent,
        backAction = onBackPressed,
        updateAppBar = {}
    )
}
