/*
 * Index-based content-type lookup over a list of items.
 */
package com.lanrezo.online.presentation.profile.comments

class IndexedItemContentType(
    private val items: List<Any?>
) : (Int) -> Any? {
    /**
     * Indexing items throws for an out-of-range index; otherwise the result is null.
     */
    override fun invoke(index: Int): Any? {
        val item = items[index]
        return null
    }
}
