/*
 * Groups an article's id and headline with its list of comments.
 */
package com.lanrezo.online.presentation.userprofile.pojo

import com.lanrezo.online.presentation.comment.pojo.Comment

data class ArticleHeader(
    val id: Long,
    val headline: String,
    val comments: List<Comment>
)
