/*
 * Holds the privacy settings screen's state: the loaded privacy data, a loading flag, the consent
 * result, the GDPR consent model, the kind of the last change and the consent version to show. New
 * states are produced as copies of the previous one, and the dialog content is derived from this
 * state.
 */
package com.lanrezo.cmplib.presentation.privacy.settings

import com.lanrezo.cmplib.CMPUserStatus
import com.lanrezo.cmplib.domain.privacy.ConsentStatus
import com.lanrezo.cmplib.domain.privacy.ConsentVersion
import com.lanrezo.cmplib.domain.privacy.GDPRConsentModel
import com.lanrezo.cmplib.domain.privacy.model.PrivacyData

data class PrivacyViewState(
    val data: PrivacyData?,
    val isLoading: Boolean = false,
    val consent: ConsentStatus? = null,
    val userStatus: CMPUserStatus? = null,
    val gdprConsentModel: GDPRConsentModel?,
    val changeType: ChangeType = ChangeType.Data,
    val showConsentVersion: ConsentVersion = ConsentVersion.NONE,
    val allowToast: Boolean = true
) {

    /**
     * Recomputed on each read. With data and a CCPA version it builds CCPA view data, and with
     * data otherwise it builds GDPR view data. Without data it yields an empty view with
     * ConsentVersion.NONE.
     */
    val consentDialogViewData: ConsentDialogViewData
        get() = data?.run {
            if (showConsentVersion.isCcpa) {
                ConsentDialogViewData.createCcpa(this, showConsentVersion)
            } else {
                ConsentDialogViewData.createGdpr(this)
            }
        } ?: ConsentDialogViewData(null, ConsentVersion.NONE)

    companion object {

        // A single shared starting state used while data loads; its null model means consent
        // partials change no model.
        val loading = PrivacyViewState(
            data = null,
            isLoading = true,
            consent = null,
            gdprConsentModel = null
        )
    }
}
