/*
 * Holds playlist data that can be filled and edited in place: addAllItems appends, setItem
 * replaces one entry, and copy rebuilds the playlist from its id and items. Two instances are
 * equal only if they have the same class, pass the base-class equality check and hold equal items
 * in the same order.
 */
package com.syritia.adplayermp.player.playlist

/**
 * Playlist with changeable items.
 */
internal class MutableContentData(playlistId: String) : ContentData(playlistId) {

    fun addAllItems(items: List<ContentItem>) {
        mutablePlaylistItems.addAll(items)
    }

    fun setItem(index: Int, item: ContentItem) {
        mutablePlaylistItems[index] = item
    }

    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        if (this::class != other::class) return false
        val otherContentData = other as MutableContentData
        if (!super.equals(other)) return false
        if (this.playlistItems.size != otherContentData.playlistItems.size) return false
        // The return inside this inline lambda exits equals itself at the first item that does not
        // match.
        this.playlistItems.forEachIndexed { i, item ->
            if (item != otherContentData.playlistItems[i]) return false
        }

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + playlistItems.hashCode()
        return result
    }

    override fun copy(): MutableContentData {
        val data = MutableContentData(playlistId)
        data.addAllItems(playlistItems)
        return data
    }
}
