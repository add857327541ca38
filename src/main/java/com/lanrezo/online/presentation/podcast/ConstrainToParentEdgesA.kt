/*
 * Links all four edges of an element to the matching parent edges; the constraints match
 * ConstrainToParentEdgesB and ConstrainToParentEdgesC.
 */
package com.lanrezo.online.presentation.podcast

import androidx.constraintlayout.compose.ConstrainScope

object ConstrainToParentEdgesA : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.run {
            top.linkTo(parent.top) // top
            bottom.linkTo(parent.bottom) // bottom
            start.linkTo(parent.start) //start
            end.linkTo(parent.end) //end
        }
    }
}
