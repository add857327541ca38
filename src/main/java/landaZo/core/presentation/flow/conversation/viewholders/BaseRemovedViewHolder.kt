/*
 * Binds a row shown in place of a hidden or removed comment, keeping its thread indent, replies
 * control and separator consistent with regular rows. bind draws the indent from the base class
 * and lets the subclass fill the message through bindMessage. It then wires the show/hide replies
 * control so its taps reach the shared action listener.
 */
package landaZo.core.presentation.flow.conversation.viewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import landaZo.core.data.cache.model.CommentsAction
import landaZo.core.databinding.LandazoCoreItemCommentHiddenBinding
import landaZo.core.databinding.LandazoCoreItemCommentLinesBinding
import landaZo.core.databinding.LandazoCoreLayoutShowHideRepliesBinding
import landaZo.core.domain.appenum.CommentsActionType
import landaZo.core.domain.viewmodels.CommentViewModeling
import landaZo.core.view.ShowHideRepliesController

internal abstract class BaseRemovedViewHolder(
    binding: LandazoCoreItemCommentHiddenBinding,
    fields: BaseIndentViewHolder.Fields
) : BaseIndentViewHolder<BaseIndentViewHolder.Fields>(
    itemView = binding.root,
    fields = fields
) {

    data class BindArguments(
        val commentVM: CommentViewModeling,
        val position: Int,
        val isPreConversation: Boolean,
        val brandColor: Int? = null
    )

    private val viewCommentSeparator: View = binding.landazoCoreViewCommentSeparator
    protected val tvCauseRemoval: TextView = binding.landazoCoreCauseRemoval
    private val viewMoreReplies: LandazoCoreLayoutShowHideRepliesBinding = binding.landazoViewMoreReplies

    override val replyLeaf: ImageView = binding.replyLeaf
    override val replyLines: LandazoCoreItemCommentLinesBinding = binding.replyLines

    fun bind(args: BindArguments) {
        val comment = args.commentVM.outputs.comment

        bindReplyIndent(comment)

        bindMessage()

        // Taps are reported as SHOW_MORE_REPLIES or HIDE_REPLIES actions carrying this comment.
        // The brand color falls back to the resource default only when the arguments give none.
        ShowHideRepliesController(
            view = viewMoreReplies.root,
            comment = comment,
            isPreConversation = args.isPreConversation,
            fallbackColor = args.brandColor ?: defaultBrandColor,
            showMoreRepliesCallback = {
                onItemActionListener(
                    CommentsAction(
                        CommentsActionType.SHOW_MORE_REPLIES,
                        comment
                    )
                )
            },
            hideRepliesCallback = {
                onItemActionListener(
                    CommentsAction(
                        CommentsActionType.HIDE_REPLIES,
                        comment
                    )
                )
            }
        )

        // In a full conversation, the row at position 0 and every reply lose the separator, while
        // a top-level comment at position 3 keeps it. In pre-conversation mode the separator
        // always shows.
        if (!args.isPreConversation && (args.position < 1 || (args.commentVM.outputs.comment.parent != null))) {
            viewCommentSeparator.isGone = true // first comment and replies - no separator
        } else {
            viewCommentSeparator.isVisible = true // other comments - show separator
        }
    }

    /**
     * Implemented by subclasses to fill the row's message and called on every bind after the
     * indent lines are set.
     */
    abstract fun bindMessage()
}
