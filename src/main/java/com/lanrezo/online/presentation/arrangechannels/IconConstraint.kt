/*
 * Places a leading icon at the parent's start, inset by the given margin, with top and bottom
 * linked to the parent to centre it vertically.
 */
package com.lanrezo.online.presentation.arrangechannels

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope

class IconConstraint(private val iconMargin: Dp) : (ConstrainScope) -> Unit {
    override fun invoke(iconRef: ConstrainScope) {
        with(iconRef) {
            start.linkTo(parent.start, margin = iconMargin)
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
        }
    }
}
