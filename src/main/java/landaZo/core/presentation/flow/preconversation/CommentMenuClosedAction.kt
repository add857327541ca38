/*
 * No-argument callback that tells the fragment's view model the comment menu closed, passing along
 * the menu data's comment.
 */
package landaZo.core.presentation.flow.preconversation

import landaZo.core.domain.model.CommentMenuData

internal class CommentMenuClosedAction(
    private val fragment: PreConversationRegularFragment,
    private val commentData: CommentMenuData
) : () -> Unit {
    override fun invoke() {
        fragment.viewModel.onCommentMenuActionClosed(commentData.comment)
    }
}
