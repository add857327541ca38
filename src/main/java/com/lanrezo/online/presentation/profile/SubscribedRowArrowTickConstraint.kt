package com.lanrezo.online.presentation.profile

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * Function called to create constraint for the active tick of the Subscribed Row
 * Fixes the end constraint of the active tick to the start of the arrow and the top and bottom constraints to parents
 * @param arrow the constrained reference of the arrow
 */
internal class SubscribedRowArrowTickConstraint(private val arrow : ConstrainedLayoutReference) : Function1<ConstrainScope, Unit> {
    override fun invoke(p1: ConstrainScope) {
        // The tick's end touches the arrow's start with no gap, so the arrow reference must also
        // be constrained here.
        p1.end.linkTo(arrow.start)
        p1.top.linkTo(p1.parent.top)
        p1.bottom.linkTo(p1.parent.bottom)
    }

}
