/*
 * Registers the Discover destination with a Navigation 3 entry provider and renders the "browse"
 * channel list, turning each tap into a navigation call. discoverEntry shows both bars and hands
 * off to DiscoverEntryComposable. That function loads the browse config once, pads the page and
 * builds the callbacks. DiscoverMainPage routes each tapped item by its CollectionStyle: podcast
 * or video opens the Watch tab, live, feature or channel opens SingleChannel, and games open
 * PlayGame.
 */
package com.lanrezo.online.presentation.home.navigation

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.NavKey
import com.lanrezo.online.presentation.application.tracking.data.ReferringSource
import com.lanrezo.online.presentation.channel.ChannelFetchViewModel
import com.lanrezo.online.presentation.games.gamesui.GameScreenData
import com.lanrezo.online.presentation.home.pojo.ChannelFetchConfig
import com.lanrezo.online.presentation.home.pojo.CollectionItemData
import com.lanrezo.online.presentation.home.pojo.CollectionStyle
import com.lanrezo.online.presentation.home.viewmodels.BottomNavigationViewModel
import com.lanrezo.online.presentation.interfaces.ScreenRouter
import com.lanrezo.online.presentation.utils.ScreenRouterImpl

fun EntryProviderScope<NavKey>.discoverEntry(
    paddingValues: PaddingValues,
    bottomNavigationViewModel: BottomNavigationViewModel,
    navigator: Navigator,
    shouldHideBottomBar: MutableState<Boolean>,
    shouldHideTopBar: MutableState<Boolean>
) {
    // The bars are reset to visible each time this entry composes, so returning here from a
    // destination that hid them shows them again.
    entry<NavGraphComposePages.Discover> {
        shouldHideBottomBar.value = false
        shouldHideTopBar.value = false
        DiscoverEntryComposable(paddingValues, bottomNavigationViewModel, navigator = navigator)
    }
}

@Composable
private fun DiscoverEntryComposable(
    values: PaddingValues,
    bottomNavigationViewModel: BottomNavigationViewModel,
    model: ChannelFetchViewModel = viewModel(),
    navigator: Navigator
) {
    // If no Activity is available, nothing renders and no load starts, because ScreenRouterImpl
    // needs the Activity.
    LocalActivity.current?.let {
        // The Unit key runs the load once while the entry stays in composition, not on every
        // recomposition.
        LaunchedEffect(Unit) {
            model.load(ChannelFetchConfig("browse"))
        }

        Surface(
            modifier = Modifier
                .padding(values),
        ) {
            // Both default viewModel() calls resolve the same owner and class, so this page reads
            // the ChannelFetchViewModel loaded above.
            DiscoverMainPage(
                router = ScreenRouterImpl.newInstance(it),
                onCollectionStyle = { style ->
                    bottomNavigationViewModel.updateCurrentTab(
                        NavGraphComposePages.Watch(
                            style
                        )
                    )
                    navigator.navigate(NavGraphComposePages.Watch(style))
                },
                onCollectionItem = { item ->
                    navigator.navigate(
                        NavGraphComposePages.SingleChannel(
                            title = item.feedTitle,
                            subtitle = item.feedSubtitle,
                            channel = item.channel,
                            collectionStyle = item.style,
                            referringSource = ReferringSource.channel.copy(source = "browse")
                        )
                    )
                },
                onGameTap = { navigator.navigate(NavGraphComposePages.PlayGame(it)) }
            )
        }
    }

}

@Composable
private fun DiscoverMainPage(
    router: ScreenRouter,
    onCollectionStyle: (CollectionStyle) -> Unit,
    onCollectionItem: (CollectionItemData) -> Unit,
    onGameTap: (GameScreenData) -> Unit,
    model: ChannelFetchViewModel = viewModel()
) {
    ChannelListNav3Composable(
        channel = "browse",
        screenRouter = router,
        channelFetchViewModel = model,
        onBrowseItemTap = { item ->
            when (item.style) {
                // Podcast and video items switch to the Watch tab with that style. Any style not
                // listed falls to the else branch and the tap does nothing.
                CollectionStyle.podcast -> onCollectionStyle(CollectionStyle.podcast)
                CollectionStyle.video -> onCollectionStyle(CollectionStyle.video)
                CollectionStyle.live -> onCollectionItem(item)
                CollectionStyle.feature -> onCollectionItem(item)
                CollectionStyle.channel -> onCollectionItem(item)
                else -> {}
            }
        },
        onNavigateToGameScreen = onGameTap,
    )
}
