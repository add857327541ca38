/*
 * Puts one article image into ArticleItem form; Present forwards the modifier, image, count and
 * tap callback to ArticleImage by name. The defaults are a plain Modifier, a count of 0 and a tap
 * that does nothing.
 */
package com.lanrezo.online.presentation.article.composableitems.articleIItemViews

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.lanrezo.online.repository.api.pojo.article.ImageComponent

data class ArticleImageItem(
    val modifier: Modifier = Modifier,
    val image: ImageComponent,
    val imageCount: Int = 0,
    val handleIntent: () -> Unit = {}
) : ArticleItem {
    @Composable
    override fun Present() {
        ArticleImage(
            modifier = modifier,
            image = image,
            imageCount = imageCount,
            handleIntent = handleIntent,
        )
    }
}
