package com.lanrezo.online.presentation.comment.addcomment

import com.lanrezo.online.repository.api.dto.pojo.Comment

/**
 * All flags default to false with no posted comment, the state before posting.
 */
data class ArticleAddCommentsUiState(
    val isUserLoggedIn: Boolean = false,
    val isPostSuccessful: Boolean = false,
    val isCommentModerated: Boolean = false,
    val hasCommentFailed: Boolean = false,
    val postedComment: Comment? = null,
)
