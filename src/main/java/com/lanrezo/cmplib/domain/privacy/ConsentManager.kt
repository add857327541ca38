/*
 * Gives one consent view over the privacy regimes: whether a vendor may proceed, whether any
 * regime applies, and the npa and consent tags.
 */
package com.lanrezo.cmplib.domain.privacy

import com.lanrezo.cmplib.CMPVendorRegistry
import com.lanrezo.cmplib.GDPRSpecialFeature

interface ConsentManager {
    fun notApplicableOrConsented(
        vendor: Int,
        specialFeature: GDPRSpecialFeature? = null,
        registry: CMPVendorRegistry = CMPVendorRegistry.Iab
    ): Boolean

    fun applicable(): Boolean
    fun npaTag(): String
    fun consentTag(): String
}
