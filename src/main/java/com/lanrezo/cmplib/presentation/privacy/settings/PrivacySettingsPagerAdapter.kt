/*
 * Supplies the two pages of the privacy settings pager: position 0 creates a purposes page and any
 * other position a vendors page. Page titles are read from the settings presenter and tab tags are
 * built per position. `BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT` keeps only the visible page resumed.
 * Because `FragmentStatePagerAdapter` can destroy and recreate pages, `getItem` builds a new
 * instance on each call.
 */
package com.lanrezo.cmplib.presentation.privacy.settings

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.lanrezo.cmplib.presentation.privacy.settings.purposes.PurposesFragment
import com.lanrezo.cmplib.presentation.privacy.settings.vendors.VendorsFragment

class PrivacySettingsPagerAdapter(parentFragmentManager: FragmentManager,
                                  var partialConsentCallback: PrivacyContract.SettingsPresenter) :
    FragmentStatePagerAdapter(parentFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT), TaggedPagerAdapter {

    private val pageCount: Int = 2

    override fun getCount(): Int {
        return pageCount
    }

    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> PurposesFragment()
            else -> VendorsFragment()
        }
    }

    /**
     * Titles are read from the presenter on every call, and positions other than 0 and 1 get an
     * empty title.
     */
    override fun getPageTitle(position: Int): CharSequence? = when (position) {
        0 -> partialConsentCallback.purposeTitle
        1 -> partialConsentCallback.vendorTitle
        else -> ""
    }

    /**
     * Appends `_selected` for the selected tab. For example, position 1 while selected yields
     * `cookie_setting_vendor_tab_selected`, and unknown positions yield an empty tag.
     */
    override fun getPageTag(position: Int, isSelected: Boolean): CharSequence {
        val selected = if (isSelected) "_selected" else ""
        return when (position) {
            0 -> "cookie_setting_purpose_tab$selected"
            1 -> "cookie_setting_vendor_tab$selected"
            else -> ""
        }
    }
}
