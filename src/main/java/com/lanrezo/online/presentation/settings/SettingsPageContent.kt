/*
 * Draws the settings screen as one scrolling column, centred and capped at a maximum content
 * width, from the state held in SettingsViewModel. Each user choice goes back through the view
 * model (updateSettings, updateState, updateFontScale, versionTap), and the page shows the new
 * values when that state changes. Other rows start activities, open custom tabs or launch the
 * store using the given context. Two one-off effects, a pending message and the developer PIN
 * dialog, come from flags in the state and are cleared through updateState once handled.
 */
package com.lanrezo.online.presentation.settings

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import co.uk.almelia.android.framework.tracking.TrackEvent
import com.lanrezo.online.R
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.presentation.developer.DeveloperActivity
import com.lanrezo.online.presentation.onboarding.OnboardingTextConfig
import com.lanrezo.online.presentation.utils.MOLThemeUtils
import com.lanrezo.online.presentation.utils.MarketUtils
import com.lanrezo.online.presentation.web.CustomTabActivityHelper
import com.lanrezo.online.ui.theme.LocalFigmaColors
import kotlinx.coroutines.CoroutineScope

/**
 * The settings page body, laid out inside the scaffold's padding.
 */
@Composable
internal fun SettingsPageContent(
    innerPadding: PaddingValues,
    viewModel: SettingsViewModel,
    scope: CoroutineScope,
    context: Context,
    snackbarHostState: SnackbarHostState
) {
    // The full-size outer box lets the inner box sit at the top centre, so on wide screens the
    // content stays at max_content_width and the extra width stays empty on both sides.
    Box(Modifier.fillMaxSize()) {
        Box(
            modifier = Modifier
                .widthIn(max = dimensionResource(R.dimen.max_content_width))
                .fillMaxSize()
                .align(Alignment.TopCenter)
        ) {
            // Only the scaffold's top and bottom insets are applied here, and each row adds its
            // own horizontal padding. The background comes before the padding, so it also fills
            // the inset area, and the scroll comes after it, so scrolled content stays inside the
            // insets.
            Column(
                modifier = Modifier
                    .background(LocalFigmaColors.current.backgroundNeutralLightest)
                    .padding(bottom = innerPadding.calculateBottomPadding(), top = innerPadding.calculateTopPadding())
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The state is read once per composition, and every click lambda below captures
                // this snapshot. For example, the terms row uses the showSubscriptionLinks value
                // from the last composition.
                val data = viewModel.uiState.value
                val settingsData = data.settingsData
                if (data.message != null) {
                    // Keyed on Unit, so the effect starts only when this branch enters
                    // composition. The message is cleared inside the effect, after the snackbar
                    // is launched in the outer scope, so removing the branch cannot cancel it
                    // first. showMessage is given the outer scope and the captured data rather
                    // than reading the state again.
                    LaunchedEffect(Unit) {
                        scope.launchScreenMessageSnackbar(
                            snackbarHostState,
                            data
                        )
                        // The message is shown only once
                        viewModel.updateState {
                            it.copy(message = null)
                        }
                    }
                }


                // Both callbacks clear showDeveloperPin so the dialog closes either way. The first
                // only closes it. The second also passes the entered pin to developerPinConfirmed,
                // after the flag is cleared.
                if (data.showDeveloperPin) {
                    PinDialog({ viewModel.updateState {
                        it.copy(showDeveloperPin = false)
                    } },
                        { pin ->
                            viewModel.updateState {
                                it.copy(showDeveloperPin = false)
                            }
                            viewModel.developerPinConfirmed(pin)
                        })
                }

                SettingsCategory(
                    R.drawable.icon_settings_preferences,
                    stringResource(R.string.settings_preferences),
                    Modifier.padding(horizontal = 16.dp)
                )

                // The picked index is used in three places: as a position in these labels, in
                // MolTheme.values() and in viewModel.themes. The four labels must stay in the same
                // order as those two.
                SettingsPicker(
                    stringResource(R.string.settings_theme),
                    arrayOf(
                        stringResource(R.string.settings_theme_system),
                        stringResource(R.string.settings_theme_light),
                        stringResource(R.string.settings_theme_dark),
                        stringResource(R.string.settings_theme_grey)
                    ),
                    arrayOf(),
                    viewModel.themeIndex(settingsData.theme),
                    Modifier.padding(horizontal = 16.dp)
                ) { index ->
                    viewModel.updateSettings {
                        // toggleTheme gets true only when the enum entry at the picked position
                        // has DARK's id, and false for every other entry. This runs inside the
                        // updateSettings lambda, before the new theme is copied into the settings.
                        DependencyResolverImpl.getInstance().themeRepository.toggleTheme(MOLThemeUtils.MolTheme.values()[index].id == MOLThemeUtils.MolTheme.DARK.id)
                        it.copy(theme = viewModel.themes(index))
                    }
                }
                // The layout picker and its divider appear only when R.bool.isTablet is false.
                if (!context.resources.getBoolean(R.bool.isTablet)) {
                    SettingsDivider()
                    // The same index sets the picker selection and chooses the icons. With 0 the
                    // dynamic icon is shown as selected and the compact one as plain, with 1 it is
                    // the other way round, and any other value shows both as plain.
                    val index = viewModel.channelLayoutIndex(settingsData.channelLayout)
                    SettingsPicker(
                        stringResource(R.string.settings_news_layout),
                        arrayOf(
                            stringResource(R.string.settings_layout_dynamic),
                            stringResource(R.string.settings_layout_compact)
                        ),
                        arrayOf(
                            if (index == 0) R.drawable.layout_dynamic_selected else R.drawable.layout_dynamic,
                            if (index == 1) R.drawable.layout_compact_selected else R.drawable.layout_compact
                        ),
                        index,
                        Modifier.padding(horizontal = 16.dp)
                    ) { selectedIndex ->
                        viewModel.updateSettings {
                            it.copy(
                                channelLayout = viewModel.channelLayouts(
                                    selectedIndex
                                )
                            )
                        }
                    }
                }
                SettingsDivider()

                // Option 0 is always the system setting, and the rest follow the keys of
                // OnboardingTextConfig.linkedHashMap in insertion order. The labels are therefore
                // offset by one: with three keys there are four options, and index 2 shows the
                // second key.
                SettingsPicker(
                    stringResource(R.string.settings_font_size),
                    arrayOf(stringResource
                        (R.string.settings_font_system_setting),
                        *Array(OnboardingTextConfig.linkedHashMap.keys.size) {
                            stringResource(
                                OnboardingTextConfig.linkedHashMap.keys.elementAt(
                                    it
                                )
                            )
                        }),
                    arrayOf(),
                    settingsData.selectedFontIndex,
                    Modifier.padding(horizontal = 16.dp)
                ) {
                    // The raw picker index, including 0 for the system setting, is passed on with
                    // the context.
                    viewModel.updateFontScale(it, context)
                }

                SettingsDivider()
                // The toggles write the checked value straight into the settings copy, with no
                // other side effect.
                SettingsToggle(
                    stringResource(R.string.settings_auto_sync_label),
                    Modifier.padding(horizontal = 16.dp),
                    settingsData.autoSync
                ) { checked ->
                    viewModel.updateSettings {
                        it.copy(autoSync = checked)
                    }
                }

                SettingsDivider()
                SettingsToggle(
                    stringResource(R.string.settings_auto_play_videos_label),
                    Modifier.padding(horizontal = 16.dp),
                    settingsData.autoPlayVideos
                ) { checked ->
                    viewModel.updateSettings {
                        it.copy(autoPlayVideos = checked)
                    }
                }

                SettingsCategory(
                    R.drawable.icon_settings_general,
                    stringResource(R.string.settings_general),
                    Modifier.padding(top = 8.dp, start = 16.dp)
                )
                // clickable is placed before padding, so the whole row is tappable, including its
                // horizontal padding. The same order is used for every row below.
                SettingsButton(
                    stringResource(R.string.settings_help),
                    Modifier
                        .clickable {
                            context.startActivity(
                                FaqActivity.createIntent(
                                    context
                                )
                            )
                        }
                        .padding(horizontal = 16.dp)
                )
                // The subscription help row appears only when showSubscriptionLinks is set. A tap
                // fires the tracking event first and then opens the subscription FAQ URL in a
                // custom tab.
                if (data.showSubscriptionLinks) {
                    SettingsButton(
                        stringResource(R.string.settings_subscription_help),
                        Modifier
                            .clickable {
                                TrackEvent.create("mailplusSubscriptionFaqsClick")
                                    .build()
                                    .fire(context)
                                CustomTabActivityHelper.launchCustomTabWithUrl(
                                    context,
                                    context.getString(R.string.url_faq_subs)
                                )
                            }
                            .padding(horizontal = 16.dp)
                    )
                }
                SettingsButton(
                    stringResource(R.string.settings_rate_us),
                    Modifier
                        .clickable {
                            // launchStore returns false when the store could not be opened, and
                            // only then a short toast is shown.
                            if (!MarketUtils.launchStore(context, "com.lanrezo.online")) {
                                Toast.makeText(
                                    context,
                                    context.getString(R.string.play_store_not_found),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                        .padding(horizontal = 16.dp)
                )
                SettingsButton(
                    stringResource(R.string.settings_feedback),
                    Modifier
                        .clickable {
                            // The feedback screen is opened as its own activity, built from the
                            // context.
                            context.startActivity(SettingsFeedbackActivity.createIntent(context))
                        }
                        .padding(horizontal = 16.dp)
                )
                SettingsButton(
                    stringResource(R.string.settings_terms),
                    Modifier
                        .clickable {
                            // The terms URL is chosen at tap time from the captured state: the
                            // subscription terms when subscription links are shown, otherwise the
                            // plain terms.
                            CustomTabActivityHelper.launchCustomTabWithUrl(
                                context,
                                if (data.showSubscriptionLinks) {
                                    context.getString(R.string.url_terms_subs)
                                } else {
                                    context.getString(R.string.url_terms)
                                }
                            )
                        }
                        .padding(horizontal = 16.dp)
                )
                SettingsButton(
                    stringResource(R.string.settings_privacy_policy),
                    Modifier
                        .clickable {
                            // The privacy URL does not depend on the state.
                            CustomTabActivityHelper.launchCustomTabWithUrl(
                                context,
                                context.getString(R.string.url_privacy)
                            )
                        }
                        .padding(horizontal = 16.dp)
                )
                // Each tap on the version info is reported to versionTap. The developer PIN flow
                // is reached through state that the view model sets.
                VersionInfo(Modifier
                    .clickable {
                        viewModel.versionTap()
                    }
                    .padding(horizontal = 16.dp))
                // The developer mode row, with its own divider, is shown only while
                // settingsData.developerMode is true, and it opens DeveloperActivity.
                if (settingsData.developerMode) {
                    SettingsDivider()
                    SettingsButton(
                        stringResource(com.lanrezo.online.R.string.developer_mode),
                        Modifier
                            .clickable {
                                context.startActivity(
                                    DeveloperActivity.createIntent(
                                        context
                                    )
                                )
                            }
                            .padding(horizontal = 16.dp))
                }

            }

        }


    }
}
