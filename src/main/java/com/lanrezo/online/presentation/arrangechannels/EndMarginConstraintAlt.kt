/*
 * Places a composable 10 dp in from the parent's end, with top and bottom both linked to the
 * parent so it stays vertically centred between them.
 */
package com.lanrezo.online.presentation.arrangechannels

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

object EndMarginConstraintAlt: (ConstrainScope) -> Unit {
    override fun invoke(endRef: ConstrainScope) {
        with(endRef) {
            // Alt currently has the same body as EndMarginConstraint
            end.linkTo(parent.end, margin = 10.dp)
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
        }
    }
}
