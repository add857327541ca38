/*
 * Answers consent queries from the GDPR store first, then the CCPA store, and falls back to
 * permissive defaults when neither applies. Every method checks applicability in the same order,
 * so when both stores apply, GDPR wins.
 */
package com.lanrezo.cmplib.domain.privacy

import com.lanrezo.cmplib.CMPVendorRegistry
import com.lanrezo.cmplib.GDPRSpecialFeature
import com.lanrezo.cmplib.dependency.CMPDependencyResolver

internal class ConsentManagerImpl(
    val cmpDependencyResolver: CMPDependencyResolver,
) : ConsentManager {

    private val gdpr: PrivacyStore = cmpDependencyResolver.gdprPrivacyStore
    private val ccpa: PrivacyStore = cmpDependencyResolver.ccpaPrivacyStore

    override fun notApplicableOrConsented(
        vendor: Int,
        specialFeature: GDPRSpecialFeature?,
        registry: CMPVendorRegistry
    ): Boolean = when {
        gdpr.isApplicable -> gdpr.checkVendorConsented(vendor, specialFeature, registry)
        // Under CCPA only AGREE passes; PARTIAL, NOT_AGREE and NOT_SET give false.
        ccpa.isApplicable -> ccpa.consentStatus == ConsentStatus.AGREE
        else -> true
    }

    override fun applicable(): Boolean = gdpr.isApplicable || ccpa.isApplicable

    /**
     * When neither store applies, the npa tag is "0" and the consent tag is "false".
     */
    override fun npaTag(): String = when {
        gdpr.isApplicable -> gdpr.npaTag
        ccpa.isApplicable -> ccpa.npaTag
        else -> "0"
    }

    override fun consentTag(): String = when {
        gdpr.isApplicable -> gdpr.consentStatus.consentTag
        ccpa.isApplicable -> ccpa.consentStatus.consentTag
        else -> "false"
    }

}
