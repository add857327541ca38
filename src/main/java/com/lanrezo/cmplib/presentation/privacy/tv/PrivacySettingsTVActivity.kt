/*
 * Hosts the TV privacy settings, with a Purposes tab and a Vendors tab swapped in and out of one
 * fragment container. createIntent packs the consent version and starting tab as enum ordinals.
 * The presenter is built lazily from those extras and receives the view at the end of onCreate.
 * The presenter then drives the screen through the view callbacks: button labels, the initial tab,
 * the not-agree dialog and finishing. Most of the remaining members forward straight to the
 * presenter, and the view is detached in onDestroy.
 */
package com.lanrezo.cmplib.presentation.privacy.tv

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.Button
import android.widget.TextView
import com.lanrezo.cmplib.CMPUserStatus
import com.lanrezo.cmplib.R
import com.lanrezo.cmplib.databinding.ActivityPrivacyTvBinding
import com.lanrezo.cmplib.dependency.CMPDependencyResolverImpl
import com.lanrezo.cmplib.domain.privacy.ConsentStatus
import com.lanrezo.cmplib.domain.privacy.ConsentVersion
import com.lanrezo.cmplib.domain.privacy.model.PrivacySettings
import com.lanrezo.cmplib.presentation.base.activity.CMPBaseActivity
import com.lanrezo.cmplib.presentation.privacy.PrivacyTab
import com.lanrezo.cmplib.presentation.privacy.settings.ConsentScreen
import com.lanrezo.cmplib.presentation.privacy.settings.PartialConsentType
import com.lanrezo.cmplib.presentation.privacy.settings.PrivacyContract
import com.lanrezo.cmplib.presentation.privacy.settings.PrivacySettingsPresenterImpl
import com.lanrezo.cmplib.presentation.privacy.settings.purposes.PurposesFragment
import com.lanrezo.cmplib.presentation.privacy.settings.vendors.VendorsFragment
import com.lanrezo.cmplib.presentation.web.CustomTabActivityHelper
import com.jakewharton.rxrelay2.PublishRelay

internal class PrivacySettingsTVActivity : CMPBaseActivity(), PrivacyContract.PrivacyView,
    PrivacyContract.SettingsView {

    companion object {
        /**
         * Both extras carry enum ordinals, not names, so reordering ConsentVersion or PrivacyTab
         * changes what an existing intent decodes to.
         */
        const val CONSENT_VERSION = "consent_version"
        const val PRIVACY_TAB = "privacy_tab"


        fun createIntent(context: Context?,
            consentVersion: ConsentVersion,
            privacyTab: PrivacyTab = PrivacyTab.Purposes): Intent = Intent(context, PrivacySettingsTVActivity::class.java).apply {
                // For example, the Vendors tab is stored as PrivacyTab.Vendors.ordinal and matched
                // against that same ordinal in initPrivacyTabs.
                putExtra(CONSENT_VERSION, consentVersion.ordinal)
                putExtra(PRIVACY_TAB, privacyTab.ordinal)
            }
    }

    /**
     * Lazy so that the intent extras are read only on first use, which happens in onCreate, when
     * the launching intent is set. A missing extra defaults to GDPR's ordinal, but null extras
     * fall back to index 0.
     */
    private val privacySettingsPresenter: PrivacySettingsPresenterImpl by lazy {
        PrivacySettingsPresenterImpl(
            ConsentVersion.values()[intent.extras?.getInt(CONSENT_VERSION, ConsentVersion.GDPR.ordinal) ?: 0],
            ConsentScreen.PrivacySettings
        )
    }

    private lateinit var binding: ActivityPrivacyTvBinding

    /**
     * Overridden with empty bodies, so this screen does its own status bar and navigation bar
     * setup.
     */
    override fun setupStatusBar() {  }

    override fun setupNavigationBar() {  }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        binding = ActivityPrivacyTvBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.purposeTitleTv.setOnClickListener {
            // The tag must match the one used in initPrivacyTabs and in the replace below;
            // otherwise an already shown tab would be found missing and rebuilt.
            val fragment =  supportFragmentManager.findFragmentByTag("PurposesFragmentTag")
            // The tab is replaced only when its fragment is absent or not shown, so clicking the
            // current tab again keeps its state.
            if (fragment == null || !fragment.isVisible || !fragment.isAdded) {
                // commitNow applies the swap synchronously, so the next click's lookup by tag sees
                // the result.
                supportFragmentManager.beginTransaction()
                    .replace(R.id.privacyTvFragment, PurposesFragment(), "PurposesFragmentTag")
                    .commitNow()
            }
        }

        binding.vendorTitleTv.setOnClickListener {
            val fragment =  supportFragmentManager.findFragmentByTag("VendorsFragmentTag")
            if (fragment == null || !fragment.isVisible || !fragment.isAdded) {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.privacyTvFragment, VendorsFragment(), "VendorsFragmentTag")
                    .commitNow()
            }
        }

        // Opens the privacy policy in a custom tab
        binding.privacyPolicyUrlTv.setOnClickListener {
            val privacyPolicy = CMPDependencyResolverImpl.getInstance().cmpSettings.privacyPolicy
            CustomTabActivityHelper.launchCustomTabWithUrl(
                this,
                privacyPolicy
            )
        }

        // Called last, so the binding and click listeners already exist when the presenter gets
        // the view.
        privacySettingsPresenter.attachView(this)
    }

    override val presenter: PrivacySettingsPresenterImpl get() = privacySettingsPresenter

    override val allowButton: Button get() = binding.btnAllow

    override fun initButtons(
        allowButtonText: String,
        dontAllowButtonText: String,
        showCancel: Boolean
    ) {
        binding.purposeTitleTv.text = privacySettingsPresenter.purposeTitle
        binding.vendorTitleTv.text = privacySettingsPresenter.vendorTitle
        binding.btnAllow.text = allowButtonText
        binding.btnDontAllow.text = dontAllowButtonText
        // Only the don't-allow button gets a listener here; allowButton is exposed to the
        // presenter through the property above.
        binding.btnDontAllow.setOnClickListener { privacySettingsPresenter.onDontAllowClick() }
    }

    override fun initPrivacyTabs() {
        // A missing extra counts as Purposes; only an exact Vendors ordinal opens the vendor list.
        val vendorsTab = intent.getIntExtra(PRIVACY_TAB, PrivacyTab.Purposes.ordinal) == PrivacyTab.Vendors.ordinal
        (if (vendorsTab) binding.vendorTitleTv else binding.purposeTitleTv).requestFocus()
        // Uses add, not replace, because the container is still empty when the tabs are first set
        // up, and it uses the same tags the title click handlers look up.
        supportFragmentManager.beginTransaction()
            .add(R.id.privacyTvFragment, if (vendorsTab) VendorsFragment() else PurposesFragment(),
                if (vendorsTab) "VendorsFragmentTag" else "PurposesFragmentTag")
            .commitNow()
    }

    override fun showNotAgreeDialog(
        title: String,
        message: String,
        allowButtonText: String,
        dontAllowButtonText: String
    ) {
        val dialogBuilder = AlertDialog.Builder(this)
        val dialogView = LayoutInflater.from(this).inflate(R.layout.richview_privacy_not_agree_dialog, null)

        dialogView.findViewById<TextView>(R.id.tvTitle).text = title
        dialogView.findViewById<TextView>(R.id.tvMessage).text = message

        val btnAllow = dialogView.findViewById<Button>(R.id.btnAllow).apply {
            text = allowButtonText
        }

        val btnDontAllow = dialogView.findViewById<Button>(R.id.btnDontAllow).apply {
            text = dontAllowButtonText
        }

        dialogBuilder.setView(dialogView)
        // show builds and displays the dialog in one step, and the returned dialog is what the
        // button handlers dismiss.
        val alertDialog = dialogBuilder.show()

        // Each dialog button reports its status to the presenter before dismissing, so the choice
        // is recorded even though the dialog goes away.
        btnAllow.setOnClickListener {
            privacySettingsPresenter.setNoAgreeDialogResult(ConsentStatus.AGREE)
            alertDialog.dismiss()
        }

        btnDontAllow.setOnClickListener {
            privacySettingsPresenter.setNoAgreeDialogResult(ConsentStatus.NOT_AGREE)
            alertDialog.dismiss()
        }
    }

    override fun finishActivity() {
        // RESULT_OK is set before finish so that a caller started for result receives it.
        setResult(RESULT_OK)
        finish()
    }

    override val privacyData: PrivacySettings? get() = privacySettingsPresenter.privacySettingsData

    override val consentVersion: ConsentVersion get() = privacySettingsPresenter.consentVersion

    override fun isLocked(type: PartialConsentType, index: Int) = privacySettingsPresenter.isLocked(type, index)

    override val userStatus: CMPUserStatus get() = privacySettingsPresenter.userStatus

    override fun initIsConsented(type: PartialConsentType, index: Int): Boolean = privacySettingsPresenter.isConsented(type, index)

    override fun initPartialConsent(type: PartialConsentType, index: Int, consent: Boolean) = privacySettingsPresenter.partialConsent(type, index, consent)

    override fun toggleChangeRelay(): PublishRelay<Boolean> = privacySettingsPresenter.toggleChangeRelay()

    override fun onDestroy() {
        super.onDestroy()
        // Detaching after super.onDestroy ensures the presenter stops calling into a destroyed
        // view.
        privacySettingsPresenter.detachView()
    }

}
