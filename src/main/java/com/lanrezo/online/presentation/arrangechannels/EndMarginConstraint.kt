/*
 * Pins a composable to the parent's end with a 10 dp margin, linking top and bottom to the parent
 * so it is centred vertically.
 */
package com.lanrezo.online.presentation.arrangechannels

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

object EndMarginConstraint : (ConstrainScope) -> Unit {
    override fun invoke(endRef: ConstrainScope) {
        with(endRef) {
            end.linkTo(parent.end, margin = 10.dp)
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
        }
    }
}
