/*
 * Defines the possible results of tapping a comment as a sealed hierarchy, so a `when` over it can
 * be exhaustive: do nothing, open comments with the article's details and paywall flags, start an
 * activity for an article id, or show a toast.
 */
package com.lanrezo.online.presentation.profile.comments

import androidx.annotation.StringRes
import com.lanrezo.online.presentation.article.pojo.ArticleType
import com.lanrezo.online.repository.api.dto.pojo.Comment
import com.lanrezo.online.repository.api.pojo.article.TagContent
import com.lanrezo.online.repository.api.pojo.article.content.CommentStatusContent

sealed class CommentTapUiState {
    data object None: CommentTapUiState()

    data class MolComments(
        val articleType: ArticleType,
        val channel: String,
        val comment: Comment,
        val commentStatusContent: CommentStatusContent,
        val offset: Int,
        val isPaywalled: Boolean,
        val wasPaywalled: Boolean,
        val dfp: Map<String, String>,
        val imageUrl: String,
        val headline: String,
        val tags: ArrayList<TagContent>
    ): CommentTapUiState()

    data class StartActivity(
        val articleId: Long
    ): CommentTapUiState()

    /**
     * The Int is checked by lint to be a string resource id, not the message text itself.
     */
    data class DisplayToastMessage(
        @StringRes val messageStringResource: Int
    ): CommentTapUiState()
}
