/*
 * A gallery entry of view type 5 that holds a replaceable list of other gallery items and reports
 * an empty ImageVO.
 */
package com.lanrezo.online.domain.gallery.pojo

class AllMediaGalleryItem : GalleryItem {
    val imagesAndVideo = ArrayList<GalleryItem>()

    override fun getViewType(): Int = 5

    override fun getImage(): ImageVO = ImageVO()

    fun setImagesAndVideo(list: List<GalleryItem>) {
        imagesAndVideo.clear()
        imagesAndVideo.addAll(list)
    }

}
