/*
 * Lets a ParagraphContent act as an ArticleItem. Only the no-argument Present is overridden, and
 * it hands the paragraph, channel color and intent handler to ArticleParagraph.
 */
package com.lanrezo.online.presentation.article.composableitems.articleIItemViews

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.lanrezo.online.presentation.article.composableitems.ArticleIntent
import com.lanrezo.online.repository.api.pojo.article.content.ParagraphContent

data class ArticleParagraphItem constructor(
    val paragraph: ParagraphContent,
    val channelColor: Color,
    val handleIntent: (ArticleIntent) -> Unit,
) : ArticleItem {

    @Composable
    override fun Present() {
        ArticleParagraph(paragraph, channelColor, handleIntent)
    }
}
