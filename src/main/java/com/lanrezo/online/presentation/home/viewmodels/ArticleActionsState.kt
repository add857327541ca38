/*
 * Holds one article's id and read-later flag; the id defaults to -1.
 */
package com.lanrezo.online.presentation.home.viewmodels

data class ArticleActionsState(
    val articleId: Long = -1,
    val isInReadLater: Boolean = false,
)
