/*
 * Creates ArticlePagerViewModel from a channel code and article id, wrapping the channel in a
 * ChannelFetchConfig with its default settings and leaving the observable and dependency resolver
 * at their defaults.
 */
package com.lanrezo.online.presentation.article.composableitems.articleList

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.lanrezo.online.presentation.home.pojo.ChannelFetchConfig

/**
 * Factory for [ArticlePagerViewModel]
 */
class ArticlePagerViewModelFactory(
    private val channel: String,
    private val articleId: Long
) : ViewModelProvider.Factory {

    /**
     * The cast holds because the branch first checks that ArticlePagerViewModel is assignable to
     * the requested class.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        if (modelClass.isAssignableFrom(ArticlePagerViewModel::class.java)) {
            ArticlePagerViewModel(
                ChannelFetchConfig(channel),
                articleId = articleId
            ) as T
        } else {
            // Any other requested class fails loudly here.
            throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
        }
}
