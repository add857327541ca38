/*
 * Builds the home top bar for the current route. UpdateTopBar receives appbarState with the route,
 * tab and pager state and runs before appbarState is read below. The resulting value decides
 * whether the standard HomeNavTopBar is drawn or the TopBar's customTopBar lambda is called with
 * the hide flag. Each action click on the standard bar fires a TrackEvent before navigating or
 * raising a paywall event.
 */
package com.lanrezo.online.presentation.home.navigation

import android.content.Context

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.navigation3.runtime.NavKey

import co.uk.almelia.android.framework.tracking.TrackEvent

import com.lanrezo.online.presentation.home.viewmodels.HomeTabType
import com.lanrezo.online.presentation.premium.PremiumPaywallEvent

import kotlinx.coroutines.CoroutineScope

@Composable
fun HomeNavGraphTopBarContent(
    navigator: Navigator,
    statusBarIcons: (Boolean) -> Unit,
    currentRoute: NavKey,
    appbarState: MutableState<TopBar>,
    isUserSubscribed: State<Boolean>,
    bottomTabState: State<HomeTabType?>,
    newsTabPagerState: PagerState,
    coroutineScope: CoroutineScope,
    shouldHideTopBar: MutableState<Boolean>,
    context: Context,
    onPaywallEvent: (PremiumPaywallEvent) -> Unit,
    backgroundColor: Color,
    transitioningMailPlusAlpha: State<Float>,
) {
    UpdateTopBar(
        navigator,
        statusBarIcons,
        currentRoute,
        appbarState,
        isUserSubscribed,
        bottomTabState,
        newsTabPagerState,
        coroutineScope
    )

    // A null customTopBar selects the standard bar, and any non-null lambda replaces it entirely.
    if (appbarState.value.customTopBar == null) {
        // Visibility is the inverse of shouldHideTopBar.
        HomeNavTopBar(
            isTopBarVisible = !shouldHideTopBar.value,
            transitioningMailPlusAlpha.value,
            bottomTabState.value,
            onActionClicked = { action ->
                when (action) {
                    ActionType.ALERT -> {
                        TrackEvent.create("notification centre").build().fire(context)
                        navigator.navigate(NavGraphComposePages.Alerts)
                    }

                    ActionType.PROFILE -> {
                        TrackEvent.create("trackProfilePage").build().fire(context)
                        navigator.navigate(NavGraphComposePages.Profile())
                    }

                    ActionType.MAIL_PLUS -> {
                        TrackEvent.create("mailplusMastheadClick")
                            .local("product_type", "mail plus")
                            .build()
                            .fire(context)
                        // The masthead click does not navigate; it hands InlineSubscribeAction to
                        // the caller's paywall handler.
                        onPaywallEvent(PremiumPaywallEvent.InlineSubscribeAction)
                    }
                }
            },
            backgroundColor = backgroundColor,
            appbarState.value,
        )
    } else {
        // ?. re-reads appbarState.value, since a smart cast cannot hold for a value read from
        // mutable state.
        appbarState.value.customTopBar?.invoke(shouldHideTopBar.value)
    }
}
