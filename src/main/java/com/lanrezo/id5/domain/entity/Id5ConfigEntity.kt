/*
 * Configuration record whose privacy region is a lambda, read each time it is called, with a
 * default that returns unset.
 */
package com.lanrezo.id5.domain.entity

import com.lanrezo.id5.MolIdentityProvider
import com.lanrezo.id5.PrivacyRegion

data class Id5ConfigEntity(
    val partnerId: Int,
    val appId: String,
    val appVersion: String,
    val idSource: String,
    val privacyRegion: () -> PrivacyRegion = { PrivacyRegion.unset },
    val identityProviders: List<MolIdentityProvider>
)
