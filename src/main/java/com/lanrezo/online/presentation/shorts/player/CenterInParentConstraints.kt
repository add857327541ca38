/*
 * Constraint block that centers an element both horizontally and vertically inside its
 * ConstraintLayout parent.
 */
package com.lanrezo.online.presentation.shorts.player

import androidx.constraintlayout.compose.ConstrainScope

internal object CenterInParentConstraints : (ConstrainScope) -> Unit {
    override fun invoke(constraint: ConstrainScope) {
        constraint.centerHorizontallyTo(constraint.parent)
        constraint.centerVerticallyTo(constraint.parent)
    }
}
