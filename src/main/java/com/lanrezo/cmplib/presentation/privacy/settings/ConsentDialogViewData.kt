package com.lanrezo.cmplib.presentation.privacy.settings

import com.lanrezo.cmplib.domain.privacy.ConsentVersion
import com.lanrezo.cmplib.domain.privacy.model.ConsentDialog
import com.lanrezo.cmplib.domain.privacy.model.PrivacyData

import java.io.Serializable

/**
 * Represents the strings to be displayed in the consent dialog
 */
data class ConsentDialogViewData(
    val consentDialog: ConsentDialog?,
    val consentVersion: ConsentVersion
) :
    Serializable {

    /**
     * The view data is Serializable, so it can travel in a Bundle or Intent extra.
     */
    companion object {

        /**
         * Create consent dialog view data
         * Used when ccpa consent is in question
         *
         * @param data Actual consent data
         * @param consentVersion GDPR/CCPA
         */
        fun createCcpa(data: PrivacyData, consentVersion: ConsentVersion): ConsentDialogViewData {
            return ConsentDialogViewData(data.consentDialog, consentVersion)
        }

        /**
         * Create consent dialog view data
         * Used when NON-ccpa consent is in question
         *
         * @param data Actual consent data
         */
        fun createGdpr(data: PrivacyData): ConsentDialogViewData {
            // GDPR keeps the dialog exactly as supplied and always pairs it with
            // ConsentVersion.GDPR.
            return ConsentDialogViewData(data.consentDialog, ConsentVersion.GDPR)
        }
    }

}
