package com.lanrezo.online.presentation.home.navigation

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation3.runtime.NavKey
import com.lanrezo.online.domain.settings.entities.ChannelSettings
import com.lanrezo.online.presentation.arrangechannels.MyFavouritesNavigation
import com.lanrezo.online.presentation.channel.layout.scrollstate.SharedScrollState
import com.lanrezo.online.presentation.channel.layout.scrollstate.rememberSharedListState
import com.lanrezo.online.presentation.games.gamesui.GameScreenData
import com.lanrezo.online.presentation.home.pojo.CollectionItemData
import com.lanrezo.online.presentation.utils.ScreenRouterImpl

/**
 * One page of the News tab: the list of one favourite channel. The page on screen hands its list
 * state up, so a second tap on the News tab can scroll it back to the top. While the favourites
 * page is open (the tab bar's + button), it lies over the list.
 */
@Composable
fun NewsScreen(
    newsPagerState: PagerState,
    activity: AppCompatActivity,
    channelSettings: State<List<ChannelSettings>>,
    currentLazyColumnState: (SharedScrollState) -> Unit,
    onNavigateToArticle: (NavKey) -> Unit,
    onBrowseItemTap: (CollectionItemData) -> Unit,
    onGameTap: (GameScreenData) -> Unit,
    displayFavouritesPage: MutableState<Boolean>,
    channelPageSetting: ChannelSettings,
) {
    val channel = channelPageSetting.channelCode
    val page = channelSettings.value.indexOf(channelPageSetting)
    val listState = rememberSharedListState(0)
    if (newsPagerState.currentPage == page) {
        currentLazyColumnState(listState)
    }
    Box(modifier = Modifier.fillMaxSize()) {
        // Each page keeps its own fetch model, keyed by its channel, inside the News entry.
        ChannelListNav3Composable(
            channel = channel,
            screenRouter = ScreenRouterImpl.newInstance(activity),
            state = listState,
            channelFetchViewModel = viewModel(key = channel),
            onBrowseItemTap = onBrowseItemTap,
            onNavigateToGameScreen = onGameTap,
            onNavigateToArticle = onNavigateToArticle,
            horizontalPagerState = newsPagerState,
            pageIndex = page,
        )
        if (displayFavouritesPage.value) {
            MyFavouritesNavigation()
        }
    }
}
