package com.lanrezo.online.presentation.profile

import androidx.constraintlayout.compose.ConstrainScope

/**
 * Function called to create constraint set for the leading icon of a Subscribed Row
 * Fixes start, top and bottom constraints of icon to start, top and bottom of parent
 */
internal object SubscribedRowIconStartConstraint : Function1<ConstrainScope, Unit> {
    /**
     * Linking both top and bottom to the parent centres the icon vertically, at the row's start.
     */
    override fun invoke(p1: ConstrainScope) {
        p1.start.linkTo(p1.parent.start)
        p1.top.linkTo(p1.parent.top)
        p1.bottom.linkTo(p1.parent.bottom)
    }

}
