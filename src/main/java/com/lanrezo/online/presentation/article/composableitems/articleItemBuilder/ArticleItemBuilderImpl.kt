/*
 * Turns article API components and presentation data into the item objects an article screen
 * renders, one builder method per kind of item. Every method is a direct mapping: it copies the
 * component's content, the colours, the state and the callbacks it is given into a new item and
 * returns it, keeping nothing between calls, so the methods can be called in any order and any
 * number of times. Two methods produce ArticleHeroItem and differ only by ArticleHeroType,
 * STANDARD or VIDEO, and by where the image comes from. The intent callbacks are handed through
 * untouched, so user actions on an item go straight back to whoever built it.
 */
package com.lanrezo.online.presentation.article.composableitems.articleItemBuilder

import android.webkit.WebView

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

import com.lanrezo.online.domain.gallery.pojo.ImageVO
import com.lanrezo.online.domain.settings.entities.ChannelSettings
import com.lanrezo.online.presentation.article.composableitems.ArticleIntent
import com.lanrezo.online.presentation.article.composableitems.articleIItemViews.ArticleHeroItem
import com.lanrezo.online.presentation.article.composableitems.articleIItemViews.ArticleHeroType
import com.lanrezo.online.presentation.article.composableitems.articleIItemViews.ArticleImageItem
import com.lanrezo.online.presentation.article.composableitems.articleIItemViews.ArticleParagraphItem
import com.lanrezo.online.presentation.article.composableitems.articleIItemViews.ArticleRelatedItem
import com.lanrezo.online.presentation.article.composableitems.articleIItemViews.ArticleShareItem
import com.lanrezo.online.presentation.article.composableitems.articleIItemViews.ArticleVideoItem
import com.lanrezo.online.presentation.article.composableitems.articleIItemViews.ArticleXpModuleItem
import com.lanrezo.online.presentation.article.composableitems.articleIItemViews.ImagePreviewItem
import com.lanrezo.online.presentation.article.composableitems.articleIItemViews.RelatedFactBoxItem
import com.lanrezo.online.presentation.article.composableitems.dataObjects.ArticleVideoData
import com.lanrezo.online.presentation.article.composableitems.dataObjects.RelatedArticle
import com.lanrezo.online.presentation.article.composableitems.dataObjects.RelatedFactBoxData
import com.lanrezo.online.presentation.article.pojo.ArticleData
import com.lanrezo.online.repository.api.dto.toImageVO
import com.lanrezo.online.repository.api.pojo.article.BaseComponent
import com.lanrezo.online.repository.api.pojo.article.HeroComponent
import com.lanrezo.online.repository.api.pojo.article.ImageComponent
import com.lanrezo.online.repository.api.pojo.article.ImagePreviewComponent
import com.lanrezo.online.repository.api.pojo.article.VideoComponent
import com.lanrezo.online.repository.api.pojo.article.VideoPreviewComponent
import com.lanrezo.online.repository.api.pojo.article.content.ParagraphContent

import kotlinx.coroutines.flow.StateFlow

/**
 * The class has no fields and no side effects, so one instance can serve any number of articles or
 * screens. Each method trusts its inputs as given and does no checks. The one exception is a
 * missing image: both hero builders fall back to an empty ImageVO() rather than passing null. For
 * a standard hero, a null content.image gives ImageVO(). For a video preview, the image comes from
 * video?.images?.still converted with toImageVO(), so a null video, images or still anywhere in
 * that chain also ends at ImageVO(). The video preview hero is built without the article's tags,
 * which the standard hero copies from article.tags.
 */
class ArticleItemBuilderImpl : ArticleItemBuilder {

    // hero component with Hero content type
    override fun getArticleHeroComponent(
        articleComponent: HeroComponent,
        channelBadgeColor: Color,
        article: ArticleData,
        handleIntent: (intent: ArticleIntent) -> Unit
    ): ArticleHeroItem =
        ArticleHeroItem(
            articleHeroType = ArticleHeroType.STANDARD,
            image = articleComponent.content.image ?: ImageVO(),
            headline = articleComponent.content.headline,
            channelColour = channelBadgeColor,
            tag = article.tags,
            videoChannelData = articleComponent.content.video,
            bullets = articleComponent.content.bullets,
            handleIntent = handleIntent
        )

    // video component with video content type
    override fun getArticleVideoComponent(
        modifier: Modifier,
        articleVideoData: ArticleVideoData,
        articleComponent: VideoComponent,
        channelBadgeColor: Color,
        article: ArticleData,
        handleIntent: (intent: ArticleIntent) -> Unit
    ): ArticleVideoItem = ArticleVideoItem(
        articleVideoData = articleVideoData,
        handleIntent = handleIntent,
        videoChannelData = articleComponent.content,
        modifier = modifier
    )

    // paragraph component with Paragraph content type
    override fun getArticleParagraphComponent(
        paragraphContent: ParagraphContent,
        channelBadgeColor: Color,
        handleIntent: (intent: ArticleIntent) -> Unit
    ): ArticleParagraphItem =
        ArticleParagraphItem(
            paragraph = paragraphContent,
            channelColor = channelBadgeColor,
            handleIntent = handleIntent
        )

    // related component with Related content type
    override fun getArticleRelatedComponent(
        relatedArticles: List<RelatedArticle>,
        backgroundColour :Color,
        isDarkMode: StateFlow<Boolean>,
        handleIntent: (intent: ArticleIntent) -> Unit
    ): ArticleRelatedItem =
        ArticleRelatedItem(
            relatedArticles = relatedArticles,
            backgroundColour = backgroundColour,
            handleIntent = handleIntent,
            isDarkMode = isDarkMode
        )

    // video preview
    override fun getVideoPreviewComponent(
        articleComponent: VideoPreviewComponent,
        channelBadgeColor: Color,
        handleIntent: (intent: ArticleIntent) -> Unit
    ): ArticleHeroItem =
        ArticleHeroItem(
            articleHeroType = ArticleHeroType.VIDEO,
            image = articleComponent.content.video?.images?.still?.toImageVO() ?: ImageVO(),
            headline = articleComponent.content.headline,
            channelColour = channelBadgeColor,
            videoChannelData = articleComponent.content.video,
            bullets = articleComponent.content.bullets,
            handleIntent = handleIntent
        )

    // factBox content
    override fun getArticleFactBoxComponent(
        modifier: Modifier,
        relatedFactBoxData: RelatedFactBoxData,
        channel:String,
        handleIntent: (intent: ArticleIntent) -> Unit
    ): RelatedFactBoxItem =
        RelatedFactBoxItem(
            modifier = modifier,
            relatedFactBoxData = relatedFactBoxData,
            channel = channel,
            handleIntent = handleIntent
        )

    // image preview content
    override fun getImagePreviewComponent(
        imagePreviewComponent: ImagePreviewComponent,
        imageCount: Int,
        handleIntent: () -> Unit
    ): ImagePreviewItem {
        // Unlike the intent-based builders, this callback takes no argument, so a tap reaches the
        // caller carrying no data and the caller must already know which preview it belongs to.
        // imageCount is passed through as given, with no check against the preview's own images,
        // so zero or a mismatched count arrives at the item unchanged.
        return ImagePreviewItem(
            imagePreviewComponent = imagePreviewComponent,
            imageCount = imageCount,
            handleIntent = handleIntent
        )
    }

    // single image item
    override fun getArticleImageItem(
        modifier: Modifier,
        image: ImageComponent,
        imageCount: Int,
        handleIntent: () -> Unit
    ): ArticleImageItem {
        // Same shape as the image preview: the caller's modifier, image and count are stored as
        // they are, and the argument-free callback is passed on directly rather than wrapped.
        return ArticleImageItem(
            modifier = modifier,
            image = image,
            imageCount = imageCount,
            handleIntent = handleIntent
        )
    }

    // xp component
    override fun getArticleXpModuleItem(
        index: Int,
        baseComponent: BaseComponent,
        channelSettings: ChannelSettings,
        onSaveState: (WebView) -> Unit,
        onSavedState: (Int) -> WebView?
    ): ArticleXpModuleItem {
        // The item gets a pair of callbacks for WebView state. onSavedState maps an Int to a
        // WebView? and returns null when the caller has nothing stored. onSaveState hands a
        // WebView back to the caller. index travels with them, and the builder stores no WebView
        // itself, so keeping or dropping views is entirely up to whoever supplies the two lambdas.
        return ArticleXpModuleItem(
            index = index,
            component = baseComponent,
            channelSettings = channelSettings,
            onSaveState = onSaveState,
            onSavedState = onSavedState
        )
    }

    // share component
    override fun getArticleShareItem(
        article: ArticleData,
        commentCount: Int,
        onShareClick: () -> Unit,
        onCommentClick: () -> Unit,
        onSaveClick: (Boolean) -> Unit
    ): ArticleShareItem {
        // Each callback is wrapped in a new lambda that simply forwards to the caller's function.
        // onSaveClick forwards its Boolean unchanged, so save(true) on the item becomes
        // onSaveClick(true) here. commentCount is stored as given.
        return ArticleShareItem(
            articleData = article,
            commentCount = commentCount,
            onShareClick = { onShareClick() },
            onCommentClick = { onCommentClick() },
            onSaveClick = { onSaveClick(it) }
        )
    }
}
