/*
 * Scrolls a lazy list by the value of a float state each time that value changes.
 */
package com.lanrezo.online.presentation.comment

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.snapshotFlow

internal class ReplyPositionScrollEffect(
  private val rememberYourReplyPosition: MutableFloatState,
  private val lazyListState: LazyListState,
) {
  /**
   * snapshotFlow emits only distinct values and never completes, so this suspends until cancelled.
   */
  suspend fun run() {
    snapshotFlow { rememberYourReplyPosition.floatValue }
      // scroll the list by each new reply position value
      .collect(ScrollByCollector(lazyListState))
  }
}
