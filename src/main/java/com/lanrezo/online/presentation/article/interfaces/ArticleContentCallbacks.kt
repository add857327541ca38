/*
 * Gives article content views the data, listeners and settings they need, each of them nullable so
 * a host can leave any action unwired. The three methods have no-op defaults, so implementers
 * override only what they support.
 */
package com.lanrezo.online.presentation.article.interfaces

import android.view.View
import com.lanrezo.online.presentation.article.pojo.ArticleData
import com.lanrezo.online.presentation.article.richview.ArticleDetailRichView

interface ArticleContentCallbacks {

    val articleData: ArticleData?
    val nextArticleClickListener: ArticleDetailRichView.NextArticleClickListener?
    val previousArticleClickListener: ArticleDetailRichView.PreviousArticleClickListener?
    val relatedArticleClickListener: ArticleDetailRichView.RelatedArticleClickListener?
    val commentsClickListener: ArticleDetailRichView.CommentsClickListener?
    val thumbnailVideosClickListener: ArticleDetailRichView.ThumbnailVideosClickListener?
    val webListener: ArticleDetailRichView.WebListener?
    val galleryClickListener: ArticleDetailRichView.GalleryClickListener?
    val imageClickListener: ArticleDetailRichView.ImageClickListener?
    val isAutoPlayEnabled: Boolean
    /**
     * Defaults to false, so images are shown expanded unless a host overrides this.
     */
    fun areImagesCollapsed(): Boolean {
        return false
    }

    /**
     * Empty by default; hosts override it to react when the content asks to expand.
     */
    fun expandArticleCallback() {

    }

    /**
     * No-op by default, so scrolling a module into view does nothing unless the host overrides it.
     */
    fun scrollModuleToTop(view: View, offset: Int) {
    }
}
