package com.lanrezo.online.presentation.article.composableitems.articleList

import androidx.compose.runtime.Composable

import com.lanrezo.online.presentation.article.composableitems.articleIItemViews.ArticleItem
import com.lanrezo.online.presentation.profile.ProfileUiState

internal class LightArticleListPreviewContent(
    private val articleList: List<ArticleItem>
) {

    /**
     * Renders the list as on a phone, with a default profile state, no content type and a no-op
     * paywall callback.
     */
    @Composable
    operator fun invoke() {
        ArticleContent(
            uiState = articleList,
            isTablet = false,
            profileState = ProfileUiState(),
            contentType = null,
            paywallDisplayed = {}
        )
    }
}
