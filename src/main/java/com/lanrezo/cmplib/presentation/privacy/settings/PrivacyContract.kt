/*
 * Groups the contracts of the privacy settings screen: PrivacyView for a consent list,
 * SettingsView for the screen host, and SettingsPresenter for the logic between them. Per-item
 * consent is addressed by a PartialConsentType plus an index within that type. PrivacyView and
 * SettingsPresenter each expose a PublishRelay of Booleans for toggle changes.
 */
package com.lanrezo.cmplib.presentation.privacy.settings

import android.view.View

import com.lanrezo.cmplib.CMPUserStatus
import com.lanrezo.cmplib.domain.privacy.ConsentStatus
import com.lanrezo.cmplib.domain.privacy.ConsentVersion
import com.lanrezo.cmplib.domain.privacy.model.PrivacySettings
import com.jakewharton.rxrelay2.PublishRelay

interface PrivacyContract : PrivacyIView {

  interface PrivacyView {
    val privacyData: PrivacySettings?
    fun toggleChangeRelay(): PublishRelay<Boolean>
    fun initPartialConsent(type: PartialConsentType, index: Int, consent: Boolean)
    fun isLocked(type: PartialConsentType, index: Int): Boolean
    fun initIsConsented(type: PartialConsentType, index: Int): Boolean
    val userStatus: CMPUserStatus
    val consentVersion: ConsentVersion
  }

  interface SettingsView : PrivacyIView {
    /**
     * The view exposes its concrete presenter class, not the SettingsPresenter interface.
     */
    val presenter: PrivacySettingsPresenterImpl
    fun initPrivacyTabs()
    fun initButtons(agreeButtonText: String, dontAgreeButtonText: String, hasDontAgree: Boolean)
    /**
     * Takes both button labels as well as the title and description, so every text in the dialog
     * comes from the caller.
     */
    fun showNotAgreeDialog(title: String, description: String, agreeButtonText: String, dontAgreeButtonText: String)
    fun finishActivity()
    val allowButton: View
  }

  interface SettingsPresenter {
    val privacySettingsData: PrivacySettings?
    val userStatus: CMPUserStatus
    val vendorTitle: String
    val purposeTitle: String

    fun isConsented(type: PartialConsentType, index: Int): Boolean
    fun partialConsent(type: PartialConsentType, index: Int, consent: Boolean)
    fun isLocked(type: PartialConsentType, index: Int): Boolean

    fun toggleChangeRelay(): PublishRelay<Boolean>
    fun onDontAllowClick()
    fun setNoAgreeDialogResult(consentStatus: ConsentStatus)
  }
}
