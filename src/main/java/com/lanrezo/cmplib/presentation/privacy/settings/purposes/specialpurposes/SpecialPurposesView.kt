/*
 * Declares the vendor-listing call that SpecialPurposesFragment implements, appending clickable
 * names of vendors matching a page item to a text builder.
 */
package com.lanrezo.cmplib.presentation.privacy.settings.purposes.specialpurposes

import android.text.SpannableStringBuilder
import com.lanrezo.cmplib.domain.privacy.model.PrivacySettings
import com.lanrezo.cmplib.presentation.privacy.settings.purposes.PurposePageItem

interface SpecialPurposesView {
    fun createPurposeVendors(
        purposePageItem: PurposePageItem,
        sb: SpannableStringBuilder,
        privacySettings: PrivacySettings
    )
}
