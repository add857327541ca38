package com.lanrezo.online.presentation.profile.comments

import com.lanrezo.online.presentation.comment.TabItem

/**
 * Each label is paired with its own number, so change them together.
 */
internal val articleCommentsTabs = listOf(
    TabItem("Newest", 77),
    TabItem("Oldest", 78),
    TabItem("Best rated", 79),
    TabItem("Worst rated", 80),
)
