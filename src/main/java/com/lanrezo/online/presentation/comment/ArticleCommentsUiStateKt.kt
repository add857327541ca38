/*
 * Declares two shared tab items, each pairing a display title with its comment sort constant.
 */
@file:JvmName("ArticleCommentsUiStateKt")

package com.lanrezo.online.presentation.comment

import com.lanrezo.online.domain.comments.constants.CommentConstants

val myCommentTabItem = TabItem(title = "My comments", CommentConstants.SORT_MY_COMMENTS)
val journalistCommentsTab = TabItem(title = "Author Comments", CommentConstants.SORT_AUTHORS_COMMENTS)
