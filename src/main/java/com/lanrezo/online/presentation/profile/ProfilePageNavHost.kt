package com.lanrezo.online.presentation.profile

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import com.lanrezo.online.presentation.extensions.getActivity
import com.lanrezo.online.presentation.profile.comments.CommentPageViewModel
import com.lanrezo.online.presentation.profile.comments.CommentsCompose
import com.lanrezo.online.presentation.profile.editprofile.EditProfileComposable
import com.lanrezo.online.presentation.profile.editprofile.EditProfileViewModel
import com.lanrezo.online.presentation.profile.navigation.ProfileNavKeys
import com.lanrezo.online.presentation.profile.savedsotries.SavedStoriesPage
import com.lanrezo.online.presentation.settings.SettingsPage

/**
 * The profile flow on a [NavHostController]: each [ProfilePageScreens] name is a route, and back
 * navigates up on the controller.
 */
@Composable
fun ProfilePageNavHost(navController: NavHostController) {
    val context = LocalContext.current
    // Scoped to the activity, so every page shares the same instances.
    val viewModel = ViewModelProvider(context.getActivity()).get(ProfileViewModel::class.java)
    val editProfileViewModel = ViewModelProvider(context.getActivity()).get(EditProfileViewModel::class.java)
    val commentPageViewModel = ViewModelProvider(context.getActivity()).get(CommentPageViewModel::class.java)
    LaunchedEffect(Unit) {
        viewModel.startLoading()
        viewModel.initUserStatusWithArrowFactor()
    }
    val back: () -> Unit = { navController.navigateUp() }
    NavHost(navController, startDestination = ProfilePageScreens.ProfilePage.name) {
        composable(ProfilePageScreens.ProfilePage.name) {
            ProfilePageComposable(
                onClick = { navController.navigate(it.screen().name) },
                backPressed = back,
                profileViewModel = viewModel
            )
        }
        composable(ProfilePageScreens.EditProfilePage.name) {
            EditProfileComposable(editProfileViewModel, viewModel.uiState.value.userProfile, back)
        }
        composable(ProfilePageScreens.ManageSubscription.name) {
            ProfileManageSubscription(viewModel, editProfileViewModel, back)
        }
        composable(ProfilePageScreens.SavedStories.name) {
            SavedStoriesPage(navController, viewModel)
        }
        composable(ProfilePageScreens.Notifications.name) {
            NotificationCompose(back)
        }
        composable(ProfilePageScreens.Comments.name) {
            CommentsCompose(commentPageViewModel, viewModel, back)
        }
        composable(ProfilePageScreens.Settings.name) {
            SettingsPage(back)
        }
    }
}

private fun ProfileNavKeys.screen(): ProfilePageScreens = when (this) {
    ProfileNavKeys.ProfilePage -> ProfilePageScreens.ProfilePage
    is ProfileNavKeys.UserProfilePage -> ProfilePageScreens.EditProfilePage
    ProfileNavKeys.SettingsPage -> ProfilePageScreens.Settings
    ProfileNavKeys.NotificationsPage -> ProfilePageScreens.Notifications
    ProfileNavKeys.SavedStories -> ProfilePageScreens.SavedStories
    ProfileNavKeys.ManageSubscriptionPage -> ProfilePageScreens.ManageSubscription
    ProfileNavKeys.CommentsPage -> ProfilePageScreens.Comments
}
