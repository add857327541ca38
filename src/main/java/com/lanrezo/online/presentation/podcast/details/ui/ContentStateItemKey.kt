package com.lanrezo.online.presentation.podcast.details.ui

// Default content type for lazy list items: none.
object ContentStateItemKey : (Any) -> Any? {

    /**
     * Always returns null, whatever item it is given.
     */
    override fun invoke(p1: Any): Any? = null
}
