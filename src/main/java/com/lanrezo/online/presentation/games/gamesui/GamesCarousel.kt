/*
 * Shows a horizontally paged row of game cards, with a dot indicator below it that appears only
 * when the cards do not all fit on screen. GamesCarousel picks the card composable from the
 * section type and card size, and reports taps through onClick as GameScreenData. It calls
 * areAllItemsVisible twice, to turn off swiping and to hide the dots. DotIndicator and
 * IndicatorDot draw the dots: the current page's dot is widened with a spring animation.
 */
package com.lanrezo.online.presentation.games.gamesui

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.lanrezo.online.R
import com.lanrezo.online.presentation.application.tracking.data.ReferringSource
import com.lanrezo.online.presentation.home.pojo.GameAccess
import com.lanrezo.online.presentation.home.pojo.GameContent
import com.lanrezo.online.presentation.home.pojo.SectionTypes
import com.lanrezo.online.presentation.mediahub.podcast.podcasthub.loadImage
import com.lanrezo.online.presentation.mediahub.podcast.podcasthub.loadSvgImage
import com.lanrezo.online.ui.theme.LocalFigmaColors

@Composable
fun GamesCarousel(
    cardWidth: Dp,
    gameCardSize: GameCardSize,
    items: List<GameContent>,
    type: SectionTypes,
    onClick: (GameScreenData) -> Unit,
) {
    // The page count is read through a lambda, so the pager follows the current size of items on
    // each recomposition.
    val pagerState = rememberPagerState { items.size }
    val resources = LocalResources.current
    val isTablet = resources.getBoolean(R.bool.isTablet)
    // One mutable state object is created per carousel and handed to every card, so all cards read
    // and write the same line count value.
    val minMaxLineCount = remember { mutableIntStateOf(1) }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // beyondViewportPageCount equals the page count, so pages outside the viewport also stay
        // composed instead of being disposed while scrolling.
        HorizontalPager(
            state = pagerState,
            contentPadding = PaddingValues(horizontal = 16.dp),
            pageSize = PageSize.Fixed(cardWidth),
            beyondViewportPageCount = pagerState.pageCount,
            pageSpacing = 12.dp,
            userScrollEnabled = areAllItemsVisible(pagerState).not(),
        ) { index ->
            val item = items[index]
            // Arkadium sections are matched by their type string rather than by object identity,
            // and they build GameScreenData here; the other card types receive onClick directly.
            if (type.type == SectionTypes.Arkadium.type) {
                GamesArkadiumCard(
                    title = item.title,
                    buttonText = item.ctaLabel,
                    thumbnailImage = loadImage(item.primaryImageUrl),
                    minMaxLineCount = minMaxLineCount,
                    onClick = {
                        onClick(
                            GameScreenData(
                                id = item.id,
                                provider = item.provider,
                                url = item.url,
                                shareUrl = item.shareUrl,
                                title = item.title,
                                access = item.access,
                                referringSource = ReferringSource.channel.copy(
                                    module = type.type,
                                    moduleClickListPosition = index + 1,
                                )
                            )
                        )
                    }
                )
            } else {
                val imageData =
                    loadSvgImage(
                        if (type == SectionTypes.Tiles || type == SectionTypes.Regular) {
                            item.secondaryImageUrl
                        } else {
                            item.primaryImageUrl
                        }
                    )
                // Both large variants get the item card, which takes a second image; every other
                // size falls through to the regular card, which alone is told whether the device
                // is a tablet.
                if (gameCardSize == GameCardSize.Large.Phone || gameCardSize == GameCardSize.Large.Tablet) {
                    GameCarouselItemCard(
                        gameItem = item,
                        primaryImage = imageData,
                        secondaryImage = loadSvgImage(item.secondaryImageUrl),
                        minMaxLineCount = minMaxLineCount,
                        type = type,
                        index = index,
                        onClick = onClick,
                    )
                } else {
                    GameRegularCard(
                        gameItem = item,
                        primaryImage = imageData,
                        isTablet = isTablet,
                        index = index,
                        onClick = onClick
                    )
                }
            }
        }
        // This check is repeated outside the pager, so the dots disappear exactly when swiping is
        // turned off.
        if (!areAllItemsVisible(pagerState)) {
            DotIndicator(
                count = items.size,
                selectedIndex = pagerState.currentPage,
                selectedColour = LocalFigmaColors.current.effectTranslucentDarkThick,
                unselectedColour = LocalFigmaColors.current.effectTranslucentDarkSubtle,
                dotSize = 8.dp,
            )
        }
    }
}

/**
 * Returns true when no visible page is clipped at either edge. For example, a page at offset 318
 * with page size 290 ends at 608; if viewportEndOffset is 360, that page counts as clipped and the
 * result is false. If visiblePagesInfo is empty, as can happen before the first layout, none
 * returns true and everything counts as visible.
 */
private fun areAllItemsVisible(pagerState: PagerState): Boolean =
    pagerState.layoutInfo.visiblePagesInfo.none {
        // Checks if one page was considered not fully visible
        it.offset < 0 || it.offset + pagerState.layoutInfo.pageSize > pagerState.layoutInfo.viewportEndOffset
    }

/**
 * Draws one dot per count in a lazy row. If selectedIndex is outside 0 until count, no dot gets
 * the selected colour or the wider width.
 */
@Composable
fun DotIndicator(
    modifier: Modifier = Modifier,
    count: Int,
    selectedIndex: Int,
    selectedColour: Color,
    unselectedColour: Color,
    dotSize: Dp,
) {
    LazyRow(
        modifier = modifier
            .wrapContentWidth()
            .wrapContentHeight(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        items(count) { index ->
            IndicatorDot(
                dotSize = dotSize,
                colour = if (index == selectedIndex) selectedColour else unselectedColour,
                isSelected = index == selectedIndex
            )
        }
    }
}

@Composable
fun IndicatorDot(
    modifier: Modifier = Modifier,
    dotSize: Dp,
    colour: Color,
    isSelected: Boolean,
) {
    // The selected dot grows to three times dotSize, so 8.dp becomes 24.dp. The spring's 0.6
    // damping ratio lets it overshoot slightly before it settles, in both directions.
    val dotWidth by animateDpAsState(
        targetValue = if (isSelected) (dotSize * 3) else dotSize,
        animationSpec = spring(stiffness = 300f, dampingRatio = 0.6f),
        label = "dot indicator animation"
    )
    // CircleShape rounds the shorter side completely, so an unselected dot is a circle and a
    // widened dot becomes a pill shape.
    Box(
        modifier = modifier
            .clip(CircleShape)
            .height(dotSize)
            .width(dotWidth)
            .background(colour)
    )
}

@Preview(
    name = "Games Carousel Large",
    widthDp = 360,
    heightDp = 640,
)
@Composable
private fun GamesCarouselLargePreview() {
    // The same item is repeated three times, so paging and the dot indicator can be previewed with
    // identical cards.
    val item = GameContent(
        "url here",
        "url",
        "",
        "id",
        "provider",
        "url here",
        "Tic Tac Toe",
        "Play Now!",
        "Game description here",
        "",
        null,
        GameAccess.free,
    )
    // Large.Phone with the Primary section takes the item card branch and uses the primary image
    // URL.
    GamesCarousel(
        cardWidth = 290.dp,
        gameCardSize = GameCardSize.Large.Phone,
        items = listOf(item, item, item),
        type = SectionTypes.Primary,
        onClick = {},
    )
}

@Preview(
    name = "Games Carousel Small",
    widthDp = 360,
    heightDp = 640,
)
@Composable
private fun GamesCarouselSmallPreview() {
    val item = GameContent(
        "url here",
        "url",
        "",
        "id",
        "provider",
        "url here",
        "Tic Tac Toe",
        "Play Now!",
        "Game description here",
        "",
        null,
        GameAccess.free,
    )
    // Small.Phone with the Tiles section takes the regular card branch, and Tiles makes it use the
    // secondary image URL.
    GamesCarousel(
        cardWidth = 290.dp,
        gameCardSize = GameCardSize.Small.Phone,
        items = listOf(item, item, item),
        type = SectionTypes.Tiles,
        onClick = {},
    )
}
