/*
 * Opens article 1002 from a notification URI, taps the first picture in the article's only image
 * group, starts the gallery from the intent that tap recorded, and pages forward once. A Timber
 * tree planted in setUp collects the messages that start with "Interstitial". The last wait passes
 * once one of them starts with "Interstitial Loading". The ad settings are awaited before the tap,
 * so the gallery finds the interstitial config for "news" already enabled.
 */
package com.lanrezo.online.presentation.gallerycompose

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.core.view.allViews
import com.lanrezo.online.StandInApp
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.ads.Placement
import com.lanrezo.online.domain.ads.Pos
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
import timber.log.Timber
import java.util.concurrent.CopyOnWriteArrayList

/** The gallery of an article's pictures, opened from a picture in the article and paged through. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w411dp-h4000dp")
class GalleryTest {

    @get:Rule
    val backend = StandInApp()

    /** What the gallery's interstitial delegate logs (the ad SDK's stand-in answers no fill). */
    private val interstitials = CopyOnWriteArrayList<String>()

    @Before
    fun setUp() {
        hostServices(backend)
        // Logging may happen on any thread, so matches go into the copy-on-write list that the
        // final until() reads while logging goes on.
        Timber.plant(object : Timber.Tree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
                if (message.startsWith("Interstitial")) interstitials += message
            }
        })
    }

    @Test
    fun thePictureTappedInTheArticleOpensTheGalleryThereAndItPagesToTheNextWhereAnUnpaidReaderGetsTheInterstitial() {
        val intent = Intent(backend.app, SingleArticleActivity::class.java).setData(Uri.parse("notification://article/id/1002"))
        val article = Robolectric.buildActivity(SingleArticleActivity::class.java, intent).setup().get()
        article.waitFor("The harbour")
        val ads = DependencyResolverImpl.getInstance().adsSettings
        // The gallery's interstitial depends on this config, so the wait comes before anything
        // opens the gallery.
        backend.until("the ads settings") { ads.getAdsConfig("news", Placement.Gallery, Pos.Interstitial.id).enabled }
        // The harbour group's first picture, the article's second.
        val group = article.window.decorView.allViews.filterIsInstance<ArticleItemImageGroupView>().single()
        // The click goes to the image view's android.R.id.primary child, and single() above fails
        // unless the article has exactly one image group.
        group.allViews.filterIsInstance<ArticleItemImageView>().first().findViewById<View>(android.R.id.primary).performClick()
        // Under Robolectric the tap only records the gallery launch; that intent is then built
        // into an activity by hand.
        val opened = shadowOf(article).nextStartedActivity
        assertEquals(GalleryComposeActivity::class.java.name, opened.component!!.className)

        val gallery = Robolectric.buildActivity(GalleryComposeActivity::class.java, opened).setup().get()
        // "2 of 3" shows that the gallery opened on the tapped picture and not on the first one.
        gallery.waitFor("2 of 3", "Boats in the harbour")
        gallery.tap("ButtonDown")
        gallery.waitFor("3 of 3", "The pier at night")
        // The settings' interstitial position is the third picture.
        backend.until("the interstitial asked for, not $interstitials") { interstitials.any { it.startsWith("Interstitial Loading") } }
    }
}
