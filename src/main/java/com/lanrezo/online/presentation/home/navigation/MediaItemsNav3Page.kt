/*
 * Builds the home navigation's media section: a page with a videos/podcasts toggle above a channel
 * list, and a details page for a chosen show. MediaPageNav3Composable turns the collection style
 * into a starting tab string. MediaItemsPage keeps that tab in saveable state: MediaTopFilter
 * writes it and the channel list reads it. Tapping a show runs navigateToMediaDetails, which
 * pushes a MediaDetails destination onto the navigator, and MediaDetailsPage then renders that
 * destination with a PodcastDetailsViewModel. The strings "videos" and "podcasts" are compared by
 * value in several places, so every use must match exactly.
 */
package com.lanrezo.online.presentation.home.navigation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.lanrezo.online.R
import com.lanrezo.online.domain.channel.ChannelMapper
import com.lanrezo.online.presentation.channel.layout.scrollstate.rememberSharedListState
import com.lanrezo.online.presentation.common.MaxWidthContent
import com.lanrezo.online.presentation.deeplink.DeepLinkViewModel
import com.lanrezo.online.presentation.deeplink.MediaDeepLink
import com.lanrezo.online.presentation.extensions.getActivity
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.presentation.home.pojo.CollectionStyle
import com.lanrezo.online.presentation.mediahub.details.MediaDetailsScreen
import com.lanrezo.online.presentation.mediahub.models.ShowData
import com.lanrezo.online.presentation.mediahub.podcast.details.PodcastDetailsViewModel
import com.lanrezo.online.presentation.mediahub.podcast.details.PodcastDetailsViewModelFactory
import com.lanrezo.online.presentation.utils.ScreenRouterImpl
import com.lanrezo.online.ui.theme.LocalFigmaColors

@Composable
fun MediaPageNav3Composable(navigator: Navigator, collectionStyle: CollectionStyle, headerTitle: String) {
    // Only CollectionStyle.podcast opens on the podcasts tab; every other style falls back to
    // "videos".
    val channel = when (collectionStyle) {
        CollectionStyle.podcast -> "podcasts"
        else -> "videos"
    }

    Surface(
        color = LocalFigmaColors.current.backgroundNeutralLightest,
    ) {
        MediaItemsPage(navigator, channel, collectionStyle, headerTitle)
    }
}

@Composable
fun MediaDetailsPage(
    navigator: Navigator,
    seriesId: String,
    episodeId: String?,
    title: String,
    findingMethod: String,
    mediaType: ChannelMapper.MediaType,
    updateAppBar: (TopBar) -> Unit,
) {
    val context = LocalContext.current
    // The view model is built through a factory that receives the current context, and
    // collectAsState makes the screen recompose on each new uiState value.
    val viewModel = viewModel<PodcastDetailsViewModel>(factory = PodcastDetailsViewModelFactory(context))
    val uiState = viewModel.uiState.collectAsState()

    // Remembering the method reference and the back lambda, keyed on their owners, keeps the same
    // instances across recompositions, so MediaDetailsScreen is not handed new callbacks each
    // time.
    val handleIntent = remember(viewModel) { viewModel::handleIntent }
    val popBack = remember(navigator) { { navigator.goBack() } }

    MediaDetailsScreen(
        title = title,
        seriesId = seriesId,
        episodeId = episodeId,
        findingMethod = findingMethod,
        mediaType = mediaType,
        uiState = uiState,
        handleIntent = handleIntent,
        backAction = popBack,
        updateAppBar = updateAppBar,
    )
}

@Composable
private fun MediaItemsPage(navigator: Navigator, channel: String, style: CollectionStyle, headerTitle: String) {
    val context = LocalContext.current
    val activity = context.getActivity()

    // The view model is scoped to the activity rather than to this destination, so the deep link
    // it holds is the same instance other screens in that activity see.
    val deepLinkViewModel: DeepLinkViewModel = viewModel(viewModelStoreOwner = LocalContext.current.getActivity())

    // The state is seeded from channel only on first composition; after that the saved value wins.
    // A later change to the channel argument therefore does not switch tabs, and the chosen tab
    // survives configuration changes.
    val selectedChannel = rememberSaveable { mutableStateOf(channel) }
    // Each tab gets its own list state, so each keeps its own scroll position. Both states are
    // created on every composition so the remembered slots stay in the same order; the podcasts
    // one is swapped in only while that tab is selected.
    var stateSaver = rememberSharedListState(0)
    val podcastsSaver = rememberSharedListState(0)
    if (selectedChannel.value == "podcasts") {
        stateSaver = podcastsSaver
    }

    val currentListState = stateSaver

    // Track the channel each time the selected tab changes
    LaunchedEffect(selectedChannel.value) {
        // The effect also runs on first composition, and a tab change cancels a still-running
        // earlier call before starting a new one.
        trackChannel(activity, selectedChannel.value)
    }

    fun navigateToMediaDetails(deepLinkViewModel: DeepLinkViewModel, navigator: Navigator, headerTitle: String, show: ShowData) {
        // A null deep link, or one whose showId differs, gives "series". For example, a stored
        // showId "42" and a tapped show whose showId is "42" give "deeplink".
        val deepLink = deepLinkViewModel.getDeepLink() as MediaDeepLink?
        val findingMethod = if (deepLink?.showId == show.showId) {
            "deeplink"
        } else {
            "series"
        }

        // The media type is derived from the show's type through ChannelMapper.getMediaType, and
        // the header title is passed on unchanged.
        navigator.navigate(
            NavGraphComposePages.MediaDetails(
                header = headerTitle,
                title = show.title,
                seriesId = show.showId,
                findingMethod = findingMethod,
                mediaType = ChannelMapper.getMediaType(show.type),
            ),
        )
    }

    MaxWidthContent(minimumSidePadding = 0.dp) {
        MediaTopFilter(selectedChannel)
        // The remembered lambda is rebuilt only when the deep link view model, navigator or header
        // title changes, so the list receives a stable callback.
        ChannelListNav3Composable(
            channel = selectedChannel.value,
            screenRouter = ScreenRouterImpl.newInstance(activity),
            style = style,
            state = currentListState,
            onNavigateToMediaDetails = remember(deepLinkViewModel, navigator, headerTitle) {
                { show -> navigateToMediaDetails(deepLinkViewModel, navigator, headerTitle, show) }
            },
        )
    }
}

@Composable
private fun MediaTopFilter(selectedChannel: MutableState<String>) {
    // Both color sets make disabled states transparent; neither button is ever disabled here, so
    // only the container and content colors show.
    val selectedColors = ButtonColors(
        containerColor = LocalFigmaColors.current.backgroundNeutralDark,
        contentColor = LocalFigmaColors.current.textNeutralWhite,
        disabledContainerColor = Color.Transparent,
        disabledContentColor = Color.Transparent,
    )

    val defaultColors = ButtonColors(
        containerColor = LocalFigmaColors.current.backgroundNeutralLight,
        contentColor = LocalFigmaColors.current.textNeutralDark,
        disabledContainerColor = Color.Transparent,
        disabledContentColor = Color.Transparent,
    )
    // Both buttons use weight 1f, so they split the row width equally once the spacer between them
    // is taken out.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(dimensionResource(R.dimen.compose_page_padding)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Each button writes its literal tab string into the shared state; because the colors and
        // tint below read that state, both buttons recompose on every switch.
        Button(
            onClick = { selectedChannel.value = "videos" },
            modifier = Modifier.weight(1f),
            shape = RoundedCornerShape(8.dp),
            colors = if (selectedChannel.value == "videos") {
                selectedColors
            } else {
                defaultColors
            },
        ) {
            Icon(
                painter = painterResource(R.drawable.icon_playbutton),
                contentDescription = "",
                tint = if (selectedChannel.value == "videos") {
                    LocalFigmaColors.current.iconNeutralWhite
                } else {
                    LocalFigmaColors.current.iconNeutralGreyDark
                },
            )
            Spacer(modifier = Modifier.width(dimensionResource(R.dimen.grid_1_half)))
            Text(
                text = stringResource(R.string.media_video),
                fontFamily = interFontFamily,
                fontSize = 15.sp,
                fontWeight = FontWeight.W600,
            )
        }
        Spacer(modifier = Modifier.width(dimensionResource(R.dimen.grid_2)))
        // Mirrors the videos button, using the "podcasts" string, the headphone icon and the
        // podcast label.
        Button(
            onClick = { selectedChannel.value = "podcasts" },
            modifier = Modifier.weight(1f),
            shape = RoundedCornerShape(8.dp),
            colors = if (selectedChannel.value == "podcasts") {
                selectedColors
            } else {
                defaultColors
            },
        ) {
            Icon(
                painter = painterResource(R.drawable.icon_headphone),
                contentDescription = "",
                tint = if (selectedChannel.value == "podcasts") {
                    LocalFigmaColors.current.iconNeutralWhite
                } else {
                    LocalFigmaColors.current.iconNeutralGreyDark
                },
            )
            Spacer(modifier = Modifier.width(dimensionResource(R.dimen.grid_1_half)))
            Text(
                text = stringResource(R.string.media_podcast),
                fontFamily = interFontFamily,
                fontSize = 15.sp,
                fontWeight = FontWeight.W600,
            )
        }
    }
}
