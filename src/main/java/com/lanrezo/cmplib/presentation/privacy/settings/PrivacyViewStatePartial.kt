/*
 * Each partial stands for one screen event and turns the previous PrivacyViewState into the next
 * through apply. DataLoaded installs fresh data and a model. Finished and PartialConsent first
 * change the GDPRConsentModel in place and then copy the state. Because data class copy is
 * shallow, the same model object passes from state to state.
 */
package com.lanrezo.cmplib.presentation.privacy.settings

import com.lanrezo.cmplib.domain.privacy.ConsentStatus
import com.lanrezo.cmplib.domain.privacy.ConsentVersion
import com.lanrezo.cmplib.domain.privacy.GDPRConsentModel
import com.lanrezo.cmplib.domain.privacy.model.PrivacyData

sealed class PrivacyViewStatePartial {
    abstract fun apply(previousState: PrivacyViewState): PrivacyViewState

    data class DataLoaded(
        val data: PrivacyData,
        val showConsentVersion: ConsentVersion,
        val consentScreen: ConsentScreen,
        val consentString: String?,
        val acString: String?,
        val nrvString: String?,
        val gdprConsentModel: GDPRConsentModel?
    ) : PrivacyViewStatePartial() {

        /**
         * Clears isLoading and marks the change as Data. Consent, userStatus and allowToast carry
         * over from the previous state.
         */
        override fun apply(previousState: PrivacyViewState) =
            previousState.copy(
                data = data,
                isLoading = false,
                gdprConsentModel = gdprConsentModel,
                changeType = ChangeType.Data,
                showConsentVersion = showConsentVersion
            )
    }

    data class Finished(val consent: ConsentStatus, val showToast: Boolean) :
        PrivacyViewStatePartial() {

        /**
         * If there is no model, the given consent is stored unchanged.
         */
        override fun apply(previousState: PrivacyViewState): PrivacyViewState {
            previousState.gdprConsentModel?.run {
                when (consent) {
                    ConsentStatus.AGREE -> allowAll()
                    ConsentStatus.NOT_AGREE -> rejectAllConsent()
                    // A PARTIAL result whose model reports every choice rejected is stored as
                    // NOT_AGREE. This return skips the final copy.
                    ConsentStatus.PARTIAL -> if (isRejectAll()) {
                        return previousState.copy(consent = ConsentStatus.NOT_AGREE, allowToast = showToast)
                    }

                    else -> {}
                }
            }

            return previousState.copy(consent = consent, allowToast = showToast)
        }
    }

    data class PartialConsent(
        val type: PartialConsentType,
        val id: Int,
        val consent: Boolean
    ) :
        PrivacyViewStatePartial() {

        /**
         * Only changeType changes in the new state. The toggled choice lives in the shared model,
         * and nothing is recorded when the model is null.
         */
        override fun apply(previousState: PrivacyViewState): PrivacyViewState {
            previousState.gdprConsentModel?.run {
                setConsent(type, id, consent)
            }

            return previousState.copy(changeType = ChangeType.Consent)
        }
    }
}
