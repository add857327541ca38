/*
 * Builds the notification settings screen in Compose. NotificationCompose gets two view models and
 * passes their states down to the top bar and the content. The page view model reports whether the
 * app's notifications and the comment-replies channel are on. The segments view model holds the
 * news channel selections. Lifecycle hooks tie both to the screen: on resume both re-read their
 * state, and on stop the channel selections are saved. News channel rows send a toggle intent to
 * the segments view model, while comment replies and the banner's button leave the app for the
 * system notification settings.
 */
package com.lanrezo.online.presentation.profile

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import coil.compose.rememberAsyncImagePainter
import com.lanrezo.online.presentation.notification.compose.NotificationChannelBlock
import com.lanrezo.online.presentation.notification.model.UiNotificationChannel
import com.lanrezo.online.presentation.notification.mvi.NotificationUiState
import com.lanrezo.online.R
import com.lanrezo.online.presentation.extensions.getActivity
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.presentation.notification.mvi.NotificationSegmentsViewModel
import com.lanrezo.online.presentation.notification.mvi.NotificationSettingIntent
import com.lanrezo.online.ui.theme.AppTheme
import com.lanrezo.online.ui.theme.LocalFigmaColors

@Composable
fun NotificationCompose(
    onBackPressed: () -> Unit
) {
    val context = LocalContext.current
    // This activity is the context that later starts the system settings screens from the banner
    // button and the comment-replies row.
    val activity = context.getActivity()

    val pageViewModel: NotificationPageViewModel = viewModel()
    // Page state drives the banner, the enabled flag passed to every row and the comment-replies
    // switch.
    val notificationPageState by pageViewModel.uiState.collectAsState()

    val notificationSegmentsViewModel: NotificationSegmentsViewModel = viewModel()
    val notificationSettingsState by notificationSegmentsViewModel.uiState.collectAsStateWithLifecycle()

    // Saving is sent on ON_STOP rather than on each tap, so the selections are handed over once
    // when the user leaves the screen or sends the app to the background.
    LifecycleEventEffect(Lifecycle.Event.ON_STOP) {
        notificationSegmentsViewModel.handleIntent(NotificationSettingIntent.SaveSelections)
    }

    // ON_RESUME also fires when the user comes back from the system settings opened from this
    // screen. Both view models re-read their state here, so the banner and switches show what was
    // changed there.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
        pageViewModel.refresh()
        notificationSegmentsViewModel.handleIntent(NotificationSettingIntent.RefreshNotificationState)
    }

    AppTheme {
        Scaffold(
            topBar = {
                NotificationTopBar(onBackPressed , activity, notificationPageState)
            },
            content = {
                NotificationContent(
                    paddingValues = it,
                    state = notificationSettingsState,
                    notificationPageState = notificationPageState,
                    viewModel = notificationSegmentsViewModel,
                    activity = activity
                )
            }

        )

    }
}

/**
 * Opens the system notification page for this app. The package extra tells the system which app's
 * page to show, and startActivity runs inside apply only after that extra is set.
 */
private fun notificationSettingsIntent(context: Context) {
    Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).apply {
        putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        context.startActivity(this)
    }
}

/**
 * Goes to a single channel's system page only while app notifications are on. When
 * notificationsEnabled is false, for example for the comment-replies id, it opens the app-wide
 * page instead, where notifications as a whole can be turned on.
 */
fun openChannelSettings(context: Context, channelId: String, notificationsEnabled: Boolean) {
    if (notificationsEnabled) {
        context.apply {
            // Intent has no startActivity, so the call inside this apply resolves to the outer
            // context receiver, with this as the intent.
            Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS).apply {
                putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                putExtra(Settings.EXTRA_CHANNEL_ID, channelId)
                startActivity(this)
            }
        }
    } else {
        notificationSettingsIntent(context)
    }
}

@Composable
fun NotificationSettingsTitle(title: String) {
    Text(
        text = title,
        modifier = Modifier.padding(bottom = 8.dp, top = 16.dp, start = 16.dp, end = 16.dp),
        color = LocalFigmaColors.current.textNeutralDarker,
        fontSize = 22.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = interFontFamily,
        lineHeight = 28.sp
    )
}

@Composable
fun NotificationSettingsSubtitle(subtitle: String) {
    Text(
        text = subtitle,
        modifier = Modifier.padding(bottom = 12.dp, top = 12.dp, start = 16.dp, end = 16.dp),
        color = LocalFigmaColors.current.textNeutralDarker,
        fontSize = 17.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = interFontFamily,
        lineHeight = 20.4.sp
    )
}


/**
 * Banner shown while notifications are off: an info icon, a title and message, and a turn-on
 * button that runs the caller's action.
 */
@Composable
fun NotificationsNotAllowed(action:()->Unit) {
        // Info container
        Row(
            modifier = Modifier
                .background(LocalFigmaColors.current.backgroundHomeBlueSubtlest)
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.Top
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_notification_info),
                contentDescription = "Info",
                modifier = Modifier.padding(top = 4.dp)
            )
            Spacer(modifier = Modifier.width(8.dp))
            // weight(1f) gives the text column the width left after the icon, the spacer and the
            // button, so long messages wrap instead of pushing the button off the row.
            Column(
                modifier = Modifier.weight(1f)
            ) {
                Text(
                    text = stringResource(id = R.string.notifications_info_title),
                    color = LocalFigmaColors.current.textNeutralDarker,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = interFontFamily,
                    lineHeight = 20.sp
                )
                Spacer(modifier = Modifier.height(4.dp))

                Text(
                    text = stringResource(id = R.string.notifications_info_message),
                    color = LocalFigmaColors.current.textNeutralDarker,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = interFontFamily,
                    lineHeight = 18.sp
                )
            }

            Button(
                onClick = action, modifier = Modifier
            ) {
                NotificationsNotAllowedButtonContent()
            }
        }

}

/**
 * Shows the screen title with a back button wired to onBackPressed.
 */
@Composable
fun NotificationTopBar(onBackPressed: () -> Unit, activity: Activity, notificationPageState: NotificationPageState) {
    TopBarWithBackButton(stringResource(R.string.notifications_title), onBackPressed)
}

/**
 * The notification settings: a banner while notifications are off, the news channels (breaking
 * news and the recommended ones, then the rest) and comment replies. A channel's switch toggles
 * the selection, which is saved when the screen stops; comment replies open the system settings
 * of their channel.
 */
@Composable
fun NotificationContent(
    paddingValues: PaddingValues,
    state: NotificationUiState,
    notificationPageState: NotificationPageState,
    viewModel: NotificationSegmentsViewModel,
    activity: Activity
) {
    val colors = LocalFigmaColors.current
    val notificationsEnabled = notificationPageState.notificationsEnabled
    Column(
        modifier = Modifier
            .padding(paddingValues)
            .fillMaxSize()
            .background(colors.backgroundNeutralLighter)
            .verticalScroll(rememberScrollState())
    ) {
        // The banner appears only while app notifications are off, and its button opens the
        // app-wide settings page.
        if (!notificationsEnabled) {
            NotificationsNotAllowed { notificationSettingsIntent(activity) }
        }
        NotificationSettingsTitle(stringResource(R.string.notifications_customise_your_notifications))
        // One lambda serves all news rows, and each row passes its own channel into a
        // ToggleChannel intent.
        val toggle = { channel: UiNotificationChannel ->
            viewModel.handleIntent(NotificationSettingIntent.ToggleChannel(channel))
        }
        NotificationSettingsSubtitle(stringResource(R.string.notification_onboarding_latest))
        // Breaking news is picked from all channels by its id and placed ahead of the recommended
        // list. For example, a match plus recommended [A, B] gives [breaking, A, B]. With no
        // match, only the recommended channels are listed.
        val latest = state.channels.filter { it.id == "com.lanrezo.online.BREAKING_NEWS" } + state.recommended
        latest.forEach { NotificationChannelRow(it, notificationsEnabled, toggle) }
        // The channels subtitle is skipped when nothing remains, so no empty heading is shown.
        if (state.remainingChannels.isNotEmpty()) {
            NotificationSettingsSubtitle(stringResource(R.string.notification_onboarding_channels))
            state.remainingChannels.forEach { NotificationChannelRow(it, notificationsEnabled, toggle) }
        }
        // Unlike the news rows, this switch mirrors commentRepliesEnabled from the page view
        // model. A tap opens the system settings rather than toggling here, and the new state is
        // read back by the refresh on resume.
        NotificationSettingsSubtitle(stringResource(R.string.notif_channel_comment_replies_name))
        NotificationChannelBlock(
            modifier = Modifier.background(colors.backgroundNeutralLightest),
            enabled = notificationsEnabled,
            imagePainter = painterResource(R.drawable.ic_profile_comments),
            title = stringResource(R.string.notif_channel_comment_replies_name),
            description = stringResource(R.string.notif_channel_comment_replies_description),
            selected = notificationPageState.commentRepliesEnabled,
            channelId = "com.lanrezo.online.COMMENT_REPLIES",
            onClick = {
                openChannelSettings(activity, "com.lanrezo.online.COMMENT_REPLIES", notificationsEnabled)
            }
        )
    }
}

/**
 * Renders one news channel as a block on a lighter background, followed by a 1 dp divider. The
 * channel image is loaded asynchronously by Coil from channel.image, and enabled carries the
 * app-wide notification flag into the block.
 */
@Composable
private fun NotificationChannelRow(
    channel: UiNotificationChannel,
    enabled: Boolean,
    toggle: (UiNotificationChannel) -> Unit
) {
    NotificationChannelBlock(
        modifier = Modifier.background(LocalFigmaColors.current.backgroundNeutralLightest),
        enabled = enabled,
        imagePainter = rememberAsyncImagePainter(channel.image),
        title = channel.name,
        description = channel.description,
        selected = channel.active,
        channelId = channel.id,
        onClick = { toggle(channel) }
    )
    HorizontalDivider(thickness = 1.dp, color = LocalFigmaColors.current.backgroundNeutralLight)
}

/**
 * Label for the banner's turn-on button, drawn in white semibold text.
 */
@Composable
fun NotificationsNotAllowedButtonContent() {
    Text(
        text = stringResource(R.string.turn_on),
        color = LocalFigmaColors.current.textNeutralWhite,
        fontSize = 17.sp,
        fontWeight = FontWeight.W600,
        fontFamily = interFontFamily
    )
}
