/*
 * Constraint block that links a composable's end and bottom edges to its parent, placing it in the
 * bottom-end corner.
 */
package com.lanrezo.online.presentation.shorts.player

import androidx.constraintlayout.compose.ConstrainScope

internal object GridEndBottomConstraint : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.end.linkTo(scope.parent.end)
        scope.bottom.linkTo(scope.parent.bottom)
    }
}
