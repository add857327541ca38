/*
 * Registers the alerts destination on a Navigation 3 entry provider and attaches its slide
 * animations to the entry as metadata. When the entry composes, it hides both bars through the
 * shared mutable states, switches the status bar icons on, and renders the alerts center. The
 * settings action there pushes the profile notifications page, and the back action switches the
 * icons off again.
 */
package com.lanrezo.online.presentation.home.navigation

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState
import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.NavKey
import androidx.navigation3.ui.NavDisplay
import com.lanrezo.online.presentation.alerts.AlertsCenterComposable
import com.lanrezo.online.presentation.profile.navigation.ProfileNavKeys

// Alerts screen slides in from the bottom and slides back down when popped.
fun EntryProviderScope<NavKey>.alertsEntry(
    navigator: Navigator, statusBarIcons: (Boolean) -> Unit,
    shouldHideBottomBar: MutableState<Boolean>,
    shouldHideTopBar: MutableState<Boolean>
) {
    entry<NavGraphComposePages.Alerts>(
        metadata = NavDisplay.transitionSpec {
            // The offset `{ it }` starts the screen one full height below, and the outgoing screen
            // stays until the slide finishes.
            slideInVertically(
                animationSpec = tween(500),
                initialOffsetY = { it })
                .togetherWith(ExitTransition.KeepUntilTransitionsFinished)
        } + NavDisplay.popTransitionSpec {
            EnterTransition.None
                .togetherWith(slideOutVertically(
                    animationSpec = tween(500),
                    targetOffsetY = { it }))
        } + NavDisplay.predictivePopTransitionSpec {
            // This matches the normal pop, so a predictive back gesture shows the same downward
            // exit.
            EnterTransition.None
                .togetherWith(slideOutVertically(
                    tween(500),
                    targetOffsetY = { it }))
        }
    ) {
        shouldHideBottomBar.value = true
        shouldHideTopBar.value = true
        statusBarIcons(true)
        AlertsCenterComposable(
            navigateToSettings = {
                navigator.navigate(NavGraphComposePages.Profile(ProfileNavKeys.NotificationsPage))
            },
            onBackPressed = { statusBarIcons(false) }
        )
    }
}
