/*
 * Wraps related fact-box data, a channel string and an intent handler as an article item that
 * draws them through RelatedFactBox.
 */
package com.lanrezo.online.presentation.article.composableitems.articleIItemViews

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.lanrezo.online.presentation.article.composableitems.ArticleIntent
import com.lanrezo.online.presentation.article.composableitems.dataObjects.RelatedFactBoxData

/**
 * The modifier defaults to the empty Modifier and is forwarded as given to RelatedFactBox.
 */
data class RelatedFactBoxItem(val modifier: Modifier = Modifier,
    val relatedFactBoxData: RelatedFactBoxData,
    val channel:String,
    val handleIntent:(ArticleIntent) -> Unit
): ArticleItem {
    @Composable
    override fun Present() {
        RelatedFactBox(modifier, relatedFactBoxData,channel,handleIntent)
    }
}
