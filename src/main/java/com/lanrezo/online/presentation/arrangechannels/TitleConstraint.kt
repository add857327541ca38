/*
 * Places a title just after the start image, separated by the given margin, with top and bottom
 * linked to the parent so the title is vertically centred within the row.
 */
package com.lanrezo.online.presentation.arrangechannels

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class TitleConstraint(
    private val startImage: ConstrainedLayoutReference,
    private val titleMargin: Dp
) : (ConstrainScope) -> Unit {
    override fun invoke(txtRef: ConstrainScope) {
        with(txtRef) {
            start.linkTo(startImage.end, margin = titleMargin)
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
        }
    }

}
