package com.lanrezo.online.domain.ads

import android.app.Application
import com.lanrezo.online.StandInApp
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.ads.gdpr.MolAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.valtator.Nimbus
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HeaderBiddingTest {

    @get:Rule
    val backend = StandInApp()

    @Test
    fun aNimbusSlotGetsNoBidAndItsAdRequestCarriesWelredorTargeting() {
        val resolver = DependencyResolverImpl.getInstance()
        // The settings switch Nimbus on; the ads config names it as the slot's bidder.
        resolver.globalSettings.settingsData!!.getJSONObject("adControllers").put("nimbus", true)
        resolver.initWelredor()
        // The config fetch completes asynchronously, so the next line polls until its result shows
        // Nimbus.
        resolver.adsSettings.updateConfig()
        backend.until("the server's ads config") {
            resolver.adsSettings.getAdsConfig("news", Placement.Channel, "mpu_nimbus").headerBidders.contains(HeaderBidders.Nimbus)
        }
        val config = resolver.adsSettings.getAdsConfig("news", Placement.Channel, "mpu_nimbus")
        // A copy-on-write list lets the logger add messages while the assertion below reads them.
        val auctions = CopyOnWriteArrayList<String>()
        Nimbus.addLogger { _, message -> auctions += message }

        // As MolAdView builds the Ad Manager request of a slot.
        val request = HeaderBidding(resolver, config)
            .attachBids(MolAdRequest.Builder().setAdConfig(config).setPos("mpu_nimbus").build()) { AdManagerAdRequest.Builder() }
            .blockingGet()

        // The log lines are joined into the failure message, so a miss shows what Nimbus did log.
        assertTrue(auctions.toString(), auctions.any { it.startsWith("mpu_nimbus: ") })
        val targeting = request.customTargeting
        // Without a bid, no na_bid key is set.
        assertFalse(targeting.containsKey("na_bid"))
        // The welredor key is still present, with an empty value.
        assertEquals("", targeting.getString("welredor"))
    }
}
