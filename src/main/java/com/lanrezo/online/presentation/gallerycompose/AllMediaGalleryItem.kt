/*
 * Wraps a list of images and videos as one gallery entry of view type 5, with an empty ImageVO for
 * its own image.
 */
package com.lanrezo.online.presentation.gallerycompose

import com.lanrezo.online.presentation.gallery.GalleryItem
import com.lanrezo.online.presentation.justpics.data.ImageVO

class AllMediaGalleryItem() : GalleryItem {
    override fun getImage(): ImageVO {
        return ImageVO()
    }

    private val imagesAndVideo: ArrayList<GalleryItem> = ArrayList()

    fun setImagesAndVideo(list: List<GalleryItem>) {
        // Clearing first makes each call replace the contents rather than append to them.
        this.imagesAndVideo.clear()
        this.imagesAndVideo.addAll(list)
    }

    /**
     * Returns the internal list itself, so callers that change it change this item.
     */
    fun getImagesAndVideo(): ArrayList<GalleryItem> {
        return imagesAndVideo
    }

    override fun getViewType(): Int {
        return 5
    }
}
