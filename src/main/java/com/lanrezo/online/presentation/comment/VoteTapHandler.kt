/*
 * Forwards a vote tap and its Boolean flag to the view model's onVoteTap, skipping comments with a
 * zero id.
 */
package com.lanrezo.online.presentation.comment

import com.lanrezo.online.repository.api.dto.pojo.Comment

internal class VoteTapHandler(private val viewModel: ArticleCommentsViewModel) :
  (Comment, Boolean) -> Unit {
  override fun invoke(comment: Comment, vote: Boolean) {
    // ignore comments without an id
    if (comment.id != 0L) {
      viewModel.onVoteTap(comment, vote)
    }
  }
}
