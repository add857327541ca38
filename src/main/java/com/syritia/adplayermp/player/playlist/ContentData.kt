/*
 * Holds a playlist id and its ordered items behind a read-only list. The items can only be changed
 * through the protected mutable list, which copy and toMutable fill via MutableContentData.
 * Equality depends on the exact runtime class, the id and the items in order.
 */
package com.syritia.adplayermp.player.playlist

/**
 * Contains the items that comprise a playlist.
 */
open class ContentData(val playlistId: String) {

    /**
     * The list of items that comprise the playlist.
     * Can be empty, but it is never null.
     */
    protected val mutablePlaylistItems: MutableList<ContentItem> = mutableListOf()
    /**
     * Same list object typed as read-only, so items added through mutablePlaylistItems show up
     * here.
     */
    val playlistItems: List<ContentItem> = mutablePlaylistItems

    /**
     * Returns a MutableContentData, so, given the exact-class check in equals, the copy of a plain
     * ContentData doesn't equal it.
     */
    open fun copy(): ContentData = MutableContentData(playlistId).also { it.addAllItems(playlistItems) }

    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        if (this.javaClass != other::class.java) return false
        val otherContentData = other as ContentData

        if (this.playlistId != otherContentData.playlistId) return false

        if (this.playlistItems.size != otherContentData.playlistItems.size) return false
        // Compares in order: the same items in a different order are unequal.
        this.playlistItems.forEachIndexed { index, contentItem -> if (contentItem != otherContentData.playlistItems[index]) return false }
        return true
    }

    /**
     * Agrees with equals because List.hashCode depends on each element and its position.
     */
    override fun hashCode(): Int = 31 * playlistId.hashCode() + playlistItems.hashCode()

    internal fun toMutable(): MutableContentData =
            MutableContentData(playlistId).also { it.addAllItems(playlistItems) }

    /**
     * For three items of which one has a thumbnail this prints "(1/3)" followed by the titles,
     * each cut to 10 characters, and "null" where a title is null.
     */
    override fun toString(): String = "ContentData((${playlistItems.filterIsInstance<ContentItemWithThumbnail>().count()}/${playlistItems.size})${
        playlistItems.map {
            when (it) {
                is ContentItemWithThumbnail -> "${it.title?.take(10)}[${it.thumbnail}]"
                else -> "${it.title?.take(10)}"
            }
        }
    })"
}
