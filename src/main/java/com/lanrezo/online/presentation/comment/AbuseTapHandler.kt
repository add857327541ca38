/*
 * Forwards an abuse tap on a comment to the view model's onAbuseTap, dropping comments whose id is
 * zero.
 */
package com.lanrezo.online.presentation.comment

import com.lanrezo.online.repository.api.dto.pojo.Comment

internal class AbuseTapHandler(private val viewModel: ArticleCommentsViewModel) :
  (Comment) -> Unit {
  override fun invoke(comment: Comment) {
    // ignore comments without an id
    if (comment.id != 0L) {
      viewModel.onAbuseTap(comment)
    }
  }
}
