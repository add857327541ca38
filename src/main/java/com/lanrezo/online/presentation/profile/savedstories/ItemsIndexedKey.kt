/*
 * Turns an index-and-item key function into a lookup by index alone, reading the item from the
 * held list first.
 */
package com.lanrezo.online.presentation.profile.savedstories

class ItemsIndexedKey(
    private val key: (index: Int, item: Any?) -> Any,
    private val items: List<*>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        val item = items[index]
        return key(index, item)
    }
}
