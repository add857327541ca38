/*
 * Stateless constraint block that anchors a view to its parent's top-end corner, inset 8 dp from
 * the top and from the end.
 */
package com.lanrezo.online.presentation.adfree

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

object TopAndEndConstraints: (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(scope.parent.top, 8.dp)
        scope.end.linkTo(scope.parent.end, 8.dp)
    }

}
