/*
 * Binds the row that expands or collapses a comment's replies. The constructor packs the indent
 * helper, options, pre-conversation flag and callback into BaseIndentViewHolder.Fields. The
 * replyLines and replyLeaf overrides give the base indent logic this row's views. bind resolves
 * the color, indents by the comment, and hands the row's root to a ShowHideRepliesController. The
 * controller's two callbacks send SHOW_MORE_REPLIES or HIDE_REPLIES actions carrying the comment.
 */
package landaZo.core.presentation.flow.conversation.viewholders

import android.view.View
import androidx.core.content.ContextCompat
import landaZo.common.options.ConversationOptions
import landaZo.core.R
import landaZo.core.data.cache.model.CommentsAction
import landaZo.core.data.cache.model.CommentsActionType
import landaZo.core.databinding.LandazoCoreItemCommentLinesBinding
import landaZo.core.databinding.LandazoCoreLayoutShowHideRepliesBinding
import landaZo.core.domain.viewmodels.CommentViewModeling
import landaZo.core.utils.RepliesIndentHelper
import landaZo.core.view.ShowHideRepliesController

/**
 * View holder responsible for presenting actions field for SHOW/HIDE MORE/LESS comment's replies respectively.
 */
internal class ShowMoreRepliesViewHolder(
    val binding: LandazoCoreLayoutShowHideRepliesBinding,
    repliesIndentHelper: RepliesIndentHelper,
    conversationOptions: ConversationOptions,
    isPreConversation: Boolean,
    commentsActionCallBack: (CommentsAction) -> Unit
) : BaseIndentViewHolder<BaseIndentViewHolder.Fields>(
    binding.root,
    BaseIndentViewHolder.Fields(repliesIndentHelper, conversationOptions, isPreConversation, commentsActionCallBack)
) {
    override val replyLines: LandazoCoreItemCommentLinesBinding
        get() = binding.replyLines
    override val replyLeaf: View
        get() = binding.replyLeaf

    /**
     * Being lazy, the resource lookup happens only on the first bind that gets a null brandColor.
     */
    private val defaultBrandColorColor: Int by lazy {
        ContextCompat.getColor(
            context,
            R.color.landazo_core_brand_color
        )
    }

    fun bind(
        isPreConversation: Boolean,
        brandColor: Int?,
        commentVM: CommentViewModeling?,
        onItemActionListener: (CommentsAction) -> Unit
    ) {
        val color = brandColor ?: defaultBrandColorColor
        // If the view model, its outputs or its comment is null, nothing here runs and the row
        // keeps whatever it showed before.
        commentVM?.outputs?.let { outputs ->
            outputs.comment?.let { comment ->
                bindReplyIndent(comment)
                // A new controller is built on every bind, wired to this row's root and the
                // resolved color.
                ShowHideRepliesController(
                    binding.root,
                    comment,
                    isPreConversation,
                    color,
                    {
                        // These actions go to the listener passed to bind, not to the
                        // constructor's commentsActionCallBack.
                        onItemActionListener(CommentsAction(CommentsActionType.SHOW_MORE_REPLIES, comment))
                    },
                    {
                        onItemActionListener(CommentsAction(CommentsActionType.HIDE_REPLIES, comment))
                    },
                    false
                )
            }
        }
    }
}
