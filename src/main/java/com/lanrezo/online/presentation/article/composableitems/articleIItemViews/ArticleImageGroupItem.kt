package com.lanrezo.online.presentation.article.composableitems.articleIItemViews

import androidx.compose.runtime.Composable
import com.lanrezo.online.repository.api.pojo.article.content.ImageGroupContent

/**
 * handleIntent receives an Int position from ImageGroup. Equality includes this lambda by
 * reference.
 */
data class ArticleImageGroupItem(
    val imageGroupContent: ImageGroupContent,
    val imageCount: Int,
    val handleIntent: (position: Int) -> Unit
) : ArticleItem {

    @Composable
    override fun Present() {
        ImageGroup(
            imageGroupContent = imageGroupContent,
            imageCount = imageCount,
            handleIntent = handleIntent
        )
    }
}
