package com.lanrezo.online.presentation.article

import android.app.Application
import android.content.Intent
import android.net.Uri
import com.lanrezo.online.StandInApp
import com.lanrezo.online.presentation.deeplink.DeeplinkActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w411dp-h4000dp")
class SingleArticleActivityTest {

    @get:Rule
    val backend = StandInApp()

    @Before
    fun setUp() {
        // The host services must be in place before any article screen is created.
        hostServices(backend)
    }

    @Test
    fun aNotificationRouteOpensTheArticleFetchedFromTheBackend() {
        val intent = Intent(backend.app, SingleArticleActivity::class.java).setData(Uri.parse("notification://article/id/1001"))
        val activity = Robolectric.buildActivity(SingleArticleActivity::class.java, intent).setup().get()
        activity.waitFor("Town council votes to reopen the old lido", "The council voted on Tuesday to reopen the lido, closed since 1998.")
    }

    @Test
    fun aLinkToTheSitesArticleOpensTheArticleFromTheDeepLinkScreen() {
        // The system hands the site's link to the screen the manifest names for it, which opens the article's screen.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://news-uk.example/sport/article-1003/late.html")).addCategory(Intent.CATEGORY_BROWSABLE)
        // Robolectric's package manager resolves the link against the manifest's intent filters,
        // so the manifest must route it to DeeplinkActivity.
        val handler = backend.app.packageManager.resolveActivity(link, 0)!!.activityInfo.name
        assertEquals(DeeplinkActivity::class.java.name, handler)
        Robolectric.buildActivity(DeeplinkActivity::class.java, link).setup()
        var article: Intent? = null
        backend.until("the article's screen to be started") {
            // Every started intent is drained, and the last one aimed at SingleArticleActivity is
            // kept. The wait ends once such an intent has been seen.
            generateSequence { shadowOf(backend.app).nextStartedActivity }.forEach { if (it.component?.className == SingleArticleActivity::class.java.name) article = it }
            article != null
        }
        // The recorded intent is handed to a new SingleArticleActivity, which must fetch and show
        // the linked article.
        Robolectric.buildActivity(SingleArticleActivity::class.java, article).setup().get().waitFor("Late goal wins the cup")
    }

    @Test
    fun anAppLinkToAPageThatIsNotAnArticleClosesTheScreen() {
        // The app's own link schemes carry the article id in the path; a link to a section page has none.
        for (link in listOf("lanrezo://news/lido/index.html", "lanrezo-fb://news/lido")) {
            val intent = Intent(backend.app, SingleArticleActivity::class.java).setData(Uri.parse(link))
            // Each link gets its own activity. The link is the assertion's message, so a failure
            // names the link that kept its screen open.
            val activity = Robolectric.buildActivity(SingleArticleActivity::class.java, intent).setup().get()
            assertTrue(link, activity.isFinishing)
        }
    }
}
