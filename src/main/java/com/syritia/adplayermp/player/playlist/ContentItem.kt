/*
 * Models one playlist entry: an id for the player core, optional title and description, a
 * thumbnail URL and an optional banner image that can be replaced later. Equality and hashing
 * cover all five fields. toItemWithThumbnail carries these fields into a ContentItemWithThumbnail
 * together with a loaded image.
 */
package com.syritia.adplayermp.player.playlist

import com.syritia.adplayermp.platform.PlatformImage
import com.syritia.adplayermp.player.web.JsPlayerContentId

/**
 * Basic content item.
 */
open class ContentItem(
    val id: JsPlayerContentId,
    val title: String?,
    val description: String?,
    val thumbnailUrl: String,
    var banner: PlatformImage? = null,
) {

    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        // The classes must match exactly, so a ContentItem never equals a
        // ContentItemWithThumbnail, even when every shared field is identical.
        if (this::class != other::class) return false
        other as ContentItem

        if (!id.equals(other.id)) return false
        if (title != other.title) return false
        if (description != other.description) return false
        if (thumbnailUrl != other.thumbnailUrl) return false
        if (banner != other.banner) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        // A null title or description adds 0. For example, a null title gives 31 * id.hashCode() +
        // 0.
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + thumbnailUrl.hashCode()
        result = 31 * result + (banner?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ContentItem(id='$id', title=$title, thumbnailUrl='$thumbnailUrl')"
    }

    fun toItemWithThumbnail(thumbnail: PlatformImage): ContentItemWithThumbnail {
        return ContentItemWithThumbnail(
            id,
            title,
            description,
            thumbnailUrl,
            banner,
            thumbnail
        )
    }
}
