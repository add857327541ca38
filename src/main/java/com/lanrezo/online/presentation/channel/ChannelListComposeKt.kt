/*
 * Builds the Compose UI for a channel's article list. ChannelListComposable wraps
 * ChannelListGeneric in pull-to-refresh. ChannelArticle draws one article, choosing a card from
 * the channel code and the item's layout, and adds a divider below it. It also watches the shared
 * lazy-list state: when scrolling stops, it takes the first visible item, skipping one slot when a
 * banner ad shows, and passes that article's id to ArticleCardBig as currentlyPlayingId. Taps
 * reach LocalNavigation's itemClick, colors come from LocalFigmaColors, and the Canvas helpers
 * draw slanted section dividers.
 */
package com.lanrezo.online.presentation.channel

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lanrezo.online.R
import com.lanrezo.online.presentation.channel.composableitems.articlecards.ArticleCardBig
import com.lanrezo.online.presentation.channel.composableitems.articlecards.ArticleCardBigWide
import com.lanrezo.online.presentation.channel.composableitems.articlecards.ArticleCardCompact
import com.lanrezo.online.presentation.channel.composableitems.articlecards.ArticleCardMedium
import com.lanrezo.online.presentation.channel.composableitems.articlecards.ArticleCardSmall
import com.lanrezo.online.presentation.channel.composableitems.articlecards.ArticleCardTextOnly
import com.lanrezo.online.presentation.channel.composableitems.articlecards.BannerArticleCard
import com.lanrezo.online.presentation.channel.layout.ChannelListGeneric
import com.lanrezo.online.presentation.channel.layout.scrollstate.SharedScrollState
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.presentation.home.composables.LiveArticle
import com.lanrezo.online.presentation.home.composables.SpotlightArticle
import com.lanrezo.online.presentation.home.navigation.LocalNavigation
import com.lanrezo.online.presentation.home.pojo.ChannelItemData
import com.lanrezo.online.presentation.home.pojo.CollectionItemData
import com.lanrezo.online.presentation.home.pojo.CollectionStyle
import com.lanrezo.online.presentation.home.viewmodels.ChannelItemCompose
import com.lanrezo.online.presentation.interfaces.ScreenRouter
import com.lanrezo.online.presentation.mediahub.player.MediaUiState
import com.lanrezo.online.presentation.settings.SettingsDivider
import com.lanrezo.online.presentation.utils.LocalChannelContext
import com.lanrezo.online.ui.theme.LocalFigmaColors
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filter
import androidx.compose.foundation.pager.PagerState

/**
 * Does no list work itself: it hands every argument through to ChannelListGeneric and adds the
 * pull-to-refresh gesture and indicator around the whole list.
 */
@Composable
fun ChannelListComposable(
    items: List<ChannelItemCompose>,
    listState: SharedScrollState?,
    collectionStyle: CollectionStyle? = CollectionStyle.channel,
    mediaUiState: StateFlow<MediaUiState>,
    screenRouter: ScreenRouter,
    onRefresh: () -> Unit = {},
    isRefreshing: Boolean = false,
    horizontalPagerState: PagerState?,
    pageIndex: Int,
    onBrowseItemTap: (CollectionItemData) -> Unit = {},
) {
    // The pull state is remembered across recompositions, but the spinner follows the caller's
    // isRefreshing flag, so the caller must set it back to false once onRefresh has finished.
    val pullRefreshState = rememberPullToRefreshState()

    PullToRefreshBox(
        isRefreshing = isRefreshing,
        onRefresh = { onRefresh() },
        modifier = Modifier.fillMaxSize(),
        state = pullRefreshState,
    ) {
        ChannelListGeneric(
            items = items,
            collectionStyle = collectionStyle ?: CollectionStyle.channel,
            mediaPlayerUiState = mediaUiState,
            screenRouter = screenRouter,
            listState = listState,
            horizontalPagerState = horizontalPagerState,
            pageIndex = pageIndex,
            onBrowseItemTap = onBrowseItemTap,
        )
    }
}

/**
 * Renders a single article and works out which article in the list currently counts as playing;
 * that id matters only for the ArticleCardBig branches.
 */
@Composable
fun ChannelArticle(
    modifier: Modifier = Modifier,
    isLarge: Boolean,
    item: ChannelItemCompose.ArticleData,
    collectionStyle: CollectionStyle,
    items: List<ChannelItemCompose>,
    listState: SharedScrollState?,
    bannerAdShouldDisplay: Boolean,
) {

    // Holds the playing article's id as a string, or null when there is no list state, the list is
    // empty, or the chosen item is not an article.
    val currentlyPlayingId = remember { mutableStateOf<String?>(null) }

    // The effect is keyed on items and bannerAdShouldDisplay, so it restarts with the current
    // values whenever either changes.
    // With no listState, nothing is tracked and currentlyPlayingId stays null.
    listState?.listState?.let { state ->
        LaunchedEffect(items, bannerAdShouldDisplay) {
            // Once scrolling stops, remember the first visible article as the one playing
            snapshotFlow { state.isScrollInProgress }
                .filter { !it }
                .collect {
                    // Drops the items scrolled past so the helper starts at the first visible
                    // position; with 10 items and firstVisibleItemIndex 3, items 3 to 9 remain,
                    // and an index past the end leaves an empty list.
                    val visibleItems = items.drop(state.firstVisibleItemIndex)
                    // With a banner ad showing, the first remaining slot is skipped; for remaining
                    // items [X, article A, ...] the result is article A, otherwise X.
                    val firstVisibleItem = visibleItems.firstVisibleItemAfterBannerAd(bannerAdShouldDisplay)
                    currentlyPlayingId.value = if (firstVisibleItem is ChannelItemCompose.ArticleData) {
                        firstVisibleItem.channelItemData.articleId.toString()
                    } else {
                        null
                    }
                }
        }
    }

    // Read from a boolean resource; it only changes how the ARTICLE_BIG and
    // ARTICLE_BIG_VIDEO_PREVIEW layouts are drawn below.
    val isTablet = LocalResources.current.getBoolean(R.bool.isTablet)

    // Live and most read channels share a different layout
    val channelCode = LocalChannelContext.current.channelCode

    val isException = channelCode.isEmpty()
    // An empty channel code draws nothing, but the scroll-tracking effect above has already been
    // set up for this composition.
    if (isException) return

    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // The two named channel codes use ArticleItemComposable, which picks its layout from
        // collectionStyle; every other code picks a card from the item's own layout.
        when (channelCode) {
            "livearticles", "mostread" -> {
                ArticleItemComposable(
                    item = item,
                    collectionStyle = collectionStyle,
                )
            }

            else -> {
                val itemClick = LocalNavigation.current.itemClick
                val layout = item.channelItemData.layout
                // Cards report a string on tap, which is passed to itemClick along with this item
                // and a null third argument.
                val onItemClick: (String) -> Unit = {
                    itemClick(item, it, null)
                }
                Column() {
                    // Every branch draws its card and then ArticleCardDivider, so each article in
                    // these channels ends with the same separator.
                    when (layout) {
                        ChannelItemData.ChannelItemLayout.ARTICLE_BANNER -> {
                            BannerArticleCard(item.channelItemData, onItemClick)
                            ArticleCardDivider()
                        }

                        ChannelItemData.ChannelItemLayout.ARTICLE_MEDIUM -> {
                            ArticleCardMedium(item.channelItemData, onItemClick)
                            ArticleCardDivider()
                        }

                        ChannelItemData.ChannelItemLayout.ARTICLE_BIG_WIDE -> {
                            ArticleCardBigWide(item.channelItemData, onItemClick)
                            ArticleCardDivider()
                        }

                        ChannelItemData.ChannelItemLayout.ARTICLE_TEXT_ONLY -> {
                            ArticleCardTextOnly(item.channelItemData, onItemClick)
                            ArticleCardDivider()
                        }

                        ChannelItemData.ChannelItemLayout.ARTICLE_BIG,
                        ChannelItemData.ChannelItemLayout.ARTICLE_BIG_VIDEO_PREVIEW -> {

                            // On tablets both big layouts use the wide card, which receives
                            // neither isLarge nor currentlyPlayingId; on phones ArticleCardBig
                            // gets both.
                            if (isTablet) {
                                ArticleCardBigWide(
                                    item.channelItemData,
                                    onItemClick
                                )
                            } else {
                                ArticleCardBig(
                                    isLarge,
                                    currentlyPlayingId.value,
                                    item.channelItemData,
                                    onItemClick,
                                )
                            }
                            ArticleCardDivider()
                        }

                        ChannelItemData.ChannelItemLayout.ARTICLE_BIG_COMPACT -> {
                            // Unlike ARTICLE_BIG, this branch always passes false in place of
                            // isLarge.
                            ArticleCardBig(
                                false,
                                currentlyPlayingId.value,
                                item.channelItemData,
                                onItemClick,
                            )
                            ArticleCardDivider()
                        }

                        ChannelItemData.ChannelItemLayout.ARTICLE_COMPACT -> {
                            ArticleCardCompact(item.channelItemData, onItemClick)
                            ArticleCardDivider()
                        }

                        else -> {
                            // Handles any layout not listed above. This card gets its own 16dp
                            // horizontal padding and fills the width.
                            ArticleCardSmall(
                                modifier = Modifier
                                    .padding(start = 16.dp, end = 16.dp)
                                    .fillMaxWidth()
                                    .wrapContentHeight(),
                                item.channelItemData,
                                onItemClick,
                            )
                            ArticleCardDivider()
                        }
                    }
                }
            }
        }
    }
}

/**
 * A 1dp line inset 16dp from each side, with 12dp above and below, giving 25dp of vertical space
 * in total.
 */
@Composable
fun ArticleCardDivider() {
    HorizontalDivider(
        modifier = Modifier.padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 12.dp),
        thickness = 1.dp,
        color = LocalFigmaColors.current.borderNeutralGreyLight
    )
}

/**
 * The slanted bar is sized to 90% of the row width. The weighted dot boxes are measured after it,
 * so with dotCount 3 each dot gets a third of the remaining tenth; the default of 0 draws the bar
 * alone.
 */
@Composable
fun SectionDividerWithDots(
    dotCount: Int = 0,
    height: Dp = 9.dp,
    color: Color = LocalFigmaColors.current.backgroundNeutralDarker,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 0.dp, end = 0.dp, bottom = 12.dp),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically, // Aligns dots vertically
    ) {
        SectionDivider(
            modifier = Modifier
                .fillMaxWidth(0.9f)
                .height(height),
            color = color,
        )
        // Each dot box shares the row's leftover width equally through weight(1f) and takes the
        // given height.
        for (i in 0 until dotCount) {
            Box(
                modifier = Modifier
                    .weight(1f)
                    .height(height),
            ) {
                SkewedSquare(
                    modifier = Modifier.fillMaxSize(),
                    color = color,
                )
            }
        }
    }
}

/**
 * Draws a parallelogram whose top edge is shifted left and whose bottom edge is shifted right
 * relative to the canvas.
 */
@Composable
private fun SkewedSquare(modifier: Modifier = Modifier, color: Color) {
    Canvas(modifier = modifier) {
        val width = size.width
        // The shape is 9 pixels tall, not 9dp, whatever the canvas height, so the height parameter
        // only sizes the box it sits in.
        val height = 9f // Fixed height

        // For a width of 20px, the top edge runs from 0 to 14 and the bottom edge from 6 to 20, so
        // the shape leans to the right.
        val path = Path().apply {
            moveTo(0f, 0f) // Top-left
            lineTo(width * 0.70f, 0f) // Top-right shifted
            lineTo(width, height) // Bottom-right
            lineTo(width * 0.30f, height) // Bottom-left shifted
            close()
        }

        drawPath(color = color, path = path)
    }
}

/**
 * Draws a bar with only its right end slanted: the top edge stops short of the full width, and the
 * bottom edge reaches it.
 */
@Composable
private fun SectionDivider(modifier: Modifier = Modifier, color: Color) {
    Canvas(modifier = modifier) {
        val width = size.width
        val height = 9f // Fixed height

        val path = Path().apply {
            moveTo(0f, 0f) // Top-left
            // For a width of 300px, the top edge ends at 297 and the bottom edge at 300, a 3px
            // slant at the right end.
            lineTo(width * 0.99f, 0f) // Top-right shifted
            lineTo(width, height) // Bottom-right
            lineTo(0f, height) // Bottom-left
            close()
        }

        drawPath(color = color, path = path)
    }
}

/**
 * Layout used by the "livearticles" and "mostread" channels: live style draws a LiveArticle, and
 * any other style draws a full-size SpotlightArticle followed by a spacer and a SettingsDivider.
 */
@Composable
fun ArticleItemComposable(
    item: ChannelItemCompose.ArticleData,
    collectionStyle: CollectionStyle,
) {
    val itemClick = LocalNavigation.current.itemClick

    Column(modifier = Modifier.padding(horizontal = 16.dp, vertical = 0.dp)) {
        when (collectionStyle) {
            // Only the live branch forwards the string that LiveArticle reports on tap; it adds no
            // divider after the article.
            CollectionStyle.live ->
                item.let { item ->
                    Spacer(modifier = Modifier.height(16.dp))

                    LiveArticle(
                        article = item.channelItemData,
                        action = { itemClick(item, it, null) },
                    )
                }

            else -> // All other channels use the same article layout.
                item.let { item ->
                    Spacer(modifier = Modifier.height(16.dp))
                    SpotlightArticle(
                        article = item.channelItemData,
                        compact = false,
                    ) {
                        // The spotlight tap passes null where the live branch passes the reported
                        // string.
                        itemClick(item, null, null)
                    }

                    Spacer(modifier = Modifier.height(16.dp))

                    SettingsDivider()
                }
        }
    }
}

/**
 * A search field that only looks like an input: tapping the row runs action, and a full-width
 * divider sits below the padded box.
 */
@Composable
fun SearchBox(action: () -> Unit) {
    Column {
        val colors = LocalFigmaColors.current
        Box(
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 12.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            // Border and background are applied before padding, so they cover the whole padded
            // row; clickable comes after the padding, so only the inner content area responds to
            // taps.
            Row(
                modifier = Modifier
                    .border(1.dp, colors.borderNeutralLight, RoundedCornerShape(8.dp))
                    .background(
                        colors.backgroundNeutralLighter,
                        RoundedCornerShape(8.dp),
                    )
                    .padding(horizontal = 16.dp, vertical = 12.dp)
                    .fillMaxWidth(1f)
                    .clickable {
                        action.invoke()
                    },
                verticalAlignment = Alignment.CenterVertically,
            ) {
                val searchIcon = painterResource(R.drawable.ic_search)
                // The icon has no content description; the text label next to it names the action.
                Icon(searchIcon, null, tint = colors.iconNeutralDark)
                Spacer(modifier = Modifier.size(8.dp))
                Text(
                    text = stringResource(R.string.action_search),
                    color = colors.textNeutralDarker,
                    fontSize = 16.sp,
                    fontFamily = interFontFamily,
                )
            }
        }
        HorizontalDivider(
            modifier = Modifier.fillMaxWidth(),
            thickness = 1.dp,
            color = colors.borderNeutralLight,
        )
    }
}

/**
 * Returns null for an empty list. When a banner shows and there are at least two items, it returns
 * the item at index 1; otherwise it returns index 0. So [ad, A, B] with the banner gives A, and a
 * single-item list gives that item even with the banner.
 */
fun <T> List<T>.firstVisibleItemAfterBannerAd(bannerAdShouldDisplay: Boolean): T? {
    if (!this.isEmpty()) {
        if (bannerAdShouldDisplay && this.size > 1) {
            return this[1]
        } else {
            return this[0]
        }
    } else {
        return null
    }
}
