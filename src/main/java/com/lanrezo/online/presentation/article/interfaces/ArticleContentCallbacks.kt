package com.lanrezo.online.presentation.article.interfaces

import android.view.View
import com.lanrezo.online.presentation.article.pojo.ArticleData
import com.lanrezo.online.presentation.article.richview.ArticleDetailRichView

interface ArticleContentCallbacks {

    fun getArticleData(): ArticleData?
    fun getNextArticleClickListener(): ArticleDetailRichView.NextArticleClickListener?
    fun getPreviousArticleClickListener(): ArticleDetailRichView.PreviousArticleClickListener?
    fun getRelatedArticleClickListener(): ArticleDetailRichView.RelatedArticleClickListener?
    fun getCommentsClickListener(): ArticleDetailRichView.CommentsClickListener?
    fun getThumbnailVideosClickListener(): ArticleDetailRichView.ThumbnailVideosClickListener?
    fun getWebListener(): ArticleDetailRichView.WebListener?
    fun getGalleryClickListener(): ArticleDetailRichView.GalleryClickListener?
    fun getImageClickListener(): ArticleDetailRichView.ImageClickListener?
    fun isAutoPlayEnabled(): Boolean
    /**
     * Defaults to false, so implementers that never collapse images need not override it.
     */
    fun areImagesCollapsed(): Boolean {
        return false
    }

    /**
     * Both hooks below are no-ops unless an implementer overrides them.
     */
    fun expandArticleCallback() {

    }

    fun scrollModuleToTop(view: View, offset: Int) {
    }
}
