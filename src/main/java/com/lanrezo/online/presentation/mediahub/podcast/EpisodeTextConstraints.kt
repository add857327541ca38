/*
 * Places an episode text element right of the square image and below the episode element,
 * stretching its width across the gap to the parent's end.
 */
package com.lanrezo.online.presentation.mediahub.podcast

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class EpisodeTextConstraints(
    private val squareImg: ConstrainedLayoutReference,
    private val imagePaddings: Dp,
    private val episode: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) = with(scope) {
        start.linkTo(squareImg.end, margin = imagePaddings)
        top.linkTo(episode.bottom, margin = imagePaddings)
        // The end margin is a fixed 6 dp, while the other three sides use the image padding.
        end.linkTo(parent.end, margin = 6.dp)
        bottom.linkTo(parent.bottom, margin = imagePaddings)
        horizontalBias = 0f
        width = Dimension.fillToConstraints
    }

}
