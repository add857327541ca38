/*
 * Pins a view's bottom to its parent's bottom with no margin, and links its top to the given
 * block's bottom with a -24 dp margin.
 */
package com.lanrezo.online.presentation.adfree

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class BlockBelowConstraints(val blockContainer: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(cs: ConstrainScope) {
        cs.top.linkTo(blockContainer.bottom, (-24).dp)
        cs.bottom.linkTo(cs.parent.bottom, 0.dp)
    }

}
