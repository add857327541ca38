/*
 * Holds a comments list for one period, plus loading and error status and paging values (offset
 * defaults to 0, page size to 10).
 */
package com.lanrezo.online.presentation.profile.state

import com.lanrezo.online.domain.comments.interactors.Period
import com.lanrezo.online.domain.profile.ArticleHeader

data class ProfilePageCommentsViewState(
    val period: Period,
    val comments: List<ArticleHeader> = emptyList(),
    val isLoading: Boolean = false,
    val error: Throwable? = null,
    val offset: Int = 0,
    val pageSize: Int = 10
)
