/*
 * Declares the actions an article screen can trigger: playing a video, opening a link in a
 * browser, as an in-app article or as an email, opening a related article and launching the image
 * gallery. The navigation methods take a Navigator from the caller instead of keeping one.
 */
package com.lanrezo.online.presentation.article.composableitems.navigation

import android.net.Uri
import com.lanrezo.online.presentation.home.navigation.Navigator
import com.lanrezo.online.presentation.share.Shareable
import com.lanrezo.online.presentation.video.data.VideoChannelData

interface ArticleActionHelper {
    fun playVideo(
        channel: String,
        videoSource: String?,
        videoPlayerType: String?,
        videoChannelData: VideoChannelData?,
        shareable: Shareable?
    )

    fun openLinkInBrowser(url: String)
    fun openArticleLink(uri: Uri, channelCode: String, navigator: Navigator)
    fun openRelatedArticle(articleId: Long, channelCode: String?, navigator: Navigator)
    fun handleEmailLinkClicked(uri: Uri)
    fun openGallery(channelCode: String, articleId: Long, articleChannelCode: String, articleChannel: String, articleUrl: String?, imageIndex: Int, isPaywalled: Boolean, wasPaywalled: Boolean, dfp: HashMap<String, String>)
}
