@file:JvmName("ArticleCommentsUiStateKt")

package com.lanrezo.online.presentation.comment

/**
 * Shared instances; the second TabItem argument tells the tabs apart.
 */
val myCommentTabItem = TabItem(title = "My comments", 0)
val journalistCommentsTab = TabItem(title = "Author Comments", 81)
