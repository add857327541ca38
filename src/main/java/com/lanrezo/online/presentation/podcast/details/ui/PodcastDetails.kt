/*
 * Renders a podcast series detail screen in Jetpack Compose, picking a shimmer placeholder, an
 * error view with a retry button, or the loaded content from a PodcastDetailsUiState. Nothing here
 * changes that state; every user action becomes a PodcastDetailIntent passed to the handleIntent
 * callback, so the caller owns all state changes. The content view is one LazyColumn with six
 * fixed header items followed by one row per episode, and that header count must stay equal to
 * LAZY_LIST_HEADER_ITEM_OFFSET for deep-link scrolling to land on the right row. When the content
 * view appears it may scroll to a deep-linked episode, then reports a content view to
 * ChannelTracker.
 */
package com.lanrezo.online.presentation.podcast.details.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lanrezo.online.R
import com.lanrezo.online.domain.settings.entities.ChannelSettings
import com.lanrezo.online.presentation.application.tracking.breadcrumb.trackers.ChannelTracker
import com.lanrezo.online.presentation.application.tracking.data.ChannelTrackingEvent
import com.lanrezo.online.presentation.application.tracking.data.ReferringSource
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.presentation.gallerycompose.loraFontFamily
import com.lanrezo.online.presentation.mediahub.podcast.details.PodcastDetailIntent
import com.lanrezo.online.presentation.podcast.details.PodcastDetailsUiState
import com.lanrezo.online.presentation.podcast.details.ui.model.UiPodcastEpisode
import com.lanrezo.online.presentation.utils.getTdp
import com.lanrezo.online.presentation.views.ShimmerEffect
import com.lanrezo.online.repository.api.pojo.article.content.PodcastDetailsContent
import com.lanrezo.online.ui.theme.AppTheme

// Number of header items placed before the episode rows in the lazy list.
private const val LAZY_LIST_HEADER_ITEM_OFFSET = 6

/**
 * Entry point for the screen. It turns the UI state into one of three views and hands handleIntent
 * down to the content view unchanged.
 */
@Composable
fun PodcastDetails(
    modifier: Modifier = Modifier,
    uiState: PodcastDetailsUiState,
    handleIntent: (PodcastDetailIntent) -> Unit,
) {
    // Retry asks for the series again with the current seriesId and pageTitle. When seriesId is
    // null the tap does nothing, so the error view stays on screen.
    val retryTap: () -> Unit = {
        uiState.seriesId?.let {
            handleIntent(PodcastDetailIntent.LoadSeriesWithTitle(it, title = uiState.pageTitle))
        }
    }
    when {
        // Branch order matters: isLoading wins over isError, and isError wins over a present
        // podcast, so older content is hidden while reloading or after a failure. If nothing is
        // loading, failed or loaded, the last branch shows the error view too.
        uiState.isLoading -> LoadingState(modifier)
        uiState.isError -> ErrorState(modifier, retryTap)
        uiState.podcast != null -> {
            val podcast = uiState.podcast
            // Gives ContentState a non-null PodcastDetailsContent; the branch condition above has
            // already checked the same property.
            checkNotNull(podcast)
            ContentState(
                modifier,
                podcast,
                uiState.uiEpisodes,
                uiState.deepLinkEpisodeId,
                handleIntent,
            )
        }

        else -> ErrorState(modifier, retryTap)
    }
}

@Composable
private fun LoadingState(modifier: Modifier = Modifier) {
    // Placeholder with the same background, bottom padding and 8dp spacing as ContentState, so the
    // swap to real content keeps the same frame. It shows a square cover, five text and button
    // bars of fixed heights and fractional widths, and three 88dp episode cards.
    LazyColumn(
        modifier = modifier
            .background(LocalPodcastDetailsColors.current.podcastBackground)
            .padding(bottom = 16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        item { ShimmerEffect(modifier = Modifier.fillMaxWidth().aspectRatio(1f)) }

        item {
            ShimmerEffect(modifier = Modifier.padding(start = 16.dp).height(18.dp).fillMaxWidth(0.35f))
        }

        item {
            ShimmerEffect(modifier = Modifier.padding(start = 16.dp).height(24.dp).fillMaxWidth(0.85f))
        }

        item {
            ShimmerEffect(modifier = Modifier.padding(horizontal = 16.dp).height(18.dp).fillMaxWidth())
        }

        item {
            // The clip draws this bar as a pill, in the shape of the listen button.
            ShimmerEffect(modifier = Modifier.padding(horizontal = 16.dp).height(38.dp).fillMaxWidth(0.4f).clip(CircleShape))
        }

        item {
            ShimmerEffect(modifier = Modifier.padding(start = 16.dp).height(22.dp).fillMaxWidth(0.5f))
        }

        items(3) {
            ShimmerEffect(modifier = Modifier.padding(horizontal = 16.dp).height(88.dp).fillMaxWidth())
        }
    }
}

@Composable
private fun ErrorState(modifier: Modifier = Modifier, onClick: () -> Unit) {
    val colors = LocalPodcastDetailsColors.current
    // fillMaxSize lets the centred column sit in the middle of the whole screen, not just the
    // space the text needs.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(colors.podcastBackground),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            modifier = Modifier.padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = stringResource(id = R.string.podcast_details_loading_error),
                textAlign = TextAlign.Center,
                style = TextStyle(
                    color = colors.titleTextColor,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = interFontFamily
                )
            )
            Spacer(modifier = Modifier.height(16.dp))
            Button(onClick = onClick) {
                Text(
                    text = stringResource(id = R.string.podcast_details_loading_error_button),
                    modifier = Modifier.semantics(mergeDescendants = true) {},
                    style = TextStyle(
                        color = Color.White,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = interFontFamily
                    )
                )
            }
        }
    }
}

/**
 * Draws the loaded series. content feeds the header items and the deep-link lookup, list feeds the
 * episode rows, and deepLinkEpisodeId drives the scroll and tracking effect.
 */
@Composable
private fun ContentState(
    modifier: Modifier = Modifier,
    content: PodcastDetailsContent,
    list: List<UiPodcastEpisode>,
    deepLinkEpisodeId: String?,
    handleIntent: (PodcastDetailIntent) -> Unit,
) {
    val context = LocalContext.current
    // The effect below and the LazyColumn share this one state, which is how the effect can scroll
    // the list.
    val listState = rememberLazyListState()

    // Keyed on deepLinkEpisodeId, so it runs when the content first appears and again whenever the
    // id changes, and each run sends one tracking event. Example: episodes with ids a, b, c and
    // deep link c give index 2, a scroll to item 8 (2 + 6) and the source "http". An unknown id
    // gives index -1, no scroll, and "bottomnav".
    LaunchedEffect(deepLinkEpisodeId) {
        var navMethod = "bottomnav"
        if (deepLinkEpisodeId != null) {
            // The index is found in content.episodes, while the rows below come from list, so the
            // scroll reaches the list row at that same position.
            val index = content.episodes.indexOfFirst { it.episodeId == deepLinkEpisodeId }
            if (index >= 0) {
                // animateScrollToItem suspends until the scroll ends, so the tracking event below
                // is sent only after the list has arrived.
                listState.animateScrollToItem(index + LAZY_LIST_HEADER_ITEM_OFFSET)
                // Visits that scrolled to a deep-linked episode are reported with the "http" source.
                navMethod = "http"
            }
        }
        // Reports a "listing" view for a channel whose parent code is "podcasts" and whose own
        // code is the series category, with navMethod as the referring source.
        ChannelTracker.getInstance(context)
            .trackContentView(
                0,
                ChannelTrackingEvent(
                    ChannelSettings.Builder()
                        .setParentChannel(
                            ChannelSettings.Builder()
                                .setChannelCode("podcasts")
                                .build()
                        )
                        .setChannelCode(content.category)
                        .build(),
                    "listing"
                ),
                ReferringSource(navMethod)
            )
            .fire(context)
    }
    LazyColumn(
        modifier = modifier
            .background(LocalPodcastDetailsColors.current.podcastBackground)
            .padding(bottom = 16.dp),
        state = listState,
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // First of the six header items counted by LAZY_LIST_HEADER_ITEM_OFFSET: cover, title,
        // spec row, summary, listen row and category label. Adding or removing a header item
        // changes where deep links scroll.
        item {
            SeriesHeader(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1f),
                vo = content.cover,
            )
        }

        item {
            PodcastTitle(
                title = content.title,
                modifier = Modifier.padding(horizontal = 16.dp),
            )
        }

        item {
            EpisodeSpec(
                modifier = Modifier.padding(horizontal = 16.dp),
                content = content,
                handleIntent = handleIntent
            )
        }

        // The flag starts true, which ExpandableSummary treats as the four-line cap. It lives
        // inside the lazy item, so it is dropped when the item leaves composition and starts over
        // as true.
        item {
            var expanded by remember { mutableStateOf(true) }
            ExpandableSummary(
                modifier = Modifier.padding(horizontal = 16.dp),
                summary = content.summary,
                expanded = expanded,
            ) {
                expanded = it
            }
        }

        item {
            Row(
                modifier = Modifier.padding(horizontal = 16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Sends ListenToLatestEpisodeClick, so the intent handler decides which episode plays.
                ListenButton(Modifier) {
                    handleIntent(PodcastDetailIntent.ListenToLatestEpisodeClick)
                }
                Spacer(Modifier.width(12.dp))
            }
        }

        // Upper-cased category acts as the label over the episode rows.
        item {
            Text(
                text = content.category.uppercase(),
                modifier = Modifier.padding(horizontal = 16.dp),
                style = TextStyle(
                    color = LocalPodcastDetailsColors.current.podcastCategoryTextColor,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = interFontFamily
                ),
            )
        }

        // One row per UI episode. Most rows get a divider above their card, and row 0 has one too,
        // separating it from the category label. Example with five episodes: rows 0, 1 and 3 get a
        // divider, rows 2 and 4 do not.
        items(list.size) { index ->
            val episode = list[index]

            when {
                // Checked before the last-row case, so with exactly three episodes the last row
                // has no divider above it either.
                index == 2 -> {
                    UiEpisodeCard(
                        modifier = Modifier.padding(horizontal = 16.dp),
                        episode = episode,
                        handleEvents = handleIntent,
                    )
                }

                index == list.size - 1 -> {
                    UiEpisodeCard(
                        modifier = Modifier.padding(horizontal = 16.dp),
                        episode = episode,
                        handleEvents = handleIntent,
                    )
                }

                else -> {
                    EpisodeSpacer(modifier = Modifier.padding(start = 16.dp))
                    UiEpisodeCard(
                        modifier = Modifier.padding(horizontal = 16.dp),
                        episode = episode,
                        handleEvents = handleIntent,
                    )
                }
            }
        }
    }
}

@Composable
internal fun EpisodeSpacer(modifier: Modifier = Modifier) {
    // A 1dp line in the bullet colour at 20% alpha. Its 8dp vertical padding adds to the list's
    // 8dp item spacing.
    HorizontalDivider(
        thickness = 1.dp,
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp),
        color = LocalPodcastDetailsColors.current.episodeTimeStampBulletColor.copy(
            alpha = 0.2f
        )
    )
}

/**
 * One line of metadata: category, a bullet, the episode count with its suffix, then a share button
 * pushed to the far end.
 */
@Composable
internal fun EpisodeSpec(
    modifier: Modifier = Modifier,
    content: PodcastDetailsContent,
    handleIntent: (PodcastDetailIntent) -> Unit,
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = content.category,
            style = TextStyle(
                color = LocalPodcastDetailsColors.current.podcastCategoryTextColor,
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = interFontFamily,
                lineHeight = 16.sp
            ),
        )
        PodcastBullet(
            color = LocalPodcastDetailsColors.current.episodeSpecBulletColor,
            modifier = Modifier.padding(horizontal = 6.dp),
        )
        // Count and suffix are separate Text calls so each can take its own colour.
        Text(
            text = content.episodesCount.toString(),
            style = TextStyle(
                color = LocalPodcastDetailsColors.current.episodeSpecNumberTextColor,
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = interFontFamily,
                lineHeight = 16.sp
            ),
        )
        Text(
            text = stringResource(id = R.string.podcast_details_episodes_suffix),
            style = TextStyle(
                color = LocalPodcastDetailsColors.current.episodeSpecEpisodesTextColor,
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = interFontFamily,
                lineHeight = 16.sp
            ),
        )
        // The weighted spacer takes all leftover width, which pushes the share button against the
        // end edge.
        Spacer(
            modifier = modifier.weight(1f),
        )
        // Sharing is only signalled through ShareClicked; the intent handler decides what gets
        // shared.
        PodcastShareButton(Modifier) {
            handleIntent(PodcastDetailIntent.ShareClicked)
        }
    }
}

/**
 * Holds no expanded state of its own: the caller passes expanded and gets every toggle back
 * through onExpandedChange.
 */
@Composable
internal fun ExpandableSummary(
    modifier: Modifier = Modifier,
    summary: String,
    expanded: Boolean,
    onExpandedChange: (Boolean) -> Unit,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Keyed on summary, so new text starts again at false. For the same text it only ever
        // turns true, so the toggle stays visible after the cap is lifted.
        var hasOverflow by remember(summary) { mutableStateOf(false) }
        // With expanded true the text is capped at four lines; with false every line is shown.
        Text(
            text = summary,
            modifier = Modifier.fillMaxWidth(),
            maxLines = if (expanded) 4 else Int.MAX_VALUE,
            onTextLayout = { if (it.hasVisualOverflow || it.lineCount > 4) hasOverflow = true },
            style = TextStyle(
                color = LocalPodcastDetailsColors.current.summaryTextColor,
                fontSize = 16.sp,
                fontWeight = FontWeight(400),
                fontFamily = interFontFamily,
                lineHeight = 21.sp
            ),
        )
        
        // Only offer the toggle when the summary has more than four rendered lines
        val isLongEnough = hasOverflow || summary.lines().size > 4
        
        // The summary.lines() check counts newline-separated lines, so "a\nb\nc\nd\ne" (five
        // lines) shows the toggle even before layout reports overflow.
        if (isLongEnough) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 4.dp)
                    .then(
                        Modifier
                            .then(
                                Modifier.clickable {
                                    // Asks the caller to flip the flag; nothing changes until the
                                    // caller passes a new expanded value back.
                                    onExpandedChange(!expanded)
                                }
                            )
                    ),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Label and arrow follow the flag: true shows the read_more text with
                // arrow_down_24, false shows read_less with arrow_up_24.
                Text(
                    text = stringResource(
                        if (expanded) R.string.podcast_details_summary_read_more
                        else R.string.podcast_details_summary_read_less
                    ),
                    style = TextStyle(
                        color = LocalPodcastDetailsColors.current.readMoreTextColor,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = interFontFamily,
                        lineHeight = 18.sp
                    ),
                )
                Icon(
                    painter = painterResource(
                        id = if (expanded) R.drawable.arrow_down_24 else R.drawable.arrow_up_24
                    ),
                    contentDescription = null,
                    modifier = Modifier.size(13.dp),
                    tint = LocalPodcastDetailsColors.current.readMoreTextColor,
                )
            }
        }
    }
}

/**
 * Pill-shaped play button whose look comes entirely from LocalPodcastDetailsColors; the click is
 * passed straight to onClick.
 */
@Composable
internal fun ListenButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // Content colours are left unspecified because the icon and the text below set their own
    // colours.
    val colors = ButtonColors(
        containerColor = LocalPodcastDetailsColors.current.playButtonBackgroundColor,
        contentColor = Color.Unspecified,
        disabledContainerColor = Color.Transparent,
        disabledContentColor = Color.Unspecified
    )

    // The 38dp height cap matches the content exactly: 10dp top padding + 18dp icon + 10dp bottom
    // padding = 38dp.
    Button(
        onClick = onClick,
        modifier = modifier.heightIn(max = 38.dp),
        colors = colors,
        contentPadding = PaddingValues(start = 15.dp, top = 10.dp, end = 15.dp, bottom = 10.dp)
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_play_vector),
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = LocalPodcastDetailsColors.current.playButtonIconColor
            )

            Spacer(modifier = Modifier.width(6.dp))

            Text(
                text = stringResource(R.string.podcast_details_listen_to_latest_button),
                style = TextStyle(
                    color = LocalPodcastDetailsColors.current.playButtonTextColor,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            )
        }
    }
}

/**
 * Outlined share button with a transparent fill. The 19dp corner radius is half of the 38dp height
 * cap, so the border has fully rounded ends.
 */
@Composable
fun PodcastShareButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    val colors = ButtonColors(
        containerColor = Color.Transparent,
        contentColor = Color.Unspecified,
        disabledContainerColor = Color.Transparent,
        disabledContentColor = Color.Unspecified
    )

    Button(
        onClick = onClick,
        modifier = modifier
            .border(
                1.dp, LocalPodcastDetailsColors.current.shareButtonBorderColor,
                RoundedCornerShape(19.dp)
            )
            .heightIn(max = 38.dp),
        colors = colors,
        contentPadding = PaddingValues(horizontal = 10.dp)
    ) {
        // The icon carries the share string as its description, so screen readers announce it.
        Icon(
            painterResource(R.drawable.share_vector),
            contentDescription = stringResource(R.string.share),
            modifier = Modifier.size(18.dp),
            tint = LocalPodcastDetailsColors.current.shareButtonIconColor
        )
        Spacer(modifier = Modifier.width(4.dp))

        Text(
            text = stringResource(R.string.share),
            fontSize = getTdp(13),
            fontWeight = FontWeight.SemiBold,
            color = LocalPodcastDetailsColors.current.shareButtonTextColor,

            )
    }
}

/**
 * Series title in loraFontFamily at 22sp bold with a 28sp line height, coloured like the error
 * message title.
 */
@Composable
internal fun PodcastTitle(
    modifier: Modifier = Modifier,
    title: String,
) {
    Text(
        text = title,
        modifier = modifier,
        style = TextStyle(
            color = LocalPodcastDetailsColors.current.titleTextColor,
            fontSize = 22.sp,
            fontWeight = FontWeight(700),
            fontFamily = loraFontFamily,
            lineHeight = 28.sp
        ),
    )
}

/**
 * Both previews show ListenButton with a no-op click inside AppTheme; the code differs only in the
 * preview name.
 */
@Composable
@Preview(name = "Light")
fun LatestEpisodeButtonPreviewLight() {
    AppTheme {
        ListenButton(modifier = Modifier, onClick = {})
    }
}

@Composable
@Preview(name = "Dark")
fun LatestEpisodeButtonPreviewDark() {
    AppTheme {
        ListenButton(modifier = Modifier, onClick = {})
    }
}
