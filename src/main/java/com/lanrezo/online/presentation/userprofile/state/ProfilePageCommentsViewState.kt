package com.lanrezo.online.presentation.userprofile.state

import com.lanrezo.online.presentation.userprofile.pojo.ArticleHeader
import com.lanrezo.online.presentation.userprofile.pojo.Period

/**
 * The user's comments of one period, loaded page by page: a new state starts with no comments,
 * no load in flight, offset 0 and pages of 10.
 */
data class ProfilePageCommentsViewState(
    val period: Period,
    val comments: List<ArticleHeader> = emptyList(),
    val isCommentsLoading: Boolean = false,
    val commentsError: Throwable? = null,
    val offset: Int = 0,
    val pageSize: Int = 10
)
