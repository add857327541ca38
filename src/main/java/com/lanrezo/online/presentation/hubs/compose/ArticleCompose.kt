/*
 * Renders up to two hub items as bordered cards, either side by side or stacked. HubArticles takes
 * the first items, turns each into a HubCardUi with toHubCardUi and passes it to HubArticle.
 * HubArticle builds the card's border and background from module.theme and wires the click
 * callback. It then hands layout to MediaArticle, which places a title-row slot, the headline, an
 * optional play button and a fixed-size thumbnail slot. A tap on the card body and a tap on the
 * play button both report the same item and tracking value to onItemClick.
 */
package com.lanrezo.online.presentation.hubs.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.presentation.gallerycompose.loraFontFamily
import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelItemInterface
import com.lanrezo.online.presentation.home.pojo.ChannelItemData
import com.lanrezo.online.presentation.home.pojo.HubMediaEpisodeItem
import com.lanrezo.online.presentation.home.pojo.HubsHeaderModule
import com.lanrezo.online.presentation.hubs.HubHeaderClickTracking
import com.lanrezo.online.presentation.hubs.ModuleClickTracking
import com.lanrezo.online.presentation.video.data.VideoChannelData
import com.lanrezo.online.repository.api.dto.toImageVO
import com.lanrezo.online.ui.theme.AppTheme
import com.lanrezo.online.ui.theme.localFigmaColors

/**
 * Caps how many module items are drawn: a module with five items shows only the first two, and an
 * empty module draws nothing.
 */
private const val MAX_HUB_ITEMS = 2

@Composable
internal fun HubArticles(
    inRow: Boolean,
    module: HubsHeaderModule,
    onItemClick: (ChannelItemInterface, ModuleClickTracking) -> Unit,
) {
    if (inRow) {
        // IntrinsicSize.Min gives the row a bounded height, so the fillMaxHeight inside
        // HubArticle's modifier has something to fill and the two cards line up in height.
        Row(modifier = Modifier.fillMaxWidth().height(IntrinsicSize.Min)) {
            // Tracking positions are 1-based: the first card reports ListItem(1) and the second
            // ListItem(2).
            module.items.take(MAX_HUB_ITEMS).forEachIndexed { index, item ->
                val cardUi = item.toHubCardUi()

                // Row weights are relative to their sum, so two items split the width evenly and a
                // single item takes the whole width.
                Column(
                    modifier = Modifier.weight(0.5f)
                ) { HubArticle(module, onItemClick, item, HubHeaderClickTracking.ListItem(index + 1), cardUi) }
            }
        }
    } else {
        // In the stacked layout each card sits under the previous one, and tracking is numbered
        // the same way as in the row layout.
        module.items.take(MAX_HUB_ITEMS).forEachIndexed { index, item ->
            val cardUi = item.toHubCardUi()

            HubArticle(module, onItemClick, item, HubHeaderClickTracking.ListItem(index + 1), cardUi)
        }
    }
}

@Composable
internal fun HubArticle(
    module: HubsHeaderModule,
    onItemClick: (ChannelItemInterface, ModuleClickTracking) -> Unit,
    item: ChannelItemInterface,
    moduleClickTracking: ModuleClickTracking,
    ui: HubCardUi,
) {
    val shape = RoundedCornerShape(8.dp)
    // Padding comes first, so the border and fill sit inside a 16dp side and 4dp vertical margin.
    // Border precedes background, so the outline is drawn over the filled shape.
    val modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp).fillMaxWidth().fillMaxHeight()
        .border(width = 1.dp, color = module.theme.cardBorder.toComposeColor(), shape = shape)
        .background(color = module.theme.cardBackgroundForActiveTheme().toComposeColor(), shape = shape)
    // Both the card tap and the play button call onItemClick with the same item and tracking, so a
    // caller cannot tell the two taps apart.
    val onClick = { onItemClick(item, moduleClickTracking) }

    MediaArticle(
        modifier = modifier,
        onClick = onClick,
        title = ui.titleText,
        type = ui.hubContentType,
        isMedia = ui.isMedia,
        duration = ui.mediaLength,
        thumbnailWidth = ui.thumbnailWidth,
        thumbnailHeight = ui.thumbnailHeight,
        titleRow = {
            HubCardTitleRow(item, ui.kicker)
        },
        image = {
            HubsAsyncImage(module.theme.cardBorder.toComposeColor(), ui.thumbnail)
        },
        onPlay = { onItemClick(item, moduleClickTracking) }
    )
}

@Composable
private fun HubCardTitleRow(cii: ChannelItemInterface, kicker: String?) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null verb type hides both the icon and the verb label, and it also suppresses the
        // divider below.
        val moduleType = cii.toHubVerbType()
        if (moduleType != null) {
            Icon(
                painter = moduleType.verbPainter(),
                contentDescription = moduleType.verbText(),
                tint = localFigmaColors.current.iconNeutralDarker,
                modifier = Modifier.size(16.dp)
            )
            Spacer(modifier = Modifier.width(6.dp))
            Text(
                text = moduleType.verbText(),
                style = TextStyle(
                    fontFamily = interFontFamily,
                    fontWeight = FontWeight.SemiBold,
                    fontSize = 12.sp,
                    color = localFigmaColors.current.textNeutralDarker,
                    lineHeight = 16.sp,
                )
            )
        }
        // A null or blank kicker shows no text at all. The divider appears only when a verb and a
        // kicker are both present. For example, a verb with kicker "" shows just the icon and the
        // label.
        if (!kicker.isNullOrBlank()) {
            if (moduleType != null) {
                Spacer(modifier = Modifier.width(6.dp))
                VerticalDivider(modifier = Modifier.height(12.dp))
                Spacer(modifier = Modifier.width(6.dp))
            }
            Text(
                text = kicker,
                style = TextStyle(
                    fontFamily = interFontFamily,
                    fontWeight = FontWeight.Normal,
                    fontSize = 12.sp,
                    color = localFigmaColors.current.textNeutralDarker,
                    lineHeight = 16.sp,
                )
            )
        }
    }
}

@Composable
private fun MediaArticle(
    modifier: Modifier,
    onClick: () -> Unit,
    title: String,
    type: HubContentType,
    isMedia: Boolean,
    duration: Double?,
    thumbnailWidth: Dp,
    thumbnailHeight: Dp,
    titleRow: @Composable () -> Unit,
    image: @Composable () -> Unit,
    onPlay: () -> Unit
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        // Because clickable is applied before padding, the 16dp padding is part of the tap target.
        Column(
            modifier = Modifier.clickable { onClick() }.padding(16.dp)
        ) {
            titleRow()
            Spacer(modifier = Modifier.height(12.dp))
            Row(
                modifier = Modifier,
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start
            ) {
                // Weight 1 gives the text column whatever width remains after the spacer and the
                // fixed-size thumbnail, so long titles wrap instead of pushing the thumbnail out.
                Column(
                    modifier = Modifier.weight(1f)
                ) {
                    Text(
                        text = title,
                        style = TextStyle(
                            fontFamily = loraFontFamily,
                            fontWeight = FontWeight.SemiBold,
                            fontSize = 16.sp,
                            color = localFigmaColors.current.textNeutralDarker,
                            lineHeight = 21.sp,
                        )
                    )
                    Spacer(modifier = Modifier.height(12.dp))
                    // The play button appears only for the Video and Podcast types. Article cards
                    // never show it, even when isMedia is true and a duration is set.
                    if (type != HubContentType.Article) {
                        ArticlePlayButton(
                            isMedia,
                            duration,
                            { onPlay() },
                            localFigmaColors.current.textNeutralLightest,
                            localFigmaColors.current.backgroundNeutralDarker,
                        )
                    }
                }
                Spacer(modifier = Modifier.width(12.dp))
                // The box keeps its fixed size even when the image slot draws nothing, so the
                // title width stays the same whether or not a thumbnail loads.
                Box(
                    modifier = Modifier.size(width = thumbnailWidth, height = thumbnailHeight),
                    contentAlignment = Alignment.TopEnd
                ) {
                    image()
                }
            }
        }
    }
}

// Maps a channel item to the data shown on a hub card.
private fun ChannelItemInterface.toHubCardUi(): HubCardUi {
    // The branch is chosen by runtime type. Any other implementation falls through to an empty
    // Article card with no kicker and no thumbnail.
    return when (this) {
        is ChannelItemData -> {
            // The title falls back from channelHeadline to previewText and then to an empty
            // string. The thumbnail is read from images by key, and a missing key leaves it null.
            HubCardUi(
                titleText = channelHeadline ?: previewText ?: "",
                kicker = originalChannelLabel,
                thumbnail = images["thumbMainImage"],
                hubContentType = HubContentType.Article,
                isMedia = false,
                mediaLength = null,
                thumbnailWidth = 128.dp,
                thumbnailHeight = 96.dp,
            )
        }

        is VideoChannelData -> {
            // Video cards never carry a kicker. A null duration stays null, and otherwise it is
            // converted to Double for the play button.
            HubCardUi(
                titleText = headline ?: "",
                kicker = null,
                thumbnail = images.still?.toImageVO(),
                hubContentType = HubContentType.Video,
                isMedia = true,
                mediaLength = duration?.toDouble(),
                thumbnailWidth = 128.dp,
                thumbnailHeight = 96.dp,
            )
        }

        is HubMediaEpisodeItem -> {
            // Every field reads through a nullable episode, so a missing episode yields an empty
            // title and no kicker, cover or length. The kicker prefers showTitle over category.
            // Podcast thumbnails are square at 96x96, while every other type uses 128x96.
            HubCardUi(
                titleText = episode?.title ?: "",
                kicker = episode?.showTitle ?: episode?.category,
                thumbnail = episode?.cover,
                hubContentType = HubContentType.Podcast,
                isMedia = true,
                mediaLength = episode?.duration,
                thumbnailWidth = 96.dp,
                thumbnailHeight = 96.dp,
            )
        }

        else -> {
            // Fallback for unrecognised items: nothing to show, and it is laid out like an Article
            // so no play button is drawn.
            HubCardUi(
                titleText = "",
                kicker = null,
                thumbnail = null,
                hubContentType = HubContentType.Article,
                isMedia = false,
                mediaLength = null,
                thumbnailWidth = 128.dp,
                thumbnailHeight = 96.dp,
            )
        }
    }
}

/**
 * The preview calls MediaArticle directly with type Article, so the play button stays hidden
 * despite isMedia true and duration 84.0. The empty image slot still reserves 128x96.
 */
@Preview(showBackground = true)
@Composable
fun HubArticlesPreview() {
    AppTheme(false) {
        MediaArticle(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            onClick = {},
            title = "Sample headline for the hub article preview",
            type = HubContentType.Article,
            isMedia = true,
            duration = 84.0,
            thumbnailWidth = 128.dp,
            thumbnailHeight = 96.dp,
            onPlay = {},
            titleRow = {
                Row(modifier = Modifier.fillMaxWidth()) {
                    Text(text = "Have your say")
                }
            },
            image = {
            }
        )
    }
}
