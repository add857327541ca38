/*
 * Waits for the first non-null ad setup, takes a GeoEdge API key from its campaigns and hands it
 * to the GeoEdgeInitializer. The outcome is recorded in initJob. This work starts on a
 * Main-dispatcher scope as soon as the object is constructed. prepare() suspends callers until
 * initJob completes, and the result is true only when initialization succeeded. An empty key
 * completes initJob with false without calling the initializer.
 */
package com.github.landazo.services

import com.github.landazo.adsetup.AdCampaign
import com.github.landazo.adsetup.AdSetup
import com.github.landazo.adsetup.AdSetupProvider
import com.github.landazo.platform.Logger
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class GeoEdgeService(
    initializer: GeoEdgeInitializer,
    adSetupProvider: AdSetupProvider
) {
    private val scope = CoroutineScope(Dispatchers.Main)
    /**
     * Completing an already completed deferred has no effect, so if the callback fires more than
     * once, only the first result counts.
     */
    internal val initJob = CompletableDeferred<Boolean>()

    init {
        // collect ad setup, then init AppHarbr sdk with the api-key found in it
        scope.launch {
            // Only the first non-null emission is used, so later changes to the ad setup never
            // trigger another initialization.
            val adSetup = adSetupProvider.adSetup
                .filterNotNull()
                .first()

            // search api-key in all campaigns
            val apiKey = findApiKey(adSetup)
            if (apiKey.isNotEmpty()) {
                log.d { "init: apiKey is set" }
                initializer.initialize(apiKey) { result ->
                    log.d { "init: result = $result" }
                    initJob.complete(result.isSuccess())
                }
            } else {
                log.d { "init: apiKey is empty" }
                initJob.complete(false)
            }
        }
    }

    /**
     * If no non-null ad setup ever arrives, or the initializer never calls back, this suspends
     * indefinitely.
     */
    suspend fun prepare(): Boolean = initJob.await()

    /**
     * Scans campaigns in order and returns the first non-blank key, or "" if there is none. For
     * Video campaigns, displayAd is checked before displayAdAfterVideo. For example, [Video with a
     * blank displayAd key and key K after the video, Display with key D] yields K.
     */
    internal fun findApiKey(adSetup: AdSetup): String {
        for (campaign in adSetup.campaigns) {
            when (campaign) {
                is AdCampaign.Display -> {
                    if (campaign.displayAd.geoEdgeApiKey.isNotBlank()) {
                        return campaign.displayAd.geoEdgeApiKey
                    }
                }
                is AdCampaign.Video -> {
                    campaign.displayAd?.let {
                        if (it.geoEdgeApiKey.isNotBlank()) {
                            return it.geoEdgeApiKey
                        }
                    }
                    campaign.displayAdAfterVideo?.let {
                        if (it.geoEdgeApiKey.isNotBlank()) {
                            return it.geoEdgeApiKey
                        }
                    }
                }
            }
        }
        return ""
    }

    companion object {
        internal val log = Logger("GeoEdgeService")
    }
}
