/*
 * Builds an article's recommendations item from OutbrainComponent(0) under Robolectric and checks
 * that it adds no child views and that the app tracks the empty answer. Tracking events reach the
 * test as services started on the application, each carrying a TrackEvent extra. The test drains
 * that started-service queue into a list on every try of the wait. Once one web-tracking event has
 * arrived, it checks that event's platform and action fields.
 */
package com.lanrezo.online.presentation.article.views

import android.app.Application
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import co.uk.almelia.android.framework.tracking.TrackEvent
import com.lanrezo.online.R
import com.lanrezo.online.StandInApp
import com.lanrezo.online.presentation.article.pojo.ArticleData
import com.lanrezo.online.repository.api.pojo.article.OutbrainComponent
import org.junit.Assert.assertEquals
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
class ArticleItemOutbrainViewTest {

    @get:Rule
    val backend = StandInApp()

    @Test
    fun recommendationsUnderAnArticleStayEmptyAndTheAppTracksThatThereAreNone() {
        // The theme is set before setup so the activity's views inflate with the app's theme.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.MolTheme) }.setup().get()
        val article = ArticleData(articleDataId = 1001, articleUrl = "https://www.example.test/news/article-1001", channel = "news")
        // As the article's recommendations item builds its view.
        val feed = ArticleItemOutbrainView.initView(false, activity, "news", article, OutbrainComponent(0), false) as ViewGroup

        val events = mutableListOf<TrackEvent>()
        backend.until("the recommendations' answer in the app's tracking") {
            // nextStartedService hands each started service out once, so events builds up across
            // tries, and generateSequence stops at the first null, when the queue is empty.
            generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedService }
                .mapNotNull { it.getParcelableExtra<TrackEvent>("co.uk.almelia.android.framework.tracking.extra.EVENT_DATA") }
                .forEach { events += it }
            events.any { it.name == "trackFromTheWeb" }
        }
        // single fails if the event was tracked more than once, so a repeated report also fails
        // the test.
        val answer = events.single { it.name == "trackFromTheWeb" }
        assertEquals("outbrain", answer.getStringLocal("platform"))
        assertEquals("no_recommendations", answer.getStringLocal("action"))
        assertEquals(0, feed.childCount)
    }
}
