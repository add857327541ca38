/*
 * Sets up and exposes the ad SDK's public entry point. init first configures the ad player: config
 * defaults, a versioned config request body, an analytics identity, then AdPlayer.initialize. It
 * then starts the shared init with a dependency-injection module that binds the Android
 * implementations and registers the application context. Finally it sends an init analytic event.
 * preloadSlot turns a row and column into a CampaignIdentifier for the shared code. Each GDPR
 * setter pushes one value to both AdPlayer and OpenWrapSDK.
 */
package com.github.landazo

import android.content.Context
import com.syritia.adplayer.AdPlayer
import com.syritia.adplayer.AdPlayerAnalytic
import com.syritia.adplayer.AdPlayerAnalyticEvent
import com.syritia.adplayer.AdPlayerAnalyticsIdentity
import com.syritia.adplayer.config.SdkConfigDefaults
import com.github.landazo.adsetup.CampaignIdentifier
import com.github.landazo.analytics.crashreport.CrashReportProvider
import com.github.landazo.analytics.crashreport.SentryReportProvider
import com.github.landazo.analytics.spot_im.LandaZoAnalyticsInfo
import com.github.landazo.dependencyinjection.ensureKoin
import com.github.landazo.display.AndroidDisplayAdsSourceFactory
import com.github.landazo.display.DisplayAdsSourceFactory
import com.github.landazo.platform.AndroidEnvironmentInfo
import com.github.landazo.platform.AndroidPlatformNetworkManager
import com.github.landazo.platform.EnvironmentInfo
import com.github.landazo.platform.Logger
import com.github.landazo.platform.PlatformNetworkManager
import com.github.landazo.services.AndroidGeoEdgeInitializer
import com.github.landazo.services.GeoEdgeInitializer
import com.github.landazo.video.AndroidAniviewTagsProviderImpl
import com.github.landazo.video.AniviewAdPlayer
import com.github.landazo.video.AniviewAdPlayerImpl
import com.github.landazo.video.AniviewTagsProvider
import com.pubmatic.sdk.common.OpenWrapSDK
import org.json.JSONObject
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

object LandaZoAds {

    private val log = Logger(tag = "LandaZoAds")

    /**
     * JvmStatic lets Java callers write LandaZoAds.init(...) directly instead of going through
     * INSTANCE.
     */
    @JvmStatic
	fun init(context: Context, spotId: String) {
        // AdPlayer is set up first: the shared init starts fetching the ad setup, and a setup that
        // arrives before AdPlayer.initialize would have its publisher initialised too early.
        platformInit(context)

        LandaZoAdsShared.init(spotId) {
            // Each single binding is built once, when first requested, and reused after that;
            // get() resolves its constructor argument from the same container.
            modules(module {
                single<AniviewAdPlayer> { AniviewAdPlayerImpl() }
                single<AniviewTagsProvider> { AndroidAniviewTagsProviderImpl() }
                single<DisplayAdsSourceFactory> { AndroidDisplayAdsSourceFactory() }
                single<PlatformNetworkManager> { AndroidPlatformNetworkManager(context = get()) }
                single<CrashReportProvider> { SentryReportProvider(context = get()) }
                single<EnvironmentInfo> { AndroidEnvironmentInfo(context = get()) }
                // Like the services above, this one uses the application context registered below,
                // not the context passed to init.
                single<GeoEdgeInitializer> { AndroidGeoEdgeInitializer(context = get()) }
            })
            androidContext(context.applicationContext)
        }
        // The dimension records the application context's toString, not the context passed in.
        AdPlayerAnalytic.sendEvent(
            AdPlayerAnalyticEvent(
            metric = "landazo_ads_init",
            dimensions = mapOf("context" to context.applicationContext.toString())
        ))

        // The Context resolved from the container here is the application context registered by
        // androidContext above.
        log.d { "context is ${ensureKoin().get<Context>()}}" }
	}


    /**
     * Row and column are wrapped unchanged in a CampaignIdentifier; analyticsInfo stays null
     * unless the caller supplies it.
     */
    fun preloadSlot(row: Int, column: Int, analyticsInfo: LandaZoAnalyticsInfo? = null) {
        LandaZoAdsShared.preloadSlot(CampaignIdentifier(row, column), analyticsInfo)
    }

    /**
     * The same flag goes to both the ad player and OpenWrap SDK, so a single call covers both.
     */
    fun setGdprRequired(required: Boolean) {
        AdPlayer.setGdprRequired(required)
        OpenWrapSDK.setGDPREnabled(required)
    }

    /**
     * The consent string is passed unchanged to both SDKs.
     */
    fun setGdprConsentString(consent: String, ) {
        AdPlayer.setGdprConsentString(consent)
        OpenWrapSDK.setGDPRConsent(consent)
    }

    private fun platformInit(context: Context) {
        with (SdkConfigDefaults) {
            setDefaultValues(JSONObject().apply {
                // Registered as a config default before AdPlayer.initialize runs further down.
                put("playerViewRetentionTimeMilli", 0)
            })

            // Sends this library's version code and name from BuildConfiguration in the ad
            // player's config request.
            setConfigRequestBody(JSONObject().apply {
                put("landaZoVersionCode", BuildConfiguration.versionCode)
                put("landaZoVersionName", BuildConfiguration.versionName)
            })
        }

        // The analytics identity is set here, before init sends its landazo_ads_init event.
        AdPlayerAnalytic.initialize(
            AdPlayerAnalyticsIdentity(
            externalId = "com.github.landazo",
            externalVersionName = BuildConfiguration.versionName,
            externalVersionCode = BuildConfiguration.versionCode
        ))

        AdPlayer.initialize(context)
    }
}
