package com.lanrezo.online.presentation.application.tracking.openweb

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.uk.almelia.android.framework.tracking.TrackEvent
import com.lanrezo.online.presentation.application.tracking.CommentClickSource
import com.lanrezo.standin.BackendServer
import java.io.File
import landaZo.common.SpotCallback
import landaZo.common.SpotException
import landaZo.common.options.ConversationOptions
import landaZo.core.LandaZoSdkManager
import landaZo.sdk.LandaZo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The conversation SDK, set up as its caller does against the SDK server's stand-in, reports to the app's tracking. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, qualifiers = "w480dp-h4000dp")
class OpenWebTrackingDelegateTest {

    private lateinit var backend: BackendServer

    @Before
    fun startBackend() {
        val content = listOf(File("stubs/backend/content"), File("../stubs/backend/content")).first { it.isDirectory }
        backend = BackendServer.start(content.toPath(), 0)
        System.setProperty("landazo.env.url", backend.baseUrl() + "/landazo/")
    }

    @After
    fun stopBackend() = backend.stop()

    private fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < deadline)
            Thread.sleep(20)
        }
    }

    private fun findText(view: View, text: String): TextView? = when {
        view is TextView && view.isShown && view.text.contains(text) -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findText(view.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun anUpvoteInTheThreadTheAppOpensReachesTheAppsTrackingWithItsClickSource() {
        val app = RuntimeEnvironment.getApplication()
        val sdk = LandaZoSdkManager.instance
        var ready = false
        sdk.init(app, "sp_test") { ready = true }
        waitFor("init") { ready }
        sdk.setAnalyticsEventDelegate(OpenWebTrackingDelegate(app))

        // The reader opens a comment thread from under article 1001, as the app's profile opens one.
        OpenWebTrackingDelegate.onOpenWebStarted(app, CommentClickSource.CommentCta, 1001)
        var intent: Intent? = null
        LandaZo.getCommentThreadIntent(app, "sp_test_1001", "lz-3", ConversationOptions.Builder().build(), object : SpotCallback<Intent> {
            override fun onSuccess(response: Intent) {
                intent = response
            }

            override fun onFailure(exception: SpotException) = throw AssertionError(exception)
        })
        waitFor("the thread intent") { intent != null }
        var activity = start(intent!!)
        shadowOf(activity).nextStartedActivity?.let { activity = start(it) }
        val comment = "The article says it comes from the regional budget."
        waitFor("the thread") { findText(activity.window.decorView, comment) != null }
        var row: View = findText(activity.window.decorView, comment)!!
        while ((row.parent as View) !is RecyclerView) row = row.parent as View
        row.findViewById<View>(landaZo.core.R.id.landazo_core_rank_up).performClick()

        val events = mutableListOf<TrackEvent>()
        waitFor("the upvote in the app's tracking, not ${events.map { it.getStringLocal("openWebAction") }}") {
            generateSequence { shadowOf(app).nextStartedService }
                .mapNotNull { it.getParcelableExtra<TrackEvent>("co.uk.almelia.android.framework.tracking.extra.EVENT_DATA") }
                .forEach { events += it }
            events.any { it.getStringLocal("openWebAction") == "upvote" }
        }
        val upvote = events.first { it.getStringLocal("openWebAction") == "upvote" }
        assertEquals("trackOpenWeb", upvote.name)
        assertEquals("CommentCta", upvote.getStringLocal("commentsClickSource"))
        sdk.setAnalyticsEventDelegate(null)
    }

    private fun start(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get()
    }
}
