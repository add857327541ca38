/*
 * Constraint block that links a composable's top and end edges to its parent, pinning it top-end.
 */
package com.lanrezo.online.presentation.shorts.player

import androidx.constraintlayout.compose.ConstrainScope

internal object GridTopEndConstraint : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(scope.parent.top)
        scope.end.linkTo(scope.parent.end)
    }
}
