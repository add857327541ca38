package com.lanrezo.online.presentation.article.composableitems.articleList

import androidx.compose.runtime.Composable

import com.lanrezo.online.presentation.article.composableitems.articleIItemViews.ArticleItem
import com.lanrezo.online.presentation.profile.ProfileUiState

internal class DarkArticleListPreviewContent(
    private val articleList: List<ArticleItem>
) {
    /**
     * Renders the list with Outbrain disabled, a default profile state, an empty ad id and a no-op
     * paywall callback.
     */
    @Composable
    operator fun invoke() {
        ArticleContent(
            uiState = articleList,
            isMendozaOutbrainEnabled = false,
            profileUiState = ProfileUiState(),
            mpuAdId = "",
            displayPaywall = {}
        )
    }
}
