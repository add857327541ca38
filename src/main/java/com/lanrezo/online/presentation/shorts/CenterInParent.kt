/*
 * Centers a composable within its parent on both axes, so its position follows the parent's size.
 */
package com.lanrezo.online.presentation.shorts

import androidx.constraintlayout.compose.ConstrainScope

internal object CenterInParent : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.centerHorizontallyTo(constrainAs.parent)
        constrainAs.centerVerticallyTo(constrainAs.parent)
    }
}
