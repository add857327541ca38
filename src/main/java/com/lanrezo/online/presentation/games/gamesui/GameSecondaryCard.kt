/*
 * Lays out the secondary games section as a grid of cards and turns a tap on a card into a
 * GameScreenData for the caller. GameSecondaryItemGrid picks the layout: on tablets a single row
 * of at most four cards, otherwise GameCardGrid, which pairs items into two-column rows. Both
 * paths draw each item through GameSecondaryItemCard and pass that item's position in the input
 * list. The card turns this position into a one-based click position in the referring source. The
 * two previews run four sample items through the phone path and the tablet path.
 */
package com.lanrezo.online.presentation.games.gamesui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.lanrezo.online.presentation.application.tracking.data.ReferringSource
import com.lanrezo.online.presentation.home.pojo.GameAccess
import com.lanrezo.online.presentation.home.pojo.GameContent
import com.lanrezo.online.presentation.home.pojo.SectionTypes
import com.lanrezo.online.presentation.home.pojo.current
import com.lanrezo.online.presentation.mediahub.podcast.podcasthub.loadSvgImage
import com.lanrezo.online.presentation.mediahub.video.videohub.VideoImageLoadingState

@Composable
fun GameSecondaryItemGrid(
    isTablet: Boolean,
    items: List<GameContent>,
    onClick: (GameScreenData) -> Unit,
) {
    Column(
        Modifier
            .fillMaxWidth()
            .padding(top = 16.dp, bottom = 8.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // The tablet path caps the section at one row, while the phone path shows every item in as
        // many rows as needed.
        if (isTablet) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // take(4) drops every item after the fourth on tablets, so the index passed on is
                // always between 0 and 3.
                items
                    .take(4)
                    .forEachIndexed { index,gameItem ->
                        GameSecondaryItemCard(
                            modifier = Modifier
                                .weight(1f)
                                .width(IntrinsicSize.Min),
                            gameItem = gameItem,
                            isTablet = true,
                            primaryImage = loadSvgImage(gameItem.secondaryImageUrl),
                            index = index,
                            onClick = onClick
                        )
                    }
                    .run {
                        // Pad the row with empty slots so cards keep the same width
                        val filler = 4 - items.size
                        // filler is computed from the full items list, not the taken four, so with
                        // 6 items it is -2 and no spacer is added. With 2 items it is 2, so two
                        // weight-1 spacers hold each card to a quarter of the row.
                        if (filler > 0) {
                            (0..<filler).forEach { _ ->
                                Spacer(modifier = Modifier.weight(1f))
                            }
                        }
                    }
            }
        } else {
            // The whole list is passed here with no cap, so the row count grows with the item
            // count.
            GameCardGrid(itemList = items,onClick = onClick)
        }
    }
}

@Composable
fun GameCardGrid(
    itemList: List<GameContent>,
    onClick:(GameScreenData) -> Unit,
) {
    Column(
        Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // Arrange the items into evenly split rows
        val firstColumn = mutableListOf<GameContent>()
        val secondColumn = mutableListOf<GameContent>()
        // Even indices go to the left cell and odd indices to the right, so the left list is equal
        // in length or longer by exactly one.
        itemList.forEachIndexed { itemIndex, item ->
            if (itemIndex.rem(2) == 0) {
                firstColumn.add(item)
            } else {
                secondColumn.add(item)
            }
        }
        // zip stops at the shorter list, so an odd count leaves the last item unpaired; for
        // example, 5 items give 3 left and 2 right cells, which makes 2 rows, and the fifth item
        // is drawn in a row of its own below them.
        firstColumn.zip(secondColumn).forEachIndexed { rowIndex, pairForRow ->
            Row(
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // rowIndex * 2 and rowIndex * 2 + 1 recover each item's original position, so in
                // row 1 the left card is item 2 and the right card is item 3.
                GameSecondaryItemCard(
                    modifier = Modifier
                        .weight(1f),
                    gameItem = pairForRow.first,
                    isTablet = false,
                    primaryImage = loadSvgImage(pairForRow.first.secondaryImageUrl),
                    index = rowIndex * 2,
                    onClick = onClick,
                )
                GameSecondaryItemCard(
                    modifier = Modifier
                        .weight(1f),
                    gameItem = pairForRow.second,
                    isTablet = false,
                    primaryImage = loadSvgImage(pairForRow.second.secondaryImageUrl),
                    index = rowIndex * 2 + 1,
                    onClick = onClick,
                )
            }
        }
        // This holds only for an odd item count. An empty list leaves both lists empty, so neither
        // the zipped rows nor this row is drawn.
        if (firstColumn.size > secondColumn.size) {
            val lastItem = firstColumn.last()
            Row(
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // The unpaired item is always the final one, so its position is lastIndex; for
                // example, 5 items give index 4.
                GameSecondaryItemCard(
                    modifier = Modifier
                        .weight(1f),
                    gameItem = lastItem,
                    isTablet = false,
                    primaryImage = loadSvgImage(lastItem.secondaryImageUrl),
                    index = itemList.lastIndex,
                    onClick = onClick,
                )
                // This spacer takes the right half of the row, so the lone card matches the width
                // of the paired cards above it.
                Spacer(modifier = Modifier.weight(1f))
            }
        }
    }
}

@Composable
fun GameSecondaryItemCard(
    modifier: Modifier = Modifier,
    gameItem: GameContent,
    isTablet: Boolean,
    primaryImage: VideoImageLoadingState,
    index: Int,
    onClick: (GameScreenData) -> Unit,
) {
    // Tablet cards come from the grid's single row and phone cards from the two-column rows, so
    // each uses its own Medium size.
    val gameCardSize = if (isTablet) {
        GameCardSize.Medium.Tablet
    } else {
        GameCardSize.Medium.Phone
    }
    val gameTheme = gameItem.gameTheme
    val badge = gameItem.badge
    // A null theme, border or background falls back to an empty string before tryToColorInt
    // converts it into a Color.
    val edgeColor = Color((gameTheme?.gameBorder?.current ?: "").tryToColorInt())
    val backgroundColor = Color((gameTheme?.gameBackground?.current ?: "").tryToColorInt())

    val paywall = gameItem.access == GameAccess.paywall
    // Keying remember on onClick, gameItem and index keeps the same lambda across recompositions
    // and rebuilds it only when one of these three changes.
    val onCardClick = remember(onClick, gameItem, index) {
        {
            // moduleClickListPosition is one-based, so the card at index 0 reports position 1. The
            // module is tagged with the Secondary section type.
            onClick(
                GameScreenData(
                    id = gameItem.id,
                    provider = gameItem.provider,
                    url = gameItem.url,
                    shareUrl = gameItem.shareUrl,
                    title = gameItem.title,
                    access = gameItem.access,
                    referringSource = ReferringSource.channel.copy(
                        module = SectionTypes.Secondary.type,
                        moduleClickListPosition = index + 1
                    )
                )
            )
        }
    }
    // BorderedBackground draws the border, background, badge and paywall state, takes the tap, and
    // hosts the card content in its trailing slot.
    BorderedBackground(
        modifier = modifier,
        gameCardSize = gameCardSize,
        borderColor = edgeColor,
        backgroundColor = backgroundColor,
        badge = badge,
        isPaywall = paywall,
        onClick = onCardClick,
    ) {
        // isLarge follows isTablet, so the inner layout matches the card size chosen above.
        IconTitleAndButton(
            gameCardSize = gameCardSize,
            primaryImage = primaryImage,
            titleText = gameItem.title,
            buttonText = gameItem.ctaLabel,
            isLarge = isTablet,
            gameTheme = gameTheme,
            description = gameItem.description
        )
    }
}

@Preview
@Composable
private fun GameSecondaryItemGridPreview() {
    // The four entries are identical and built with positional arguments. Each has a null
    // gameTheme, so every card takes the empty-string colour fallback.
    val randomFourGames = listOf(
        GameContent(
            "url here",
            "url",
            "",
            "id",
            "provider",
            "url here",
            "Tic Tac Toe",
            "Play Now!",
            "Game description here",
            badge = "",
            gameTheme = null,
            GameAccess.free
        ),
        GameContent(
            "url here",
            "url",
            "",
            "id",
            "provider",
            "url here",
            "Tic Tac Toe",
            "Play Now!",
            "Game description here",
            badge = "",
            gameTheme = null,
            GameAccess.free
        ),
        GameContent(
            "url here",
            "url",
            "",
            "id",
            "provider",
            "url here",
            "Tic Tac Toe",
            "Play Now!",
            "Game description here",
            badge = "",
            gameTheme = null,
            GameAccess.free
        ),
        GameContent(
            "url here",
            "url",
            "",
            "id",
            "provider",
            "url here",
            "Tic Tac Toe",
            "Play Now!",
            "Game description here",
            badge = "",
            gameTheme = null,
            GameAccess.free
        )
    )
    // On the phone path these four items form two rows of two, and no row is left unpaired.
    GameSecondaryItemGrid(
        isTablet = false,
        items = randomFourGames,
        onClick = {}
    )
}

@Preview
@Composable
private fun GameSecondaryItemGridTabletPreview() {
    val randomFourGames = listOf(
        GameContent(
            "url here",
            "url",
            "",
            "id",
            "provider",
            "url here",
            "Tic Tac Toe",
            "Play Now!",
            "Game description here",
            badge = "",
            gameTheme = null,
            GameAccess.free
        ),
        GameContent(
            "url here",
            "url",
            "",
            "id",
            "provider",
            "url here",
            "Tic Tac Toe",
            "Play Now!",
            "Game description here",
            badge = "",
            gameTheme = null,
            GameAccess.free
        ),
        GameContent(
            "url here",
            "url",
            "",
            "id",
            "provider",
            "url here",
            "Tic Tac Toe",
            "Play Now!",
            "Game description here",
            badge = "",
            gameTheme = null,
            GameAccess.free
        ),
        GameContent(
            "url here",
            "url",
            "",
            "id",
            "provider",
            "url here",
            "Tic Tac Toe",
            "Play Now!",
            "Game description here",
            badge = "",
            gameTheme = null,
            GameAccess.free
        )
    )
    // On the tablet path four items fill the row exactly, so filler is 0 and no spacer is added.
    GameSecondaryItemGrid(
        isTablet = true,
        items = randomFourGames,
        onClick = {}
    )
}
