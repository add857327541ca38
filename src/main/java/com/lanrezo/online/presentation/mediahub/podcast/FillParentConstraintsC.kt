/*
 * Constrains every edge of an element to the same edge of its parent, with zero margins and no
 * stored state.
 */
package com.lanrezo.online.presentation.mediahub.podcast

import androidx.constraintlayout.compose.ConstrainScope

internal object FillParentConstraintsC : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = with(scope) {
        top.linkTo(parent.top)
        bottom.linkTo(parent.bottom)
        start.linkTo(parent.start)
        end.linkTo(parent.end)
    }
}
