/*
 * Semantics block that registers the measurer as the design info provider on the receiver, which
 * exposes it through the node's semantics.
 */
package com.lanrezo.online.presentation.adfree

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer2
import androidx.constraintlayout.compose.setDesignInfoProvider

internal class DesignInfoSetter(private val measurer: Measurer2): (SemanticsPropertyReceiver) -> Unit{
    override fun invoke(receiver: SemanticsPropertyReceiver) {
       receiver.setDesignInfoProvider(measurer)
    }

}
