package com.lanrezo.online.presentation.profile.comments

import com.lanrezo.online.presentation.comment.TabItem

/**
 * Four comment sort tabs, with tabIds 77 to 80 in list order.
 */
val articleCommentsTabs = listOf(
        TabItem(
            text = "Newest",
            tabId = 77,
        ),
        TabItem(
            text = "Oldest",
            tabId = 78,
        ),
        TabItem(
            text = "Best rated",
            tabId = 79,
        ),
        TabItem(
            text = "Worst rated",
            tabId = 80,
        ),
    )
