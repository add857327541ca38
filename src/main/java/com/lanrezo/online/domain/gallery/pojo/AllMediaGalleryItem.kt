package com.lanrezo.online.domain.gallery.pojo

class AllMediaGalleryItem : GalleryItem {
    val imagesAndVideo = ArrayList<GalleryItem>()

    override val viewType: Int
        get() = 5

    override val image: ImageVO
        get() = ImageVO()

    /**
     * Replaces the contents in place, so callers holding imagesAndVideo see the new items.
     */
    fun setImagesAndVideo(list: List<GalleryItem>) {
        imagesAndVideo.clear()
        imagesAndVideo.addAll(list)
    }

}
