/*
 * Renders a notification opt-in screen for new users: a fixed bottom bar with a confirm button and
 * an underlined skip button, a centered header, and a scrolling list with a breaking-news row
 * followed by one row per channel. The screen keeps no state of its own. Every selection is read
 * from NotificationUiState, and every tap goes back out through a callback, so a toggle only shows
 * once the caller supplies an updated state. The breaking-news row is built from local drawable
 * and string resources, not from the channel list. A channel whose id equals the breaking-news id
 * is filtered out of that list, so it never gets a second row. Two previews render the screen with
 * a default state in the light and dark themes.
 */
package com.lanrezo.online.presentation.notification.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.rememberAsyncImagePainter
import com.lanrezo.online.R
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.presentation.gallerycompose.loraFontFamily
import com.lanrezo.online.presentation.notification.model.UiNotificationChannel
import com.lanrezo.online.presentation.notification.mvi.NotificationUiState
import com.lanrezo.online.ui.theme.AppTheme
import com.lanrezo.online.ui.theme.localFigmaColors

/**
 * Stateless screen. uiState decides what is checked and whether the confirm button is enabled,
 * while toggleChannel, breakingNewsClicked, doneClicked and laterClicked report taps without
 * changing anything here.
 */
@Composable
fun NotificationNewUserOnboarding(
    modifier: Modifier = Modifier,
    uiState: NotificationUiState,
    toggleChannel: (UiNotificationChannel) -> Unit,
    doneClicked: () -> Unit, breakingNewsClicked: () -> Unit, laterClicked: () -> Unit,
) {
    // Theme colors come from the composition local, so the screen must be composed inside a theme
    // that provides localFigmaColors, as the previews do through AppTheme.
    val colors = localFigmaColors.current
    // Confirm is enabled only if something is opted in. For example, breaking news off with
    // channels [a inactive, b inactive] gives false, and turning b active gives true. With
    // breaking news off and an empty channel list, any returns false, so the button stays
    // disabled.
    val notificationsSelected = uiState.breakingNewsEnabled || uiState.channels.any { it.active }
    Scaffold(
        bottomBar = {
            Column(
                modifier = modifier.background(colors.backgroundNeutralLightest),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                HorizontalDivider(thickness = 1.dp, color = colors.backgroundNeutralLight)
                Spacer(Modifier.height(16.dp))
                // When disabled, the button keeps the same blue container at 20% alpha with
                // unchanged white text, so it stays visible but faded until notificationsSelected
                // is true.
                Button(
                    onClick = doneClicked,
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .fillMaxWidth(),
                    enabled = notificationsSelected,
                    colors = ButtonColors(
                        containerColor = colors.backgroundHomeBlueBase,
                        contentColor = colors.textNeutralWhite,
                        disabledContainerColor = colors.backgroundHomeBlueBase.copy(alpha = .2f),
                        disabledContentColor = colors.textNeutralWhite,
                    )
                ) {
                    Text(
                        text = stringResource(id = R.string.notification_onboarding_done_btn),
                        style = TextStyle(
                            color = colors.textNeutralWhite,
                            fontSize = 17.sp,
                            fontWeight = FontWeight(600),
                            fontFamily = interFontFamily,
                            lineHeight = 22.sp
                        )
                    )
                }
                // The skip button has no enabled argument, so it is always tappable. Its
                // transparent container makes it look like an underlined link.
                Button(
                    onClick = laterClicked,
                    modifier = Modifier
                        .fillMaxWidth(),
                    colors = ButtonColors(
                        containerColor = Color.Transparent,
                        contentColor = Color.Unspecified,
                        disabledContainerColor = Color.Transparent,
                        disabledContentColor = Color.Unspecified,
                    )
                ) {
                    Text(
                        text = stringResource(id = R.string.notification_btn_skip),
                        style = TextStyle(
                            color = colors.textNeutralDark,
                            fontSize = 15.sp,
                            fontWeight = FontWeight(400),
                            fontFamily = interFontFamily,
                            textDecoration = TextDecoration.Underline,
                            lineHeight = 20.sp
                        )
                    )
                }
                Spacer(Modifier.height(16.dp))
            }
        }
    ) { innerPadding ->
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Header block outside the list, so the title and subtitle stay fixed while only the
            // channel list scrolls.
            Column(
                modifier = Modifier.background(colors.backgroundNeutralLighter),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                Spacer(Modifier.height(32.dp))
                Text(
                    text = stringResource(id = R.string.notification_never_miss_title),
                    modifier = Modifier.fillMaxWidth(),
                    style = TextStyle(
                        color = colors.textNeutralDarker,
                        fontSize = 28.sp,
                        fontWeight = FontWeight(600),
                        fontFamily = loraFontFamily,
                        textAlign = TextAlign.Center,
                        lineHeight = 34.sp
                    )
                )
                Spacer(Modifier.height(16.dp))
                Text(
                    text = stringResource(id = R.string.notification_get_notified_details),
                    modifier = modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    style = TextStyle(
                        color = colors.textNeutralDarker,
                        fontSize = 16.sp,
                        fontWeight = FontWeight(600),
                        fontFamily = interFontFamily,
                        textAlign = TextAlign.Center,
                        lineHeight = 21.sp
                    )
                )
                // This spacer and the next one together leave a 29dp gap before the list.
                Spacer(Modifier.height(24.dp))

                Spacer(Modifier.height(5.dp))

            }

            // The box only aligns the list to the top start and adds no sizing of its own.
            Box(
                contentAlignment = Alignment.TopStart
            ) {

                // The Scaffold's content padding, which includes the bottom bar's height, is
                // applied only to the list, so its last rows can scroll clear of the bar. The
                // header above does not receive this padding.
                LazyColumn(
                    modifier = modifier
                        .padding(innerPadding)
                        .fillMaxSize()
                        .background(colors.backgroundNeutralLighter),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // A single item holds the section title, the breaking-news row and the
                    // channels heading, so all three scroll together as one block ahead of the
                    // channel rows.
                    item {
                        Text(
                            text = stringResource(id = R.string.notification_onboarding_latest),
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 16.dp, vertical = 12f.dp),
                            color = colors.textNeutralDarker,
                            fontSize = 17.sp,
                            lineHeight = 22.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = interFontFamily
                        )
                        // Its checked state comes from breakingNewsEnabled, not from any entry in
                        // uiState.channels, and a tap calls breakingNewsClicked rather than
                        // toggleChannel.
                        BreakingNewsSection(
                            active = uiState.breakingNewsEnabled,
                            onClick = breakingNewsClicked
                        )
                        Spacer(modifier = Modifier.height(16.dp))
                        // Used only to decide whether to show the channels heading. The id filter
                        // is repeated where the rows are emitted, so both must change together.
                        // For example, channels = [BREAKING_NEWS] gives an empty list here: no
                        // heading and no rows.
                        val channelsNoBreaking =
                            uiState.channels.filter { it.id != "com.lanrezo.online.BREAKING_NEWS" }
                        if (channelsNoBreaking.isNotEmpty()) {
                            Text(
                                text = stringResource(id = R.string.notification_onboarding_channels),
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(
                                        start = 16.dp,
                                        top = 12f.dp,
                                        end = 16.dp,
                                        bottom = 12f.dp,
                                    ),
                                color = colors.textNeutralDarker,
                                fontSize = 17.sp,
                                lineHeight = 20.4.sp,
                                fontWeight = FontWeight.SemiBold,
                                fontFamily = interFontFamily
                            )
                        }
                    }
                    // One lazy item per remaining channel, in state order. The items have no keys,
                    // so the list identifies them by position.
                    uiState.channels.filter { it.id != "com.lanrezo.online.BREAKING_NEWS" }.forEach { channel ->
                        item {
                            // Coil loads channel.image asynchronously. The painter is remembered
                            // inside this item, so it survives recomposition of that row.
                            val painter = rememberAsyncImagePainter(channel.image)
                            // The row shows channel.active and hands the whole channel to
                            // toggleChannel. The checkmark flips only after the caller emits a
                            // state with that channel's active flag changed.
                            NotificationChannelBlock(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .background(colors.backgroundNeutralLightest),
                                enabled = true,
                                imagePainter = painter,
                                title = channel.name,
                                description = channel.description,
                                selected = channel.active,
                                channelId = channel.id,
                                onClick = { toggleChannel(channel) }
                            )
                            // A divider after every channel row, including the last.
                            HorizontalDivider(thickness = 1.dp, color = colors.backgroundNeutralLight)
                        }
                    }
                }
            }
        }
    }
}

/**
 * Wraps NotificationChannelBlock with a fixed breaking-news icon, title and short description.
 * enabled defaults to true, and the caller only supplies the checked state and the click handler.
 */
@Composable
private fun BreakingNewsSection(modifier: Modifier = Modifier, active: Boolean, enabled: Boolean = true, onClick: () -> Unit) {
    val painter = painterResource(R.drawable.ic_notification_breaking_news)
    val name = stringResource(R.string.notif_channel_breaking_news_name)
    val subtitle = stringResource(R.string.notificstions_breaking_news_short_description)
    // The channelId passed here is "breaking_news", which is not the same string as the id
    // filtered out of the channel list above.
    NotificationChannelBlock(
        modifier = modifier
            .fillMaxWidth()
            .background(localFigmaColors.current.backgroundNeutralLightest),
        enabled = enabled,
        imagePainter = painter,
        title = name,
        description = subtitle,
        selected = active,
        channelId = "breaking_news",
        onClick = { onClick() }
    )
}

/**
 * Uses a default NotificationUiState, so what appears depends entirely on that class's default
 * values. All callbacks are no-ops, so taps change nothing.
 */
@Preview(name = "Light", showBackground = true)
@Composable
private fun NotificationNewUserOnboardingPreviewLight() {
    AppTheme(darkTheme = false) {
        NotificationNewUserOnboarding(
            uiState = NotificationUiState(),
            breakingNewsClicked = {},
            toggleChannel = {},
            doneClicked = {},
            laterClicked = {}
        )
    }
}

/**
 * Same as the light preview but inside the dark theme, which checks that every localFigmaColors
 * value used here also reads well on a dark background.
 */
@Preview(name = "Dark", showBackground = true)
@Composable
private fun NotificationNewUserOnboardingPreviewDark() {
    AppTheme(darkTheme = true) {
        NotificationNewUserOnboarding(
            uiState = NotificationUiState(),
            breakingNewsClicked = {},
            toggleChannel = {},
            doneClicked = {},
            laterClicked = {}
        )
    }
}
