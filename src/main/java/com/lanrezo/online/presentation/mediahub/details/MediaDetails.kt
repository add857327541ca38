/*
 * Renders the detail page of a podcast or video series as Jetpack Compose UI, from a
 * PodcastDetailsUiState and a MediaType. MediaDetails picks a loading, error or content layout.
 * Every user action is reported upward as a PodcastDetailIntent through the single handleIntent
 * callback. ContentState also reads and clears a pending deep link held by an activity-scoped
 * DeepLinkViewModel, and sends one content-view tracking event. The smaller composables below it
 * (divider, spec row, summary, buttons, title) are shared building blocks that take only plain
 * values and callbacks.
 */
package com.lanrezo.online.presentation.mediahub.details

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.viewModel
import com.lanrezo.online.R
import com.lanrezo.online.domain.channel.ChannelMapper.MediaType
import com.lanrezo.online.domain.settings.entities.ChannelSettings
import com.lanrezo.online.presentation.application.tracking.breadcrumb.trackers.ChannelTracker
import com.lanrezo.online.presentation.application.tracking.data.ChannelTrackingEvent
import com.lanrezo.online.presentation.application.tracking.data.ReferringSource
import com.lanrezo.online.presentation.deeplink.DeepLinkViewModel
import com.lanrezo.online.presentation.deeplink.MediaDeepLink
import com.lanrezo.online.presentation.extensions.activity
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.presentation.gallerycompose.loraFontFamily
import com.lanrezo.online.presentation.mediahub.details.model.UiMediaEpisode
import com.lanrezo.online.presentation.mediahub.podcast.details.PodcastDetailIntent
import com.lanrezo.online.presentation.mediahub.podcast.details.PodcastDetailsUiState
import com.lanrezo.online.presentation.podcast.details.ui.PodcastBullet
import com.lanrezo.online.presentation.utils.getTdp
import com.lanrezo.online.repository.api.pojo.article.content.PodcastDetailsContent
import com.lanrezo.online.ui.theme.AppTheme
import com.lanrezo.online.ui.theme.LocalFigmaColors

@Composable
fun MediaDetails(
    modifier: Modifier = Modifier,
    uiState: PodcastDetailsUiState,
    mediaType: MediaType,
    handleIntent: (PodcastDetailIntent) -> Unit
) {
    // Retry re-requests the series by id and page title; when seriesId is null the lambda does
    // nothing, so the RETRY button then has no effect.
    val retry: () -> Unit = {
        uiState.seriesId?.let {
            handleIntent(
                PodcastDetailIntent.LoadSeriesWithTitle(
                    it,
                    title = uiState.pageTitle
                )
            )
        }
    }
    when {
        // Loading takes precedence over error. A state that has both flags set shows the loading
        // layout.
        uiState.isLoading -> {
            LoadingState(modifier)
        }

        uiState.isError -> {
            ErrorState(modifier, retry)
        }

        else -> {
            // If neither flag is set but podcast is still null, the error layout is shown instead
            // of an empty page, so the user always has a retry path.
            uiState.podcast?.let {
                ContentState(
                    modifier = modifier,
                    mediaType = mediaType,
                    content = it,
                    episodes = uiState.uiEpisodes,
                    deepLinkEpisodeId = uiState.deepLinkEpisodeId,
                    handleIntent = handleIntent
                )
            } ?: ErrorState(modifier, retry)
        }
    }
}

/**
 * Reserves the vertical space of the content layout with empty spacers. With 8 dp spacing between
 * nine items the column is 460 dp of spacers plus 64 dp of gaps plus 16 dp bottom padding, 540 dp
 * in all.
 */
@Composable
private fun LoadingState(modifier: Modifier = Modifier) {
    val colors = LocalFigmaColors.current
    LazyColumn(
        modifier = modifier
            .background(colors.backgroundNeutralLightest)
            .padding(bottom = 16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // The two zero-height items still take part in spacedBy, so together they push the 50 dp
        // block down by 16 dp.
        item { Spacer(Modifier.height(0.dp)) }
        item { Spacer(Modifier.height(0.dp)) }
        item {
            Spacer(
                Modifier
                    .width(50.dp)
                    .height(50.dp)
                    .padding(horizontal = 16.dp)
            )
        }
        item {
            Spacer(
                Modifier
                    .height(20.dp)
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth()
            )
        }
        item {
            Spacer(
                Modifier
                    .height(20.dp)
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth()
            )
        }
        item {
            Spacer(
                Modifier
                    .height(40.dp)
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth()
            )
        }
        // Three 110 dp blocks stand in for episode rows.
        items(3) {
            Spacer(
                Modifier.height(110.dp).padding(
                    horizontal = 16.dp
                ).fillMaxWidth()
            )
        }
    }
}

/**
 * Fills all available space and centres the message and the retry button both ways.
 */
@Composable
private fun ErrorState(modifier: Modifier = Modifier, onClick: () -> Unit) {
    val colors = LocalFigmaColors.current

    Box(
        modifier
            .fillMaxSize()
            .background(colors.backgroundNeutralLightest),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier.padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                modifier = Modifier,
                text = stringResource(R.string.podcast_details_loading_error),
                textAlign = TextAlign.Center,
                style = TextStyle(
                    color = colors.textNeutralDarker,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = interFontFamily
                )
            )
            Spacer(Modifier.height(16.dp))
            Button(onClick = onClick) {
                Text("RETRY")
            }
        }
    }
}

/**
 * Builds the scrolling content list in a fixed order: cover header, title, category and count row,
 * summary, play-latest button, divider, then one card per episode. It also runs two side effects
 * before composing the list: deep-link handling and view tracking.
 */
@Composable
private fun ContentState(
    modifier: Modifier = Modifier,
    mediaType: MediaType,
    content: PodcastDetailsContent,
    episodes: List<UiMediaEpisode>,
    deepLinkEpisodeId: String?,
    handleIntent: (PodcastDetailIntent) -> Unit
) {
    // A pending deep link for this show opens the matching episode (only if its id
    // is already in the list); the pending link is cleared either way.
    // The deep link view model is scoped to the activity.
    val ctx = LocalContext.current
    // CreationExtras.Empty is the fallback when the activity does not expose default extras. The
    // unchecked cast requires the activity to be a ViewModelStoreOwner, or it throws
    // ClassCastException.
    val deepLinkVm = viewModel<DeepLinkViewModel>(
        viewModelStoreOwner = ctx.activity as ViewModelStoreOwner,
        extras = (ctx.activity as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
    )
    // Any deep link that is not a MediaDeepLink becomes null here, so it never matches or opens an
    // episode. The effect below still clears it.
    val deepLink = deepLinkVm.getDeepLink() as? MediaDeepLink
    val deepLinkMatchesShow = deepLink?.showId == content.showId

    // Keyed on the link object, so this runs on first composition and again only when getDeepLink
    // returns a different value. It searches the episodes list as it was when the effect launched.
    LaunchedEffect(deepLink) {
        if (deepLinkMatchesShow) {
            deepLink?.episodeId?.let { episodeId ->
                val episode = episodes.firstOrNull { it.episodeId == episodeId }
                if (episode != null) {
                    handleIntent(PodcastDetailIntent.EpisodeClicked(episode.episodeId))
                }
            }
        }
        deepLinkVm.clearDeepLink()
    }

    val context = LocalContext.current
    val listState = rememberLazyListState()

    // Keyed on deepLinkEpisodeId, so one content view is sent on entry and another each time the
    // state's deep-link episode id changes. The referring source is "http" when the pending link
    // targets this show, otherwise "bottomnav".
    LaunchedEffect(deepLinkEpisodeId) {
        val referringSource =
            ReferringSource(if (deepLinkMatchesShow) "http" else "bottomnav")

        // The event nests a channel whose code is the content category under a parent channel
        // coded "podcasts", with the event type "listing".
        ChannelTracker
            .getInstance(context)
            .trackContentView(
                0,
                ChannelTrackingEvent(
                    ChannelSettings.Builder()
                        .setParentChannel(
                            ChannelSettings.Builder().setChannelCode("podcasts")
                                .build()
                        ).setChannelCode(content.category)
                        .build(),
                    "listing"
                ),
                referringSource
            ).fire(context)
    }
    // The list state is remembered across recompositions, so the scroll position survives state
    // updates.
    LazyColumn(
        modifier = modifier
            .background(LocalFigmaColors.current.backgroundNeutralLightest)
            .padding(bottom = 16.dp),
        state = listState,
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        item {
            SeriesHeader(vo = content.cover)
        }

        item {
            PodcastTitle(Modifier.padding(horizontal = 16.dp), content.title)
        }

        item {
            EpisodeSpec(
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                content = content,
                handleIntent
            )
        }

        item {
            ExpandableSummary(
                Modifier.padding(horizontal = 16.dp),
                text = content.summary
            )
        }

        item {
            ListenButton(
                Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                mediaType = mediaType,
            ) {
                handleIntent(PodcastDetailIntent.ListenToLatestEpisodeClick)
            }
        }

        item {
            EpisodeSpacer(Modifier.fillMaxWidth().padding(horizontal = 16.dp))
        }

        // Each episode card receives the same handleIntent, so clicks inside a card reach the same
        // handler as the header buttons.
        items(episodes) { episode ->
            UiEpisodeCard(
                Modifier.fillMaxWidth(),
                episode,
                handleIntent
            )
        }
    }
}


/**
 * A 1 dp line in the grey icon colour at 20% alpha. With 8 dp vertical padding on each side the
 * divider takes 17 dp of height.
 */
@Composable
internal fun EpisodeSpacer(modifier: Modifier = Modifier) {
    val figmaColors = LocalFigmaColors.current
    HorizontalDivider(
        modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp),
        1.dp,
        figmaColors.iconNeutralGreyDark.copy(alpha = 0.2f),
    )
}

/**
 * Lays out category, a bullet, the episode count and its suffix text on one line. It ends with a
 * share button that sends ShareClicked.
 */
@Composable
internal fun EpisodeSpec(
    modifier: Modifier = Modifier,
    content: PodcastDetailsContent,
    handleIntent: (PodcastDetailIntent) -> Unit
) {
    val figmaColors = LocalFigmaColors.current
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = content.category, style = TextStyle(
                color = figmaColors.textNeutralDarker,
                fontSize = 12.sp,
                fontWeight = FontWeight.W600,
                fontFamily = interFontFamily,
                lineHeight = 16.sp
            )
        )
        PodcastBullet(
            Modifier.padding(horizontal = 6.dp),
            color = figmaColors.iconNeutralGreyDark
        )
        Text(
            text = content.episodesCount.toString(), style = TextStyle(
                color = figmaColors.iconNeutralGreyDark,
                fontSize = 12.sp,
                fontWeight = FontWeight.W600,
                fontFamily = interFontFamily,
                lineHeight = 16.sp
            )
        )
        Text(
            text = stringResource(R.string.podcast_details_episodes_suffix),
            style = TextStyle(
                color = figmaColors.textNeutralGreyDark,
                fontSize = 12.sp,
                fontWeight = FontWeight.W400,
                fontFamily = interFontFamily,
                lineHeight = 16.sp
            )
        )
        // The weighted spacer takes whatever width is left, which pushes the share button to the
        // end of the row.
        Spacer(modifier.weight(1f))
        PodcastShareButton(
            onClick = { handleIntent(PodcastDetailIntent.ShareClicked) }
        )
    }
}

/**
 * Shows the summary text with a toggle row under it. Whether the toggle appears depends on the
 * line count that the last text layout reported.
 */
@Composable
internal fun ExpandableSummary(modifier: Modifier = Modifier, text: String) {
    var isExpanded by remember { mutableStateOf(false) }
    // Holds the line count from the last onTextLayout call, not a flag. It starts at 1, so the
    // toggle stays hidden until the first layout reports three or more lines.
    var showExpandButton by remember { mutableIntStateOf(1) }


    Column(modifier) {
        val figmaColors = LocalFigmaColors.current
        Text(
            text = text,
            modifier = Modifier
                .fillMaxWidth()
                .animateContentSize(
                    animationSpec = tween(durationMillis = 400)
                ),
            overflow = TextOverflow.Ellipsis,
            maxLines = if (isExpanded) 3 else Int.MAX_VALUE,
            onTextLayout = { showExpandButton = it.lineCount },
            style = TextStyle(
                color = figmaColors.textNeutralGreyDark,
                fontSize = 16.sp,
                fontWeight = FontWeight.W400,
                fontFamily = interFontFamily,
                lineHeight = 21.sp
            )
        )
        // Example: a summary laid out in 5 lines stores 5, so the toggle row is shown. A 2-line
        // summary stores 2 and shows no toggle.
        if (showExpandButton >= 3) {
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(top = 4.dp)
                    .clickable {
                        // Flipping the flag changes maxLines on the text above. animateContentSize
                        // then animates the height change over 400 ms.
                        isExpanded = !isExpanded
                    },
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The label and the arrow icon below are both chosen from the same isExpanded
                // flag, so they always switch together.
                val label = if (isExpanded)
                    R.string.podcast_details_summary_read_more
                else
                    R.string.podcast_details_summary_read_less

                Text(
                    text = stringResource(label),
                    style = TextStyle(
                        color = figmaColors.textNeutralDarker,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = interFontFamily,
                        lineHeight = 18.sp
                    )
                )
                Icon(
                    painter = painterResource(
                        if (isExpanded)
                            R.drawable.arrow_down_24
                        else
                            R.drawable.arrow_up_24
                    ),
                    contentDescription = null,
                    Modifier.size(13.dp),
                    tint = figmaColors.iconNeutralDarker
                )
            }
        }
    }
}

/**
 * The max height of 38 dp minus 10 dp top and bottom content padding leaves 18 dp, the same as the
 * play icon's size. contentColor is Unspecified, so the icon and text set their own white tint and
 * colour.
 */
@Composable
internal fun ListenButton(
    modifier: Modifier = Modifier,
    mediaType: MediaType,
    onClick: () -> Unit
) {
    val figmaColors = LocalFigmaColors.current
    Button(
        onClick = onClick,
        modifier = modifier.heightIn(max = 38.dp),
        colors = ButtonColors(
            containerColor = figmaColors.backgroundNeutralDarker,
            contentColor = Color.Unspecified,
            disabledContainerColor = Color.Transparent,
            disabledContentColor = Color.Unspecified,
        ),
        contentPadding = PaddingValues(
            start = 15.dp,
            top = 10.dp,
            end = 15.dp,
            bottom = 10.dp
        )
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_play_vector),
                contentDescription = null,
                Modifier.size(18.dp),
                tint = figmaColors.iconNeutralWhite
            )
            Spacer(Modifier.width(6.dp))
            // Only MediaType.video gets the play-latest label. Every other media type gets the
            // listen-to-latest label.
            Text(
                text = stringResource(
                    if (mediaType == MediaType.video)
                        R.string.video_details_play_latest_button
                    else
                        R.string.podcast_details_listen_to_latest_button
                ), style = TextStyle(
                    color = figmaColors.textNeutralWhite,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.W600
                )
            )
        }
    }
}

/**
 * Public because other screens can place it. The transparent container leaves only the outline
 * border and the icon and text visible.
 */
@Composable
fun PodcastShareButton(modifier: Modifier = Modifier, onClick: () -> Unit) {
    val figmaColors = LocalFigmaColors.current
    // A 19 dp corner radius is half of the 38 dp height cap, so at full height the outline forms a
    // pill.
    val shape = RoundedCornerShape(19.dp)
    Button(
        onClick = onClick,
        modifier = modifier
            .border(1.dp, figmaColors.borderNeutralGreyLight, shape)
            .heightIn(max = 38.dp),
        colors = ButtonColors(
            containerColor = Color.Transparent,
            contentColor = Color.Unspecified,
            disabledContainerColor = Color.Transparent,
            disabledContentColor = Color.Unspecified
        ),
        contentPadding = PaddingValues(horizontal = 10.dp)
    ) {
        Icon(
            painter = painterResource(R.drawable.share_vector),
            contentDescription = stringResource(R.string.share),
            Modifier.size(18.dp),
            tint = figmaColors.iconNeutralBlack
        )
        Spacer(Modifier.width(4.dp))
        Text(
            text = stringResource(R.string.share),
            color = figmaColors.textNeutralBlack,
            fontSize = getTdp(13),
            fontWeight = FontWeight.W600
        )
    }
}

/**
 * Series title in bold 22 sp Lora with a 28 sp line height, set apart from the Inter text used
 * elsewhere on the page.
 */
@Composable
internal fun PodcastTitle(modifier: Modifier = Modifier, title: String) {
    val figmaColors = LocalFigmaColors.current
    Text(
        text = title,
        modifier = modifier,
        style = TextStyle(
            color = figmaColors.textNeutralDarker,
            fontSize = 22.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = loraFontFamily,
            lineHeight = 28.sp
        )
    )
}

/**
 * Renders the video variant of the play-latest button inside AppTheme with a no-op click, for the
 * IDE preview.
 */
@Preview
@Composable
fun LatestEpisodeButtonPreviewLight() {
    AppTheme {
        ListenButton(mediaType = MediaType.video) {}
    }
}

/**
 * Renders the same video play-latest button inside AppTheme with a no-op click, for a second IDE
 * preview.
 */
@Preview
@Composable
fun LatestEpisodeButtonPreviewDark() {
    AppTheme {
        ListenButton(mediaType = MediaType.video) {}
    }
}
