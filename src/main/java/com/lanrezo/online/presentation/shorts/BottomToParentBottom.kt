/*
 * Pins a composable's bottom edge to its parent's bottom, leaving every other edge unconstrained.
 */
package com.lanrezo.online.presentation.shorts

import androidx.constraintlayout.compose.ConstrainScope

internal object BottomToParentBottom : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.bottom.linkTo(constrainAs.parent.bottom)
    }
}
