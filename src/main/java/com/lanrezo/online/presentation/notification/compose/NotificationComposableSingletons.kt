/*
 * Holds fixed composable lambdas that render the notification onboarding and existing-user screens
 * with canned data and no-op callbacks. Each lambda is stored once in a nested object, so every
 * read returns the same instance. The content lambdas call NotificationNewUserOnboarding or
 * NotificationExistingUser directly. The surface lambdas wrap those content lambdas in a Surface
 * with a theme colour. The drag handle lambda styles a Material 3 bottom sheet handle from the
 * same colour source.
 */
package com.lanrezo.online.presentation.notification.compose

import androidx.compose.foundation.background
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import com.lanrezo.online.presentation.notification.model.UiNotificationChannel
import com.lanrezo.online.presentation.notification.mvi.NotificationUiState
import com.lanrezo.online.ui.theme.FigmaColorsLight
import com.lanrezo.online.ui.theme.LocalFigmaColors

/**
 * Property values are built when this object and each nested object are first accessed. Because
 * the lambdas only read sibling properties when they run, declaration order inside a nested object
 * does not affect what they render.
 */
object NotificationComposableSingletons {

    // Notification onboarding previews
    object NotificationNewUserOnboardingKt {
        /**
         * Three channels are passed positionally. Breaking news and Showbiz get true as their
         * fifth argument, and Sports gets false. Every channel passes null and 0 in the third and
         * fourth places. The callbacks do nothing, so toggling or tapping in this rendering
         * changes no state.
         */
        val newUserOnboardingPreview: @Composable () -> Unit = {
            NotificationNewUserOnboarding(
                uiState =
                    NotificationUiState(
                        notificationsEnabled = true,
                        channels = listOf(
                            UiNotificationChannel(
                                "Breaking news",
                                "Major stories and latest updates",
                                null,
                                0,
                                true,
                                "com.lanrezo.online.BREAKING_NEWS",
                            ),
                            UiNotificationChannel(
                                "Sports",
                                "Scores, highlights and analysis",
                                null,
                                0,
                                false,
                                "channel_sports",
                            ),
                            UiNotificationChannel(
                                "Showbiz",
                                "Celebrity news and exclusives",
                                null,
                                0,
                                true,
                                "channel_showbiz",
                            ),
                        ),
                    ),
                toggleChannel = { },
                doneClicked = { },
                breakingNewsClicked = { },
                laterClicked = { },
            )
        }

        /**
         * Uses the same channel list as newUserOnboardingPreview, except that all three fifth
         * arguments are false. Comparing the two shows how the screen renders with none of those
         * flags set.
         */
        val newUserOnboardingDefaultPreview: @Composable () -> Unit = {
            NotificationNewUserOnboarding(
                uiState =
                    NotificationUiState(
                        notificationsEnabled = true,
                        channels = listOf(
                            UiNotificationChannel(
                                "Breaking news",
                                "Major stories and latest updates",
                                null,
                                0,
                                false,
                                "com.lanrezo.online.BREAKING_NEWS",
                            ),
                            UiNotificationChannel(
                                "Sports",
                                "Scores, highlights and analysis",
                                null,
                                0,
                                false,
                                "channel_sports",
                            ),
                            UiNotificationChannel(
                                "Showbiz",
                                "Celebrity news and exclusives",
                                null,
                                0,
                                false,
                                "channel_showbiz",
                            ),
                        ),
                    ),
                toggleChannel = { },
                doneClicked = { },
                breakingNewsClicked = { },
                laterClicked = { },
            )
        }

        /**
         * The colour comes from LocalFigmaColors.current, so it follows whichever palette the
         * surrounding composition provides rather than a fixed one. The content is the mixed-flag
         * lambda above.
         */
        val newUserOnboardingPreviewSurface: @Composable () -> Unit = {
            Surface(
                color = LocalFigmaColors.current.backgroundNeutralLighter,
                content = newUserOnboardingPreview,
            )
        }

        /**
         * Matches newUserOnboardingPreviewSurface in colour, but wraps the all-false variant.
         */
        val newUserOnboardingSurface: @Composable () -> Unit = {
            Surface(
                color = LocalFigmaColors.current.backgroundNeutralLighter,
                content = newUserOnboardingDefaultPreview,
            )
        }

    }

    // Existing user preview
    object NotificationExistingUserKt {
        /**
         * The background comes from the fixed light palette through a modifier, not from the
         * composition local. It therefore stays the same whatever LocalFigmaColors holds.
         * existingUserContent is declared further down, but it is read only when this lambda runs,
         * after the object has finished initialising.
         */
        val existingUserPreview: @Composable () -> Unit = {
            Surface(
                modifier =
                    Modifier.background(
                        FigmaColorsLight.backgroundNeutralLightest,
                    ),
                content = existingUserContent,
            )
        }

        /**
         * Same wrapper as existingUserPreview, but it points at existingUserSecondaryContent
         * instead.
         */
        val existingUserSecondaryPreview: @Composable () -> Unit = {
            Surface(
                modifier =
                    Modifier.background(
                        FigmaColorsLight.backgroundNeutralLightest,
                    ),
                content = existingUserSecondaryContent,
            )
        }

        /**
         * NotificationExistingUser takes no state here, only a plain Modifier and two empty
         * callbacks. Whatever it shows comes from its own defaults.
         */
        val existingUserContent: @Composable () -> Unit = {
            NotificationExistingUser(
                modifier = Modifier,
                deferBottomSheet = { },
                navigateToProfile = { },
            )
        }

        /**
         * Passes the same arguments as existingUserContent, so both produce the same call from
         * these inputs.
         */
        val existingUserSecondaryContent: @Composable () -> Unit = {
            NotificationExistingUser(
                modifier = Modifier,
                deferBottomSheet = { },
                navigateToProfile = { },
            )
        }
    }

    // Onboarding entry previews
    object NotificationOnboardingKt {
        /**
         * The channel data matches newUserOnboardingPreview. The semantics block sets
         * testTagsAsResourceId, which exposes Compose test tags as Android resource ids. UI
         * automation tools that look elements up by resource id can then find tagged nodes inside
         * this subtree.
         */
        val onboardingWithChannels: @Composable () -> Unit = {
            NotificationNewUserOnboarding(
                modifier = Modifier.semantics { testTagsAsResourceId = true },
                uiState =
                    NotificationUiState(
                        notificationsEnabled = true,
                        channels = listOf(
                            UiNotificationChannel(
                                "Breaking news",
                                "Major stories and latest updates",
                                null,
                                0,
                                true,
                                "com.lanrezo.online.BREAKING_NEWS",
                            ),
                            UiNotificationChannel(
                                "Sports",
                                "Scores, highlights and analysis",
                                null,
                                0,
                                false,
                                "channel_sports",
                            ),
                            UiNotificationChannel(
                                "Showbiz",
                                "Celebrity news and exclusives",
                                null,
                                0,
                                true,
                                "channel_showbiz",
                            ),
                        ),
                    ),
                toggleChannel = { },
                doneClicked = { },
                breakingNewsClicked = { },
                laterClicked = { },
            )
        }

        /**
         * Applies the same resource-id exposure for test tags to the existing-user screen. Its
         * callbacks are empty, as in the other variants.
         */
        val onboardingExistingUser: @Composable () -> Unit = {
            NotificationExistingUser(
                modifier = Modifier.semantics { testTagsAsResourceId = true },
                deferBottomSheet = { },
                navigateToProfile = { },
            )
        }

        /**
         * Wraps onboardingWithChannels in a surface coloured from the composition-local palette,
         * so tagged content can be rendered on the themed background.
         */
        val onboardingPreviewSurface: @Composable () -> Unit = {
            Surface(
                color = LocalFigmaColors.current.backgroundNeutralLighter,
                content = onboardingWithChannels,
            )
        }

        /**
         * Gives the existing-user variant the same themed surface treatment.
         */
        val onboardingExistingSurface: @Composable () -> Unit = {
            Surface(
                color = LocalFigmaColors.current.backgroundNeutralLighter,
                content = onboardingExistingUser,
            )
        }

        /**
         * BottomSheetDefaults.DragHandle is marked as experimental Material 3 API, so the opt-in
         * is needed to compile. Its colour is read from LocalFigmaColors when the lambda runs, so
         * it tracks the active palette.
         */
        @OptIn(ExperimentalMaterial3Api::class)
        val onboardingDragHandle: @Composable () -> Unit = {
            BottomSheetDefaults.DragHandle(color = LocalFigmaColors.current.backgroundNeutralGreyLight)
        }

    }
}
