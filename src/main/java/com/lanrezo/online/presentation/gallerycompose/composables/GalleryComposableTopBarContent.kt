/*
 * Passes the current page title and selected item to TopAppToolBar. Because it reads the two
 * states' values, it recomposes whenever the gallery's swipe callback writes them.
 */
package com.lanrezo.online.presentation.gallerycompose.composables

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.lanrezo.online.domain.gallery.pojo.GalleryItem

@Composable
internal fun GalleryComposableTopBarContent(
    pageCountTitle: MutableState<String>,
    selectedItem: MutableState<GalleryItem>,
) {
    TopAppToolBar(
        pageCountTitle = pageCountTitle.value,
        selectedItem = selectedItem.value,
    )
}
