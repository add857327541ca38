package com.lanrezo.online.presentation.application.tracking.openweb

import android.view.View
import co.uk.almelia.android.framework.tracking.TrackEvent
import com.lanrezo.online.presentation.application.tracking.CommentClickSource
import com.lanrezo.standin.BackendServer
import landaZo.initSdk
import landaZo.openCommentThread
import landaZo.row
import landaZo.startSdkServer
import landaZo.until
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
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
        backend = startSdkServer()
    }

    @After
    fun stopBackend() = backend.stop()

    @Test
    fun anUpvoteInTheThreadTheAppOpensReachesTheAppsTrackingWithItsClickSource() {
        val app = RuntimeEnvironment.getApplication()
        val sdk = initSdk()
        sdk.setAnalyticsEventDelegate(OpenWebTrackingDelegate(app))

        // The reader opens a comment thread from under article 1001, as the app's profile opens one.
        OpenWebTrackingDelegate.onOpenWebStarted(app, CommentClickSource.CommentCta, 1001)
        val activity = openCommentThread("lz-3")
        row(activity, "The article says it comes from the regional budget.").findViewById<View>(landaZo.core.R.id.landazo_core_rank_up).performClick()

        val events = mutableListOf<TrackEvent>()
        until("the upvote in the app's tracking, not ${events.map { it.getStringLocal("openWebAction") }}") {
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
}
