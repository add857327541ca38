/*
 * Hosts the privacy settings screen: `createIntent` builds a launch intent that carries enum
 * ordinals, and `onCreate` themes the window, sets up the toolbar and attaches one
 * `PrivacySettingsFragment`, handing it the intent extras as its arguments. Every `PrivacyView`
 * member delegates to that fragment's presenter, so none of them may be called before `onCreate`
 * has assigned the fragment. A flag on the dependency resolver is set to true in `onCreate` and
 * false in `onDestroy`, tracking whether this screen currently exists.
 */
package com.lanrezo.cmplib.presentation.privacy.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.lanrezo.cmplib.CMPUserStatus
import com.lanrezo.cmplib.R
import com.lanrezo.cmplib.dependency.CMPDependencyResolverImpl
import com.lanrezo.cmplib.domain.privacy.ConsentVersion
import com.lanrezo.cmplib.domain.privacy.model.PrivacySettings
import com.lanrezo.cmplib.presentation.base.activity.CMPBaseActivity
import com.lanrezo.cmplib.presentation.privacy.PrivacyTab
import com.lanrezo.cmplib.presentation.settings.SettingsToolbarHelper
import com.lanrezo.cmplib.presentation.utils.ColorUtil
import com.jakewharton.rxrelay2.PublishRelay

class PrivacySettingsActivity : CMPBaseActivity(), PrivacyContract.PrivacyView {

    companion object {
        /**
         * Extra keys shared with the fragment, which reads them back from its arguments.
         */
        const val CONSENT_VERSION = "consent_version"
        const val PRIVACY_TAB = "privacy_tab"

        /**
         * Stores ordinals rather than the enums themselves, so the reader's `entries[ordinal]`
         * lookup depends on both enums keeping their declaration order. For example, the default
         * tab stores `PrivacyTab.Purposes.ordinal`.
         */
        fun createIntent(
            context: Context,
            consentVersion: ConsentVersion,
            privacyTab: PrivacyTab = PrivacyTab.Purposes
        ): Intent {
            val intent = Intent(context, PrivacySettingsActivity::class.java)
            intent.putExtra(CONSENT_VERSION, consentVersion.ordinal)
            intent.putExtra(PRIVACY_TAB, privacyTab.ordinal)
            return intent
        }
    }

    private lateinit var privacySettingsFragment: PrivacySettingsFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        applyTheme()
        configStatusBarColor(ColorUtil.getAttrColor(theme, R.attr.privacySettingsStatusBarColor))

        setContentView(R.layout.activity_privacy_settings)
        setupToolbar()

        // After recreation, such as a rotation, the fragment manager has already restored the
        // fragment under this tag, so it is reused instead of a second copy being added.
        // `commitNow` attaches a new fragment synchronously.
        privacySettingsFragment = (supportFragmentManager.findFragmentByTag(PrivacySettingsFragment.TAG) as? PrivacySettingsFragment)
            ?: (PrivacySettingsFragment.createInstance(intent.extras) as PrivacySettingsFragment).also {
                supportFragmentManager.beginTransaction()
                    .add(R.id.privacy_container, it, PrivacySettingsFragment.TAG)
                    .commitNow()
            }

        // Paired with the reset in `onDestroy`; the flag stays true for as long as this activity
        // instance is alive.
        CMPDependencyResolverImpl.getInstance().isPrivacySettingsActive = true
    }

    override fun onDestroy() {
        super.onDestroy()
        CMPDependencyResolverImpl.getInstance().isPrivacySettingsActive = false
    }

    /**
     * Reading this before `onCreate` throws, because `privacySettingsFragment` is `lateinit`.
     */
    override val privacyData: PrivacySettings?
        get() = privacySettingsFragment.presenter.privacySettingsData

    override val consentVersion: ConsentVersion
        get() = privacySettingsFragment.presenter.consentVersion

    override fun isLocked(purpose: PartialConsentType, vendorId: Int): Boolean {
        return privacySettingsFragment.presenter.isLocked(purpose, vendorId)
    }

    override val userStatus: CMPUserStatus
        get() = privacySettingsFragment.presenter.userStatus

    override fun initIsConsented(purpose: PartialConsentType, id: Int): Boolean {
        return privacySettingsFragment.presenter.isConsented(purpose, id)
    }

    override fun initPartialConsent(type: PartialConsentType, id: Int, consent: Boolean) {
        return privacySettingsFragment.presenter.partialConsent(type, id, consent)
    }

    override fun toggleChangeRelay(): PublishRelay<Boolean> {
        return privacySettingsFragment.presenter.toggleChangeRelay()
    }

    private fun setupToolbar() {
        // `mToolbar` must be assigned before `configToolbar` receives it, and the navigation click
        // is routed to `onBackPressed`.
        mToolbar = findViewById(R.id.toolbar)
        mToolbar.elevation = 0f
        val toolbarTitle = getString(R.string.settings_privacy_settings)
        val toolbarColor = ColorUtil.getAttrColor(theme, R.attr.privacySettingsToolbarColor)
        SettingsToolbarHelper.configToolbar(theme, mToolbar, toolbarColor, toolbarTitle) { onBackPressed() }
    }
}
