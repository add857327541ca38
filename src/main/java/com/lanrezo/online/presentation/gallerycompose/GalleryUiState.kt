package com.lanrezo.online.presentation.gallerycompose

import com.lanrezo.online.domain.gallery.pojo.GalleryDetailMainData

/**
 * The fields are var, so equals and hashCode follow later mutations.
 */
data class GalleryUiState(
    var isLoading: Boolean = false,
    var galleryData: GalleryDetailMainData? = null)
