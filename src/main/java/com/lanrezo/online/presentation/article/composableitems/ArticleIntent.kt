/*
 * Models the actions an article screen can raise as one interface with a singleton and data-class
 * variants, each carrying just the values its handler needs.
 */
package com.lanrezo.online.presentation.article.composableitems

import com.lanrezo.online.presentation.article.pojo.ArticleData
import com.lanrezo.online.presentation.video.data.VideoChannelData

/**
 * The interface is not sealed, so a when expression over it needs an else branch.
 */
interface ArticleIntent {
    data object DisplayOptions : ArticleIntent
    data class ShareArticle(val articleData: ArticleData, val type : Int) : ArticleIntent
    data class SaveArticle(val articleData: ArticleData, val saved : Boolean) : ArticleIntent
    data class OpenComments(val articleData: ArticleData, val currentChannel : String) : ArticleIntent
    /**
     * Only videoSource is required here; the channel data and play type may be null, so handlers
     * must cope with both.
     */
    data class PlayVideo(val videoChannelData: VideoChannelData?, val videoPlayType : String?, val videoSource : String) : ArticleIntent
    data class ShareVideo(val videoChannelData: VideoChannelData?) : ArticleIntent
    data class RelatedItemClicked(val articleId : Long, val channelCode : String?) : ArticleIntent
    data class OpenImage(val articleData: ArticleData, val index : Int) : ArticleIntent
    data class LinkClicked(val link : String) : ArticleIntent
    data class ScrollToIndex(val index : Int) : ArticleIntent
}
