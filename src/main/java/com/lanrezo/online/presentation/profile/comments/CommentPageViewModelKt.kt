/*
 * Defines the sort tabs offered for article comments.
 */
package com.lanrezo.online.presentation.profile.comments

import com.lanrezo.online.domain.comments.constants.CommentConstants
import com.lanrezo.online.presentation.comment.TabItem

/**
 * Four tabs in display order, each label paired with its CommentConstants sort value.
 */
internal val articleCommentsTabs = listOf(
    TabItem("Newest", CommentConstants.SORT_NEWEST),
    TabItem("Oldest", CommentConstants.SORT_OLDEST),
    TabItem("Best rated", CommentConstants.SORT_BEST_RATED),
    TabItem("Worst rated", CommentConstants.SORT_WORST_RATED),
)
