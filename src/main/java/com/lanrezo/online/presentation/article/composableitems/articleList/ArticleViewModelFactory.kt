/*
 * Builds an ArticleViewModel for a ViewModelProvider from the dependency resolver, referring
 * source, article observable, article id and channel given to the constructor. Each create call
 * makes a new instance from these same values.
 */
package com.lanrezo.online.presentation.article.composableitems.articleList

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import arrow.core.Option

import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.presentation.application.tracking.data.ReferringSource
import com.lanrezo.online.presentation.article.pojo.ArticleData
import com.lanrezo.online.presentation.article.pojo.ArticleDetailConfig
import com.lanrezo.online.presentation.interfaces.DataObservable

internal class ArticleViewModelFactory(
    private val dependencyResolverImpl: DependencyResolverImpl,
    private val referrer: ReferringSource,
    private val dataObservable: DataObservable<ArticleDetailConfig, Option<ArticleData>>,
    private val articleId: Long,
    private val channel: String
) : ViewModelProvider.Factory {
    /**
     * modelClass is not checked: the result is always an ArticleViewModel cast to T, so this
     * factory should only be asked for that type.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        ArticleViewModel(
            dependencyResolver =  dependencyResolverImpl,
            referringSource =  referrer,
            articleObservable = dataObservable,
            articleId = articleId,
            channel = channel
        ) as T
}
