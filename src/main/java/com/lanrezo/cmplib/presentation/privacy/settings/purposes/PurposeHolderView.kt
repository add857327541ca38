package com.lanrezo.cmplib.presentation.privacy.settings.purposes

import com.lanrezo.cmplib.presentation.privacy.settings.PartialConsentType

/**
 * A purposes page row whose toggles follow the changes made inside its details.
 */
interface PurposeHolderView {
    fun updateToggle(type: PartialConsentType, isConsented: Boolean)
}
