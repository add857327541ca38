/*
 * Links the top, bottom, start and end of an element to the matching parent edges without margins;
 * it keeps no state.
 */
package com.lanrezo.online.presentation.mediahub.podcast

import androidx.constraintlayout.compose.ConstrainScope

internal object FillParentConstraintsB : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) = with(scope) {
        top.linkTo(parent.top)
        bottom.linkTo(parent.bottom)
        start.linkTo(parent.start)
        end.linkTo(parent.end)
    }

}
