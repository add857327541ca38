/*
 * Constraint block that pins only the element's bottom edge to the parent's bottom and leaves the
 * other edges free.
 */
package com.lanrezo.online.presentation.shorts.player

import androidx.constraintlayout.compose.ConstrainScope

internal object LinkBottomToParentBottom : (ConstrainScope) -> Unit {
    override fun invoke(constraint: ConstrainScope) {
        constraint.bottom.linkTo(constraint.parent.bottom)
    }
}
