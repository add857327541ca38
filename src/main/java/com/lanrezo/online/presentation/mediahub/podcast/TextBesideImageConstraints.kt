/*
 * Places a text element right of the square image, top-aligned with it.
 */
package com.lanrezo.online.presentation.mediahub.podcast

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.atMostWrapContent

internal class TextBesideImageConstraints(
    private val squareImg: ConstrainedLayoutReference,
    private val imagePaddings: Dp
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) = with(scope) {
        start.linkTo(squareImg.end, margin = imagePaddings)
        top.linkTo(squareImg.top)
        end.linkTo(parent.end, margin = 6.dp)
        // With zero bias, text narrower than the gap sits against the image instead of being
        // centred.
        horizontalBias = 0f
        // The width follows the text's own size but never exceeds the gap up to the parent's end.
        width = Dimension.fillToConstraints.atMostWrapContent
    }

}
