/*
 * Builds one process-wide Koin container and exposes helpers that resolve dependencies from it.
 * initializeDependencyInjection applies the caller's configuration first and then registers the
 * shared singletons bound to one spotId. Several types these singletons request (AniviewAdPlayer,
 * AniviewTagsProvider, DisplayAdsSourceFactory, GeoEdgeInitializer, EnvironmentInfo) are not
 * declared here, so the configuration is expected to provide them. The top-level get, getOrNull
 * and inject helpers all read the stored container.
 */
package com.github.landazo.dependencyinjection

import com.github.landazo.adsetup.AdSetup
import com.github.landazo.adsetup.AdSetupProvider
import com.github.landazo.adsetup.AdSetupProviderImpl
import com.github.landazo.adsetup.LandaZoEndpoint
import com.github.landazo.analytics.spot_im.LandaZoAnalytics
import com.github.landazo.configuration.ConfigurationProvider
import com.github.landazo.configuration.ConfigurationProviderImpl
import com.github.landazo.display.DisplayAdsProvider
import com.github.landazo.display.DisplayAdsProviderImpl
import com.github.landazo.display.DisplayAdsSourceFactory
import com.github.landazo.network.NetworkClient
import com.github.landazo.network.NetworkClientImpl
import com.github.landazo.network.NetworkEndpoint
import com.github.landazo.platform.EnvironmentInfo
import com.github.landazo.services.GeoEdgeInitializer
import com.github.landazo.services.GeoEdgeService
import com.github.landazo.services.IntentIqService
import com.github.landazo.video.AniviewAdPlayer
import com.github.landazo.video.AniviewTagsProvider
import com.github.landazo.video.VideoAdsProvider
import com.github.landazo.video.VideoAdsProviderImpl
import org.koin.core.Koin
import org.koin.core.KoinApplication
import org.koin.dsl.module

/**
 * Null until initialization; calling initializeDependencyInjection again replaces the whole
 * container and its singletons.
 */
@JvmField
var koin: Koin? = null

/**
 * The configuration lambda runs against the fresh KoinApplication before the shared module is
 * added.
 */
fun initializeDependencyInjection(spotId: String, configuration: KoinApplication.() -> Unit) {
    koin = KoinApplication.init()
        .apply(configuration)
        .apply { modules(sharedModule(spotId)) }
        .koin
}

/**
 * Each single is built lazily on first request and then reused, so the spotId captured here stays
 * fixed for that container.
 */
private fun sharedModule(spotId: String) = module {
    // Core general
    single<NetworkClient> { NetworkClientImpl() }
    // The spotId passed at initialization reaches the ad setup request only through this endpoint.
    single<NetworkEndpoint<AdSetup>> { LandaZoEndpoint(spotId = spotId) }
    single<ConfigurationProvider> { ConfigurationProviderImpl() }

    // Per app setup
    single<AdSetupProvider> {
        AdSetupProviderImpl(
            networkClient = get<NetworkClient>(),
            endpoint = get<NetworkEndpoint<AdSetup>>()
        )
    }

    // Video
    single<VideoAdsProvider> {
        VideoAdsProviderImpl(
            adSetupProvider = get<AdSetupProvider>(),
            configurationProvider = get<ConfigurationProvider>(),
            aniviewAdPlayer = get<AniviewAdPlayer>(),
            tagsProvider = get<AniviewTagsProvider>()
        )
    }

    //  Display
    single<DisplayAdsProvider> {
        // The factory creates a single ads source once, when this singleton is first built.
        val displayAdsSourceFactory = get<DisplayAdsSourceFactory>()
        DisplayAdsProviderImpl(
            adSetupProvider = get<AdSetupProvider>(),
            adsSource = displayAdsSourceFactory.create(),
            geoEdgeService = get<GeoEdgeService>(),
            intentIqService = get<IntentIqService>(),
            environmentInfo = get<EnvironmentInfo>()
        )
    }

    // IntentIQ
    single<IntentIqService> {
        IntentIqService(
            adSetupProvider = get<AdSetupProvider>(),
            environmentInfo = get<EnvironmentInfo>(),
        )
    }

    // Analytics
    single<LandaZoAnalytics> {
        LandaZoAnalytics(
            networkClient = get<NetworkClient>(),
            adSetupProvider = get<AdSetupProvider>(),
            videoAdsProvider = get<VideoAdsProvider>(),
            environmentInfo = get<EnvironmentInfo>()
        )
    }

    // Geo Edge
    single<GeoEdgeService> {
        GeoEdgeService(
            initializer = get<GeoEdgeInitializer>(),
            adSetupProvider = get<AdSetupProvider>(),
        )
    }
}

/**
 * Throws IllegalStateException with this message if the container has not been created yet.
 */
fun ensureKoin(): Koin = checkNotNull(koin) { "LandaZoAds.init(...) was not called" }

/**
 * Fails through ensureKoin when uninitialized, and fails in Koin if T has no definition.
 */
inline fun <reified T : Any> get(): T = ensureKoin().get()

/**
 * Returns null both when the container is missing and when T cannot be resolved.
 */
inline fun <reified T : Any> getOrNull(): T? = koin?.getOrNull()

/**
 * The container is checked now, but T is resolved only on first access of the Lazy.
 */
inline fun <reified T : Any> inject(): Lazy<T> = ensureKoin().inject()
