/*
 * Handles one-time start-up of the ad SDK and forwards slot preloads to both the video and display
 * ad providers. init runs under a lock and sets the atomic flag only as its last step. If any
 * earlier step throws, the SDK stays uninitialized and a later init call runs the whole sequence
 * again. spotId is published as a read-only StateFlow, which holds an empty string until init
 * succeeds. checkInitialized lets other code fail fast when it is called before init.
 */
package com.github.landazo

import com.github.landazo.adsetup.AdSetupProvider
import com.github.landazo.adsetup.CampaignIdentifier
import com.github.landazo.analytics.crashreport.CrashReportProvider
import com.github.landazo.analytics.spot_im.LandaZoAnalyticsEventType
import com.github.landazo.analytics.spot_im.LandaZoAnalyticsInfo
import com.github.landazo.analytics.spot_im.sendAnalyticsEvent
import com.github.landazo.configuration.ConfigurationProvider
import com.github.landazo.dependencyinjection.ensureKoin
import com.github.landazo.dependencyinjection.initializeDependencyInjection
import com.github.landazo.display.DisplayAdsProvider
import com.github.landazo.platform.Logger
import com.github.landazo.platform.PlatformNetworkManager
import com.github.landazo.platform.Severity
import com.github.landazo.platform.isDebugBuild
import com.github.landazo.platform.platformLog
import com.github.landazo.video.VideoAdsProvider
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlinx.atomicfu.atomic
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.koin.core.KoinApplication

object LandaZoAdsShared {
    private val log = Logger("LandaZoAdsShared")
    /**
     * The lock serializes concurrent init calls. The flag is atomic so checkInitialized can read
     * it without taking the lock.
     */
    private val lock = ReentrantLock()
    private val didInitialize = atomic(false)

    private val spotIdMut = MutableStateFlow("")
    val spotId: StateFlow<String> = spotIdMut.asStateFlow()

    fun init(spotId: String, configuration: KoinApplication.() -> Unit) {
        lock.withLock {
            // Calls after a successful init return at once and ignore their spotId and
            // configuration. Only debug builds log this.
            if (didInitialize.value) {
                if (isDebugBuild()) {
                    val message = "initialize: already initialized"
                    platformLog(
                        log.tag,
                        if (log.prefix.isNotEmpty()) "[${log.prefix}] $message" else message,
                        Severity.Debug,
                        null
                    )
                }
                return
            }

            // Dependency injection is set up first, before the providers below are resolved.
            initializeDependencyInjection(spotId, configuration)
            spotIdMut.value = spotId
            ensureKoin().get<PlatformNetworkManager>().start()
            ensureKoin().get<AdSetupProvider>().start()

            if (isDebugBuild()) {
                val message = "init: configuration is ${ensureKoin().get<ConfigurationProvider>().configuration.value}"
                platformLog(
                    log.tag,
                    if (log.prefix.isNotEmpty()) "[${log.prefix}] $message" else message,
                    Severity.Debug,
                    null
                )
            }

            // Crash reporting starts only if useSentry is true in the configuration value read at
            // init time.
            if (ensureKoin().get<ConfigurationProvider>().configuration.value.useSentry) {
                ensureKoin().get<CrashReportProvider>().init()
            }
            sendAnalyticsEvent(LandaZoAnalyticsEventType.GeneralSdkLoaded)

            didInitialize.value = true
        }
    }

    /**
     * This does not check initialization. Both the video and the display provider are asked to
     * preload the same identifier.
     */
    fun preloadSlot(identifier: CampaignIdentifier, analyticsInfo: LandaZoAnalyticsInfo?) {
        ensureKoin().get<VideoAdsProvider>().preloadAd(identifier, analyticsInfo)
        ensureKoin().get<DisplayAdsProvider>().preloadAd(identifier, analyticsInfo)
    }

    fun checkInitialized(message: String) {
        // check throws IllegalStateException, with the caller's message appended to the fixed
        // text.
        check(didInitialize.value) { "LandaZoAds was not initialized! $message" }
    }
}
