/*
 * Constraint block that places an element to the right of the square image and below the episode
 * reference, stretched between them and the parent's end and bottom.
 */
package com.lanrezo.online.presentation.podcast

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class ConstrainEpisodeBelowTitle(
    private val squareImg: ConstrainedLayoutReference,
    private val imagePaddings: Float,
    private val episode: ConstrainedLayoutReference
) :
    (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.run {
            start.linkTo(squareImg.end, margin = imagePaddings.dp)
            top.linkTo(episode.bottom, margin = imagePaddings.dp)
            end.linkTo(parent.end, margin = 6.dp)
            bottom.linkTo(parent.bottom, margin = imagePaddings.dp)
            // Zero bias keeps the element start-aligned, and fillToConstraints spans its width
            // from the image's end plus imagePaddings to 6dp before the parent's end.
            horizontalBias = 0f
            width = Dimension.fillToConstraints
        }
    }
}
