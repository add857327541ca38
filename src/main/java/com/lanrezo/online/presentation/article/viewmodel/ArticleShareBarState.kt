/*
 * Immutable share bar state: whether the article is in read-later.
 */
package com.lanrezo.online.presentation.article.viewmodel

data class ArticleShareBarState(
    val saved: Boolean
)
