/*
 * Collector that scrolls a lazy list by each emitted float, in pixels, and suspends until that
 * scroll ends.
 */
package com.lanrezo.online.presentation.comment

import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.flow.FlowCollector

internal class ScrollByCollector(private val lazyListState: LazyListState) : FlowCollector<Float> {
  override suspend fun emit(value: Float) {
    lazyListState.scrollBy(value)
  }
}
