package com.lanrezo.online.domain.profile

import com.lanrezo.online.repository.api.dto.pojo.Comment

/**
 * The domain specific article
 */
data class ArticleHeader(
        val id: Long,
        val headline: String,
        val comments: List<Comment>
)
