/*
 * Serves display ads by keeping one AsyncCache per display AdUnitSetup, holding them in a map
 * guarded by a lock. A collector started at construction prunes that map whenever the ad setup
 * flow emits. Preloading by campaign identifier waits for the first non-null ad setup, finds the
 * campaign's display unit and asks that unit's cache to preload. loadAd pulls from the same cache
 * and discards expired ads. Each cache's loader prepares GeoEdge and IntentIQ when the unit
 * enables them, attaches header-bidding key-values and suspends until the ad leaves its initial
 * status.
 */
package com.github.landazo.display

import com.github.landazo.adsetup.AdCampaign
import com.github.landazo.adsetup.AdSetup
import com.github.landazo.adsetup.AdSetupProvider
import com.github.landazo.adsetup.AdUnitSetup
import com.github.landazo.adsetup.CampaignIdentifier
import com.github.landazo.analytics.spot_im.LandaZoAnalyticsInfo
import com.github.landazo.platform.EnvironmentInfo
import com.github.landazo.platform.Logger
import com.github.landazo.platform.Severity
import com.github.landazo.platform.isDebugBuild
import com.github.landazo.platform.platformLog
import com.github.landazo.services.GeoEdgeService
import com.github.landazo.services.IntentIqService
import com.github.landazo.services.PublisherProvidedId
import com.github.landazo.utils.AsyncCache
import com.github.landazo.utils.collectInScope
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

internal class DisplayAdsProviderImpl(
    private val adSetupProvider: AdSetupProvider,
    private val adsSource: DisplayAdsSource,
    private val geoEdgeService: GeoEdgeService,
    private val intentIqService: IntentIqService,
    private val environmentInfo: EnvironmentInfo
) : DisplayAdsProvider {
    /**
     * Guards displayAdByAdUnitSetupCache, which ensureCache changes from callers' threads and
     * onAdSetupChanged changes from the collector coroutine.
     */
    private val lock = ReentrantLock()
    /**
     * Runs the ad setup collector and every preload coroutine on the Default dispatcher.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Default)
    /**
     * Keyed by setup value, so lookups depend on AdUnitSetup equality. An equal unit in a newly
     * emitted ad setup keeps its existing cache.
     */
    private val displayAdByAdUnitSetupCache = HashMap<AdUnitSetup, AsyncCache<DisplayAd, DisplayAdRequestInfo>>()

    init {
        // Every emission, including null, reaches onAdSetupChanged, so caches are pruned for the
        // whole life of this provider.
        adSetupProvider
            .adSetup
            .collectInScope(coroutineScope) { onAdSetupChanged(it) }
    }

    /**
     * Returns at once; resolution and preloading happen later on coroutineScope. A missing
     * campaign or a missing display unit only logs a warning in debug builds and stops.
     */
    override fun preloadAd(identifier: CampaignIdentifier, analyticsInfo: LandaZoAnalyticsInfo?) {
        if (isDebugBuild()) {
            val message = "preloadAd: identifier = $identifier"
            platformLog(log.tag, if (log.prefix.isNotEmpty()) "[${log.prefix}] $message" else message, Severity.Debug, null)
        }

        coroutineScope.launch {
            // Suspends until a non-null ad setup exists; only that first one is used for this
            // request.
            val adSetup = adSetupProvider
                .adSetup
                .filterNotNull()
                .first()
            val campaign = adSetup.getCampaignOrNull(identifier)
            if (campaign == null) {
                if (isDebugBuild()) {
                    val message = "preloadAd: campaign not found, identifier = $identifier"
                    platformLog(log.tag, if (log.prefix.isNotEmpty()) "[${log.prefix}] $message" else message, Severity.Warning, null)
                }
                return@launch
            }
            val setup = campaign.displayAd
            if (setup == null) {
                if (isDebugBuild()) {
                    val message = "preloadAd: ad unit missing, identifier = $identifier"
                    platformLog(log.tag, if (log.prefix.isNotEmpty()) "[${log.prefix}] $message" else message, Severity.Warning, null)
                }
                return@launch
            }

            preloadAd(setup, analyticsInfo)
        }
    }


    /**
     * If the ad's setup was pruned from the map in the meantime, ensureCache creates a new cache
     * and the ad is recycled into it.
     */
    override fun recycleAd(ad: DisplayAd) {
        if (isDebugBuild()) {
            val message = "recycleAd: setup = ${ad.setup}"
            platformLog(log.tag, if (log.prefix.isNotEmpty()) "[${log.prefix}] $message" else message, Severity.Debug, null)
        }
        ensureCache(ad.setup).recycle(ad)
    }

    /**
     * Yields null when the cache returns null or when all attempts produced expired ads.
     */
    override suspend fun loadAd(setup: AdUnitSetup.Display, request: DisplayAdRequestInfo): DisplayAd? {
        if (isDebugBuild()) {
            val message = "loadAd: identifier = $setup"
            platformLog(log.tag, if (log.prefix.isNotEmpty()) "[${log.prefix}] $message" else message, Severity.Debug, null)
        }
        // Expired ads are disposed and the load is retried, up to 10 attempts
        repeat(10) {
            val ad = ensureCache(setup).load(request)
            // ad is null here, so a null from the cache ends loading without another attempt.
            if (ad == null) return ad
            if (ad.isExpired.not()) return ad
            ad.dispose()
        }
        return null
    }

    /**
     * The request carries only the analytics info; all other DisplayAdRequestInfo fields take
     * their defaults.
     */
    private fun preloadAd(setup: AdUnitSetup.Display, analyticsInfo: LandaZoAnalyticsInfo?) {
        if (isDebugBuild()) {
            val message = "preloadAd: setup = $setup"
            platformLog(log.tag, if (log.prefix.isNotEmpty()) "[${log.prefix}] $message" else message, Severity.Debug, null)
        }
        val info = DisplayAdRequestInfo(
            analyticsInfo = analyticsInfo
        )

        ensureCache(setup).preload(info)
    }

    private fun onAdSetupChanged(adSetup: AdSetup?) {
        // A null setup means no unit is valid, so every cache is released and the map emptied.
        if (adSetup == null) {
            lock.withLock {
                displayAdByAdUnitSetupCache.values.forEach { it.release() }
                displayAdByAdUnitSetupCache.clear()
            }
            return
        }

        // Valid units are the display unit of each campaign plus the after-video display unit of
        // each video campaign. Caches for both kinds survive pruning.
        val actualAdUnitSetups = HashSet<AdUnitSetup>().apply {
            adSetup.campaigns.forEach {
                val displayAd = it.displayAd
                if (displayAd != null) {
                    add(displayAd)
                }
            }

            adSetup.campaigns
                .asSequence()
                .filterIsInstance<AdCampaign.Video>()
                .forEach {
                    val displayAd = it.displayAdAfterVideo
                    if (displayAd != null) {
                        add(displayAd)
                    }
                }
        }

        lock.withLock {
            // Удаляем unit и recyclable из кеша, уже недоступные в актуальном адсетапе
            val iterator = displayAdByAdUnitSetupCache.iterator()
            while (iterator.hasNext()) {
                val (setup, cache) = iterator.next()
                if (actualAdUnitSetups.contains(setup).not()) {
                    cache.release()
                    iterator.remove()
                }
            }
        }
    }

    private fun ensureCache(setup: AdUnitSetup.Display): AsyncCache<DisplayAd, DisplayAdRequestInfo> {
        // Lookup and insertion happen in one lock hold, so concurrent callers for the same setup
        // share a single cache.
        lock.withLock {
            displayAdByAdUnitSetupCache[setup]?.let { return it }
            // The loader captures this setup; onRelease disposes the ads a cache still holds when
            // it is released.
            val cache = AsyncCache<DisplayAd, DisplayAdRequestInfo>(
                loader = { loadDisplayAd(setup, it) },
                onRelease = { it.dispose() }
            )
            displayAdByAdUnitSetupCache[setup] = cache
            return cache
        }
    }

    private suspend fun loadDisplayAd(setup: AdUnitSetup.Display, info: DisplayAdRequestInfo): DisplayAd {
        // GeoEdge is prepared only for units that enable it, and its result decides whether the
        // load uses it.
        val geoEdgeReady = when {
            setup.geoEdgeEnabled -> geoEdgeService.prepare()
            else -> false
        }

        val publisherProvidedId: PublisherProvidedId? = when {
            setup.intentIqEnabled -> intentIqService.requestPublisherProvidedId()
            else -> null
        }

        // Disabled gives "0". Enabled with a null or empty id gives "1". Enabled with a non-empty
        // id gives "2".
        val intentIqAvailability = when {
            setup.intentIqEnabled.not() -> "0"
            publisherProvidedId?.id.isNullOrEmpty() -> "1"
            else -> "2"
        }

        val loadInfo = DisplayAdLoadInfo(
            geoEdgeEnabled = geoEdgeReady,
            publisherProvidedId = publisherProvidedId,
            additionalKeyValues = mutableMapOf<String, String>().apply {
                put("hb_sdkVersion", environmentInfo.libraryVersionName)
                put("hb_intentIQ", intentIqAvailability)
                // Marks whether this request is a refresh of an ad.
                put("hb_rfBid", if (info.refreshAd) "1" else "0")
            }
        )

        // The cache only receives the ad after its ready flow reports a status other than Initial,
        // so the loader suspends until then.
        return DisplayAdEx(adsSource.loadAd(setup, loadInfo), info)
            .also { it.ready.first { ready -> ready != DisplayAdStatus.Initial } }
    }

    companion object {
        /**
         * Supplies the tag and optional prefix. Messages become "[prefix] message" when the prefix
         * is non-empty and are logged only in debug builds.
         */
        private val log = Logger("DisplayAdsProvider")
    }
}
