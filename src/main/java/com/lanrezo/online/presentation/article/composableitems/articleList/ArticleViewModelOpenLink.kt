/*
 * Turns a clicked article link into exactly one event sent on the view model's event channel,
 * choosing email, external browser or in-app article handling.
 */
package com.lanrezo.online.presentation.article.composableitems.articleList

import com.lanrezo.online.presentation.article.composableitems.ArticleIntent

internal suspend fun ArticleViewModel.openLinkFromIntent(articleIntent: ArticleIntent.LinkClicked) {
    when {
        // Checked first, so mailto links never reach the global settings check.
        articleIntent.link.startsWith("mailto:") -> {
            _articleEvent.send(ArticleEvent.OpenEmailLink(articleIntent))
        }
        dependencyResolver.settingStore.globalSettings.shouldOverrideChromeTabs(articleIntent.link) ->{
            _articleEvent.send(ArticleEvent.OpenLinkInBrowser(articleIntent))
        }
        else  ->{
            _articleEvent.send(ArticleEvent.OpenLinkAsArticle(articleIntent))
        }
    }
}
