/*
 * Holds a snapshot of the profile comments screen: its tabs, loading flag, view state, article
 * headers and any comment pending deletion.
 */
package com.lanrezo.online.presentation.profile.comments

import com.lanrezo.online.domain.profile.ArticleHeader
import com.lanrezo.online.presentation.comment.TabItem
import com.lanrezo.online.presentation.profile.state.ProfilePageCommentsViewState
import com.lanrezo.online.repository.api.dto.pojo.Comment

/**
 * Every property has a default, so calling the constructor with no arguments gives the empty
 * initial state, with the nullable fields set to null.
 */
data class CommentsUiState(
    val tabList: List<TabItem> = emptyList(),
    val isLoading: Boolean = false,
    val commentsViewState: ProfilePageCommentsViewState? = null,
    val comments: List<ArticleHeader>? = null,
    val commentToDelete: Comment? = null
)
