/*
 * Holds the immutable screen state for an article's comments. The defaults describe a screen that
 * is still loading, with no comments, no posting rights and no pending delete or message.
 */
package com.lanrezo.online.presentation.comment

import com.lanrezo.online.repository.api.dto.pojo.Comment

data class ArticleCommentsUiState(
    val isLoading: Boolean = true,
    val showEmpty: Boolean = false,
    val commentsWithReplies: List<Any>? = null,
    val parentCommentCount: Int = 0,
    val isCommentModerated: Boolean = false,
    val canPostComment: Boolean = false,
    val hasUserScrolled: Boolean = false,
    val commentToDelete: Comment? = null,
    val snackBarMessage : SnackBarMessage? = null,
    val isInReadLater: Boolean = false,
    val displayPaywall: Boolean = false,
    val hasAuthorsComments: Boolean = false,
)
