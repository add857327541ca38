package com.lanrezo.cmplib.presentation.privacy.settings.purposes

import com.lanrezo.cmplib.domain.privacy.model.Purpose
import com.lanrezo.cmplib.domain.privacy.model.PurposeStack
import com.lanrezo.cmplib.domain.privacy.model.purposeHasLegInt
import java.io.Serializable

/**
 * One row of the purposes page: a purpose of one of the [PurposeItemType]s, or a stack of purposes.
 * index is the row's position within its section; info is the disclosure shown while it is locked.
 */
sealed class PurposePageItem(val type: PurposeItemType, val index: Int, val info: String?) : Serializable {
    abstract val id: Int
    abstract val name: String

    class PurposeItem(
        val purpose: Purpose,
        type: PurposeItemType,
        index: Int,
        info: String? = null
    ) : PurposePageItem(type, index, info) {
        override val id get() = purpose.id
        override val name get() = purpose.name
    }

    class StackItem(
        val stack: PurposeStack,
        index: Int,
        info: String? = null
    ) : PurposePageItem(PurposeItemType.Stack, index, info) {
        override val id get() = stack.id
        override val name get() = stack.name
    }
}

/**
 * A stack counts as having legitimate interest if any of its purposes does.
 */
fun PurposePageItem.hasLegitimateInterest(): Boolean = when(type) {
    PurposeItemType.Stack -> (this as PurposePageItem.StackItem).stack.purposes.any { id -> purposeHasLegInt(id) }
    PurposeItemType.Purpose -> purposeHasLegInt(this.id)
    else -> false
}
