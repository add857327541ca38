package com.lanrezo.online.presentation.videoplayer

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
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
import com.lanrezo.online.presentation.article.video.ExoPlayerArticleView
import com.lanrezo.online.presentation.article.waitFor
import com.lanrezo.online.presentation.home.pojo.ChannelItemData
import com.lanrezo.online.presentation.utils.ScreenRouterImpl
import com.lanrezo.online.presentation.videoplayer.view.mediacontrol.PlayButton
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import timber.log.Timber

/** An article's video that plays inline by itself (a reader on Wi-Fi): the IMA pre-roll is asked for first. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w411dp-h4000dp")
class InlineVideoPrerollTest {

    @get:Rule
    val backend = StandInApp()

    @Test
    fun anArticlesAutoplayVideoAsksForItsPrerollGetsNoAdAndPlays() {
        hostServices(backend)
        // As a new process starts: the ad SDKs not yet set up, remote config with its in-app defaults.
        AdInitializer.initialised = false
        val defaults = FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults)
        backend.until("remote config's defaults") { defaults.isComplete }
        // The reader is on Wi-Fi, where the app plays article videos by itself.
        val connectivity = backend.app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val wifi = ShadowNetworkCapabilities.newInstance()
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, wifi)
        val adErrors = CopyOnWriteArrayList<Throwable>()
        Timber.plant(object : Timber.Tree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) { if (t is AdsMediaSource.AdLoadException) adErrors += t }
        })
        val feed = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.MolTheme) }.setup().get()
        ScreenRouterImpl(feed).showArticle("sport", ChannelItemData.Builder().setChannelCode("sport").setArticleId(1003).build(), 0, ReferringSource("channel", "sport"))
        val article = Robolectric.buildActivity(ArticleActivity::class.java, shadowOf(feed).nextStartedActivity).setup().get()
        article.waitFor("A goal in the last minute won the cup for the home side.")
        val ads = DependencyResolverImpl.getInstance().adsSettings
        backend.until("the ads settings") { ads.getAdsConfig("sport", Placement.Video, "video").provider.provider == "IMA" }

        // The video below the first paragraph plays by itself once it is drawn on screen.
        fun players(view: View): List<ExoPlayerArticleView> = (view as? ExoPlayerArticleView)?.let { listOf(it) }
            ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { players(g.getChildAt(it)) } } ?: emptyList()
        val playButton = players(article.window.decorView).single().findViewById<PlayButton>(R.id.mb_play)
        backend.until("the content played to its end") {
            // A device draws the window every frame; Robolectric draws nothing.
            article.window.decorView.viewTreeObserver.dispatchOnDraw()
            playButton.drawable?.let { shadowOf(it).createdFromResId } == R.drawable.ic_replay
        }
        // The IMA loader was asked for the pre-roll and had no fill.
        assertTrue(adErrors.isNotEmpty())
    }
}
