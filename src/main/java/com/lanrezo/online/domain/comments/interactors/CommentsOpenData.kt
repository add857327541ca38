/*
 * The outcome of opening a comment: Error carries no data, while Mol holds the article details and
 * the comment offset gathered for it. Because the class is sealed, a when over it needs only these
 * two cases.
 */
package com.lanrezo.online.domain.comments.interactors

import com.lanrezo.online.presentation.article.pojo.ArticleType
import com.lanrezo.online.repository.api.dto.pojo.Comment
import com.lanrezo.online.repository.api.pojo.article.TagContent
import com.lanrezo.online.repository.api.pojo.article.content.CommentStatusContent

import java.util.ArrayList

sealed class CommentsOpenData {
    data object Error : CommentsOpenData()
    data class Mol(
        val articleType: ArticleType,
        val comment: Comment,
        val offset : Int,
        val commentStatusContent: CommentStatusContent,
        val headline: String,
        val channel: String,
        val isPaywalled : Boolean,
        val wasPaywalled : Boolean,
        val dfp : Map<String, String>,
        val imageUrl: String,
        val tags: ArrayList<TagContent>
    ) : CommentsOpenData()
}
