/*
 * Places a view in the gap between two referenced containers. Its top links to the main
 * container's bottom with 20 dp, and its bottom links to the footer's top with -20 dp.
 */
package com.lanrezo.online.presentation.adfree

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class BetweenContainersConstraints(
    val mainContainer: ConstrainedLayoutReference,
    val footerContainer: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(mainContainer.bottom, 20.dp)
        scope.bottom.linkTo(footerContainer.top, -20.dp)
    }

}
