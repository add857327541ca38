/*
 * Wraps a Boolean flow so that each collect call routes values through InvertedFilterCollector,
 * and only false values reach the caller's collector.
 */
package com.lanrezo.online.presentation.article.composableitems.articleList

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

public class InvertedFilterFlow(private val flow: Flow<Boolean>): Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(
            InvertedFilterCollector(collector)
        )
    }
}
