/*
 * Wraps an image preview as an article item that draws ImagePreview with its stored count and
 * click callback.
 */
package com.lanrezo.online.presentation.article.composableitems.articleIItemViews

import androidx.compose.runtime.Composable

import com.lanrezo.online.repository.api.pojo.article.ImagePreviewComponent

data class ImagePreviewItem(
    val imagePreviewComponent: ImagePreviewComponent,
    val imageCount: Int = 0,
    val handleIntent: () -> Unit = {}
) : ArticleItem {
    @Composable
    override fun Present() {
        // With the defaults, the preview shows a count of 0 and a click does nothing.
        ImagePreview(
            imagePreviewComponent = imagePreviewComponent,
            count = imageCount,
            onClick = handleIntent
        )
    }
}
