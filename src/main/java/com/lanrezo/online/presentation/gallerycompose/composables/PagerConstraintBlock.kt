/*
 * Positions a ConstraintLayout child below the pager and stretches it down to the parent's bottom
 * edge.
 */
package com.lanrezo.online.presentation.gallerycompose.composables

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * Implementing the function type lets an instance serve directly as a constrain block.
 */
internal class PagerConstraintBlock(
    private val pager: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {

    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.run {
            top.linkTo(pager.bottom)
            bottom.linkTo(parent.bottom)
        }
    }
}
