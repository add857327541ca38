/*
 * A gallery entry that carries a caller-chosen view type and a pos string, and never has an image.
 */
package com.lanrezo.online.domain.gallery.pojo

class AdGalleryItem(
    @GalleryItem.ViewType private val type: Int,
    val pos: String
) : GalleryItem {

    @GalleryItem.ViewType
    override fun getViewType(): Int = type

    override fun getImage(): ImageVO? = null

}
