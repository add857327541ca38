/*
 * Turns one live post, the channel settings and the article callbacks into an article item whose
 * Present draws a LivePostCardComposable on the theme's lighter neutral background.
 */
package com.lanrezo.online.presentation.article.composableitems.articleIItemViews

import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.lanrezo.online.domain.settings.entities.ChannelSettings
import com.lanrezo.online.presentation.article.composableitems.ArticleIntent
import com.lanrezo.online.presentation.article.interfaces.ArticleContentCallbacks
import com.lanrezo.online.presentation.article.views.LivePostCardComposable
import com.lanrezo.online.repository.api.pojo.article.LivePostComponent
import com.lanrezo.online.ui.theme.LocalFigmaColors

data class LivePostItem(
    val livePostComponent: LivePostComponent,
    val channelSettings: ChannelSettings,
    val articleContentCallbacks: ArticleContentCallbacks,
    val handleIntent:(ArticleIntent) -> Unit = {}
) : ArticleItem {
    @Composable
    override fun Present() {
        // The color is read from LocalFigmaColors during composition, so it follows whichever
        // theme provides that local.
        LivePostCardComposable(Modifier.background(color =  LocalFigmaColors.current.backgroundNeutralLighter), livePostComponent, channelSettings,handleIntent,articleContentCallbacks)
    }
}
