/*
 * Publishes the given Measurer2 as the designInfoProvider semantics property, so design
 * information for the layout is read from that measurer.
 */
package com.lanrezo.online.presentation.arrangechannels

import androidx.constraintlayout.compose.designInfoProvider

class FavouriteItemDesignInfo(
    private val measurer: androidx.constraintlayout.compose.Measurer2
) : kotlin.Function1<androidx.compose.ui.semantics.SemanticsPropertyReceiver, kotlin.Unit> {
  override operator fun invoke(receiver: androidx.compose.ui.semantics.SemanticsPropertyReceiver) {
    receiver.designInfoProvider = measurer
  }
}
