/*
 * Shows the privacy preferences screen with a toolbar, and opens either the privacy policy URL or
 * the privacy settings screen when the matching entry is tapped. onAttach collects the host's
 * module callback and close action, and onCreateView wraps the preference list in a toolbar
 * layout. onViewCreated then reads the tablet flag, sets up the toolbar and wires the click
 * listeners. In tablet mode the settings screen is shown as a fragment through the module
 * callback; otherwise a separate activity is started.
 */
package com.lanrezo.cmplib.presentation.privacy.selection

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat

import com.lanrezo.cmplib.R
import com.lanrezo.cmplib.dependency.CMPDependencyResolverImpl
import com.lanrezo.cmplib.presentation.interfaces.CMPCloseControlCallback
import com.lanrezo.cmplib.presentation.interfaces.CMPModuleCallback
import com.lanrezo.cmplib.presentation.privacy.PrivacyTab
import com.lanrezo.cmplib.presentation.privacy.settings.PrivacySettingsActivity
import com.lanrezo.cmplib.presentation.privacy.settings.PrivacySettingsFragment
import com.lanrezo.cmplib.presentation.settings.SettingsToolbarHelper
import com.lanrezo.cmplib.presentation.utils.ColorUtil
import com.lanrezo.cmplib.presentation.web.CustomTabActivityHelper

internal class PrivacySelectionFragment : PreferenceFragmentCompat(), CMPCloseControlCallback.CMPHasCloseControl {

  /**
   * Read from the arguments in onViewCreated; it stays false for instances made by newInstance,
   * which have no arguments.
   */
  private var isTablet: Boolean = false
  private var moduleCallback: CMPModuleCallback? = null
  /**
   * Set in onAttach, before onViewCreated passes it to the toolbar; it stays null if the host does
   * not implement CMPCloseControlCallback.
   */
  private var closePanelCallback: View.OnClickListener? = null

  override fun onAttach(context: Context) {
    super.onAttach(context)
    if (context is CMPModuleCallback) {
      this.moduleCallback = context
    }
    if (context is CMPCloseControlCallback) {
      val closeControlCallback = context.closeControlAction
      closeControlCallback.let { setCloseControlAction(it) }
    }
  }

  override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
    addPreferencesFromResource(R.xml.preferences_privacy)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    val view = super.onCreateView(inflater, container, savedInstanceState)

    // The preference list becomes a child of the toolbar wrapper, so the returned root is the
    // wrapper, not the list.
    return injectToolbar(inflater, container, view)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    isTablet = arguments?.getBoolean(ARG_IS_TABLET, false) ?: false
    configToolbar()
    if (isTablet) {
      view.setBackgroundColor(ColorUtil.getAttrColor(activity?.theme, R.attr.settingsBackgroundColor))
    }
    managePrivacy()
  }

  override fun setCloseControlAction(callback: View.OnClickListener) {
    closePanelCallback = callback
  }

  private fun configToolbar() {
    // Finds the toolbar inside the wrapper built by injectToolbar; this runs from onViewCreated,
    // when view is already set.
    val toolbar = view?.findViewById<Toolbar>(R.id.toolbar)
    SettingsToolbarHelper.configToolbar(activity?.theme, toolbar, R.string.settings_privacy_settings_label,
            closePanelCallback)
  }

  private fun injectToolbar(inflater: LayoutInflater, container: ViewGroup?, innerView: View?): View {
    val view = inflater.inflate(R.layout.layout_toolbar_wrapper, container, false)
    // The root of the wrapper layout must be a LinearLayout, or this cast throws
    // ClassCastException.
    val layout = view as LinearLayout
    innerView?.let { layout.addView(it) }
    return layout
  }

  private fun managePrivacy() {
    // The settings entry is only wired up when the policy entry is present
    findPreference<Preference>("privacy_policy")?.setOnPreferenceClickListener {
      CustomTabActivityHelper.launchCustomTabWithUrl(activity, CMPDependencyResolverImpl.getInstance().cmpSettings.privacyPolicy)
      true
    } ?: return

    findPreference<Preference>("privacy_settings")?.setOnPreferenceClickListener {
      val consentVersion = CMPDependencyResolverImpl.getInstance().consentVersion
      if (isTablet) {
        val bundle = Bundle()
        // The consent version is passed as its enum ordinal, so the first constant is sent as 0.
        bundle.putInt("consent_version", consentVersion.ordinal)
        bundle.putBoolean("ARG_IS_TABLET", true)
        // Without a module callback, the click does nothing but is still reported as handled.
        if (moduleCallback != null) {
          moduleCallback!!.moduleShowFragment(PrivacySettingsFragment.createInstance(bundle), PrivacySettingsFragment.TAG)
        }
      } else {
        activity?.let {
          it.startActivity(PrivacySettingsActivity.createIntent(it, consentVersion, PrivacyTab.Purposes))
          // Called right after startActivity so the new screen slides in from the right.
          it.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }
      }
      true
    }
  }

  companion object {

    const val FRAGMENT_TAG = "FRAGMENT_PRIVACY_SETTINGS"
    /**
     * The value differs from the constant's name; newInstanceTablet writes this same key and
     * onViewCreated reads it.
     */
    private const val ARG_IS_TABLET = "ARG_IS_MODULE"

    fun newInstance(): PrivacySelectionFragment {
      return PrivacySelectionFragment()
    }

    fun newInstanceTablet(): Fragment {
      val fragment = PrivacySelectionFragment()
      val bundle = Bundle()
      bundle.putBoolean(ARG_IS_TABLET, true)
      fragment.arguments = bundle
      return fragment
    }
  }
}
