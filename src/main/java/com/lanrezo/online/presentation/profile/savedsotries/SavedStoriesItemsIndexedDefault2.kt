/*
 * Index-only function that reads items[index] and then always returns null; an out-of-range index
 * throws.
 */
package com.lanrezo.online.presentation.profile.savedsotries

class SavedStoriesItemsIndexedDefault2(
    private val items: List<Any?>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? =
        items[index].let {
            null
        }
}
