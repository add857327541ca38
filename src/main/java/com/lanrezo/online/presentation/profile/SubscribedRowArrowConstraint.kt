package com.lanrezo.online.presentation.profile

import androidx.constraintlayout.compose.ConstrainScope

/**
 * Function called to create constraint set for the arrow icon on the Subscribed Row
 * Fixes the end constraint to parent end and top and bottom constraints to parents
 */
internal object SubscribedRowArrowConstraint : Function1<ConstrainScope, Unit> {
    override fun invoke(p1: ConstrainScope)
    {
        // The arrow is pinned to the row's end with no margin; the tick is placed against it.
        p1.end.linkTo(p1.parent.end)
        p1.top.linkTo(p1.parent.top)
        p1.bottom.linkTo(p1.parent.bottom)
    }

}
