/*
 * Pins all four edges of an element to its parent with no margins; it holds no state, so one
 * object serves every use.
 */
package com.lanrezo.online.presentation.mediahub.podcast

import androidx.constraintlayout.compose.ConstrainScope

internal object FillParentConstraintsA : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = with(scope) {
        top.linkTo(parent.top)
        bottom.linkTo(parent.bottom)
        start.linkTo(parent.start)
        end.linkTo(parent.end)
    }
}
