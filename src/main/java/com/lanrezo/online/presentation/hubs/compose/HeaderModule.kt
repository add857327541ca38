package com.lanrezo.online.presentation.hubs.compose

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage
import coil.compose.rememberAsyncImagePainter

import com.lanrezo.online.R
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.gallery.pojo.ImageVO
import com.lanrezo.online.presentation.application.tracking.data.ReferringSource
import com.lanrezo.online.presentation.extensions.activity
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelItemInterface
import com.lanrezo.online.presentation.home.navigation.LocalNavigation
import com.lanrezo.online.presentation.home.pojo.ChannelItemData
import com.lanrezo.online.presentation.home.pojo.HubMediaEpisodeItem
import com.lanrezo.online.presentation.home.pojo.HubsHeaderModule
import com.lanrezo.online.presentation.home.viewmodels.ChannelItemCompose
import com.lanrezo.online.presentation.hubs.HubHeaderClickTracking
import com.lanrezo.online.presentation.hubs.ModuleClickTracking
import com.lanrezo.online.presentation.mediahub.player.PlayMedia
import com.lanrezo.online.presentation.utils.LocalChannelContext
import com.lanrezo.online.presentation.video.data.VideoChannelData
import com.lanrezo.online.repository.api.dto.toImageVO
import com.lanrezo.online.ui.theme.LocalFigmaColors

import kotlin.Pair

@Composable
fun HeaderModule(articleModule: HubsHeaderModule) {

    val itemClick = LocalNavigation.current.itemClick
    val channelCode = LocalChannelContext.current.channelCode
    val mContext = LocalContext.current

    // Used only for media episodes rendered inside the header: the episode is
    // staged as composition state and then rendered through <PlayMedia>.
    // Bumping the request id forces a fresh player even when the same episode
    // is tapped repeatedly.
    val playRequestId = remember { mutableLongStateOf(0L) }
    val mediaToPlay =
        remember { mutableStateOf<Pair<HubMediaEpisodeItem, ModuleClickTracking?>?>(null) }

    // Reading the state once into a local allows the null check and the destructuring below to
    // work on a single value.
    val activeMediaToPlay = mediaToPlay.value
    if (activeMediaToPlay != null) {
        val (item, tracking) = activeMediaToPlay
        // A new id disposes the previous PlayMedia subtree and composes a fresh one, dropping any
        // state it remembered.
        key(playRequestId.longValue) {
            val source = ReferringSource("channel", channelCode)
            PlayMedia(
                content = item.episode,
                findingMethod = "channel",
                source = tracking?.applyTo(source) ?: source,
                playerMinimized = { mediaToPlay.value = null },
            )
        }
    }

    // This flag picks the hero layout and also decides whether the background extends over the
    // parent's horizontal padding.
    val isTablet = DependencyResolverImpl
        .getInstance()
        .isTablet()

    BackgroundImageBox(
        headerImageUrl = articleModule.theme.headerImageUrl,
        isTablet = isTablet
    ) {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            HeaderLogoSection(articleModule.theme.hubLogoUrl)
            SponsorBanner(articleModule.theme.sponsorLogoUrl)

            // A header without a big card shows no hero, only the hub articles.
            val bigCard = articleModule.bigCard
            if (isTablet) {
                if (bigCard != null) TabletHeroModuleBox(
                    bigCard.toHeroImage(),
                    articleModule.theme.cardBorder
                ) {
                    StoryInfoColumnTablet(
                        bigCard,
                        buttonClicked = {
                            dispatchClick(
                                itemClick,
                                mediaToPlay,
                                mContext,
                                channelCode,
                                playRequestId,
                                bigCard,
                                HubHeaderClickTracking.BigCard
                            )
                        }
                    )
                }
                HubArticles(true,articleModule) { item, tracking ->
                    dispatchClick(
                        itemClick,
                        mediaToPlay,
                        mContext,
                        channelCode,
                        playRequestId,
                        item,
                        tracking
                    )
                }
            } else {
                // The hero box and the story info inside it both dispatch the big card with
                // BigCard tracking, so tapping either one opens the same item.
                if (bigCard != null) HeroModuleBox(
                    bigCard.toHeroImage(),
                    cardBorder = articleModule.theme.cardBorder.toComposeColor(),
                    onClick = {
                        dispatchClick(
                            itemClick,
                            mediaToPlay,
                            mContext,
                            channelCode,
                            playRequestId,
                            bigCard,
                            HubHeaderClickTracking.BigCard
                        )
                    }
                ) {
                    StoryInfoColumn(
                        bigCard,
                        buttonClicked = {
                            dispatchClick(
                                itemClick,
                                mediaToPlay,
                                mContext,
                                channelCode,
                                playRequestId,
                                bigCard,
                                HubHeaderClickTracking.BigCard
                            )
                        }
                    )
                }

                HubArticles(false,articleModule) { item, tracking ->
                    dispatchClick(
                        itemClick,
                        mediaToPlay,
                        mContext,
                        channelCode,
                        playRequestId,
                        item,
                        tracking
                    )
                }
            }
            AsyncImage(
                model = articleModule.theme.dividerImageUrl,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 8.dp),
                contentScale = ContentScale.FillWidth,
            )
        }
    }
}

/**
 * Routes a click on an item in the header:
 *  - [ChannelItemData] articles  → [itemClick] with the click tracking.
 *  - [HubMediaEpisodeItem] episodes → staged for playback via [PlayMedia].
 *  - [VideoChannelData] videos → opened through the shared video provider.
 *
 * Any other item is ignored.
 */
private fun dispatchClick(
    itemClick: (ChannelItemCompose, String?, ModuleClickTracking?) -> Unit,
    mediaToPlay: MutableState<Pair<HubMediaEpisodeItem, ModuleClickTracking?>?>,
    context: Context,
    channelCode: String?,
    playRequestId: MutableLongState,
    item: ChannelItemInterface,
    clickTracking: ModuleClickTracking? = null,
) {
    // The when is used as a statement, so item types not listed fall through without any action.
    when (item) {
        is ChannelItemData ->
            itemClick(ChannelItemCompose.ArticleData(item), null, clickTracking)

        is HubMediaEpisodeItem -> {
            // mediaToPlay alone would not change when the same episode is tapped again, because
            // writing an equal Pair to a structural-equality state is a no-op. The id bump changes
            // the key around PlayMedia instead.
            playRequestId.longValue++
            mediaToPlay.value = item to clickTracking
        }

        is VideoChannelData ->
            DependencyResolverImpl
                .getInstance()
                .videoProvider
                .playVideo(
                    context.activity,
                    channelCode,
                    item,
                    VIDEO_CHANNEL_PAGE,
                    "article",
                    null,
                )
    }
}

// Source label passed when a video is opened from the header.
private const val VIDEO_CHANNEL_PAGE = "video_channel_page"

/**
 * Resolves a [ChannelItemInterface] to the [ImageVO] used as the hero/big-card
 * cover, for three different concrete types:
 *  - [ChannelItemData]            -> `images["channelMainImage"]`, falling
 *    back to `images["thumbMainImage"]`.
 *  - [VideoChannelData]           -> `images.still` (the video's
 *    still frame).
 *  - [HubMediaEpisodeItem]        -> `episode.cover`, the episode cover image.
 *
 * Returns null for anything else or when no image is available.
 */
private fun ChannelItemInterface.toHeroImage(): ImageVO? = when (this) {
    is ChannelItemData -> images["channelMainImage"]
        ?: images["thumbMainImage"]

    is VideoChannelData -> images.still?.toImageVO()

    is HubMediaEpisodeItem -> episode?.cover

    else -> null
}

/**
 * Renders the header image, faded out towards the bottom by a vertical
 * gradient mask, with [content] laid on top. On tablets the box extends
 * over the parent's horizontal padding.
 */
@Composable
private fun BackgroundImageBox(
    headerImageUrl: String,
    isTablet: Boolean,
    content: @Composable BoxScope.() -> Unit
) {
    // The mask is fully opaque down to 65% of the height and fades to transparent by 99%. On a
    // 400px tall box the image is untouched down to 260px, then fades out by 396px.
    val brush = Brush.verticalGradient(
        colorStops = arrayOf(
            0.65f to Color.Black,
            0.99f to Color.Transparent
        )
    )
    Box(
        modifier = Modifier.then(
            if (isTablet) Modifier.ignoreParentPadding(
                start = 16.dp,
                end = 16.dp
            ) else Modifier
        ), contentAlignment = Alignment.TopStart
    ) {
        Image(
            painter = rememberAsyncImagePainter(headerImageUrl),
            contentDescription = null,
            modifier = Modifier
                .matchParentSize()
                .align(Alignment.TopCenter)
                .graphicsLayer { alpha = 0.99f }
                .drawWithContent {
                    // Drawing the image first and then the gradient with DstIn keeps each image
                    // pixel only as opaque as the brush is at that point. The alpha of 0.99 on the
                    // graphics layer forces an offscreen layer, so DstIn masks only this image and
                    // not whatever the parent has already drawn behind it.
                    drawContent()
                    drawRect(
                        brush = brush,
                        blendMode = BlendMode.DstIn
                    )
                },
            contentScale = ContentScale.FillBounds
        )
        // Content is composed after the image, so it is stacked on top of the faded background.
        content()
    }
}

/**
 * Centers the hub logo image ([logoUrl]) horizontally within a fixed 56dp row,
 * sized to fit rather than stretch.
 */
@Composable
private fun HeaderLogoSection(logoUrl: String? = null) {
    Row(
        modifier = Modifier
            .height(56.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Fit keeps the logo's aspect ratio inside the 56dp high, full-width row.
        Image(
            painter = rememberAsyncImagePainter(logoUrl),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Fit
        )
    }
}

/**
 * Sponsor attribution row shown when a sponsor logo is available
 * ([sponsorLogoUrl] non-null). Renders the localized sponsor label followed
 * by the sponsor's logo image, all centered horizontally.
 */
@Composable
private fun SponsorBanner(sponsorLogoUrl: String?) {
    // With no sponsor logo, nothing is emitted and the row takes no space.
    if (sponsorLogoUrl != null) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(6.dp, alignment = Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(id = R.string.hubs_header_sponsor),
                style = TextStyle(
                    color = LocalFigmaColors.current.textNeutralWhite,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = interFontFamily,
                    lineHeight = 18.sp
                )
            )

            Image(
                painter = rememberAsyncImagePainter(sponsorLogoUrl),
                contentDescription = null,
                modifier = Modifier
                    .padding(8.dp)
                    .width(103.dp)
                    .height(48.dp)
            )
        }
    }
}

/**
 * Extends this composable's layout bounds beyond its parent's padding by
 * [start] on the left edge and [end] on the right edge: the content is
 * measured with a max width enlarged by `start + end` and placed at a
 * negative x offset of [start], while the reported width stays the parent's
 * max width.
 */
fun Modifier.ignoreParentPadding(start: Dp = 0.dp, end: Dp = 0.dp) = layout { measurable, constraints ->
    val paddingPx = (start + end).roundToPx()
    // Only maxWidth is enlarged; minWidth and the height constraints pass through unchanged.
    val placeable = measurable.measure(
        constraints.copy(
            maxWidth = constraints.maxWidth + paddingPx
        )
    )
    // The reported width stays the parent's max width, so siblings are laid out as if nothing
    // overflowed. The wider content is shifted left by start and overhangs by end on the right.
    // With start = end = 16dp at density 2 and maxWidth 360px, paddingPx is 64, the content may be
    // up to 424px wide, and it is placed at x = -32.
    layout(width = constraints.maxWidth, height = placeable.height) {
        placeable.place(
            x = -start.roundToPx(),
            y = 0
        )
    }
}
