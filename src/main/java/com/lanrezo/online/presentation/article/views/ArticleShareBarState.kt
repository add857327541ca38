/*
 * Holds the share bar's single flag: whether the article is saved.
 */
package com.lanrezo.online.presentation.article.views

data class ArticleShareBarState(
    val saved: Boolean
)
