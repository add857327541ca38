/*
 * Turns a key function taking an index and an item into a key lookup by index alone.
 */
package com.lanrezo.online.presentation.comment

private class IndexedItemKey(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
