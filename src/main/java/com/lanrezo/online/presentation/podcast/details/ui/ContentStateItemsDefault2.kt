/*
 * Turns a per-item key function into a per-index one by applying key to items[index].
 */
package com.lanrezo.online.presentation.podcast.details.ui

class ContentStateItemsDefault2(
    private val key: (Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
