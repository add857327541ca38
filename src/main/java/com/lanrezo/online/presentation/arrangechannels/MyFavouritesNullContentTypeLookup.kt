package com.lanrezo.online.presentation.arrangechannels

/**
 * Provides a nullable content-type lookup for LazyColumn.
 *
 * This implementation touches `items[index]` and returns `null`,
 * so no custom content type is used.
 */
class MyFavouritesNullContentTypeLookup(
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // An out-of-range index throws IndexOutOfBoundsException here. The element read is
        // discarded.
        items[index]
        return null
    }
}
