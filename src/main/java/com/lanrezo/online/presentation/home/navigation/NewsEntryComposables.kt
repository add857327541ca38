/*
 * Registers the News navigation destination and renders it as an optional tab bar above a
 * horizontal pager, with one NewsScreen per page. Visibility flags, the news tab press flag and
 * the favourites flag are MutableStates owned by the caller and shared with it. Pages hand their
 * scroll state back through a callback, and an effect reads it when the news tab is pressed again.
 * That effect scrolls either the list or the pager, then clears the flag.
 */
package com.lanrezo.online.presentation.home.navigation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.runtime.rememberCoroutineScope
import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.NavKey
import com.lanrezo.online.domain.settings.entities.ChannelSettings
import com.lanrezo.online.presentation.channel.layout.scrollstate.SharedScrollState
import com.lanrezo.online.presentation.extensions.getActivity
import com.lanrezo.online.presentation.games.gamesui.GameScreenData
import com.lanrezo.online.presentation.home.pojo.CollectionItemData
import kotlinx.coroutines.launch

fun EntryProviderScope<NavKey>.newsEntry(
    onBrowseItemTap: (CollectionItemData) -> Unit = {},
    navigateToGamesScreen: (GameScreenData) -> Unit = {},
    newsPagerState: PagerState,
    newsTabPressed: MutableState<Boolean>,
    paddingValues: PaddingValues,
    channelSettings: State<List<ChannelSettings>>,
    showMainTopAppBar: Boolean,
    shouldHideBottomBar: MutableState<Boolean>,
    shouldHideTopBar: MutableState<Boolean>,
    displayFavouritesPage: MutableState<Boolean>,
    navigateToArticle: (NavKey) -> Unit = {},
) {
    // Each composition of the News entry forces both bars visible, so any hidden state left by
    // another destination is undone here.
    entry<NavGraphComposePages.News> {
        shouldHideBottomBar.value = false
        shouldHideTopBar.value = false
        NewsEntryComposable(
            onBrowseItemTap,
            navigateToGamesScreen,
            navigateToArticle,
            paddingValues,
            channelSettings,
            newsPagerState,
            showMainTopAppBar,
            shouldHideBottomBar,
            shouldHideTopBar,
            newsTabPressed,
            displayFavouritesPage
        )
    }
}

@Composable
fun NewsEntryComposable(
    onBrowseItemTap: (CollectionItemData) -> Unit = {},
    navigateToGamesScreen: (GameScreenData) -> Unit = {},
    navigateToArticle: (NavKey) -> Unit = {},
    paddingValues: PaddingValues,
    channelSettings: State<List<ChannelSettings>>,
    newsPagerState: PagerState,
    showMainTopAppBar: Boolean,
    shouldHideBottomBar: MutableState<Boolean>,
    shouldHideTopBar: MutableState<Boolean>,
    newsTabPressed: MutableState<Boolean>,
    displayFavouritesPage: MutableState<Boolean>,
) {
    // Updated only by the tab bar's callback below.
    var channelCode by remember { mutableStateOf("") }
    val context = LocalContext.current
    val activity = context.getActivity()
    val coroutineScope = rememberCoroutineScope()
    // Holds whichever page's scroll state was reported last. It stays null until some NewsScreen
    // reports, and then the offset below falls back to 0.
    var currentLazyColumnState: SharedScrollState? by remember { mutableStateOf(null) }

    // Pressing the News tab again scrolls the list to the top, or the pager back to the first page
    LaunchedEffect(newsTabPressed.value) {
        // The effect restarts whenever the flag changes, but it only acts when the flag is true.
        val pressed = newsTabPressed.value
        if (pressed) {
            // Only the pixel offset inside the first visible item is checked. A list resting with
            // an item exactly at its top reports 0, so it falls through to the pager check instead
            // of scrolling up.
            val scrollOffset = currentLazyColumnState?.firstVisibleItemScrollOffset() ?: 0
            if (scrollOffset > 0) {
                // Scrolled down: scroll the list back to the top
                coroutineScope.launch {
                    currentLazyColumnState?.animateScrollToItem(0)
                }
            } else if (newsPagerState.currentPage != 0) {
                coroutineScope.launch {
                    newsPagerState.scrollToPage(0)
                }
            }
            // Clearing the flag lets the next press change the key from false to true and restart
            // the effect. Left true, a later press would not change the key and nothing would
            // happen.
            newsTabPressed.value = false
        }
    }

    // Only the top and bottom of the scaffold padding are applied, and horizontal padding is
    // ignored.
    Column(
        modifier = Modifier
            .semantics {
                // Exposes test tags as resource ids so UI automation tools can find the nodes.
                testTagsAsResourceId =
                    true
            }
            .fillMaxWidth()
            .padding(top = paddingValues.calculateTopPadding(), bottom = paddingValues.calculateBottomPadding()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // When the top bar is hidden, the tab bar is removed as well, and the pager takes the
        // freed space through its weight.
        if (!shouldHideTopBar.value) {
            TabBarPager(
                newsPagerState,
                showMainTopAppBar,
                {
                    channelCode = it
                },
                displayFavouritesPage
            )
        }
        // Page count comes from newsPagerState, and each page indexes channelSettings by page
        // number. The settings list therefore needs at least as many items as the pager has pages,
        // or the lookup throws. For example, three settings and a fourth page would throw.
        HorizontalPager(
            state = newsPagerState,
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            key = { page -> page.toString() }
        ) { page ->
            NewsScreen(
                newsPagerState = newsPagerState,
                activity = activity,
                channelSettings = channelSettings,
                currentLazyColumnState = { lazyColumnState ->
                    currentLazyColumnState = lazyColumnState
                },
                onNavigateToArticle = navigateToArticle,
                onBrowseItemTap = { onBrowseItemTap (it) },
                onGameTap = { navigateToGamesScreen.invoke(it) },
                displayFavouritesPage = displayFavouritesPage,
                channelPageSetting = channelSettings.value[page]
            )
        }
    }
}
