/*
 * Renders a live-blog teaser card in Compose. The card has a header (a paywall badge or the
 * channel title from LocalChannelContext), the headline, one row per key update and a
 * right-aligned "view all updates" label. All taps go back through one action callback. Tapping
 * the card passes null, and tapping a key update passes that update's id. Each key update can show
 * an optional publish-time line and draws a dashed timeline stroke on its left. EmptyLiveBlog
 * draws a blank card with the same background and is what the preview shows.
 */
package com.lanrezo.online.presentation.home.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.lanrezo.online.R
import com.lanrezo.online.domain.rules.DateManager
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.presentation.gallerycompose.loraFontFamily
import com.lanrezo.online.presentation.home.pojo.ChannelItemData
import com.lanrezo.online.presentation.utils.LocalChannelContext
import com.lanrezo.online.presentation.utils.getAttrColor
import com.lanrezo.online.repository.api.dto.LiveKeyUpdate
import com.lanrezo.online.ui.theme.AppTheme

/**
 * Builds the card for one live article. Headline and updates come from article, while the
 * non-paywall header reads title and colour from LocalChannelContext, so a provider for it must
 * exist above this call.
 */
@Composable
fun LiveArticle(article: ChannelItemData, action: (url: String?) -> Unit) {

    val channelContext = LocalChannelContext.current

    val colorBackground = getAttrColor(R.attr.colorBackgroundNeutralLighter)
    // remember(action) keeps one lambda instance while action is unchanged, so Surface does not
    // receive a new onClick on each recomposition. Passing null tells the caller the card itself
    // was tapped rather than a specific update.
    val onArticleClick: () -> Unit = remember(action) {{
        action(null)
    }}

    Surface(
        onClick = onArticleClick,
        shape = RoundedCornerShape(4.dp),
        color = colorBackground
    ) {
        Column(Modifier
            .testTag("live_article")
            .fillMaxWidth()) {
            Box {
                Column(Modifier.padding(16.dp)) {

                    // Paywalled articles show the badge image in place of the channel name, so the
                    // channel context title is only read for free articles.
                    if (article.isPaywall) {
                        Image(
                            painter = painterResource(id = R.drawable.article_headline_lanrezo_plus),
                            contentDescription = "",
                            modifier = Modifier.testTag("mailplus")
                        )
                    } else {
                        Text(
                            text = channelContext.title,
                            color = Color(channelContext.channelColourText),
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = interFontFamily,
                            lineHeight = 18.sp,
                            modifier = Modifier.testTag("channel_name")
                        )
                    }

                    Spacer(Modifier.height(4.dp))
                    // A null headline renders as empty text. minLines = 3 reserves three lines so
                    // short headlines keep a steady card height, and longer ones are cut off after
                    // five lines.
                    Text(
                        text = article.channelHeadline ?: "",
                        color = getAttrColor(R.attr.colorTextNeutralDarker),
                        fontSize = 20.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = loraFontFamily,
                        lineHeight = 25.sp,
                        maxLines = 5,
                        minLines = 3,
                        modifier = Modifier.testTag("live_article_headline")
                    )

                    Spacer(Modifier.height(16.dp))
                    // Each update gets an index-based test tag, so the third update is tagged
                    // "live_article_key_update_2". The inner clickable on each update takes its
                    // tap, so the card-level null callback does not fire for it.
                    article.keyUpdates.forEachIndexed { idx, keyUpdate ->
                        KeyUpdateComposable(
                            keyUpdate = keyUpdate,
                            modifier = Modifier.testTag("live_article_key_update_$idx"),
                            action = action
                        )
                    }
                    // Passes the ColumnScope of the padded inner Column, because
                    // align(Alignment.End) is only available inside that scope.
                    AllUpdatesComposable(this)

                }
            }
        }
    }
}

/**
 * Has no click handler of its own, so a tap on this label falls through to the card Surface and
 * reports null.
 */
@Composable
private fun AllUpdatesComposable(scope: ColumnScope) {
    Row(
        modifier = scope.run { Modifier.align(Alignment.End) },
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(id = R.string.live_post_view_all_updates),
            color = getAttrColor(R.attr.colorIconHomeBlueBase),
            fontSize = 13.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = interFontFamily,
            lineHeight = 18.sp
        )
        Icon(
            painter = painterResource(id = R.drawable.paywall_b_ic_arrow_right),
            contentDescription = "",
            modifier = Modifier
                .padding(start = 2.dp)
                .size(13.dp),
            tint = getAttrColor(R.attr.colorIconHomeBlueBase)
        )
    }
}

/**
 * Draws one key update as a clickable column: an optional time row, then the title beside an
 * optional thumbnail, with a dashed line down the left edge.
 */
@Composable
fun KeyUpdateComposable(
    keyUpdate: LiveKeyUpdate,
    modifier: Modifier = Modifier,
    action: (url: String?) -> Unit
) {

    // Resources are read here because the drawBehind lambda runs in a draw scope, where
    // composition locals cannot be read.
    val resources = LocalResources.current

    val color = getAttrColor(R.attr.colorBorderNeutralGreyLight)
    // Keyed on keyUpdate as well as action, so a slot reused for a different update does not keep
    // reporting the previous id.
    val onUpdateClick: () -> Unit = remember(action, keyUpdate) {{
        action(keyUpdate.id)
    }}

    Column(modifier = modifier.clickable(onClick = onUpdateClick)) {
        // The local copy allows a smart cast to non-null. The time row appears only when
        // showPostTime is set and a date exists.
        val publishDate = keyUpdate.publishDate
        if (keyUpdate.showPostTime && publishDate != null) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(
                    painter = painterResource(id = R.drawable.live_article_time_ago),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(end = 6.dp)
                        .size(13.dp, 13.dp),
                    tint = getAttrColor(R.attr.colorIconNeutralDark)
                )

                // Formatted once per publishDate rather than on every recomposition.
                val time = remember(publishDate) { DateManager.timeFormat(publishDate) }
                Text(
                    text = time,
                    color = getAttrColor(R.attr.colorTextNeutralDark),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = interFontFamily,
                    lineHeight = 16.sp,
                    modifier = Modifier.padding(top = 2.dp)
                )

                // Elapsed milliseconds are taken at first composition and cached per publishDate.
                // The relative label therefore does not advance while the item stays composed. For
                // example, a post 90000 ms old keeps showing that age until publishDate changes.
                val relTime = remember(publishDate) {
                    DateManager.formatElapsedTimeSingleLine(System.currentTimeMillis() - publishDate.time)
                }
                // Inserts the relative time into the localized format string.
                val postTime = stringResource(R.string.live_post_time_ago_f, relTime)
                Text(
                    text = postTime,
                    color = getAttrColor(R.attr.colorTextNeutralGreyDark),
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = interFontFamily,
                    lineHeight = 14.sp,
                    modifier = Modifier.padding(top = 2.dp)
                )
            }
        }
        // drawBehind comes before padding in the chain, so it sees the full row size including the
        // top and bottom padding. The lines of consecutive updates therefore meet without gaps.
        Row(
            Modifier
                // Dashed vertical timeline line on the left of the update
                .drawBehind {
                    // The dash pattern is density px on and 2×density px off, which is 1dp dash
                    // and 2dp gap. On a density-3 screen that is 3px on and 6px off. The line sits
                    // at x = 6dp, inside the 19dp start padding that keeps the text clear of it.
                    val density = resources.displayMetrics.density
                    val startX = 6.dp.toPx()
                    drawLine(
                        color = color,
                        start = Offset(startX, 0f),
                        end = Offset(startX, size.height),
                        pathEffect = PathEffect.dashPathEffect(
                            floatArrayOf(density, density * 2)
                        )
                    )
                }
                .padding(top = 4.dp, start = 19.dp, bottom = 16.dp),
        ) {

            // weight(1f) gives the title whatever width remains after the fixed 64×48dp thumbnail,
            // and the 8dp end padding separates the two.
            Text(
                text = keyUpdate.title.text ?: "",
                color = getAttrColor(R.attr.colorTextNeutralDark),
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = interFontFamily,
                lineHeight = 20.sp,
                modifier = Modifier
                    .weight(1f)
                    .padding(end = 8.dp)
            )

            // The thumbnail appears only when an image exists, is cropped to fill its box and
            // reuses the title text as its content description.
            keyUpdate.image?.let {
                AsyncImage(
                    model = it.url,
                    contentDescription = keyUpdate.title.text,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier
                        .clip(RoundedCornerShape(4.dp))
                        .size(width = 64.dp, height = 48.dp)
                )
            }
        }
    }
}

/**
 * Emits a Spacer and a Surface as siblings into the caller's layout, so the 16dp gap only appears
 * as vertical space in a column-like parent. The Box holds only padding, which gives a blank card
 * 32dp tall.
 */
@Composable
fun EmptyLiveBlog() {
    Spacer(modifier = Modifier.height(16.dp))
    Surface(
        shape = RoundedCornerShape(4.dp),
        color = getAttrColor(R.attr.colorBackgroundNeutralLighter)
    ) {
        Box(Modifier
            .fillMaxWidth()
            .padding(16.dp))
    }
}

/**
 * Previews only the empty card inside AppTheme. LiveArticle itself needs article data and a
 * LocalChannelContext provider.
 */
@Composable
@Preview(showBackground = true)
fun LiveArticle_preview() {
    AppTheme {
        EmptyLiveBlog()
    }
}
