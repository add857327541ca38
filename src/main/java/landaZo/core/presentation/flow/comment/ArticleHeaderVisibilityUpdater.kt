/*
 * Turns the user's action type into header visibility and writes the result straight into a
 * mediator LiveData, so calls must run on the main thread.
 */
package landaZo.core.presentation.flow.comment

import androidx.lifecycle.MediatorLiveData
import landaZo.core.domain.appenum.UserActionEventType

/** Shows the article header for new comments and for edits of root comments. */
@Suppress("FunctionName")
internal class ArticleHeaderVisibilityUpdater(
    private val data: MediatorLiveData<Boolean>,
    private val model: CommentCreationViewModel
) : (UserActionEventType?) -> Unit {

  override fun invoke(input: UserActionEventType?) {
    val value: Boolean? = when (input) {
      UserActionEventType.ADD_COMMENT -> true
      UserActionEventType.REPLY_COMMENT -> false
      // If findComment returns null, the LiveData gets null rather than false; a null action falls
      // through to false.
      UserActionEventType.EDIT_COMMENT -> model.commentRepository
          .findComment(model.editCommentInfo?.messageId ?: "")?.isRootComment
      else -> false
    }
    data.value = value
  }
}
