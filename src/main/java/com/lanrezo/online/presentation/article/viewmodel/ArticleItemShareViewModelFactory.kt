/*
 * Builds ArticleItemShareViewModel for a ViewModelProvider, passing along the dependencies and
 * article it was constructed with.
 */
package com.lanrezo.online.presentation.article.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.lanrezo.online.dependency.DependencyResolver
import com.lanrezo.online.presentation.article.pojo.ArticleData
import com.lanrezo.online.presentation.interfaces.ContextProvider

class ArticleItemShareViewModelFactory(
    private val dependencyResolver: DependencyResolver,
    private val contextProvider: ContextProvider,
    private val currentArticle: ArticleData
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Matches when the requested class is the model itself or a supertype such as ViewModel.
        // Any other class falls through to the exception.
        if (modelClass.isAssignableFrom(ArticleItemShareViewModel::class.java)) {
            return ArticleItemShareViewModel(
                dependencyResolver,
                contextProvider,
                currentArticle
            ) as T
        }
        throw IllegalArgumentException("Unknown class")
    }
}
