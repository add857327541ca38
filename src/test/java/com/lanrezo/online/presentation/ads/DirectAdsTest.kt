/*
 * Runs the Connatix and Melsadex feed slots in turn through one AdvertLoader. Each must end in no
 * fill and leave only the placeholder and an Ad Manager view. Both SDKs are switched on in the
 * global settings before the ads config is fetched, and loading waits for that config. A planted
 * Timber tree records every log message, so each SDK's own failure line can be checked after its
 * slot reports error 3.
 */
package com.lanrezo.online.presentation.ads

import android.app.Application
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.lanrezo.online.R
import com.lanrezo.online.StandInApp
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.ads.Placement
import com.google.android.gms.ads.admanager.AdManagerAdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import timber.log.Timber
import java.util.concurrent.CopyOnWriteArrayList

/** Feed ad slots the ads config gives to a direct SDK, loaded as the feed's ad item loads them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DirectAdsTest {

    @get:Rule
    val backend = StandInApp()

    @Test
    fun connatixAndMelsadexSlotsWithoutAnAdFallBackToAdManagerAndStayHidden() {
        val resolver = DependencyResolverImpl.getInstance()
        // The settings switch both SDKs on; the ads config gives them a slot each.
        resolver.globalSettings.settingsData!!.getJSONObject("adControllers").put("connatix", true).put("melsadex", true)
        resolver.adsSettings.updateConfig()
        // Only melsadex's provider is checked; that is taken as the sign that the whole config,
        // connatix's slot included, has arrived.
        backend.until("the server's ads config") {
            resolver.adsSettings.getAdsConfig("news", Placement.Channel, "video_melsadex").provider.provider == "melsadex"
        }
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.MolTheme) }.setup().get()
        val loader = AdvertLoader()

        // A thread-safe list, since messages can be logged from any thread while the wait reads
        // it.
        val log = CopyOnWriteArrayList<String>()
        // The planted tree stays for the rest of the process and only appends messages.
        Timber.plant(object : Timber.Tree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) { log += message }
        })

        // Each pair holds a slot position and the start of the log line its SDK writes when it
        // gets no ad.
        for ((pos, sdkAnswer) in listOf("video_connatix" to "Connatix event: PlayerEvent(type=AD_ERROR", "video_melsadex" to "Melsadex Direct adRequest failed")) {
            val heard = mutableListOf<String>()
            val adView = loader.getAdView(activity, pos, loader.dfpAdUnit(pos, false, "news"), pos, "news", false)
            // The view is put in the activity's window before loading, as a feed slot would be.
            activity.setContentView(adView)
            adView.setListener(object : MolAdView.Listener() {
                override fun onAdLoaded(height: Int) { heard += "loaded" }
                override fun onAdFailedToLoad(errorCode: Int) { heard += "failed $errorCode" }
            })
            loader.loadAd(adView, "news", "section", pos)

            // Only the last event counts, so a load followed by a failure still passes; the list
            // of events goes into the wait's label.
            backend.until("$pos to end without an ad, not $heard") { heard.lastOrNull() == "failed 3" }
            assertTrue(pos, log.any { it.startsWith(sdkAnswer) })
            // The SDK's player is gone: the slot holds its placeholder and the unfilled Ad Manager view.
            val children = (0 until adView.childCount).map { adView.getChildAt(it).javaClass }
            // There must be exactly these two children, in this order.
            assertEquals(pos, listOf(ImageView::class.java, AdManagerAdView::class.java), children)
        }
    }
}
