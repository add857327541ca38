/*
 * Places a trailing element in the space between the title's end and the parent's end, inset 4 dp
 * from the parent's top and bottom.
 */
package com.lanrezo.online.presentation.arrangechannels

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class TitleEndConstraint(
    private val title: ConstrainedLayoutReference,
    private val iconMargin: Dp
) : (ConstrainScope) -> Unit {
    override fun invoke(endRef: ConstrainScope) {
        with(endRef) {
            start.linkTo(title.end, margin = iconMargin)
            top.linkTo(parent.top, margin = 4.dp)
            bottom.linkTo(parent.bottom, margin = 4.dp)
            end.linkTo(parent.end)
            // With both start and end linked, a bias of 1 pushes the element fully against the
            // parent's end instead of centring it.
            horizontalBias = 1f
        }
    }
}
