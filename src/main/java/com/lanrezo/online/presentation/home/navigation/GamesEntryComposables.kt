/*
 * Registers two Navigation 3 entries: a games channel list and a full-screen game player. Both
 * entries write the shared top- and bottom-bar visibility states each time they compose, so the
 * bars show on the list and hide during play. Picking a game on the list calls
 * navigateToGameScreen with its GameScreenData. The player reads its GameScreenData from the
 * PlayGame key and, on back, calls navigator.goBack and restores the bars.
 */
package com.lanrezo.online.presentation.home.navigation

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.NavKey
import androidx.navigation3.ui.NavDisplay
import com.lanrezo.online.presentation.common.MaxWidthContent
import com.lanrezo.online.presentation.extensions.getActivity
import com.lanrezo.online.presentation.games.gamesui.GameScreen
import com.lanrezo.online.presentation.games.gamesui.GameScreenData
import com.lanrezo.online.presentation.home.pojo.CollectionStyle
import com.lanrezo.online.presentation.utils.ScreenRouterImpl

fun EntryProviderScope<NavKey>.gamesEntry(
    navigateToGameScreen: (GameScreenData) -> Unit = {},
    shouldHideBottomBar: MutableState<Boolean>,
    shouldHideTopBar: MutableState<Boolean>,
    paddingValues: PaddingValues
) {
    entry<NavGraphComposePages.Games> {
        // These writes run on every composition of this entry, so returning here from the player
        // shows the bars again.
        shouldHideBottomBar.value = false
        shouldHideTopBar.value = false

        // The activity is looked up once per composition and passed to a new ScreenRouterImpl
        // instance for the list.
        val activity = LocalContext.current.getActivity()

        Surface(
            Modifier.padding(paddingValues),
        ) {
            // Zero side padding and an Int.MAX_VALUE width limit leave the width uncapped, so the
            // list fills the padded surface.
            MaxWidthContent(minimumSidePadding = 0.dp, maxContentWidth = Int.MAX_VALUE.dp) { _ ->
                ChannelListNav3Composable(
                    channel = "gamesplus",
                    screenRouter = ScreenRouterImpl.newInstance(activity),
                    style = CollectionStyle.games,
                    onNavigateToGameScreen = navigateToGameScreen
                )
            }
        }
    }
}

fun EntryProviderScope<NavKey>.playGameEntry(
    navigator: Navigator,
    shouldHideBottomBar: MutableState<Boolean>,
    shouldHideTopBar: MutableState<Boolean>
) {
    entry<NavGraphComposePages.PlayGame>(
        metadata = NavDisplay.transitionSpec {
            // A game slides up from below its full height over 500 ms, while the previous screen
            // stays until the transition finishes.
            slideInVertically(tween(500), initialOffsetY = { it }) togetherWith
                    ExitTransition.KeepUntilTransitionsFinished
        } + NavDisplay.popTransitionSpec {
            // Normal and predictive back use the same exit: the game slides down over 500 ms with
            // no delay, and the screen beneath appears without animation.
            EnterTransition.None togetherWith
                    slideOutVertically(tween(500, 0), targetOffsetY = { it })
        } + NavDisplay.predictivePopTransitionSpec {
            EnterTransition.None togetherWith
                    slideOutVertically(tween(500, 0), targetOffsetY = { it })
        }) { key ->
        shouldHideBottomBar.value = true
        shouldHideTopBar.value = true

        val gameScreenData = key.gameScreenData

        // backClicked resets both flags straight after goBack, so the bars are visible again.
        GameScreen(
            gameScreenData = gameScreenData,
            backClicked = {
                navigator.goBack()

                shouldHideBottomBar.value = false
                shouldHideTopBar.value = false
            }
        )
    }
}
