/*
 * Renders one games section of a channel. It reads the section's layout string and hands the game
 * list and the selection callback to a matching carousel, tile or grid composable, sized for
 * tablet or phone.
 */
package com.lanrezo.online.presentation.games.gamesui

import androidx.compose.runtime.Composable
import com.lanrezo.online.presentation.home.pojo.SectionTypes
import com.lanrezo.online.presentation.home.viewmodels.ChannelItemCompose

@Composable
fun GamesModuleCompose(
    onGameSelected: (GameScreenData) -> Unit = {},
    item: ChannelItemCompose.GamesModule,
    isTablet: Boolean
) {
    val layoutType = item.gamesModuleContent.gamesLayout
    // The layout string is matched against each SectionTypes entry's type. A value matching none
    // of them draws nothing, since this when has no else branch.
    when (layoutType) {
        SectionTypes.Primary.type -> {
            // Primary is the only carousel that uses the large card size. Regular and Arkadium
            // both use the small size.
            val tileSize = if (isTablet) GameCardSize.Large.Tablet else GameCardSize.Large.Phone
            GamesCarousel(tileSize.width, tileSize, item.gamesModuleContent.games, SectionTypes.Primary, onGameSelected)
        }

        SectionTypes.Regular.type -> {
            val tileSize = if(isTablet) GameCardSize.Small.Tablet else GameCardSize.Small.Phone
            GamesCarousel(tileSize.width, tileSize, item.gamesModuleContent.games, SectionTypes.Regular, onGameSelected)
        }

        SectionTypes.Tiles.type -> {
            GameTileCards(item.gamesModuleContent.games, isTablet, onGameSelected)
        }

        SectionTypes.Arkadium.type -> {
            val tileSize = if(isTablet) GameCardSize.Small.Tablet else GameCardSize.Small.Phone
            GamesCarousel(tileSize.width, tileSize, item.gamesModuleContent.games, SectionTypes.Arkadium, onGameSelected)
        }

        SectionTypes.Secondary.type -> {
            GameSecondaryItemGrid(isTablet, item.gamesModuleContent.games, onGameSelected)

        }
    }
}
