/*
 * Adapts an (index, item) key function into an index-only one over a fixed list.
 */
package com.lanrezo.online.presentation.profile.comments

class IndexedItemKey(
    private val key: (Int, Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    /**
     * The item is read from items at index, so the index must be in range.
     */
    override fun invoke(index: Int): Any? {
        return key(index, items[index])
    }
}
