/*
 * Links every edge of a composable to the matching parent edge, centering it or, with a
 * fill-to-constraints dimension, making it span the parent.
 */
package com.lanrezo.online.presentation.shorts

import androidx.constraintlayout.compose.ConstrainScope

internal object FillParent : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(constrainAs.parent.start)
        constrainAs.end.linkTo(constrainAs.parent.end)
        constrainAs.top.linkTo(constrainAs.parent.top)
        constrainAs.bottom.linkTo(constrainAs.parent.bottom)
    }
}
