/*
 * Fixed strings set as semantics content descriptions so gallery elements, such as the toolbar
 * title, can be found by them.
 */
package com.lanrezo.online.presentation.gallerycompose.composables

object ComposeSemanticIds {

    val GalleryPager = "VerticalGallerySemantic"

    val toolbar = "ToolbarSemantic"

    val buttonUp = "ButtonUp"

    val buttonDown = "ButtonDown"

    val buttonAllMedia = "ButtonAllMedia"

    val arrangeChannelList = "ArrangeChannelList"
}
