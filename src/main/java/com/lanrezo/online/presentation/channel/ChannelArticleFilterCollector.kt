/*
 * Wraps a downstream collector, forwarding each false value to it and dropping every true value.
 */
package com.lanrezo.online.presentation.channel

import kotlinx.coroutines.flow.FlowCollector

class ChannelArticleFilterCollector(private val thisUnsafeFlow: FlowCollector<Boolean>) :
    FlowCollector<Boolean> {

    // Passes on only false values
    override suspend fun emit(it: Boolean) {
        if (!it) {
            thisUnsafeFlow.emit(it)
        }
    }
}
