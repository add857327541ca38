/*
 * Represents an ad slot in the gallery, carrying the view type and the ad position key given by
 * the caller, and it has no image.
 */
package com.lanrezo.online.presentation.galleryconstraint

import com.lanrezo.online.domain.gallery.pojo.GalleryItem
import com.lanrezo.online.domain.gallery.pojo.ImageVO

class AdGalleryItem(
    @GalleryItem.ViewType private val type: Int,
    val pos: String
) : GalleryItem {

    @GalleryItem.ViewType
    override fun getViewType(): Int {
        return type
    }

    override fun getImage(): ImageVO? {
        return null
    }
}
