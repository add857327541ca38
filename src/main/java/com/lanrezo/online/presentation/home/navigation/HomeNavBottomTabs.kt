/*
 * Draws the home screen's bottom navigation row, one MOLNavigationBarItem per visible tab in
 * BottomNavigationViewModel's list. A click records the selected tab in the view model, navigates
 * to that tab's page, then calls trackBottomNavigation with the channel code of the favourite
 * channel at the news pager's current page.
 */
package com.lanrezo.online.presentation.home.navigation

import android.content.Context

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset

import com.lanrezo.online.domain.settings.entities.ChannelSettings
import com.lanrezo.online.presentation.home.MOLNavigationBarItem
import com.lanrezo.online.presentation.home.viewmodels.BottomNavigationViewModel
import com.lanrezo.online.presentation.home.viewmodels.HomeTabType
import com.lanrezo.online.ui.theme.localFigmaColors

@Composable
fun HomeNavBottomTabs(
    bottomNavigationViewModel: BottomNavigationViewModel,
    navigator : Navigator,
    favouriteChannels: State<List<ChannelSettings>>,
    newsTabPagerState: PagerState,
    context: Context,
    newsTabsPressed: MutableState<Boolean>
) {
    // The colour is read here, outside drawBehind, because the draw lambda is not a composable
    // scope and cannot read localFigmaColors itself.
    val borderNeutralLight = localFigmaColors.current.borderNeutralLight
    // The top line's y offset equals its stroke width, so at density 3 the line sits at 3px and
    // its 3px stroke covers y 1.5 to 4.5px, inside the row.
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
        modifier = Modifier
            .fillMaxHeight()
            .drawBehind {
                // Top border line, one density unit thick
                drawLine(
                    color = borderNeutralLight,
                    start = Offset(0f, density),
                    end = Offset(size.width, density),
                    strokeWidth = density
                )
            }
    ) {
        // The index is ignored, and tabs keep the view model's list order; hidden tabs are
        // skipped, not removed.
        bottomNavigationViewModel.uiStateBottomNav.forEachIndexed { _, tab ->
            if (tab.visible) {
                MOLNavigationBarItem(onClick = {
                    bottomNavigationViewModel.tabSelected(tab.tab)
                    when (tab.tab) {
                        HomeTabType.news -> {
                            // Only the news tab sets this shared flag, before navigating, and
                            // nothing here resets it to false.
                            newsTabsPressed.value = true
                            navigator.navigate(NavGraphComposePages.News)
                        }

                        HomeTabType.mailplus -> {
                            navigator.navigate(NavGraphComposePages.MailPlus)
                        }

                        HomeTabType.watch -> {
                            // Watch is called with parentheses, producing a new value on each
                            // click, unlike the other page keys here.
                            navigator.navigate(NavGraphComposePages.Watch())
                        }

                        HomeTabType.discover -> {
                            navigator.navigate(NavGraphComposePages.Discover)
                        }
                        HomeTabType.games -> {
                            navigator.navigate(NavGraphComposePages.Games)
                        }
                        else -> {}
                    }
                    trackBottomNavigation(
                        tab.tab,
                        context,
                        favouriteChannels.value[newsTabPagerState.currentPage].channelCode
                    )
                }, tab = tab)
            }
        }
    }
}
