/*
 * Routes each ArticleEvent from the article list to its action. Link, video, related-article and
 * gallery events go through the ArticleActionHelper, with this handler's Navigator passed along
 * for in-app navigation. Comments, sharing and saving are handled here by building an intent, a
 * view model or a share interactor for each event. The activity, navigator, helper and
 * display-options callback are fixed at construction. The coroutine scope, list state and channel
 * names come with each call, so scrolling runs on the caller's scope.
 */
package com.lanrezo.online.presentation.article.composableitems.navigation

import android.app.Activity
import android.net.Uri
import androidx.compose.foundation.lazy.LazyListState
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.presentation.application.tracking.data.ReferringSource
import com.lanrezo.online.presentation.article.AbstractArticleActivity
import com.lanrezo.online.presentation.article.composableitems.articleList.ArticleEvent
import com.lanrezo.online.presentation.article.pojo.ArticleData
import com.lanrezo.online.presentation.article.viewmodel.ArticleItemShareViewModel
import com.lanrezo.online.presentation.comment.ArticleCommentsComposeActivity
import com.lanrezo.online.presentation.home.navigation.Navigator
import com.lanrezo.online.presentation.share.delegate.ShareInteractor
import com.lanrezo.online.presentation.utils.ContextProviderImpl
import com.lanrezo.online.repository.api.pojo.article.content.AuthorInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ArticleEventHandlerImpl(
    private val articleActionHelper: ArticleActionHelper,
    private val navigator: Navigator,
    private val activity: Activity,
    private val openDisplayOptions: (Boolean) -> Unit
) : ArticleEventHandler {

    override fun handleArticleEvent(
        coroutineScope: CoroutineScope,
        listState: LazyListState,
        articleEvent: ArticleEvent,
        channel: String,
        channelCode: String
    ) {
        when (articleEvent) {
            is ArticleEvent.PlayVideo -> {
                // The same VideoChannelData is passed as both the channel data and the shareable.
                // The source is always "article_hero".
                articleActionHelper.playVideo(
                    channel = channel,
                    videoSource = "article_hero",
                    videoPlayerType = articleEvent.video.videoPlayType,
                    videoChannelData = articleEvent.video.videoChannelData,
                    shareable = articleEvent.video.videoChannelData
                )
            }
            is ArticleEvent.OpenLinkInBrowser -> {
                articleActionHelper.openLinkInBrowser(articleEvent.link.link)
            }

            is ArticleEvent.OpenLinkAsArticle -> {
                // Parsed so that openArticleLink can read an article id from it. Links without one
                // fall back to a custom tab.
                val uri = Uri.parse(articleEvent.link.link)
                articleActionHelper.openArticleLink(uri, channelCode, navigator)
            }

            is ArticleEvent.OpenEmailLink -> {
                articleActionHelper.handleEmailLinkClicked(Uri.parse(articleEvent.link.link))
            }
            is ArticleEvent.OpenRelatedArticle -> {
                articleActionHelper.openRelatedArticle(articleEvent.relatedItem.articleId,
                    articleEvent.relatedItem.channelCode,
                    navigator)
            }

            is ArticleEvent.CommentsClicked -> {
                val article = articleEvent.comments.articleData
                // Uses the comments item's own current channel rather than the channelCode given
                // to this call.
                startMolComments(activity, articleEvent.comments.currentChannel, article, ReferringSource.article)
            }

            is ArticleEvent.OpenGallery -> {
                val article = articleEvent.article.articleData
                // The handler's channelCode is used as the gallery's channel, while the article's
                // own channel fills both article-channel parameters.
                articleActionHelper.openGallery(
                    channelCode,
                    article.articleId,
                    article.channel,
                    article.channel,
                    article.articleUrl,
                    articleEvent.index,
                    article.isPaywall,
                    article.wasPaywalled,
                    article.dfp
                )
            }
            is ArticleEvent.ShareArticle -> {
                // A new view model is built for each share event around that event's article data,
                // and it is not kept after shareSelected.
                val viewModel =
                    ArticleItemShareViewModel(
                        DependencyResolverImpl.getInstance(),
                        ContextProviderImpl.newInstance(activity),
                        articleEvent.share.articleData
                    )

                viewModel.shareSelected(articleEvent.share.type)
            }

            is ArticleEvent.SaveArticle -> {
                // As with sharing, each save event gets its own short-lived view model.
                val viewModel =
                    ArticleItemShareViewModel(
                        DependencyResolverImpl.getInstance(),
                        ContextProviderImpl.newInstance(activity),
                        articleEvent.saveArticle.articleData
                    )

                viewModel.saveArticle(articleEvent.saveArticle.saved)
            }
            ArticleEvent.DisplayOptions -> {
                openDisplayOptions(true)
            }

            is ArticleEvent.ScrollToIndex -> {
                val index = articleEvent.index.index
                // animateScrollToItem suspends, so it runs in a coroutine on the caller's scope.
                // The -150 offset stops with about 150 pixels of the preceding content still
                // visible above the target item.
                coroutineScope.launch {
                    listState.animateScrollToItem(index = index, scrollOffset = -150)
                }
            }
            is ArticleEvent.ArticleLoaded -> {
                // ignore
            }
            is ArticleEvent.ShareVideo -> {
                val shareInteractor = ShareInteractor.create(
                    ContextProviderImpl.newInstance(activity),
                    "video_share",
                    "inline_video_caption"
                )
                // Without VideoChannelData, the article id falls back to 0L and null share data is
                // passed.
                shareInteractor.shareSelected(
                    articleEvent.shareVideo.videoChannelData?.articleId ?: 0L,
                    articleEvent.shareVideo.videoChannelData?.createShareableData(), 2
                )
            }
        }
    }
    /**
     * Opens the comments screen for an article with startActivityForResult, so the activity
     * receives REQ_COMMENTS when that screen returns.
     */
    private fun startMolComments(
        activity: Activity,
        channelCode: String,
        article: ArticleData,
        selectionSource: ReferringSource
    ) {
        // A missing thumbnail url is sent as an empty string. The publish and update dates are
        // null when createdContent is null.
        val intent = ArticleCommentsComposeActivity.createIntent(
            activity,
            channelCode,
            article.channel,
            article.articleId,
            article.articleUrl,
            article.commentStatusContent,
            article.isPaywall,
            article.wasPaywalled,
            article.dfp,
            article.imageThumbnail.url ?: "",
            article.headline,
            article.tags,
            article.createShareableData(),
            selectionSource = selectionSource,
            authors = article.authors as ArrayList<AuthorInfo>,
            publishDate = article.createdContent?.published,
            updatedDate = article.createdContent?.updated,
            sponsored = article.sponsored
        )
        activity.startActivityForResult(intent, AbstractArticleActivity.REQ_COMMENTS)
    }
}
