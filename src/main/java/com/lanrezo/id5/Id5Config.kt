/*
 * Settings a host app passes at start-up; partnerId and identityProviders must be given, and
 * privacyRegion is a function, so the region is read each time it is called.
 */
package com.lanrezo.id5

data class Id5Config(
        val partnerId: Int,
        val appId: String? = null,
        val molIdSource: String? = null,
        val appVersion: String? = null,
        val privacyRegion: () -> PrivacyRegion = { PrivacyRegion.unset },
        val identityProviders: List<MolIdentityProvider>,
        val id5Url: String = "https://api.id5-sync.com",
        val idSyncUrl: String = "https://idsync.news-publisher.example"
)
