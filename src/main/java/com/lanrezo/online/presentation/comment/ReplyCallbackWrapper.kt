/*
 * Turns a two-argument reply callback into a one-argument one by fixing the item index when it is
 * built.
 */
package com.lanrezo.online.presentation.comment

import com.lanrezo.online.repository.api.dto.pojo.Comment

internal class ReplyCallbackWrapper(
  private val replyCallback: (Int, Comment) -> Unit,
  private val index: Int,
) : (Comment) -> Unit {
  override fun invoke(comment: Comment) {
    replyCallback(index, comment)
  }
}
