package com.lanrezo.online.presentation.gallerycompose.composables

/**
 * Values are compared as exact strings; change them wherever they are looked up.
 */
object ComposeSemanticIds {

    val GalleryPager = "VerticalGallerySemantic"

    val Toolbar = "ToolbarSemantic"

    val ButtonUp = "ButtonUp"

    val ButtonDown = "ButtonDown"

    val ButtonAllMedia = "ButtonAllMedia"

    val ArrangeChannelList = "ArrangeChannelList"
}
