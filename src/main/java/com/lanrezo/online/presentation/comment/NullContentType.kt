/*
 * Maps every index to a null content type, whether or not the item is null.
 */
package com.lanrezo.online.presentation.comment

private class NullContentType(private val items: List<Any?>) : (Int) -> Any? {

    override fun invoke(index: Int): Any? = items[index]?.let { null }
}
