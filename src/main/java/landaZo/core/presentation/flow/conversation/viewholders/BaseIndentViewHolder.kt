/*
 * Draws the thread lines to the left of a comment row for the view holders that extend this class.
 * Binding first caps the comment at depth 4 by walking up its parents. It then shows a leaf icon
 * and up to four line views, one per level, running from the outermost ancestor inward. Each line
 * stays visible or turns invisible depending on whether more sibling replies follow that level's
 * comment.
 */
package landaZo.core.presentation.flow.conversation.viewholders

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import landaZo.common.options.ConversationOptions
import landaZo.core.R
import landaZo.core.data.cache.model.CommentsAction
import landaZo.core.databinding.LandazoCoreItemCommentLinesBinding
import landaZo.core.domain.model.Comment
import landaZo.core.domain.viewmodels.CommentViewModeling
import landaZo.core.utils.FormatHelper
import landaZo.core.utils.RepliesIndentHelper

@Suppress("TooManyFunctions")
internal abstract class BaseIndentViewHolder<out F : BaseIndentViewHolder.Fields>(
    itemView: View,
    internal val fields: F
) : RecyclerView.ViewHolder(itemView) {

    open class Fields(
        val indentHelper: RepliesIndentHelper,
        val conversationOptions: ConversationOptions,
        val isPreConversation: Boolean,
        val onItemActionListener: (action: CommentsAction) -> Unit,
        val getList: (() -> List<CommentViewModeling>)? = null
    )

    protected val indentHelper: RepliesIndentHelper = fields.indentHelper
    protected val onItemActionListener: (action: CommentsAction) -> Unit =
        fields.onItemActionListener

    protected val context: Context = itemView.context

    internal abstract val replyLeaf: View
    internal abstract val replyLines: LandazoCoreItemCommentLinesBinding

    /**
     * Resolved from resources on first access, then reused for the life of the holder.
     */
    protected val defaultBrandColor by lazy {
        ContextCompat.getColor(context, R.color.landazo_core_brand_color)
    }

    protected val formatHelper = FormatHelper(context)

    open fun bindReplyIndent(originalComment: Comment) {
        val (comment, depth) = computeCommentAndDepth(originalComment)
        configureReplyLinesVisibility(comment, depth)
    }

    /**
     * Computes the comment and depth for reply indent binding.
     */
    private fun computeCommentAndDepth(originalComment: Comment): Pair<Comment, Int> {
        // limit up to depth 4
        var comment = originalComment
        var depth = originalComment.depth
        // For a depth-6 comment with a depth-5 parent and a depth-4 grandparent, this stops on the
        // grandparent and returns depth 4. If a parent is missing, the walk stops early and keeps
        // the larger depth, which the line setup treats like depth 4.
        while (depth > 4) {
            comment = comment.parent ?: break
            depth = comment.depth
        }
        return Pair(comment, depth)
    }

    /**
     * Configures the visibility of reply lines based on depth and comment chain.
     */
    private fun configureReplyLinesVisibility(initialComment: Comment, initialDepth: Int) {
        // Top-level comments at depth 0 get no leaf icon and no lines.
        val shouldShowLabel = initialDepth >= 1
        replyLeaf.isVisible = shouldShowLabel
        replyLines.root.isVisible = shouldShowLabel

        // All lines are reset first because recycled holders may still show lines from a deeper
        // row; only the levels reached below are turned back on.
        replyLines.replyLine1.isGone = true
        replyLines.replyLine2.isGone = true
        replyLines.replyLine3.isGone = true
        replyLines.replyLine4.isGone = true

        if (!shouldShowLabel) return
        // the innermost line belongs to the comment itself, the outer ones to its ancestors
        val showCurrentCommentLine: Boolean = shouldShowParentCommentLine(initialComment)
        // isInvisible keeps each line's space in the layout, so the columns stay aligned when one
        // level's line is hidden.
        replyLines.replyLine1.isInvisible = !showCurrentCommentLine

        // Each deeper level shifts the lines outward: at depth 3, line1 is the grandparent, line2
        // is the parent and line3 is the comment itself.
        if (initialDepth < 2) return
        val parent = initialComment.parent
        val showParentCommentLine = shouldShowParentCommentLine(parent)
        replyLines.replyLine1.isInvisible = !showParentCommentLine
        replyLines.replyLine2.isInvisible = !showCurrentCommentLine

        if (initialDepth < 3) return
        val grandParent = parent?.parent
        val showGrandParentCommentLine = shouldShowParentCommentLine(grandParent)
        replyLines.replyLine1.isInvisible = !showGrandParentCommentLine
        replyLines.replyLine2.isInvisible = !showParentCommentLine
        replyLines.replyLine3.isInvisible = !showCurrentCommentLine

        if (initialDepth < 4) return
        val showGreatGrandParentCommentLine = shouldShowParentCommentLine(grandParent?.parent)
        replyLines.replyLine1.isInvisible = !showGreatGrandParentCommentLine
        replyLines.replyLine2.isInvisible = !showGrandParentCommentLine
        replyLines.replyLine3.isInvisible = !showParentCommentLine
        replyLines.replyLine4.isInvisible = !showCurrentCommentLine
    }

    /**
     * A line continues past a comment only if more replies follow it under the same parent. Null,
     * view-more and top-level comments never get one.
     */
    private fun shouldShowParentCommentLine(comment: Comment?): Boolean {
        if (comment == null) return false

        if (comment.isViewMoreRepliesType) return false

        val parent = comment.parent ?: return false
        val lastChildId = parent.repliesIds?.lastOrNull()
        val isLastReply = lastChildId == comment.id
        // For a parent with replies [a, b, c], comment c shows the line when only 3 of 5 replies
        // are loaded, and hides it once all 5 are loaded.
        val hasMoreToLoad =
            parent.alreadyLoadedCommentRepliesSize < parent.repliesCount

        return !isLastReply || hasMoreToLoad
    }
}
