/*
 * Flow that collects its Boolean upstream through ChannelArticleFilterCollector, so downstream
 * collectors receive only false values.
 */
package com.lanrezo.online.presentation.channel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ChannelArticleFilterFlow(private val thisUnsafeTransform: Flow<Boolean>) :
    Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) =
        thisUnsafeTransform.collect(ChannelArticleFilterCollector(collector))
}
