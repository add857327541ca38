package com.lanrezo.online.presentation.article.composableitems.articleItemBuilder

import android.webkit.WebView

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

import com.lanrezo.online.domain.settings.entities.ChannelSettings
import com.lanrezo.online.presentation.article.composableitems.ArticleIntent
import com.lanrezo.online.presentation.article.composableitems.articleIItemViews.ArticleHeroItem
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
import com.lanrezo.online.repository.api.pojo.article.BaseComponent
import com.lanrezo.online.repository.api.pojo.article.HeroComponent
import com.lanrezo.online.repository.api.pojo.article.ImageComponent
import com.lanrezo.online.repository.api.pojo.article.ImagePreviewComponent
import com.lanrezo.online.repository.api.pojo.article.VideoComponent
import com.lanrezo.online.repository.api.pojo.article.VideoPreviewComponent
import com.lanrezo.online.repository.api.pojo.article.content.ParagraphContent

import kotlinx.coroutines.flow.StateFlow

/**
 * Builds the composable article items from the API components. Defaults declared here apply to
 * every call, and Kotlin does not let an override declare its own. That means getArticleImageItem
 * and getImagePreviewComponent fall back to an imageCount of 0 when none is given.
 * getArticleImageItem and getArticleShareItem also fall back to no-op callbacks, so a caller that
 * leaves them out gets an item whose clicks do nothing. getImagePreviewComponent has no default
 * for handleIntent, so a click handler must always be passed. getVideoPreviewComponent returns the
 * same ArticleHeroItem type as getArticleHeroComponent, so either can fill the hero slot. For the
 * XP module, onSavedState is looked up by an Int and may return null, so an implementation must
 * cope with having no saved WebView to restore. The isDarkMode flow can hold null as well as true
 * or false, so the related module must handle an unknown theme. The fact box takes its channel as
 * a String, while the other builders take a ready-made Color.
 */
interface ArticleItemBuilder {
    /**
     * Get hero item from [HeroComponent]
     * @param articleComponent the actual hero component
     * @param channelBadgeColor the color of the channel
     * @return the hero item
     */
    fun getArticleHeroComponent(
        articleComponent: HeroComponent,
        channelBadgeColor: Color,
        article: ArticleData,
        handleIntent: (ArticleIntent) -> Unit
    ): ArticleHeroItem

    /**
     * Get hero item from [VideoPreviewComponent]
     * @param articleComponent the actual video preview component
     * @param channelBadgeColor the color of the channel
     * @return the hero item
     */
    fun getVideoPreviewComponent(
        articleComponent: VideoPreviewComponent,
        channelBadgeColor: Color,
        handleIntent: (ArticleIntent) -> Unit
    ): ArticleHeroItem

    /**
     * Get article [ImageComponent]
     * @param image the actual image component
     * @param imageCount the actual image number
     * @param handleIntent the image on click callback
     * @return the article image item
     */
    fun getArticleImageItem(
        modifier: Modifier,
        image: ImageComponent,
        imageCount: Int = 0,
        handleIntent: () -> Unit = {}
    ): ArticleImageItem

    /**
     * Get article [VideoComponent]
     * @param articleComponent the actual video component
     * @param channelBadgeColor the color of the channel
     * @return the video item
     */
    fun getArticleVideoComponent(
        modifier: Modifier,
        articleVideoData: ArticleVideoData,
        articleComponent: VideoComponent,
        channelBadgeColor: Color,
        article: ArticleData,
        handleIntent: (ArticleIntent) -> Unit
    ): ArticleVideoItem

    /**
     * Get article [ParagraphContent]
     * @param paragraphContent the actual paragraph content
     * @param channelBadgeColor the color of the channel
     * @return the text item
     */
    fun getArticleParagraphComponent(
        paragraphContent: ParagraphContent,
        channelBadgeColor: Color,
        handleIntent: (ArticleIntent) -> Unit
    ): ArticleParagraphItem

    /**
     * Get article related module
     * @param relatedArticles the related articles
     * @param backgroundColour the actual background article color
     * @return the related item
     */
    fun getArticleRelatedComponent(
        relatedArticles: List<RelatedArticle>,
        backgroundColour: Color,
        isDarkMode: StateFlow<Boolean>,
        handleIntent: (ArticleIntent) -> Unit
    ): ArticleRelatedItem

    /**
     * Get article related fact box
     * @param relatedFactBoxData the fact box data
     * @param channel the channel
     * @return the news box item
     */
    fun getArticleFactBoxComponent(
        modifier: Modifier,
        relatedFactBoxData: RelatedFactBoxData,
        channel: String,
        handleIntent: (ArticleIntent) -> Unit
    ): RelatedFactBoxItem

    /**
     * Get article [ImagePreviewComponent]
     * @param imagePreviewComponent the actual image preview component
     * @param imageCount the actual image number
     * @param handleIntent the image click callback
     * @return the article preview item
     */
    fun getImagePreviewComponent(
        imagePreviewComponent: ImagePreviewComponent,
        imageCount: Int = 0,
        handleIntent: () -> Unit
    ): ImagePreviewItem

    /**
     * Get article [BaseComponent] of type XpModule
     * @param baseComponent the actual xp module component
     * @param channelSettings the actual channel settings
     * @param onSaveState web view save state callback
     * @param onSavedState web view saved state callback
     * @return the xp module item
     */
    fun getArticleXpModuleItem(
        index: Int,
        baseComponent: BaseComponent,
        channelSettings: ChannelSettings,
        onSaveState: (WebView) -> Unit,
        onSavedState: (Int) -> WebView?
    ): ArticleXpModuleItem

    /**
     * Get ArticleShareItem from [ArticleData]
     */
    fun getArticleShareItem(
        article: ArticleData,
        commentCount: Int,
        onShareClick: () -> Unit = {},
        onCommentClick: () -> Unit = {},
        onSaveClick: (Boolean) -> Unit = {}
    ): ArticleShareItem
}
