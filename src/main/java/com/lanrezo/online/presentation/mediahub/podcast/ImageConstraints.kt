/*
 * Anchors an element to the parent's start, top and bottom with equal padding, which centres it
 * vertically; its end is left unconstrained.
 */
package com.lanrezo.online.presentation.mediahub.podcast

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope

internal class ImageConstraints(private val imagePaddings: Dp) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) = with(scope) {
        start.linkTo(parent.start, margin = imagePaddings)
        top.linkTo(parent.top, margin = imagePaddings)
        bottom.linkTo(parent.bottom, margin = imagePaddings)
    }

}
