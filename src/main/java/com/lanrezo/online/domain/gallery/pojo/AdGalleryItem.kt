package com.lanrezo.online.domain.gallery.pojo

/**
 * The type value is supplied by the caller, and pos is kept as given.
 */
class AdGalleryItem(
    @GalleryItem.ViewType private val type: Int,
    val pos: String
) : GalleryItem {

    @get:GalleryItem.ViewType
    override val viewType: Int
        get() = type

    /**
     * Ad slots carry no picture, so image is always null.
     */
    override val image: ImageVO?
        get() = null

}
