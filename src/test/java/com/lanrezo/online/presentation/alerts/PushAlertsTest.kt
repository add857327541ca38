/*
 * Feeds a push message straight into the Hulk Firebase messaging service. It then follows the
 * message through its notification, the alerts centre and a tap on the stored record. The app is
 * granted notification permission and registered for alerts first. The notification's content
 * intent and the activity started from the alerts centre must both mention asset 1001.
 */
package com.lanrezo.online.presentation.alerts

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.lanrezo.online.R
import com.lanrezo.online.StandInApp
import com.lanrezo.online.dependency.DependencyResolverImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PushAlertsTest {

    @get:Rule
    val backend = StandInApp()

    @Test
    fun aHulkMessageIsShownStoredInTheAlertsCentreAndOpensItsArticle() {
        // The reader allows notifications; the app registers for alerts as its start does.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        DependencyResolverImpl.getInstance().initRegisterForAlerts()
        // The service class is loaded by name, so the cast is unchecked. The built service is then
        // cast to FirebaseMessagingService so onMessageReceived can be called.
        @Suppress("UNCHECKED_CAST")
        val service = Robolectric.buildService(
            Class.forName("com.melteno.hulksdk.presentation.HulkFirebaseMessagingService") as Class<Service>
        ).create().get() as FirebaseMessagingService
        // The title is what the checks below look for, and assetId 1001 is the article a tap must
        // open.
        service.onMessageReceived(
            RemoteMessage.Builder("app@fcm").setData(
                mapOf(
                    "organisation" to "mol", "campaignId" to "c1", "campaignRunId" to "r1",
                    "title" to "Storm warning", "body" to "Gales due tonight", "assetId" to "1001"
                )
            ).build()
        )

        val notifications = shadowOf(backend.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        backend.until("the notification") { notifications.allNotifications.any { shadowOf(it).contentTitle?.toString() == "Storm warning" } }
        // Picks the same titled notification the wait found.
        val shown = notifications.allNotifications.first { shadowOf(it).contentTitle?.toString() == "Storm warning" }
        // savedIntent is the intent held by the PendingIntent; its URI form also serves as the
        // failure message.
        val tapped = shadowOf(shown.contentIntent).savedIntent
        assertTrue(tapped.toUri(0), tapped.toUri(0).contains("1001"))

        val alerts = AlertCenterViewModel()
        alerts.load()
        // load fills uiState later, hence the wait; single() then requires exactly one record.
        backend.until("the alerts centre") { alerts.uiState.value.records.isNotEmpty() }
        val record = alerts.uiState.value.records.single()
        assertEquals("Storm warning", record.title)

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.MolTheme) }.setup().get()
        alerts.notificationClick(activity, record)
        // peek leaves the intent queued, so nextStartedActivity below can take it.
        backend.until("the article") { shadowOf(activity).peekNextStartedActivity() != null }
        assertTrue(shadowOf(activity).nextStartedActivity.toUri(0).contains("1001"))
    }
}
