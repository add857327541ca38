/*
 * Adapts an (index, item) key function into an index-only function by passing it the element at
 * items[index].
 */
package com.lanrezo.online.presentation.profile.savedsotries

class SavedStoriesItemsIndexedDefault1(
    private val key: (index: Int, item: Any?) -> Any,
    private val items: List<Any?>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any =
        key.invoke(
            index,
            items[index]
        )
}
