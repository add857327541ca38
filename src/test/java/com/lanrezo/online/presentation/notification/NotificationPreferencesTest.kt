package com.lanrezo.online.presentation.notification

import android.app.Application
import android.content.Context
import com.google.firebase.FirebaseApp
import com.lanrezo.online.DeviceHost
import com.lanrezo.online.R
import com.lanrezo.online.StandInApp
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.SharedPrefsManager
import com.lanrezo.online.presentation.application.services.SettingsService
import com.lanrezo.online.presentation.notification.mvi.NotificationSegmentsViewModel
import com.lanrezo.online.presentation.notification.mvi.NotificationSettingIntent
import com.melteno.hulksdk.HulkSDK
import com.melteno.hulksdk.PushSubscriptionMetadata
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [DeviceHost.NotificationManagerAsOnDevice::class, DeviceHost.StartedServices::class])
class NotificationPreferencesTest {

    @get:Rule
    val backend = StandInApp()

    @Test
    fun aSwitchedChannelIsKeptAndSentToTheHulkSubscription() {
        // The device got its FCM token before: Firebase keeps it where FirebaseMessaging.getToken
        // reads it, as its Store writes it ("<subtype>|T|<sender id>|*": the token, the app version
        // and when it was got).
        val app = backend.app
        @Suppress("DEPRECATION")
        val version = app.packageManager.getPackageInfo(app.packageName, 0).versionCode.toString()
        val token = JSONObject().put("token", "fcm-device-1").put("appVersion", version).put("timestamp", System.currentTimeMillis())
        app.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE).edit()
            .putString("|T|${FirebaseApp.getInstance().options.gcmSenderId}|*", token.toString()).commit()
        // The app registers for alerts and with Hulk as its start and home screen do.
        DependencyResolverImpl.getInstance().initRegisterForAlerts()
        HulkSDK.registerWithHulk(
            PushSubscriptionMetadata(app.getString(R.string.site_host), geo = DependencyResolverImpl.getInstance().deviceCountry.code)
        )
        backend.until("the device's subscription") { backend.server.pushSubscription("fcm-device-1") != null }
        // The channels of the device's subscription on the stand-in, as last posted.
        fun posted() = backend.server.pushSubscription("fcm-device-1")!!.getAsJsonObject("metadata").get("channels")
            ?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asString }.orEmpty().toSet()

        // The start's settings service brings the stand-in's global settings, with its notification channels.
        SettingsService.start(app)
        backend.until("the served settings") { DeviceHost.system(); DependencyResolverImpl.getInstance().globalSettings.notificationChannels.size > 1 }
        val model = NotificationSegmentsViewModel()
        backend.until("the channels") { model.uiState.value.channels.isNotEmpty() }
        // The stand-in's notification channels, those linked to a favourite channel (sport) recommended.
        assertEquals(listOf("Breaking news", "Sport"), model.uiState.value.channels.map { it.name })
        assertEquals(listOf("Sport"), model.uiState.value.recommended.map { it.name })
        val prefs = SharedPrefsManager.newInstance(app)
        // Opening the screen settles a new reader's first selection (breaking news) and sends it.
        backend.until("the subscription to follow the first selection") { posted() == prefs.subscribedNotificationSegments }
        val channel = model.uiState.value.channels.first()

        // The reader switches a channel over and saves: the kept selection and the device's Hulk
        // subscription follow.
        model.handleIntent(NotificationSettingIntent.ToggleChannel(channel))
        model.handleIntent(NotificationSettingIntent.SaveSelections)
        backend.until("the selection to be kept") { (channel.id in prefs.subscribedNotificationSegments) != channel.active }
        backend.until("the subscription's channels") { posted() == prefs.subscribedNotificationSegments }
    }
}
