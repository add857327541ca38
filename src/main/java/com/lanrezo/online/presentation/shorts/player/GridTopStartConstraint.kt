/*
 * Constraint block that links a composable's top and start edges to its parent, placing it in the
 * top-start corner.
 */
package com.lanrezo.online.presentation.shorts.player

import androidx.constraintlayout.compose.ConstrainScope

internal object GridTopStartConstraint : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(scope.parent.top)
        scope.start.linkTo(scope.parent.start)
    }
}
