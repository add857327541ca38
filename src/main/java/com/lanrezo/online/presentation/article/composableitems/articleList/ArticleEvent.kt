/*
 * Declares the closed set of events an article list can emit, most of them wrapping the
 * ArticleIntent that produced them so that handlers get its data unchanged.
 */
package com.lanrezo.online.presentation.article.composableitems.articleList

import com.lanrezo.online.presentation.article.composableitems.ArticleIntent
import com.lanrezo.online.presentation.article.pojo.ArticleData

sealed class ArticleEvent {

    data class ArticleLoaded(val articleData: ArticleData) : ArticleEvent()

    data class ScrollToIndex(val index: ArticleIntent.ScrollToIndex) : ArticleEvent()
    data class ShareArticle(val share: ArticleIntent.ShareArticle) : ArticleEvent()
    data class SaveArticle(val saveArticle: ArticleIntent.SaveArticle) : ArticleEvent()
    data class OpenGallery(
        val article: ArticleIntent.OpenImage,
        val index: Int
    ) : ArticleEvent()

    data class PlayVideo(val video: ArticleIntent.PlayVideo) : ArticleEvent()
    data class ShareVideo(val shareVideo: ArticleIntent.ShareVideo) : ArticleEvent()

    /**
     * Being sealed, OpenLink lets a when cover exactly the four link events below; three wrap the
     * same LinkClicked, so only the event type picks article, browser or email.
     */
    sealed class OpenLink : ArticleEvent()
    data class OpenRelatedArticle(val relatedItem: ArticleIntent.RelatedItemClicked) : OpenLink()
    data class OpenLinkAsArticle(val link: ArticleIntent.LinkClicked) : OpenLink()
    data class OpenLinkInBrowser(val link: ArticleIntent.LinkClicked) : OpenLink()
    data class OpenEmailLink(val link: ArticleIntent.LinkClicked) : OpenLink()

    data class CommentsClicked(val comments: ArticleIntent.OpenComments) : ArticleEvent()

    /**
     * Carries no payload, so every DisplayOptions is the same single instance.
     */
    data object DisplayOptions : ArticleEvent()
}
