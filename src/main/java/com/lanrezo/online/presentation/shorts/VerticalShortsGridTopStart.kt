/*
 * Pins a composable's top and start edges to its parent, placing it in the top-start corner.
 */
package com.lanrezo.online.presentation.shorts

import androidx.constraintlayout.compose.ConstrainScope

internal object VerticalShortsGridTopStart : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        scope.run {
            top.linkTo(parent.top)
            start.linkTo(parent.start)
        }
    }
}
