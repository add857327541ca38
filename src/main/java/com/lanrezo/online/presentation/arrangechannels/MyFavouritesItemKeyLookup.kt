package com.lanrezo.online.presentation.arrangechannels

/**
 * Resolves LazyColumn item keys by index.
 *
 * At call time it returns `key(index, items[index])` for the provided [items]
 * list.
 */
class MyFavouritesItemKeyLookup(
    private val key: (index: Int, item: Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    /**
     * An index outside items throws IndexOutOfBoundsException before key is called.
     */
    override fun invoke(index: Int): Any = key(index, items[index])
}
