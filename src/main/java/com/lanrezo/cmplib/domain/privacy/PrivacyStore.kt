/*
 * Describes one regulation's stored consent: its status, encoded consent strings with their
 * versions, ad-request flags, a vendor consent check, and operations to save or clear it.
 */
package com.lanrezo.cmplib.domain.privacy

import com.lanrezo.cmplib.CMPVendorRegistry
import com.lanrezo.cmplib.GDPRSpecialFeature

import io.reactivex.Observable

interface PrivacyStore {

    val consentStatus: ConsentStatus

    val consentString: String

    val confirmationObservable: Observable<ConsentStatus>

    val cookies: String?

    val vendorListVersion: Int?

    val acString: String

    val acVersion: Int?

    val nrvString: String

    val nrvVersion: Int?

    val npaTag: String

    val shouldPassConsentInAdRequest: Boolean

    val isPrivacySettingsEnabled: Boolean

    val isApplicable: Boolean

    fun checkVendorConsented(
        vendorId: Int?,
        specialFeature: GDPRSpecialFeature?,
        vendorRegistry: CMPVendorRegistry
    ): Boolean

    /**
     * PrivacySettingsManager passes null strings here when the state has no GDPR model.
     */
    fun saveConsentStatus(
        consentStatus: ConsentStatus,
        consentString: String?,
        acString: String? = null,
        nrvString: String? = null
    )

    fun clearPrivacyData()

}
