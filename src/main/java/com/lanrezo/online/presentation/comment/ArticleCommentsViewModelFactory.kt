/*
 * Builds the comment view models for ViewModelProvider. The article comments model gets the
 * resource provider, comment config and context provider held by this factory, while the comment
 * page model needs none of them, and any other class is rejected.
 */
package com.lanrezo.online.presentation.comment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.lanrezo.online.presentation.interfaces.ResourceProvider
import com.lanrezo.online.presentation.profile.comments.CommentPageViewModel
import com.lanrezo.online.presentation.utils.ContextProviderImpl
import com.lanrezo.online.repository.api.dto.pojo.CommentConfig

class ArticleCommentsViewModelFactory(
    private val resourceProvider: ResourceProvider,
    private val commentConfig: CommentConfig,
    private val contextProvider: ContextProviderImpl
) :
    ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also matches a request for any supertype, such as ViewModel itself, so
        // that request gets an ArticleCommentsViewModel and the unchecked cast depends on this
        // branch order.
        if (modelClass.isAssignableFrom(ArticleCommentsViewModel::class.java)) {
            return ArticleCommentsViewModel(resourceProvider, commentConfig, contextProvider) as T
        } else if (modelClass.isAssignableFrom(CommentPageViewModel::class.java)) {
            return CommentPageViewModel() as T
        } else throw IllegalArgumentException("Unknown class")
    }
}
