/*
 * Describes one article bar button: label, article id, click action and paywall flag.
 */
package com.lanrezo.online.presentation.article.composableitems.navigation

data class ArticleBarAction(
    val description: String,
    val articleId: String,
    val onClick: () -> Unit,
    val payWalled: Boolean = false
)
