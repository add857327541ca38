/*
 * Extends ContentItem with a platform image for the UI thumbnail, kept beside the thumbnailUrl.
 * Equality and hashing add thumbnail to the inherited fields. Two items with the same URL but
 * different thumbnail images are therefore unequal.
 */
package com.syritia.adplayermp.player.playlist

import com.syritia.adplayermp.platform.PlatformImage
import com.syritia.adplayermp.player.web.JsPlayerContentId

/**
 * Content item with platform-specific UI thumbnail.
 */
class ContentItemWithThumbnail(
    id: JsPlayerContentId,
    title: String?,
    description: String?,
    thumbnailUrl: String,
    banner: PlatformImage? = null,
    thumbnail: PlatformImage
) : ContentItem(id, title, description, thumbnailUrl, banner) {

    /**
     * Platform-specific thumbnail image.
     */
    var thumbnail: PlatformImage = thumbnail

    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        // The classes must match exactly, which keeps equals symmetric with ContentItem, whose own
        // check rejects this subclass.
        if (this::class != other::class) return false
        val otherData = other as ContentItemWithThumbnail

        if (!id.equals(otherData.id)) return false
        if (title != otherData.title) return false
        if (description != otherData.description) return false
        if (thumbnailUrl != otherData.thumbnailUrl) return false
        if (thumbnail != otherData.thumbnail) return false
        if (banner != otherData.banner) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + thumbnailUrl.hashCode()
        // Uses the same 31-multiplier scheme as ContentItem, with thumbnail mixed in before
        // banner.
        result = 31 * result + thumbnail.hashCode()
        result = 31 * result + (banner?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // Shows the thumbnail image instead of the URL, and leaves out description and banner.
        return "ContentItemWithThumbnail(id='$id', title=$title, thumbnail=$thumbnail)"
    }
}
