/*
 * A no-argument callback that passes the stored menu data's comment to the fragment view model's
 * onCommentMenuActionClosed each time it runs.
 */
package landaZo.core.presentation.flow.conversation.fragments

import landaZo.core.domain.model.CommentMenuData

internal class CommentMenuClosedAction(
    private val fragment: ConversationFragment,
    private val commentData: CommentMenuData
) : Function0<Unit> {
    override operator fun invoke() {
        fragment.viewModel.onCommentMenuActionClosed(commentData.comment)
    }
}
