/*
 * Marks the tapped comment for deletion in the view model, without checking its id.
 */
package com.lanrezo.online.presentation.comment

import com.lanrezo.online.repository.api.dto.pojo.Comment

internal class DeleteTapHandler(private val viewModel: ArticleCommentsViewModel) :
  (Comment) -> Unit {
  override fun invoke(comment: Comment) {
    viewModel.setCommentToDelete(comment)
  }
}
