package com.lanrezo.online.presentation.profile

import androidx.constraintlayout.compose.ConstrainScope

/**
 * Function called to create constraint set for the text of a Subscribed Row
 * Fixes start, top and bottom constraints of text to start, top and bottom of parent
 */
internal object SubscribedRowTextStartConstraint : Function1<ConstrainScope, Unit> {
    /**
     * Same links as the icon, so either leading element sits at the row's start, vertically
     * centred.
     */
    override fun invoke(p1: ConstrainScope) {
        p1.start.linkTo(p1.parent.start)
        p1.top.linkTo(p1.parent.top)
        p1.bottom.linkTo(p1.parent.bottom)
    }

}
