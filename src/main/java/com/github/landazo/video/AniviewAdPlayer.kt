/*
 * Contract for publisher setup with the ad player SDK: register tag IDs with their video
 * campaigns, then check isInitialized.
 */
package com.github.landazo.video

import com.github.landazo.adsetup.AdCampaign
import com.github.landazo.adsetup.AdSetup
import com.github.landazo.utils.AvResult

internal interface AniviewAdPlayer {
    suspend fun initializePublisher(
        publisherId: String,
        tagIds: List<Pair<String, AdCampaign.Video>>,
        adSetup: AdSetup,
    ): AvResult<Unit>

    val isInitialized: Boolean
}
