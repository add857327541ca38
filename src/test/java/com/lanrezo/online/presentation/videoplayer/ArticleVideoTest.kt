package com.lanrezo.online.presentation.videoplayer

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.media3.exoplayer.source.ads.AdsMediaSource
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.lanrezo.online.R
import com.lanrezo.online.StandInApp
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.ads.AdInitializer
import com.lanrezo.online.domain.ads.Placement
import com.lanrezo.online.presentation.application.tracking.data.ReferringSource
import com.lanrezo.online.presentation.article.ArticleActivity
import com.lanrezo.online.presentation.article.hostServices
import com.lanrezo.online.presentation.article.video.ArticleItemVideoView
import com.lanrezo.online.presentation.article.waitFor
import com.lanrezo.online.presentation.home.pojo.ChannelItemData
import com.lanrezo.online.presentation.utils.ScreenRouterImpl
import com.lanrezo.online.presentation.videoplayer.view.mediacontrol.PlayButton
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import timber.log.Timber

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w411dp-h4000dp")
class ArticleVideoTest {

    @get:Rule
    val backend = StandInApp()

    /**
     * Runs the main looper task by task until the condition holds. While the player shows, its controls re-anchor
     * themselves over the video on every layout and ask for the next one, so frames never stop and the looper is
     * never idle (a device simply draws them); idle() and idleFor() would not come back.
     */
    private fun runUntil(what: String, condition: () -> Boolean) {
        val looper = shadowOf(Looper.getMainLooper())
        val end = System.currentTimeMillis() + 60_000
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            if (looper.nextScheduledTaskTime == Duration.ZERO) Thread.sleep(10) else looper.runOneTask()
        }
    }

    @Test
    fun anArticlesInlineVideoAsksForItsPrerollThroughImaGetsNoAdAndPlaysToTheEnd() {
        hostServices(backend)
        // As a new process starts: the ad SDKs not yet set up, remote config with the app's in-app defaults.
        AdInitializer.initialised = false
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults)
        // The player logs what its ads source reports; the IMA loader's answer comes back as an ad load error.
        val adErrors = CopyOnWriteArrayList<Throwable>()
        Timber.plant(object : Timber.Tree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
                if (t is AdsMediaSource.AdLoadException) adErrors += t
            }
        })

        val feed = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.MolTheme) }.setup().get()
        ScreenRouterImpl(feed).showArticle("sport", ChannelItemData.Builder().setChannelCode("sport").setArticleId(1003).build(), 0, ReferringSource("channel", "sport"))
        val article = Robolectric.buildActivity(ArticleActivity::class.java, shadowOf(feed).nextStartedActivity).setup().get()
        article.waitFor("A goal in the last minute won the cup for the home side.")
        val ads = DependencyResolverImpl.getInstance().adsSettings
        backend.until("the ads settings") { ads.getAdsConfig("sport", Placement.Video, "video").provider.provider == "IMA" }

        // The inline video below the first paragraph: a tap on its caption plays it in the player dialog.
        fun videos(view: View): List<ArticleItemVideoView> = (view as? ArticleItemVideoView)?.let { listOf(it) }
            ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { videos(g.getChildAt(it)) } } ?: emptyList()
        videos(article.window.decorView).single().findViewById<TextView>(android.R.id.text1).performClick()

        // The dialog's player asks the IMA loader for the pre-roll, which has no fill, then plays the content to its end.
        val dialog = { (article.supportFragmentManager.findFragmentByTag("VIDEO_DIALOG_TAG") as? DialogFragment)?.dialog }
        val play = { dialog()?.findViewById<PlayButton>(R.id.mb_play) }
        runUntil("the content played to its end") { play()?.drawable?.let { shadowOf(it).createdFromResId } == R.drawable.ic_replay }
        assertTrue(adErrors.single().message, adErrors.single().cause?.message == "No fill")

        // Back closes the player.
        @Suppress("DEPRECATION")
        dialog()!!.onBackPressed()
        runUntil("the player closed") { dialog() == null }
    }
}
