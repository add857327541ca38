package com.lanrezo.online.presentation.profile.savedstories

class ItemsIndexedContentType(
    private val items: List<*>,
) : (Int) -> Any? {
    /**
     * The index must be within items, as in ItemsIndexedKey.
     */
    override fun invoke(index: Int): Any? {
        items[index]
        // All saved stories share the default content type.
        return null
    }
}
