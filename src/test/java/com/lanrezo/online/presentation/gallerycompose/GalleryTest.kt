package com.lanrezo.online.presentation.gallerycompose

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.core.view.allViews
import com.lanrezo.online.StandInApp
import com.lanrezo.online.presentation.article.SingleArticleActivity
import com.lanrezo.online.presentation.article.hostServices
import com.lanrezo.online.presentation.article.tap
import com.lanrezo.online.presentation.article.views.ArticleItemImageGroupView
import com.lanrezo.online.presentation.article.views.ArticleItemImageView
import com.lanrezo.online.presentation.article.waitFor
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The gallery of an article's pictures, opened from a picture in the article and paged through. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w411dp-h4000dp")
class GalleryTest {

    @get:Rule
    val backend = StandInApp()

    @Before
    fun setUp() = hostServices(backend)

    @Test
    fun thePictureTappedInTheArticleOpensTheGalleryThereAndItPagesToTheNext() {
        val intent = Intent(backend.app, SingleArticleActivity::class.java).setData(Uri.parse("notification://article/id/1002"))
        val article = Robolectric.buildActivity(SingleArticleActivity::class.java, intent).setup().get()
        article.waitFor("The harbour")
        // The harbour group's first picture, the article's second.
        val group = article.window.decorView.allViews.filterIsInstance<ArticleItemImageGroupView>().single()
        group.allViews.filterIsInstance<ArticleItemImageView>().first().findViewById<View>(android.R.id.primary).performClick()
        val opened = shadowOf(article).nextStartedActivity
        assertEquals(GalleryComposeActivity::class.java.name, opened.component!!.className)

        val gallery = Robolectric.buildActivity(GalleryComposeActivity::class.java, opened).setup().get()
        gallery.waitFor("2 of 3", "Boats in the harbour")
        gallery.tap("ButtonDown")
        gallery.waitFor("3 of 3", "The pier at night")
    }
}
