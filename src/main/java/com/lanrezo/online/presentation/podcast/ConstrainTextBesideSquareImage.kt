/*
 * Places an element beside the square image, top-aligned with it, with its end held 6dp from the
 * parent's end; it has no bottom link.
 */
package com.lanrezo.online.presentation.podcast

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.atMostWrapContent

class ConstrainTextBesideSquareImage(
    private val squareImg: ConstrainedLayoutReference,
    private val imagePaddings: Float
) :
    (ConstrainScope) -> Unit {

    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.run {
            start.linkTo(squareImg.end, margin = imagePaddings.dp)
            top.linkTo(squareImg.top)
            end.linkTo(parent.end, margin = 6.dp)
            horizontalBias = 0f
            // Width fills the gap up to the parent's end but never grows past the wrap-content
            // width, so short text keeps its natural size.
            width = Dimension.fillToConstraints.atMostWrapContent
        }
    }
}
