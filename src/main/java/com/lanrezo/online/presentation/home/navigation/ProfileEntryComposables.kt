/*
 * Registers the Profile destination with the entry provider so it slides up over the current
 * screen and slides back down on pop and predictive back. When shown, it hides the top and bottom
 * bars, requests dark status bar icons, refreshes the shared profile store and passes its own
 * nested back stack to ProfilePageNavDisplay.
 */
package com.lanrezo.online.presentation.home.navigation

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.NavKey
import androidx.navigation3.runtime.rememberNavBackStack
import androidx.navigation3.ui.NavDisplay
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.presentation.profile.ProfilePageNavDisplay
import com.lanrezo.online.presentation.profile.navigation.ProfileNavKeys

fun EntryProviderScope<NavKey>.profileEntry(
    statusBarIcons: (isDarkIcon: Boolean) -> Unit,
    shouldHideBottomBar: MutableState<Boolean>,
    shouldHideTopBar: MutableState<Boolean>,
    navigator: Navigator,
) {
        // Full-screen vertical slide transitions for the profile entry.
        val profileTransitions = NavDisplay.transitionSpec {
            // The new screen starts one full height below and the old screen stays until the slide
            // ends, so the profile covers it.
            slideInVertically(animationSpec = tween(500), initialOffsetY = { it }) togetherWith
                ExitTransition.KeepUntilTransitionsFinished
        } + NavDisplay.popTransitionSpec {
            // On pop, the screen below appears at once while the profile slides down by its full
            // height.
            EnterTransition.None togetherWith
                slideOutVertically(animationSpec = tween(500), targetOffsetY = { it })
        } + NavDisplay.predictivePopTransitionSpec {
            EnterTransition.None togetherWith
                slideOutVertically(animationSpec = tween(500), targetOffsetY = { it })
        }

        entry<NavGraphComposePages.Profile>(
            metadata = profileTransitions
        ) { keyData ->
            shouldHideBottomBar.value = true
            shouldHideTopBar.value = true
            statusBarIcons.invoke(true)

            val dependencyResolver = DependencyResolverImpl.instance
            // This call sits directly in composition, so it runs again whenever this content
            // recomposes.
            dependencyResolver.profileStore.refreshProfile()

                // The nested stack always starts at ProfilePage, so going back from a sub page
                // returns there.
                val currentPageBackStack = rememberNavBackStack(ProfileNavKeys.ProfilePage)
                val subPageOpened = rememberSaveable { mutableStateOf(false) }

                val profilePage = keyData.profilePage
                // The saved flag pushes profilePage only once; without it, each recomposition
                // would add another copy.
                if (profilePage != null && !subPageOpened.value) {
                    // Open the requested sub page on top of the profile page
                    subPageOpened.value = true
                    currentPageBackStack.add(profilePage)
                }

            ProfilePageNavDisplay(currentPageBackStack, navigator, statusBarIcons)
        }
    }
