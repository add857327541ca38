// Stand-in for the landaZo SDK: what the comment thread screen shows and the inputs of its view model.
package landaZo.core.presentation.flow.commentThread

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import landaZo.common.options.ConversationOptions
import landaZo.common.options.theme.LandaZoThemeParams
import landaZo.core.data.cache.model.CommentsAction
import landaZo.core.domain.model.Comment
import landaZo.core.domain.model.CommentMenuData

data class ThreadData(val postId: String, val messageId: String)

internal interface CommentThreadFragmentViewModeling {
    val inputs: CommentThreadFragmentViewModelingInputs
    val outputs: CommentThreadFragmentViewModelingOutputs
}

internal interface CommentThreadFragmentViewModelingInputs {
    fun observeConfig(owner: LifecycleOwner)
    fun conversationOptions(conversationOptions: ConversationOptions)
    fun threadData(data: ThreadData)
    fun trackReplyMessageEvent(messageId: String?, rootCommentId: String?)
    fun handleCommentAction(context: Context, commentsAction: CommentsAction, themeParams: LandaZoThemeParams)
    fun refreshConversation()
    fun trackMessageMenuClosedEvent(comment: Comment)

    /**
     * The comment's menu was closed without an action.
     */
    fun dropCommentMenuAction(data: CommentMenuData) = trackMessageMenuClosedEvent(data.comment)
}
