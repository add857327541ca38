/*
 * Renders the details page for one podcast series and, on top of it, a player sheet for a chosen
 * episode. The public entry point sends one load intent, provides the detail colour set through a
 * composition local, and passes the current state value down. The inner composable builds a
 * scaffold whose top bar collapses as the content scrolls, draws the detail body, and shows the
 * player only when the state allows it. User actions, including dismissing the player, go back out
 * through the handleIntent callback rather than changing state here. The preview functions feed
 * fixed state copies straight into the inner composable.
 */
package com.lanrezo.online.presentation.podcast.details.ui

import android.content.res.Configuration
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarColors
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp

import com.lanrezo.online.R
import com.lanrezo.online.domain.gallery.pojo.ImageVO
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.presentation.mediahub.details.podcastEpisodeContentTestData as mediaEpisodeContentTestData
import com.lanrezo.online.presentation.mediahub.podcast.details.PodcastDetailIntent
import com.lanrezo.online.presentation.podcast.details.PodcastDetailsUiState
import com.lanrezo.online.presentation.podcast.details.usecase.toPodcastEpisodeContent
import com.lanrezo.online.presentation.podcast.player.PlayPodcast
import com.lanrezo.online.repository.api.pojo.article.content.PodcastDetailsContent
import com.lanrezo.online.ui.theme.AppTheme

/**
 * Reading uiState.value inside composition subscribes this screen to the State, so each new
 * PodcastDetailsUiState recomposes the body below.
 */
@Composable
fun PodcastDetailsScreen(
    title: String,
    seriesId: String,
    findingMethod: String,
    deepLinkEpisodeId: String?,
    uiState: State<PodcastDetailsUiState>,
    handleIntent: (PodcastDetailIntent) -> Unit,
    backAction: () -> Unit,
) {
    // Load the podcast series based on the ID and title provided
    LaunchedEffect(seriesId, title) {
        // The effect is keyed on seriesId and title only. It runs on first composition and again
        // when either of them changes, but a change to deepLinkEpisodeId alone does not relaunch
        // it.
        handleIntent(PodcastDetailIntent.LoadSeriesWithTitle(seriesId, title = title, episodeId = deepLinkEpisodeId))
    }

    // Provide the podcast details colors to all composables
    CompositionLocalProvider(LocalPodcastDetailsColors provides getPodcastDetailColors()) {
        // The inner composable reads LocalPodcastDetailsColors, so it gets these colours only
        // inside this provider. The previews below call it without the provider, so they get
        // whatever the local yields outside one.
        PodcastDetailsComposable(uiState.value, handleIntent, backAction, findingMethod)
    }
}

/**
 * Takes a plain PodcastDetailsUiState instead of State so that previews can pass fixed copies
 * without a state holder.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun PodcastDetailsComposable(
    uiState: PodcastDetailsUiState,
    handleIntent: (PodcastDetailIntent) -> Unit,
    backAction: () -> Unit,
    findingMethod: String,
) {
    // The remembered app bar state keeps the bar's collapse offset across recompositions.
    val topAppBarState = rememberTopAppBarState()
    // The same behaviour object has to be wired both into the Scaffold's nestedScroll modifier and
    // into the TopAppBar. Without the modifier, scrolling the body never moves the bar.
    val scrollBehavior = TopAppBarDefaults.enterAlwaysScrollBehavior(topAppBarState)

    AppTheme {
        // Read inside AppTheme, so any theme-dependent values in the colour set are resolved under
        // this theme.
        val colors = LocalPodcastDetailsColors.current
        Scaffold(
            modifier = Modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
            topBar = {
                Column {
                    // Only the resting container colour is set here. The title text and the back
                    // icon set their own colours directly, so they don't depend on the
                    // content-colour slots left as Unspecified.
                    TopAppBar(
                        title = {
                            Text(
                                text = uiState.pageTitle,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .align(Alignment.CenterHorizontally),
                                color = colors.titleTextColor,
                                fontSize = 22.sp,
                                fontWeight = FontWeight.Bold,
                                fontFamily = interFontFamily
                            )
                        },
                        navigationIcon = {
                            IconButton(
                                onClick = backAction,
                            ) {
                                // The string resource gives the back button a spoken label for
                                // accessibility services.
                                Icon(
                                    painter = painterResource(id = R.drawable.ic_ab_back_mtrl),
                                    contentDescription = stringResource(R.string.podcast_back),
                                    tint = colors.backNavigationIconColor,
                                )
                            }
                        },
                        colors = TopAppBarColors(
                            containerColor = colors.podcastBackground,
                            scrolledContainerColor = Color.Unspecified,
                            navigationIconContentColor = Color.Unspecified,
                            titleContentColor = Color.Unspecified,
                            actionIconContentColor = Color.Unspecified,
                        ),
                        scrollBehavior = scrollBehavior
                    )
                }
            },
            containerColor = colors.podcastBackground,
        ) {
            // Applying the scaffold's inner padding keeps the body from starting underneath the
            // top bar.
            Column(
                modifier = Modifier.padding(it)
            ) {
                PodcastDetails(Modifier, uiState, handleIntent)
            }

            // Show the bottom sheet when the state is loaded, an episode is selected and the display
            // bottom sheet flag is true
            if (uiState.isLoaded()) {
                // takeIf turns a false displayBottomSheet into null, so the let block is skipped.
                // For example, if an episode is selected but the flag is false, no player is drawn
                // and the episode stays in state. If any of the three checks fails on a later
                // recomposition, PlayPodcast leaves composition.
                uiState.showBottomSheetForEpisode
                    ?.takeIf { uiState.displayBottomSheet }
                    ?.let {
                        // episodeList is remapped from the podcast's episodes on every
                        // recomposition and is null when podcast is null. Dismissing does not hide
                        // the sheet locally: it sends PlayerMinimized, and the sheet stays until
                        // the new state clears one of the conditions above.
                        PlayPodcast(
                            episodeData = it,
                            findingMethod = findingMethod,
                            episodeList = uiState.podcast?.episodes?.map { episode -> episode.toPodcastEpisodeContent() },
                            onDismiss = {
                                handleIntent(PodcastDetailIntent.PlayerMinimized)
                            }
                        )
                    }
            }
        }
    }
}


/**
 * Previews skip PodcastDetailsScreen, so no load intent is sent and handleIntent is a no-op. Each
 * one shows exactly the state copy it builds, here default plus a title and the sample podcast.
 */
@Preview(name = "Success State", group = "SUCCESS", showBackground = true, locale = "en")
@Composable
fun PreviewPodcastDetailsPageSuccessLight() {
    AppTheme {
        PodcastDetailsComposable(
            uiState = PodcastDetailsUiState.default.copy(
                pageTitle = "Test Page Title",
                podcast = previewPodcastDetails,
            ),
            handleIntent = {},
            backAction = {},
            findingMethod = "",
        )
    }
}

@Preview(
    name = "Success State",
    group = "SUCCESS",
    showBackground = true,
    locale = "en",
    uiMode = Configuration.UI_MODE_NIGHT_YES
)
@Composable
fun PreviewPodcastDetailsPageSuccessDark() {
    AppTheme {
        PodcastDetailsComposable(
            uiState = PodcastDetailsUiState.default.copy(
                pageTitle = "Test Page Title",
                podcast = previewPodcastDetails,
            ),
            handleIntent = {},
            backAction = {},
            findingMethod = "",
        )
    }
}

/**
 * Only isLoading is set, so what this preview shows depends entirely on how PodcastDetails treats
 * that flag.
 */
@Preview(name = "Loading State", group = "LOADING", showSystemUi = true, locale = "en")
@Composable
fun PreviewPodcastDetailsPageLoadingStateLight() {
    AppTheme {
        PodcastDetailsComposable(
            uiState = PodcastDetailsUiState.default.copy(isLoading = true),
            handleIntent = {},
            backAction = {},
            findingMethod = "",
        )
    }
}

@Preview(
    name = "Loading State",
    group = "LOADING",
    showSystemUi = true,
    locale = "en",
    uiMode = Configuration.UI_MODE_NIGHT_YES
)
@Composable
fun PreviewPodcastDetailsPageLoadingStateDark() {
    AppTheme {
        PodcastDetailsComposable(
            uiState = PodcastDetailsUiState.default.copy(isLoading = true),
            handleIntent = {},
            backAction = {},
            findingMethod = "",
        )
    }
}

/**
 * Error previews set isError on the default state and leave podcast as the default has it.
 */
@Preview(name = "Error State", group = "ERROR", showBackground = true, locale = "en")
@Composable
fun PreviewPodcastDetailsPageErrorStateLight() {
    AppTheme {
        PodcastDetailsComposable(
            uiState = PodcastDetailsUiState.default.copy(isError = true),
            handleIntent = {},
            backAction = {},
            findingMethod = ""
        )
    }
}

@Preview(
    name = "Error State",
    group = "ERROR",
    showBackground = true,
    locale = "en",
    uiMode = Configuration.UI_MODE_NIGHT_YES
)
@Composable
fun PreviewPodcastDetailsPageErrorStateDark() {
    AppTheme {
        PodcastDetailsComposable(
            uiState = PodcastDetailsUiState.default.copy(isError = true),
            handleIntent = {},
            backAction = {},
            findingMethod = ""
        )
    }
}

/**
 * The null-podcast previews build the same state as the error previews (default with isError
 * true). They differ only in preview settings such as showSystemUi.
 */
@Preview(name = "Podcast == Null", group = "NULL_PODCAST", showSystemUi = true, locale = "en")
@Composable
fun PreviewPodcastDetailsPageNullPodcastErrorStateLight() {
    AppTheme {
        PodcastDetailsComposable(
            uiState = PodcastDetailsUiState.default.copy(isError = true),
            handleIntent = {},
            backAction = {},
            findingMethod = ""
        )
    }
}

@Preview(
    name = "Podcast == Null",
    group = "NULL_PODCAST",
    showBackground = true,
    showSystemUi = true,
    locale = "en",
    uiMode = Configuration.UI_MODE_NIGHT_YES
)
@Composable
fun PreviewPodcastDetailsPageNullPodcastErrorStateDark() {
    AppTheme {
        PodcastDetailsComposable(
            uiState = PodcastDetailsUiState.default.copy(isError = true),
            handleIntent = {},
            backAction = {},
            findingMethod = ""
        )
    }
}

/**
 * PodcastDetailsContent is built with positional arguments, so every value depends on the
 * constructor's parameter order. Reordering or adding a parameter there can shift strings into the
 * wrong fields without a compile error when the types match.
 */
val previewPodcastDetails = PodcastDetailsContent(
    "the-trial-aus",
    "Sample Media",
    "Case Files Club",
    ImageVO().apply {
        // apply sets the cover's url and a square 300 by 300 size on a fresh ImageVO before it is
        // passed in.
        url = "https://assets.pippa.io/shows/6846a290f47b55b37a17dfc8/show-cover.jpg"
        width = 300
        height = 300
    },
    List(5) { mediaEpisodeContentTestData() },
    4,
    "2025-09-08T03:47:23.635Z",
    "6846a290f47b55b37a17dfc8",
    "published",
    null,
    "For ad-free listening to all of our shows, exclusive bonus episodes of The Trial every week, and " +
        "complete access to our show archives, subscribe to Case Files Club now. Visit casefiles.example to become a " +
        "member.\n\nMother-of-two Alice Marsh, will stand trial, accused of three counts of murder and " +
        "one count of attempted murder, after allegedly serving poisonous mushrooms to her ex-husband’s family " +
        "members\n\nIn July of 2023, Beth Marsh, Carl Marsh and Dana Rowe all died, and Evan " +
        "Rowe was left fighting for life after eating Beef Wellington served at a family lunch.\n\nFollow us on " +
        "instagram @samplepod\nEmail us podcast@mail.example\nWhatsapp us +447700900123 (start your message " +
        "with ‘Trial’)\n\nA Sample Media production. Seriously Popular.",
    "The Trial of Alice Marsh",
    "episodic"
)
