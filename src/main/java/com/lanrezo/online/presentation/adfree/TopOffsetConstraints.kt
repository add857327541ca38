/*
 * Constrains only a view's top, placing it 40 dp below its parent's top edge.
 */
package com.lanrezo.online.presentation.adfree

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

object TopOffsetConstraints : (ConstrainScope) -> Unit {
    override fun invoke(cs: ConstrainScope) {
        cs.top.linkTo(cs.parent.top, 40.dp)
    }

}
