package com.lanrezo.online.presentation.ads

import android.app.Application
import android.widget.ImageView
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.pager.rememberPagerState
import androidx.lifecycle.ViewModelProvider
import com.github.landazo.BuildConfiguration
import com.github.landazo.placement.LandaZoAdPlacement
import com.lanrezo.online.DeviceHost
import com.lanrezo.online.R
import com.lanrezo.online.StandInApp
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.ads.Placement
import com.lanrezo.online.presentation.channel.composableitems.ads.AdvertItemComposable
import com.syritia.adplayer.config.SdkConfigDefaults
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

/** A feed ad slot the ads config gives to LandaZo: its placement, the ad player, no fill. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LandaZoDirectAdTest {

    @get:Rule
    val backend = StandInApp()

    @Test
    fun aLandaZoFeedSlotEndsInTheAdPlayersNoFillCollapsed() {
        // The SDKs' hosts are settings: the stand-in here, on its free port.
        BuildConfiguration.serverUrl = "${backend.server.baseUrl()}/landazo/"
        SdkConfigDefaults.serverUrl = "${backend.server.baseUrl()}/adplayer/"
        val resolver = DependencyResolverImpl.getInstance()
        resolver.globalSettings.settingsData!!.getJSONObject("adControllers").put("landazo", true)
        resolver.adsSettings.updateConfig()
        backend.until("the server's ads config") {
            resolver.adsSettings.getAdsConfig("news", Placement.Channel, "video_landazo").provider.provider == "landazo"
        }
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.MolTheme) }.setup().get()
        activity.setContent {
            AdvertItemComposable("feed-1", "video_landazo", "news", advertType = AdvertType.MpuAd, callback = null, pagerState = rememberPagerState { 1 }, pageIndex = 0)
        }
        val adView = ViewModelProvider(activity)[AdvertLoader::class.java].getAdView(activity, "feed-1", "", "", "news", loadAd = false)

        // The spot's setup names an ad player tag; the ad player's host has none to give.
        backend.until("the ad player's answer") {
            ShadowLog.getLogsForTag("VideoAdsProvider").any { "init AdPlayer failed" in it.msg }
        }
        DeviceHost.frame(activity)
        // The slot holds the SDK's placement (no Ad Manager view) and stays collapsed.
        val children = (0 until adView.childCount).map { adView.getChildAt(it).javaClass }
        assertEquals(listOf(ImageView::class.java, LandaZoAdPlacement::class.java), children)
        assertEquals(0, adView.height)
    }
}
