/*
 * Shows a notification onboarding bottom sheet whose state lives in NotificationSegmentsViewModel
 * and turns each user action into a NotificationSettingIntent. NotificationOnboardingSheet
 * collects uiState and shows the sheet only while showBottomSheet is true. The sheet content picks
 * a new-user or an existing-user layout from isNewUser. Every button and every dismiss path goes
 * back through handleIntent, so the view model owns all state changes. The content asks for a
 * state refresh each time the screen resumes and each time the system permission dialog returns.
 */
package com.lanrezo.online.presentation.notification.compose

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.tooling.preview.Preview
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.lanrezo.online.presentation.notification.mvi.NotificationSegmentsViewModel
import com.lanrezo.online.presentation.notification.mvi.NotificationSettingIntent
import com.lanrezo.online.presentation.notification.mvi.NotificationUiState
import com.lanrezo.online.ui.theme.AppTheme
import com.lanrezo.online.ui.theme.LocalFigmaColors

@Composable
fun NotificationOnboardingSheet(navigateToSettings: () -> Unit) {
    val viewModel: NotificationSegmentsViewModel = viewModel()
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    // The sheet leaves composition once showBottomSheet turns false, which is how a
    // DismissBottomSheet intent hides it.
    if (uiState.showBottomSheet) {
        NotificationBottomSheet(
            uiState = uiState,
            handleIntent = viewModel::handleIntent,
            navigateToSettings = navigateToSettings
        )
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun NotificationBottomSheet(
    uiState: NotificationUiState,
    handleIntent: (NotificationSettingIntent) -> Unit,
    navigateToSettings: () -> Unit
) {

    // With skipPartiallyExpanded set to true, the sheet opens straight to full height and has no
    // half-expanded stop.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // A swipe down or a tap outside sends DismissBottomSheet, and the empty dragHandle lambda
    // removes the default handle.
    ModalBottomSheet(
        sheetState = sheetState,
        onDismissRequest = { handleIntent(NotificationSettingIntent.DismissBottomSheet) },
        containerColor = LocalFigmaColors.current.backgroundNeutralLighter,
        dragHandle = {}
    ) {
        NotificationSheetContent(uiState, handleIntent, navigateToSettings)
    }
}

@Composable
private fun NotificationSheetContent(
    state: NotificationUiState,
    handleIntent: (NotificationSettingIntent) -> Unit,
    navigateToSettings: () -> Unit
) {
    val lifecycleOwner = LocalLifecycleOwner.current

    /* State of the permission for the current notifications */
    LaunchedEffect(lifecycleOwner) {
        // repeatOnLifecycle runs the block again each time the owner reaches RESUMED, such as on
        // return from system settings, so permission changes made outside the app are picked up.
        // The effect is keyed on lifecycleOwner, so it restarts if the owner changes.
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            handleIntent(NotificationSettingIntent.RefreshNotificationState)
        }
    }

    /* Permission launcher for new user who will see the pop up for the first time */
    val notificationPermissionLauncher =
        rememberLauncherForActivityResult(contract = ActivityResultContracts.RequestPermission()) {
            // The granted flag is ignored, and the state is refreshed whether the user allowed or
            // denied the permission.
            handleIntent(NotificationSettingIntent.RefreshNotificationState)
        }
    /* Shared modifier for both flow */
    val commonModifier = Modifier.semantics {
        // testTagsAsResourceId exposes the test tag as a resource id, so UI automation tools such
        // as UiAutomator can find the popup.
        testTagsAsResourceId = true
        testTag = "notification_onboarding_popup"
    }

    when (state.isNewUser) {
        true -> {
            // The context is read here during composition because composition locals can't be read
            // inside the click lambdas.
            val context = LocalContext.current
            // On Done, the intents go in this order: save selections, dismiss the sheet, then
            // request the notification permission if needed.
            NotificationNewUserOnboarding(
                modifier = commonModifier,
                uiState = state,
                toggleChannel = { handleIntent(NotificationSettingIntent.ToggleChannel(it)) },
                doneClicked = {
                    handleIntent(NotificationSettingIntent.SaveSelections)
                    handleIntent(NotificationSettingIntent.DismissBottomSheet)
                    requestNotificationPermission(notificationPermissionLauncher, context)
                },
                breakingNewsClicked = {
                    state.channels.find { it.id == "com.lanrezo.online.BREAKING_NEWS" }?.let {
                        // If no channel has that id, the tap does nothing; otherwise it toggles
                        // that channel like any other.
                        handleIntent(NotificationSettingIntent.ToggleChannel(it))
                    }
                },
                laterClicked = { handleIntent(NotificationSettingIntent.DismissBottomSheet) }
            )
        }

        false -> {
            // Both actions dismiss the sheet, and the profile action also calls navigateToSettings
            // after dismissing.
            NotificationExistingUser(
                modifier = commonModifier.fillMaxWidth().background(LocalFigmaColors.current.backgroundNeutralLighter),
                deferBottomSheet = { handleIntent(NotificationSettingIntent.DismissBottomSheet) },
                navigateToProfile = {
                    handleIntent(NotificationSettingIntent.DismissBottomSheet)
                    navigateToSettings()
                }
            )
        }
    }
}


@Preview
@Composable
private fun NotificationOnboarding_NewUserPreview() {
    AppTheme(false) {

    }
}

@Preview
@Composable
private fun NotificationOnboarding_ExistingUserPreview() {
    AppTheme(false) {

    }
}

private fun requestNotificationPermission(
    notificationPermissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    context: Context
) {
    // POST_NOTIFICATIONS is a runtime permission only from API 33 (Tiramisu); on older versions
    // nothing is requested.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        val granted = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.POST_NOTIFICATIONS
        ) == PackageManager.PERMISSION_GRANTED
        // When the permission is already granted, no dialog is shown, so the launcher callback and
        // its refresh never run.
        if (!granted) {
            notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }
}
