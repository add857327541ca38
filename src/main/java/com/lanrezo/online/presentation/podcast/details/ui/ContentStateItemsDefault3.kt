/*
 * Maps a list index to whatever contentType returns for items[index], which may be null.
 */
package com.lanrezo.online.presentation.podcast.details.ui

class ContentStateItemsDefault3(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
