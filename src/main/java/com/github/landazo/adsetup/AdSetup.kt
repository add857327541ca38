/*
 * Bundles seller and network identifiers with the campaigns to choose from.
 */
package com.github.landazo.adsetup

data class AdSetup(
    val spotId: String,
    val monetizationId: String,
    val mcmNetworkId: String,
    val sellerId: String,
    val clientIp: String,
    val campaigns: List<AdCampaign>,
) {
    /**
     * Returns the first match, so a later duplicate identifier is never found; null if none match.
     */
    fun getCampaignOrNull(identifier: CampaignIdentifier): AdCampaign? {
        return campaigns.firstOrNull { it.identifier == identifier }
    }
}
