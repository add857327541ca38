/*
 * A Flow that re-emits only the true values of its upstream by collecting through
 * FilterTrueCollector.
 */
package com.lanrezo.online.presentation.comment

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class FilterTrueFlow(private val upstream: Flow<Boolean>) : Flow<Boolean> {
  override suspend fun collect(collector: FlowCollector<Boolean>) {
    upstream.collect(FilterTrueCollector(collector))
  }
}
