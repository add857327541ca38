/*
 * Passes only false values on to the wrapped collector and drops every true one.
 */
package com.lanrezo.online.presentation.article.composableitems.articleList

import kotlinx.coroutines.flow.FlowCollector

public class InvertedFilterCollector(private val collector: FlowCollector<Boolean>): FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (!value) collector.emit(value)
    }
}
