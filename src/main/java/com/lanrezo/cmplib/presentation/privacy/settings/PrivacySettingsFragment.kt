/*
 * Renders the privacy settings content: a view pager with purpose and vendor tabs, the allow,
 * don't-allow and cancel buttons, a privacy policy link and a not-agree confirmation dialog. The
 * presenter is created lazily from the consent version ordinal in the fragment arguments. It is
 * attached in `onViewCreated` and detached in `onDestroy`, and the host activity reaches it
 * through `presenter`. The `SettingsView` methods touch `binding`, which exists only once
 * `onCreateView` has run. On tablets the content is wrapped in a layout with its own toolbar,
 * whose click action comes from a host that implements `CMPCloseControlCallback`.
 */
package com.lanrezo.cmplib.presentation.privacy.settings

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.lanrezo.cmplib.R
import com.lanrezo.cmplib.databinding.FragmentPrivacySettingsBinding
import com.lanrezo.cmplib.dependency.CMPDependencyResolverImpl
import com.lanrezo.cmplib.domain.privacy.ConsentStatus
import com.lanrezo.cmplib.domain.privacy.ConsentVersion
import com.lanrezo.cmplib.presentation.base.privacydialog.PrivacyMarkup
import com.lanrezo.cmplib.presentation.interfaces.CMPCloseControlCallback
import com.lanrezo.cmplib.presentation.privacy.PrivacyTab
import com.lanrezo.cmplib.presentation.settings.SettingsToolbarHelper
import com.lanrezo.cmplib.presentation.utils.CMPThemeUtils
import com.lanrezo.cmplib.presentation.web.CustomTabActivityHelper

class PrivacySettingsFragment : Fragment(), PrivacyContract.SettingsView,
    CMPCloseControlCallback.CMPHasCloseControl {

    companion object {
        /**
         * `PrivacySettingsActivity.createIntent` never sets this key, so on that path `isTablet`
         * stays false.
         */
        const val ARG_IS_Tablet = "ARG_IS_TABLET"

        fun createInstance(args: Bundle?): Fragment {
            val fragment = PrivacySettingsFragment()
            fragment.arguments = args
            return fragment
        }

        @JvmField
        val TAG: String = PrivacySettingsFragment::class.java.name
    }

    /**
     * A missing key falls back to the GDPR ordinal, while null arguments give index 0. An ordinal
     * outside the entries range throws. For example, arguments holding `CONSENT_VERSION = 1`
     * select `ConsentVersion.entries[1]`.
     */
    private val privacySettingsPresenter: PrivacySettingsPresenterImpl by lazy {
        val initConsentVersion =
            ConsentVersion.entries[arguments?.getInt(
                PrivacySettingsActivity.CONSENT_VERSION,
                ConsentVersion.GDPR.ordinal
            ) ?: 0]
        PrivacySettingsPresenterImpl(initConsentVersion, ConsentScreen.PrivacySettings)
    }

    private lateinit var pagerAdapter: PrivacySettingsPagerAdapter
    private lateinit var binding: FragmentPrivacySettingsBinding
    private var isTablet: Boolean = false
    /**
     * Set in `onAttach`, which runs before `onCreateView`, so the tablet toolbar sees the host's
     * action. It stays null when the host does not implement `CMPCloseControlCallback`.
     */
    private var closePanelCallback: View.OnClickListener? = null
    private var startTab: PrivacyTab = PrivacyTab.Purposes

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is CMPCloseControlCallback) {
            setCloseControlAction(context.closeControlAction)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        isTablet = arguments?.getBoolean(ARG_IS_Tablet, false) ?: false
        binding = FragmentPrivacySettingsBinding.inflate(inflater, container, false)
        val fragmentView = binding.root
        // Only the tablet layout gets the wrapper and toolbar; on phones the hosting activity
        // supplies the toolbar.
        return if (isTablet) {
            val parent = injectToolbar(inflater, container, fragmentView)
            inflater.context.setTheme(CMPThemeUtils.activeTheme)
            val toolbar = parent.findViewById<Toolbar>(R.id.toolbar)
            SettingsToolbarHelper.configToolbar(
                activity?.theme,
                toolbar,
                R.string.settings_privacy_settings,
                closePanelCallback
            )
            parent
        } else {
            fragmentView
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The presenter is attached here, after `binding` exists, because its view calls write
        // into the bound views.
        createPresenter()

        binding.btnDontAllow.setOnClickListener { privacySettingsPresenter.onDontAllowClick() }
    }

    override fun setCloseControlAction(callback: View.OnClickListener) {
        this.closePanelCallback = callback
    }

    override val allowButton: Button
        get() = binding.btnAllow

    /**
     * The cancel button also ends here, so a cancel reports `RESULT_OK` as well.
     */
    override fun finishActivity() {
        activity?.setResult(Activity.RESULT_OK)
        activity?.finish()
    }

    override fun initButtons(allowButtonText: String, dontAllowButtonText: String, showCancel: Boolean) {
        binding.btnAllow.text = allowButtonText
        binding.btnDontAllow.text = dontAllowButtonText
        // Allow and cancel are mutually exclusive: `showCancel = true` shows cancel and hides
        // allow, and false does the reverse. The don't-allow button's visibility is left
        // unchanged.
        binding.btnAllow.visibility = if (!showCancel) View.VISIBLE else View.GONE

        binding.btnCancel.visibility = if (showCancel) View.VISIBLE else View.GONE
        binding.btnCancel.setOnClickListener { finishActivity() }
        binding.llButtons.visibility = View.VISIBLE
    }

    override fun initPrivacyTabs() {
        // The adapter needs `childFragmentManager` because the pages are nested inside this
        // fragment. The adapter is set before the tab strip binds to the pager.
        pagerAdapter = PrivacySettingsPagerAdapter(childFragmentManager, privacySettingsPresenter)
        binding.viewPager.adapter = pagerAdapter

        binding.tabStrip.setViewPager(binding.viewPager)
        // The tab ordinal is used directly as the pager position. This matches the adapter, where
        // position 0 is purposes and 1 is vendors. Null arguments give tab 0.
        startTab = PrivacyTab.entries[arguments?.getInt(
            PrivacySettingsActivity.PRIVACY_TAB,
            PrivacyTab.Purposes.ordinal
        ) ?: 0]
        binding.viewPager.currentItem = startTab.ordinal
    }

    override fun showNotAgreeDialog(
        title: String,
        message: String,
        allowButtonText: String,
        dontAllowButtonText: String
    ) {
        // When the fragment is detached, no dialog is shown and the presenter gets no result.
        val activity = context ?: return
        val builder = AlertDialog.Builder(activity)
        val notAgreeDialog = LayoutInflater.from(activity)
            .inflate(R.layout.richview_privacy_not_agree_dialog, null)

        notAgreeDialog.findViewById<TextView>(R.id.tvTitle).text = title

        val privacyMarkup = PrivacyMarkup(activity)
        notAgreeDialog.findViewById<TextView>(R.id.tvMessage).text = privacyMarkup.process(message)

        val btnAllow = notAgreeDialog.findViewById<Button>(R.id.btnAllow)
        btnAllow.text = allowButtonText

        val btnDontAllow = notAgreeDialog.findViewById<Button>(R.id.btnDontAllow)
        btnDontAllow.text = dontAllowButtonText

        builder.setView(notAgreeDialog)
        // The dialog is shown first because the button listeners need its reference to dismiss it.
        // Each button reports its `ConsentStatus` to the presenter before dismissing.
        val dialog = builder.show()

        btnAllow.setOnClickListener {
            privacySettingsPresenter.setNoAgreeDialogResult(ConsentStatus.AGREE)
            dialog.dismiss()
        }

        btnDontAllow.setOnClickListener {
            privacySettingsPresenter.setNoAgreeDialogResult(ConsentStatus.NOT_AGREE)
            dialog.dismiss()
        }
    }

    override val presenter: PrivacySettingsPresenterImpl
        get() = privacySettingsPresenter

    /**
     * The wrapper layout root must be a `LinearLayout` or the cast throws. The content view is
     * appended after the wrapper's existing children, so it sits below the toolbar.
     */
    private fun injectToolbar(inflater: LayoutInflater, container: ViewGroup?, view: View?): View {
        val wrapper = inflater.inflate(R.layout.layout_toolbar_wrapper, container, false)
        val wrapperLayout: LinearLayout = wrapper as LinearLayout
        view?.let {
            wrapperLayout.addView(view)
        }
        return wrapperLayout
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching here, rather than in `onDestroyView`, keeps the presenter attached across view
        // teardown until the fragment itself is destroyed.
        privacySettingsPresenter.detachView()
    }

    private fun createPresenter() {
        binding.btnPrivacy.setOnClickListener {
            // The policy URL is read from the resolver's settings at click time, not when the
            // fragment is created.
            val privacyPolicy = CMPDependencyResolverImpl.getInstance().cmpSettings.privacyPolicy
            CustomTabActivityHelper.launchCustomTabWithUrl(context, privacyPolicy)
        }

        privacySettingsPresenter.attachView(this)
    }
}
