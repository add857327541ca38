package com.lanrezo.online.presentation.notification

import android.app.Application
import com.lanrezo.online.StandInApp
import com.lanrezo.online.domain.SharedPrefsManager
import com.lanrezo.online.presentation.notification.mvi.NotificationSegmentsViewModel
import com.lanrezo.online.presentation.notification.mvi.NotificationSettingIntent
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NotificationPreferencesTest {

    @get:Rule
    val backend = StandInApp()

    @Test
    fun aSwitchedChannelIsKeptForTheHulkSubscription() {
        val model = NotificationSegmentsViewModel()
        backend.until("the channels") { model.uiState.value.channels.isNotEmpty() }
        val channel = model.uiState.value.channels.first()

        // The reader switches a channel over and saves: the kept selection follows.
        model.handleIntent(NotificationSettingIntent.ToggleChannel(channel))
        model.handleIntent(NotificationSettingIntent.SaveSelections)
        val prefs = SharedPrefsManager.newInstance(backend.app)
        backend.until("the selection to be kept") { (channel.id in prefs.subscribedNotificationSegments) != channel.active }
    }
}
