/*
 * Publishes the given Measurer2 as the designInfoProvider semantics property, so tooling that
 * reads semantics can query the constraint layout's design information.
 */
package com.lanrezo.online.presentation.profile

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer2
import androidx.constraintlayout.compose.designInfoProvider

private class SubscribedRowSemanticsDesignInfo(private val measurer: Measurer2) :
    (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(properties: SemanticsPropertyReceiver) {
        properties.designInfoProvider = measurer
    }
}
