/*
 * Composable pieces of a browse screen: a section title, a grid of collection images, a horizontal
 * strip of web story images and a grid of channel tiles. Both grids read their width from
 * BoxWithConstraints, get a column count from browseColumns, split their list with chunked and pad
 * the last row with weighted spacers so every tile keeps the same width. Each tap leaves this
 * screen. A collection opens either a custom tab or a channel screen, a story opens a web content
 * screen with a tracking event, and a channel tile sets a tracker source before it opens a channel
 * screen.
 */
package com.lanrezo.online.presentation.browse

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import coil.size.Size
import co.uk.almelia.android.framework.tracking.TrackEvent
import com.lanrezo.online.R
import com.lanrezo.online.presentation.application.tracking.breadcrumb.trackers.ChannelTracker
import com.lanrezo.online.presentation.extensions.activity
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.presentation.home.SingleChannelActivity
import com.lanrezo.online.presentation.home.SingleChannelComposeActivity
import com.lanrezo.online.presentation.home.pojo.CollectionItemData
import com.lanrezo.online.presentation.home.pojo.CollectionStyle
import com.lanrezo.online.presentation.home.pojo.WebStoryItemData
import com.lanrezo.online.presentation.home.viewmodels.ChannelItemCompose
import com.lanrezo.online.presentation.utils.ScreenRouterImpl
import com.lanrezo.online.presentation.utils.getAttrColor
import com.lanrezo.online.presentation.web.WebContentActivity

@Composable
fun BrowseHeaderComposable(item: ChannelItemCompose.HeaderItem) {
    // The horizontal padding is the same page padding the grids and the story row use, so the
    // title lines up with the content under it. The bottom padding is zero, which leaves the gap
    // below to the next section.
    val modifier = Modifier.fillMaxWidth().padding(
        start = dimensionResource(R.dimen.compose_page_padding),
        top = 8.dp,
        end = dimensionResource(R.dimen.compose_page_padding),
        bottom = 0.dp
    )
    Text(
        text = item.title, modifier = modifier,
        color = getAttrColor(R.attr.colorTextNeutralDarker),
        fontSize = 16.sp,
        fontWeight = FontWeight.W700,
        fontFamily = interFontFamily,
        textAlign = TextAlign.Start
    )
}

@Composable
fun BrowseCollectionsComposable(item: ChannelItemCompose.CollectionsDiscover) {
    val context = LocalContext.current
    val activity = context.activity
    // The router is built from the context's activity on every recomposition. Only collections
    // with the web style use it.
    val screenRouter = ScreenRouterImpl(context.activity)
    val items = item.collectionItems
    BoxWithConstraints {
        // maxWidth is the width given to BoxWithConstraints before the Column below adds its page
        // padding, so the column count is based on the outer width.
        val columns = browseColumns(maxWidth)
        Column(
            Modifier.fillMaxWidth().wrapContentHeight().padding(
                horizontal = dimensionResource(R.dimen.compose_page_padding),
                vertical = 0.dp,
            ),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // chunked gives rows of at most columns items. For example, 5 items in 2 columns
            // become rows of 2, 2 and 1. An empty list gives no rows, and only the padding is laid
            // out.
            items.chunked(columns).forEach { rowItems ->
                Row(
                    Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // Each image takes weight 1 of the row and a width-to-height ratio of 2.6875,
                    // so its height follows the column width. A 160dp column gives an image about
                    // 59.5dp tall.
                    rowItems.forEach { data: CollectionItemData ->
                        AsyncImage(
                            model = ImageRequest.Builder(context).data(data.iconURL).build(),
                            contentDescription = null,
                            modifier = Modifier.weight(1F).aspectRatio(2.6875F).clip(RoundedCornerShape(8.dp)).clickable {
                                // The web style opens the item's url in a custom tab. Any other
                                // style starts the channel compose screen with the channel, both
                                // feed texts, "browse" and the style passed on unchanged.
                                when (data.style) {
                                    CollectionStyle.web -> {
                                        screenRouter.showInCustomTab(data.url)
                                    } else -> {
                                    activity.startActivity(SingleChannelComposeActivity.createIntent(activity, data.channel, data.feedTitle, data.feedSubtitle, "browse", style = data.style))
                                }
                                }
                            },
                            contentScale = ContentScale.Crop
                        )
                    }
                    // Spacers of weight 1 fill the empty slots in a short row. With 3 columns and
                    // 1 item, two spacers are added, so the lone image keeps a third of the width
                    // instead of stretching across the row.
                    repeat(columns - rowItems.size) { Spacer(Modifier.weight(1f)) }
                }
            }
        }
    }
}

@Composable
fun BrowseWebStoriesComposable(stories: ChannelItemCompose.WebStories) {
    val context = LocalContext.current
    // Every story tile has this fixed width. Its height comes from the image's own aspect ratio.
    val rowWidth = dimensionResource(R.dimen.browse_story_width)
    LazyRow(
        modifier = Modifier.fillMaxWidth(),
        contentPadding = PaddingValues(horizontal = dimensionResource(R.dimen.compose_page_padding), vertical = 0.dp),
        horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.grid_2))
    ) {
        // The loop runs inside the LazyRow builder and adds one lazy item per story. Stories with
        // a null image are skipped, so they take no slot and add no spacing.
        stories.items.forEach { data: WebStoryItemData ->
            data.image?.let { image ->
                item {
                    // clip comes before border and clickable, so the image and the press feedback
                    // both stay inside the rounded corners. The border is drawn with the same 8dp
                    // shape so it follows that outline.
                    val modifier = Modifier.width(rowWidth).aspectRatio((image.composeAspectRatio)).clip(RoundedCornerShape(8.dp)).border(
                        BorderStroke(1.dp, getAttrColor(R.attr.colorBorderNeutralLight)),
                        RoundedCornerShape(8.dp)
                    ).clickable {
                        // The event is built on each tap and passed into the intent for
                        // WebContentActivity. Nothing here logs it. The numeric item id is turned
                        // into a string for the event.
                        val event = TrackEvent.create("onWebStoryViewed")
                            .local("external_article_id", data.itemId.toString())
                            .local("external_article_title", data.title)
                            .local("referrer", "browse").build()
                        // showTitle is false for every story opened from this strip.
                        val intent = WebContentActivity.createIntent(
                            context,
                            data.url, showTitle = false, event
                        )
                        context.activity.startActivity(intent)
                    }
                    // Size.ORIGINAL makes Coil load the image at its source size rather than the
                    // tile size, and Crop fills the tile while keeping the image's proportions.
                    AsyncImage(
                        model = ImageRequest.Builder(context)
                            .data(image.url)
                            .size(Size.ORIGINAL)
                            .build(),
                        contentDescription = null,
                        modifier = modifier,
                        contentScale = ContentScale.Crop
                    )
                }
            }
        }
    }

}

@Composable
fun ChannelsItemComposable(channelItem: ChannelItemCompose.ChannelItems) {
    val context = LocalContext.current
    val items = channelItem.channels
    BoxWithConstraints {
        val columns = browseColumns(maxWidth)
        Column(
            Modifier.fillMaxWidth().wrapContentHeight().padding(
                horizontal = dimensionResource(R.dimen.compose_page_padding),
                vertical = 0.dp,
            ),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            items.chunked(columns).forEach { rowItems ->
                Row(
                    Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    rowItems.forEach { settings ->
                        val hasCode = settings.channelCode.isNotEmpty()
                        // A channel with an empty code gets a zero-width border and no content, so
                        // it still takes a grid slot but draws nothing visible.
                        val borderWidth = if (hasCode) 1.dp else 0.dp
                        // clickable comes after padding in the chain, so the tap target is the
                        // area inside the 16dp horizontal padding. The border is drawn around the
                        // full weighted slot.
                        Row(
                            Modifier.weight(1F).heightIn(min = 50.dp).border(BorderStroke(borderWidth, getAttrColor(R.attr.colorBorderNeutralLight)), RoundedCornerShape(6.dp))
                                .padding(horizontal = 16.dp, vertical = 0.dp)
                                .clickable {
                                    // The override source is set before the intent is started, so
                                    // it is already in place when the channel screen opens.
                                    ChannelTracker.getInstance(context).setOverrideSource("browse")
                                    val intent = SingleChannelActivity.createIntent(context, settings.channelCode, settings.title)
                                    context.activity.startActivity(intent)
                                },
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            if (hasCode) {
                                // The channel code is the key into browseIcons. Any code missing
                                // from that map falls back to the generic browse_topic drawable.
                                val icon = browseIcons[settings.channelCode] ?: R.drawable.browse_topic
                                Image(
                                    painter = painterResource(icon),
                                    contentDescription = settings.title
                                )
                                Text(
                                    text = settings.title, modifier = Modifier.padding(start = dimensionResource(R.dimen.grid_2), top = 0.dp, end = 0.dp, bottom = 0.dp),
                                    color = getAttrColor(R.attr.colorTextNeutralDarker),
                                    fontSize = 15.sp,
                                    fontWeight = FontWeight.SemiBold,
                                    fontFamily = interFontFamily
                                )
                            }
                        }
                    }
                    // This works the same way as the collections grid: weighted spacers keep the
                    // tiles in a short last row at the width of one column.
                    repeat(columns - rowItems.size) { Spacer(Modifier.weight(1f)) }
                }
            }
        }
    }
}

/**
 * Widths under 600dp always get 2 columns. Wider layouts get the width divided by 176dp, rounded
 * down. For example, 600dp gives 3.4, which becomes 3, and 900dp gives about 5.1, which becomes 5.
 * The count jumps from 2 to 3 at the 600dp boundary.
 */
private fun browseColumns(maxWidth: Dp): Int {
    if (maxWidth < 600.dp) return 2
    return (maxWidth / 176.dp).toInt()
}
