/*
 * Declares what the article detail screen exposes to its presenter: article state, display
 * options, device form, swipe events, user messages, layout width and article data, plus not-found
 * handling through the inherited DataRecipient contract.
 */
package com.lanrezo.online.presentation.article.richview

import com.lanrezo.online.presentation.application.tracking.data.ReferringSource
import com.lanrezo.online.presentation.article.adapter.ArticleDetailAdapter
import com.lanrezo.online.presentation.article.pojo.ArticleData
import com.lanrezo.online.presentation.displayoptions.model.DisplayOptionsState
import com.lanrezo.online.presentation.interfaces.DataRecipient

import io.reactivex.Observable

interface ArticleDetailView : DataRecipient<ArticleDetailAdapter.ArticleMetaData?> {
    fun isCurrentArticle(): Boolean
    fun setReferringSource(referringSource: ReferringSource)
    fun setDisplayOptions(vo: DisplayOptionsState?)
    fun isTablet(): Boolean
    /**
     * Emits an Int for each swipe; what the number means is set by the implementing view.
     */
    fun getSwipeObservable(): Observable<Int>
    fun showAlert(resId: Int)
    fun showToast(resId: Int)
    fun showUpdateBubble()
    fun getArticleWidth(): Int
    fun setArticleData(articleData: ArticleData?)
    fun articleNotFound()
}
