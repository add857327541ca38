/*
 * Wraps a Boolean collector and passes on only true values, dropping every false.
 */
package com.lanrezo.online.presentation.comment

import kotlinx.coroutines.flow.FlowCollector

internal class FilterTrueCollector(private val collector: FlowCollector<Boolean>) :
  FlowCollector<Boolean> {
  override suspend fun emit(value: Boolean) {
    if (value) {
      collector.emit(value)
    }
  }
}
