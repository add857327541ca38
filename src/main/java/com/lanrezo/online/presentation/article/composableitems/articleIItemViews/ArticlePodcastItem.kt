/*
 * Wraps an article's podcast component as an item that can present itself. Present places
 * ArticleItemPodcast in a Box aligned to the top start and passes it the article id and the
 * component's content.
 */
package com.lanrezo.online.presentation.article.composableitems.articleIItemViews

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.lanrezo.online.presentation.mediahub.podcast.ArticleItemPodcast
import com.lanrezo.online.repository.api.pojo.article.PodcastComponent

/**
 * Data class to reference a [PodcastComponent] from the API.
 * Rendered with [ArticleItemPodcast].
 */
internal data class ArticlePodcastItem(
    // Inputs
    val modifier: Modifier = Modifier,
    val podcastComponent: PodcastComponent,
    val articleId: Long?,
) : ArticleItem {

    @Composable
    override fun Present() {
        Box(
            modifier = modifier,
            contentAlignment = Alignment.TopStart
        ) {
            // articleId is nullable and is handed on unchanged, so a null id reaches
            // ArticleItemPodcast as is.
            ArticleItemPodcast(
                articleId,
                podcastComponent.content
            )
        }
    }

}
