/*
 * Bundles an article's related articles with a background colour, an intent callback and a
 * dark-mode flow, and shows them through ArticleRelated. On each composition, Present reads the
 * current dark-mode value from the StateFlow and passes it, along with the other fields, to
 * ArticleRelated under a fixed padding.
 */
package com.lanrezo.online.presentation.article.composableitems.articleIItemViews

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.lanrezo.online.presentation.article.composableitems.ArticleIntent
import com.lanrezo.online.presentation.article.composableitems.dataObjects.RelatedArticle

import kotlinx.coroutines.flow.StateFlow

/**
 * Data class holding the related articles of an article.
 * Rendered with [ArticleRelated].
 */
data class ArticleRelatedItem (
    val relatedArticles: List<RelatedArticle>,
    val backgroundColour: Color,
    val handleIntent: (ArticleIntent) -> Unit,
    val isDarkMode: StateFlow<Boolean>,
) : ArticleItem {

    @Composable
    override fun Present() {

        // collectAsState subscribes to the flow, so a change in dark mode recomposes Present with
        // the new value instead of keeping the one read first.
        val isDarkModeValue by isDarkMode.collectAsState()
        val relatedModifier =  Modifier
            .padding(
                start = 8.dp,
                top = 0.dp,
                end = 8.dp,
                bottom = 32.dp
            )

        // handleIntent is passed through as given, so intents raised in ArticleRelated go to
        // whatever callback built this item.
        ArticleRelated(
            modifier = relatedModifier,
            backgroundColor = backgroundColour,
            isDark = isDarkModeValue,
            handleIntent = handleIntent,
            relatedArticles = relatedArticles
        )

    }

}
