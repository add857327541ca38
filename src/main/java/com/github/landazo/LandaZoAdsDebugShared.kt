/*
 * Exposes debug state for the ad SDK: build version values, a buffered shared flow of string pairs
 * for analytic events, a mutable flag that starts false, and a flow of the current campaign
 * identifiers.
 */
package com.github.landazo

import com.github.landazo.adsetup.AdSetupProvider
import com.github.landazo.dependencyinjection.ensureKoin
import com.github.landazo.utils.newBufferedSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map

object LandaZoAdsDebugShared : LandaZoAdsDebugInterface {
    override val versionCode = BuildConfiguration.versionCode
    override val versionName = BuildConfiguration.versionName
    override val analyticEvents = newBufferedSharedFlow<Pair<String, String>>()
    override val geoEdgeBlockEnforced = MutableStateFlow(false)
    /**
     * The AdSetupProvider is fetched through ensureKoin when this object is first initialized.
     * Null ad setups are skipped, and each setup is mapped to the list of its campaigns'
     * identifiers.
     */
    override val campaignIdentifiers =
        ensureKoin().get<AdSetupProvider>().adSetup.filterNotNull().map { adSetupResponse ->
            adSetupResponse.campaigns.map { it.identifier }
        }
}
