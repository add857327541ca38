/*
 * Builds the bottom navigation tab list once and marks the matching tab selected as the user or
 * navigation moves between pages. The list lives in Compose state, so each replacement in
 * selectTabItem recomposes readers of uiStateBottomNav, while currentTabState carries the chosen
 * type as LiveData. updateCurrentTab maps a navigation key to a tab type and funnels into
 * tabSelected, which updates both. The premium flag is read once at construction, so whether the
 * mail plus tab exists is fixed for this ViewModel's life.
 */
package com.lanrezo.online.presentation.home.viewmodels

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.navigation3.runtime.NavKey
import com.lanrezo.online.R
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.presentation.home.navigation.NavGraphComposePages

class BottomNavigationViewModel : ViewModel() {

    private val dependencyResolver = DependencyResolverImpl.getInstance()
    /**
     * Read once; a later premium change does not add or remove the mail plus tab in this instance.
     */
    private val hasPremium: Boolean = dependencyResolver.mvtManager.isPremiumEnabled

    /**
     * Starts on news, matching the news tab built with selected true.
     */
    private val currentTab = MutableLiveData(HomeTabType.news)
    val currentTabState: LiveData<HomeTabType> = currentTab

    // Only ever grows: smaller insets are ignored
    var inset: Dp = 0.dp
        set(value) {
            if (value > field) {
                field = value
            }
        }

    private val uiStateBottomNavHolder: MutableState<List<BottomTab>>

    init {

        uiStateBottomNavHolder = mutableStateOf(
            buildList {
                add(
                    BottomTab(
                        HomeTabType.news,
                        dependencyResolver.appContext.getString(R.string.nav_news_home),
                        R.drawable.nav_home,
                        true
                    )
                )
                // Without premium the list holds four tabs: news, games, watch and discover.
                if (hasPremium) {
                    add(
                        BottomTab(
                            HomeTabType.mailplus,
                            dependencyResolver.appContext.getString(R.string.nav_mail_plus),
                            R.drawable.nav_mplus,
                            false
                        )
                    )
                }
                add(
                    BottomTab(
                        HomeTabType.games,
                        dependencyResolver.appContext.getString(R.string.nav_play),
                        R.drawable.ic_nav_play,
                        false,
                        badge = false
                    )
                )

                add(
                    BottomTab(
                        HomeTabType.watch,
                        dependencyResolver.appContext.getString(R.string.nav_watch),
                        R.drawable.nav_watch,
                        false,
                        badge = false
                    )
                )
                add(
                    BottomTab(
                        HomeTabType.discover,
                        dependencyResolver.appContext.getString(R.string.nav_discover),
                        R.drawable.nav_browse,
                        false
                    )
                )
            }
        )

    }


    private fun setUiStateBottomNav(value: List<BottomTab>) {
        uiStateBottomNavHolder.value = value
    }

    val uiStateBottomNav: List<BottomTab>
        get() = uiStateBottomNavHolder.value

    fun getTabDataByType(tabType: HomeTabType): BottomTab {
        // first throws NoSuchElementException when no tab matches, for example mailplus when
        // premium is off and that tab was never added.
        return uiStateBottomNav.first {
            it.tab === tabType
        }
    }

    fun tabSelected(tab: HomeTabType) {
        selectTabItem(tab)
        // The Compose list is set synchronously first, while postValue delivers later on the main
        // thread, so an immediate read of currentTabState may still show the previous tab.
        currentTab.postValue(tab)
    }

    private fun selectTabItem(tab: HomeTabType) {
        // Copies every tab with selected recomputed and assigns a new list so Compose sees the
        // change; a type absent from the list, such as mailplus without premium, leaves every tab
        // unselected.
        val bottomTabs = uiStateBottomNav
            .mapIndexed { _: Int, item: BottomTab ->
                item.copy(
                    selected = (item.tab == tab)
                )
            }

        setUiStateBottomNav(bottomTabs)
    }

    /**
     * A key that is none of the five page types, including null, leaves both the list and
     * currentTab unchanged.
     */
    fun updateCurrentTab(currentRoute: NavKey?) {
        if (currentRoute is NavGraphComposePages.News) {
            tabSelected(HomeTabType.news)
        } else if (currentRoute is NavGraphComposePages.MailPlus) {
            tabSelected(HomeTabType.mailplus)
        } else if (currentRoute is NavGraphComposePages.Watch) {
            tabSelected(HomeTabType.watch)
        } else if (currentRoute is NavGraphComposePages.Games) {
            tabSelected(HomeTabType.games)
        } else if (currentRoute is NavGraphComposePages.Discover) {
            tabSelected(HomeTabType.discover)
        }

    }

}
