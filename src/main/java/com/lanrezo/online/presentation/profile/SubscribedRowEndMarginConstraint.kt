package com.lanrezo.online.presentation.profile

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope

/**
 * Function called to create constraint set for the card that displays payment failed on Subscribed Row
 * Fixes the end margin given to the card and the top and bottom constraints to parents
 */
internal class SubscribedRowEndMarginConstraint(private val endMargin: Dp) : Function1<ConstrainScope, Unit>{
    override fun invoke(p1: ConstrainScope) {
        // The card sits endMargin away from the parent end; top and bottom links centre it
        // vertically.
        p1.end.linkTo(p1.parent.end, endMargin)
        p1.top.linkTo(p1.parent.top)
        p1.bottom.linkTo(p1.parent.bottom)
    }

}
