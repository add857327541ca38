/*
 * Pins a composable's top and end edges to its parent, placing it in the top-end corner.
 */
package com.lanrezo.online.presentation.shorts

import androidx.constraintlayout.compose.ConstrainScope

internal object VerticalShortsGridTopEnd : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        scope.run {
            top.linkTo(parent.top)
            end.linkTo(parent.end)
        }
    }
}
