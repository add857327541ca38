package com.lanrezo.cmplib.presentation.privacy.settings.purposes

import com.lanrezo.cmplib.domain.privacy.model.purposeHasLegInt

/**
 * A stack counts as having legitimate interest if any of its purposes does.
 */
fun PurposePageItem.hasLegitimateInterest(): Boolean = when(type) {
    PurposeItemType.Stack -> (this as PurposePageItem.StackItem).stack.purposes.any { id -> purposeHasLegInt(id) }
    PurposeItemType.Purpose -> purposeHasLegInt(this.id)
    else -> false
}
