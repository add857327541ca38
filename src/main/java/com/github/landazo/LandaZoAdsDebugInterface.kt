/*
 * Declares the debug surface: a shared stream of string pairs, the campaign identifiers, a
 * writable GeoEdge blocking flag, and version details.
 */
package com.github.landazo

import com.github.landazo.adsetup.CampaignIdentifier
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlin.Pair

interface LandaZoAdsDebugInterface {
    val analyticEvents: SharedFlow<Pair<String, String>>
    val campaignIdentifiers: Flow<List<CampaignIdentifier>>
    val geoEdgeBlockEnforced: MutableStateFlow<Boolean>
    val versionCode: Int
    val versionName: String
}
