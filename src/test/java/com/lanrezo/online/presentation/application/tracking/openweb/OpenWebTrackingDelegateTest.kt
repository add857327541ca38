package com.lanrezo.online.presentation.application.tracking.openweb

import android.view.View
import android.widget.TextView
import androidx.core.view.allViews
import co.uk.almelia.android.framework.tracking.TrackEvent
import com.lanrezo.online.StandInApp
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.presentation.application.tracking.breadcrumb.ActivityTracker
import com.lanrezo.online.presentation.article.hostServices
import com.lanrezo.online.presentation.article.waitFor
import com.lanrezo.online.presentation.userprofile.ProfileActivity
import com.lanrezo.online.presentation.userprofile.views.CommentView
import com.lanrezo.online.repository.api.pojo.profile.UserProfile
import landaZo.row
import landaZo.start
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The conversation SDK as the app's start sets it up (the settings' openWeb, against the SDK server's
 * stand-in): a reader's profile opens what they wrote there, and the SDK reports to the app's tracking.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, qualifiers = "w480dp-h4000dp")
class OpenWebTrackingDelegateTest {

    @get:Rule
    val backend = StandInApp()

    @Test
    fun aCommentInTheReadersProfileOpensItsThreadWhoseUpvoteReachesTheAppsTracking() {
        hostServices(backend)
        ActivityTracker.create(backend.app, true)
        // The start's settings update brings the backend's settings (openWeb on); the SDK's server is the stand-in's.
        backend.updateSettings()
        System.setProperty("landazo.env.url", backend.server.baseUrl() + "/landazo/")
        DependencyResolverImpl.getInstance().initLandaZo()

        // The reader's profile, with what they wrote this week.
        val intent = ProfileActivity.createIntent(backend.app, "news", UserProfile().apply { userId = "5001" })
        val profile = Robolectric.buildActivity(ProfileActivity::class.java, intent).setup().get()
        profile.waitFor("We learnt to swim there, glad it is coming back.")
        profile.window.decorView.allViews.filterIsInstance<CommentView>()
            .single { view -> view.allViews.any { it is TextView && it.text.startsWith("We learnt to swim there") } }.performClick()

        // The SDK's conversation, which opens the comment's thread (as LandaZo.getCommentThreadIntent's callers find it).
        backend.until("the SDK's conversation") { shadowOf(profile).peekNextStartedActivity() != null }
        var thread = start(shadowOf(profile).nextStartedActivity)
        shadowOf(thread).nextStartedActivity?.let { thread = start(it) }
        row(thread, "We learnt to swim there, glad it is coming back.").findViewById<View>(landaZo.core.R.id.landazo_core_rank_up).performClick()

        val app = RuntimeEnvironment.getApplication()
        val events = mutableListOf<TrackEvent>()
        backend.until("the upvote in the app's tracking, not ${events.map { it.getStringLocal("openWebAction") }}") {
            generateSequence { shadowOf(app).nextStartedService }
                .mapNotNull { it.getParcelableExtra<TrackEvent>("co.uk.almelia.android.framework.tracking.extra.EVENT_DATA") }
                .forEach { events += it }
            events.any { it.getStringLocal("openWebAction") == "upvote" }
        }
        assertEquals("trackOpenWeb", events.first { it.getStringLocal("openWebAction") == "upvote" }.name)
    }
}
