/*
 * Wraps a list of paragraph contents as an article item that draws them with ArticleBullets in the
 * channel's badge color, passing link clicks to onClick.
 */
package com.lanrezo.online.presentation.article.composableitems.articleIItemViews

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.lanrezo.online.repository.api.pojo.article.content.ParagraphContentImpl

data class ArticleBulletsItem(
    val modifier: Modifier = Modifier,
    val bulletComponent: List<ParagraphContentImpl>,
    val channelBadgeColor: Int,
    val textColor: Color? = null,
    val onClick: (String) -> Unit,
) : ArticleItem {

    @Composable
    override fun Present() {
        // Arguments are positional, with onClick passed before textColor, so this order must match
        // ArticleBullets' parameter order.
        ArticleBullets(
            modifier,
            bulletComponent,
            channelBadgeColor,
            onClick,
            textColor
        )
    }
}
