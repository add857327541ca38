/*
 * Draws three parts of a browse layout in Compose: a grid of collection banners, a
 * sideways-scrolling strip of web-story images and a grid of channel tiles. Both grids measure
 * their width with BoxWithConstraints and ask discoverColumns for a column count. They then split
 * the list into rows of that size and give each cell weight 1, filling short last rows with
 * weighted spacers so every cell keeps the same width. Taps leave these functions by three routes:
 * a custom tab or a callback for collections, a WebContentActivity launch with a tracking event
 * for stories, and a tracker override followed by the caller's handler for channels.
 */
package com.lanrezo.online.presentation.browse

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import coil.size.Size
import co.uk.almelia.android.framework.tracking.TrackEvent
import com.lanrezo.online.R
import com.lanrezo.online.domain.settings.GlobalSettingsUpdater
import com.lanrezo.online.presentation.application.tracking.breadcrumb.trackers.ChannelTracker
import com.lanrezo.online.presentation.extensions.getActivity
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.presentation.home.pojo.CollectionItemData
import com.lanrezo.online.presentation.home.pojo.CollectionStyle
import com.lanrezo.online.presentation.home.pojo.WebStoryItemData
import com.lanrezo.online.presentation.home.viewmodels.ChannelItemCompose
import com.lanrezo.online.presentation.utils.ScreenRouterImpl
import com.lanrezo.online.presentation.utils.getAttrColor
import com.lanrezo.online.presentation.web.WebContentActivity
import com.lanrezo.online.ui.theme.LocalFigmaColors

/**
 * Shows item.collectionItems as a grid of rounded banner images, one cell per item, with no text
 * or placeholder of its own.
 */
@Composable
fun DiscoverCollectionsComposable(
    item: ChannelItemCompose.CollectionsDiscover,
    callback: (CollectionItemData) -> Unit
) {

    val context = LocalContext.current

    // Built from the activity reached through the context on each composition, and used only when
    // a web-style banner is tapped.
    val screenRouter = ScreenRouterImpl(
        context.getActivity()
    )

    val items = item.collectionItems

    BoxWithConstraints {

        // The column count comes from the full constrained width, before the page padding below is
        // taken off: 800dp gives 4 columns (800 / 176 = 4.5, truncated), 400dp gives 2.
        val itemsPerRow = discoverColumns(maxWidth)

        Column(modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(top = dimensionResource(R.dimen.compose_page_padding))
            .padding(horizontal = dimensionResource(R.dimen.compose_page_padding)),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // Splits the list into rows of at most itemsPerRow; with 5 items and 2 columns the
            // rows hold 2, 2 and 1 items. An empty list produces no rows at all.
            items
                .chunked(itemsPerRow)
                .forEach { rowItems ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth(), // Row fills available width
                        horizontalArrangement = Arrangement.spacedBy(16.dp)
                    ) {
                        rowItems.forEach { collectionItem ->
                            Box(
                                modifier = Modifier
                                    .testTag(collectionItem.title)
                                    .weight(1f)
                            ) { // Each item in the row takes equal space
                                // The fixed ratio sets height from the cell's width, so a
                                // 172dp-wide cell is 64dp tall (172 / 2.6875). Crop fills that box
                                // whatever the source image's shape.
                                AsyncImage(
                                    model = ImageRequest.Builder(LocalContext.current)
                                        .data(collectionItem.iconURL)
                                        .build(),
                                    contentDescription = null,
                                    modifier = Modifier
                                        .aspectRatio(2.6875f)
                                        .clip(RoundedCornerShape(8.dp))
                                        .clickable {
                                            // Only CollectionStyle.web is handled here, by opening
                                            // item.url in a custom tab without calling callback.
                                            // Every other style, channel included, is passed to
                                            // callback unchanged.
                                            when(collectionItem.style) {
                                                CollectionStyle.web -> screenRouter.showInCustomTab(
                                                    collectionItem.url
                                                )

                                                else -> callback(collectionItem)
                                            }

                                        },

                                    contentScale = ContentScale.Crop
                                )
                            }
                        }
                        // Add empty space for incomplete rows to ensure alignment
                        val remainingItems = itemsPerRow - rowItems.size
                        // Pads the last row up to itemsPerRow with weighted spacers: with 3
                        // columns and 1 item left, two spacers are added so the banner keeps a
                        // third of the width instead of stretching across the row.
                        repeat(remainingItems) {
                            Spacer(modifier = Modifier.weight(1f))
                        }
                    }
                }
        }
    }
}

/**
 * Shows the stories in a horizontal LazyRow. Each image is rowWidth wide (a dimension resource by
 * default), and its height comes from that image's own composeAspectRatio.
 */
@Composable
fun WebStoriesComposable(
    referringChannel : String, items: List<WebStoryItemData>, rowWidth: Dp = dimensionResource(id = R.dimen.discover_story_width)
) {

    val context = LocalContext.current
    LazyRow(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 16.dp, bottom = 16.dp),
        contentPadding = PaddingValues(horizontal = dimensionResource(id = R.dimen.compose_page_padding)),
        horizontalArrangement = Arrangement.spacedBy(dimensionResource(id = R.dimen.grid_2))
    )
    {
        // Runs inside the LazyRow builder and adds one lazy item per story that has an image.
        // Stories with a null image are skipped, but index still counts them, so the tracked
        // position refers to the full list: if the second story has no image, the third reports
        // position 3.
        items.forEachIndexed { index, data ->
            val image = data.image
            if (image != null)
                item {
                    // Size.ORIGINAL asks Coil for the image at its source size rather than one
                    // scaled to the view. The width and aspect-ratio modifiers then fix the
                    // on-screen box.
                    AsyncImage(
                        model = ImageRequest.Builder(LocalContext.current)
                            .data(image.url)
                            .size(Size.ORIGINAL)
                            .build(),
                        contentDescription = null,
                        modifier = Modifier
                            .width(rowWidth)
                            .aspectRatio(
                                image.composeAspectRatio,
                            ).clip(RoundedCornerShape(8.dp))
                            .border(
                                BorderStroke(1.dp, getAttrColor(R.attr.colorBorderNeutralLight)),
                                shape = RoundedCornerShape(8.dp)
                            )
                            .clickable {

                                // Built fresh on each tap. Position is 1-based (index + 1), and
                                // referringChannel is written to both referringModule and
                                // referrer.
                                val event: TrackEvent = TrackEvent.create("onWebStoryViewed")
                                    .local("referringModule",referringChannel)
                                    .local("referringModuleClickListPosition", (index + 1).toString())
                                    .local("external_article_id", data.itemId.toString())
                                    .local("external_article_title",data.title )
                                    .local("referrer", referringChannel).build()

                                // Starts the activity from the activity found through the context,
                                // handing over the story URL, a false flag and the tracking event
                                // built above.
                                context.getActivity().startActivity(
                                    WebContentActivity.createIntent(
                                        context,
                                        data.url,
                                        false,
                                        event
                                    ))

                            }
                        ,
                        contentScale = ContentScale.Crop
                    )
                }
        }
    }
}

/**
 * Lays out channelItems.channels as a grid of bordered tiles, each holding an icon and a title. An
 * entry whose channelCode is empty becomes a blank filler cell: it keeps its grid slot but draws
 * no border and no content, and ignores taps.
 */
@Composable
fun ChannelsItemComposable(channelItems: ChannelItemCompose.ChannelItems, onBrowseItemTap: (CollectionItemData) -> Unit) {
    val context = LocalContext.current
    val items = channelItems.channels

    BoxWithConstraints {
        val itemsPerRow = discoverColumns(maxWidth)

        Column(modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(top = dimensionResource(R.dimen.compose_page_padding))
            .padding(horizontal = dimensionResource(R.dimen.compose_page_padding)),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            items
                .chunked(itemsPerRow)
                .forEach { rowItems ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth(), // Row fills available width
                        horizontalArrangement = Arrangement.spacedBy(16.dp)
                    ) {
                        rowItems.forEach { settings ->
                            val isEmptySpace = settings.channelCode.isEmpty()
                            // A filler gets a zero-width transparent border rather than none, so
                            // it keeps the same shape, padding and minimum height as a real tile,
                            // and its row lines up.
                            val borderWidth = if (isEmptySpace) 0.dp else 1.dp
                            val borderColor = if (isEmptySpace) Color.Transparent else LocalFigmaColors.current.borderNeutralLight
                            // Each tile is at least 50dp tall. Because clickable comes after the
                            // horizontal padding in the chain, the tap target is the padded inner
                            // area and not the 16dp strips inside the border.
                            Row(modifier = Modifier
                                .weight(1f)
                                .heightIn(min = 50.dp)
                                .border(BorderStroke(borderWidth, borderColor), RoundedCornerShape(6.dp))
                                .padding(horizontal = 16.dp)
                                .clickable {
                                    // For a real channel, the shared ChannelTracker instance's
                                    // source override is set to "browse" before onBrowseItemTap
                                    // runs. Taps on filler cells do nothing.
                                    if (!isEmptySpace) {
                                        ChannelTracker
                                            .getInstance(context)
                                            .setOverrideSource("browse")

                                        // Wraps the channel in a CollectionItemData: title fills
                                        // the first and third arguments, channelCode the second,
                                        // two empty strings and a null follow, and the style is
                                        // always CollectionStyle.channel.
                                        onBrowseItemTap(
                                            CollectionItemData(
                                                settings.title,
                                                settings.channelCode,
                                                settings.title,
                                                "",
                                                "",
                                                null,
                                                CollectionStyle.channel
                                            )
                                        )
                                    }
                                },
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                if (!isEmptySpace) {
                                    // A non-empty settings.icon only chooses this branch. The
                                    // image itself is loaded from the path
                                    // GlobalSettingsUpdater.getIconPath gives for the channel
                                    // code, not from the icon value.
                                    if (!settings.icon.isNullOrEmpty()) {
                                        val request = ImageRequest.Builder(LocalContext.current)
                                            .data(
                                                GlobalSettingsUpdater.getIconPath(
                                                    context,
                                                    settings.channelCode
                                                )
                                            )
                                            .crossfade(true)
                                            .build()

                                        AsyncImage(
                                            model = request,
                                            contentDescription = settings.title,
                                            modifier = Modifier.size(24.dp)
                                        )
                                    } else {

                                        // Without an icon value, the channel code is looked up in
                                        // discoverIcons for a bundled drawable, and browse_topic
                                        // is used when the code is not in that map.
                                        val icon = discoverIcons[settings.channelCode] ?: R.drawable.browse_topic

                                        Image(
                                            painter = painterResource(id = icon),
                                            contentDescription = settings.title,
                                            modifier = Modifier.size(24.dp)
                                        )
                                    }
                                    // The title shows only for real channels. It sits grid_2 to
                                    // the right of the 24dp icon and uses the Inter family at 15sp
                                    // semibold.
                                    Text(
                                        text = settings.title,
                                        modifier = Modifier
                                            .padding(
                                                start = dimensionResource(R.dimen.grid_2)
                                            ),
                                        color = LocalFigmaColors.current.textNeutralDarker,
                                        fontSize = 15.sp,
                                        fontWeight = FontWeight.SemiBold,
                                        fontFamily = interFontFamily
                                    )
                                }
                            }
                        }
                        // Add empty space for incomplete rows to ensure alignment
                        val remainingItems = itemsPerRow - rowItems.size
                        // Same row filling as the collection grid: with 2 columns and an odd
                        // number of channels, one spacer fills the last row's second slot.
                        repeat(remainingItems) {
                            Spacer(modifier = Modifier.weight(1f))
                        }
                    }
                }
        }

    }
}

// Two columns on narrow layouts, otherwise as many 176dp columns as fit
private fun discoverColumns(maxWidth: Dp): Int {
    // From 600dp up, the count is the width divided by 176dp and truncated, so it is at least 3:
    // 600dp gives 3 (3.4), 1000dp gives 5 (5.7). Any width below 600dp gives 2.
    return if (maxWidth >= 600.dp) {
        maxWidth.div(176.dp).toInt()
    } else {
        2
    }
}
