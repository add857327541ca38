/*
 * Pins an element to the parent's start, top and bottom, each inset by imagePaddings dp, and
 * leaves its end unconstrained.
 */
package com.lanrezo.online.presentation.podcast

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

class ConstrainImagePaddings(val imagePaddings: Float) :
    (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.run {
            start.linkTo(parent.start, margin = imagePaddings.dp)
            top.linkTo(parent.top, margin = imagePaddings.dp)
            bottom.linkTo(parent.bottom, margin = imagePaddings.dp)
        }
    }
}
