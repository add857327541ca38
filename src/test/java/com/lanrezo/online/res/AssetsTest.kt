/*
 * Checks, with the StandInApp rule's server stopped, that each reader the app uses for bundled
 * files still yields data: the premium config, IAP countries, tip screens, ads positions, FAQ
 * entries, the country list and a Lottie animation. Each assertion's message names the file or
 * feature it covers.
 */
package com.lanrezo.online.res

import android.app.Application
import com.airbnb.lottie.LottieCompositionFactory
import com.lanrezo.online.StandInApp
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.ads.Placement
import com.lanrezo.online.domain.iap.IAPDataDownloader
import com.lanrezo.online.domain.taf.TipsAndFeaturesUpdater
import com.lanrezo.online.presentation.account.interactors.CountriesObservable
import com.lanrezo.online.presentation.settings.model.Faq
import com.lanrezo.online.presentation.utils.ResourceProviderImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The bundled assets and raw files, read by the app's own readers. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AssetsTest {

    @get:Rule
    val standIn = StandInApp()

    @Test
    fun bundledFilesAreWhatTheAppReadsWithoutItsBackend() {
        // The server is stopped first, so every value below has to come from files packaged with
        // the app.
        standIn.server.stop()
        val resolver = DependencyResolverImpl.getInstance()
        assertTrue("premium/ROW.json", resolver.premiumConfigStore.update().blockingFirst())
        assertEquals("iap/ROW.json", listOf("GB", "IE", "US", "AU"), IAPDataDownloader(resolver).loadIAPData().blockingFirst().countries)
        assertFalse("tips", TipsAndFeaturesUpdater(resolver).execute().blockingFirst().tipScreens.isNullOrEmpty())
        // The "news" channel's article placement with the given key prefix must yield ad positions
        // 3 and 8, in that order.
        assertEquals("ads", listOf(3, 8), resolver.adsSettings.getAdsPositions("news", Placement.Article, "inline_article_ad_"))
        assertTrue("faq/faq.json", Faq.getEntries(standIn.app, null).isNotEmpty())
        val countries = CountriesObservable.load(ResourceProviderImpl.newInstance(standIn.app)).blockingFirst()
        // single throws unless exactly one country has code "GB".
        assertEquals("United Kingdom", countries.single { it.code == "GB" }.name)
        assertNotNull(LottieCompositionFactory.fromAssetSync(standIn.app, "animation/thank_you.json").value)
    }
}
