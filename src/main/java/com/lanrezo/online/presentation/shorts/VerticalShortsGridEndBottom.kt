/*
 * Pins a composable's end and bottom edges to its parent's, placing it in the bottom-end corner.
 */
package com.lanrezo.online.presentation.shorts

import androidx.constraintlayout.compose.ConstrainScope

internal object VerticalShortsGridEndBottom : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        scope.run {
            end.linkTo(parent.end)
            bottom.linkTo(parent.bottom)
        }
    }
}
