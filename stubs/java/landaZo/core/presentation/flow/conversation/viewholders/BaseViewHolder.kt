// Stand-in for the landaZo SDK: the base of a comment row (author, time, label, status, votes, reply and menu).
package landaZo.core.presentation.flow.conversation.viewholders

import android.view.View
import android.widget.ImageView
import landaZo.common.options.ConversationOptions
import landaZo.core.R
import landaZo.core.data.cache.model.CommentsAction
import landaZo.core.databinding.LandazoCoreDisabledOverlayBinding
import landaZo.core.databinding.LandazoCoreItemCommentFooterBinding
import landaZo.core.databinding.LandazoCoreItemCommentLinesBinding
import landaZo.core.databinding.LandazoCoreItemCommentModerationStatusBinding
import landaZo.core.databinding.LandazoCoreItemCommentUserBinding
import landaZo.core.databinding.LandazoCoreLayoutShowHideRepliesBinding
import landaZo.core.domain.appenum.CommentStatus
import landaZo.core.domain.appenum.CommentsActionType
import landaZo.core.domain.appenum.ContentType
import landaZo.core.domain.appenum.LikeState
import landaZo.core.domain.model.Comment
import landaZo.core.domain.model.CommentLabelConfig
import landaZo.core.domain.model.CommentLabels
import landaZo.core.domain.model.TranslationTextOverrides
import landaZo.core.domain.viewmodels.CommentViewModeling
import landaZo.core.utils.RepliesIndentHelper
import landaZo.core.view.CommentLabel
import landaZo.core.view.ShowHideRepliesController
import landaZo.core.view.rankview.VotingData

internal abstract class BaseViewHolder(
    itemView: View,
    fields: Fields
) : BaseIndentViewHolder<BaseViewHolder.Fields>(itemView, fields) {

    /**
     * What every row of one list shares: its settings, the adapter's state and the list's callbacks.
     */
    class Fields(
        indentHelper: RepliesIndentHelper,
        conversationOptions: ConversationOptions,
        isPreConversation: Boolean,
        onItemActionListener: (action: CommentsAction) -> Unit,
        getList: (() -> List<CommentViewModeling>)? = null,
        val getItemCount: () -> Int,
        val getCommentLabelConfig: (CommentLabels?) -> CommentLabelConfig?,
        val getTranslationTextOverrides: () -> Map<TranslationTextOverrides, String?>?,
        val getVotingData: () -> VotingData,
        val getDisableOnlineDotIndicator: () -> Boolean
    ) : BaseIndentViewHolder.Fields(indentHelper, conversationOptions, isPreConversation, onItemActionListener, getList) {
        var brandColor: Int? = null
        var readOnly: Boolean = false
        var userId: String? = null
        var publisherName: String? = null
    }

    data class BindArguments(
        val commentVM: CommentViewModeling,
        val position: Int,
        val isPreConversation: Boolean,
        val shouldShowBottomSeparatorOfLastComment: Boolean = false
    )

    abstract val disabledLayoutView: LandazoCoreDisabledOverlayBinding
    abstract val footerInfoLayout: LandazoCoreItemCommentFooterBinding
    abstract val labelView: CommentLabel
    abstract override val replyLeaf: ImageView
    abstract override val replyLines: LandazoCoreItemCommentLinesBinding
    abstract val statusLayout: LandazoCoreItemCommentModerationStatusBinding
    abstract val userInfoLayout: LandazoCoreItemCommentUserBinding
    abstract val viewMoreReplies: LandazoCoreLayoutShowHideRepliesBinding
    abstract val bottomSeparator: View
    abstract val topSeparator: View

    open fun bind(args: BindArguments) {
        val comment = args.commentVM.outputs.comment
        bindReplyIndent(comment)
        bindUser(comment)
        labelView.setLabel(fields.getCommentLabelConfig(comment.labels))
        bindStatus(comment)
        bindContentParts(comment)
        bindFooter(comment, args.isPreConversation)
        ShowHideRepliesController(
            view = viewMoreReplies.root,
            comment = comment,
            isPreConversation = args.isPreConversation,
            fallbackColor = fields.brandColor ?: defaultBrandColor,
            showMoreRepliesCallback = { onItemActionListener(CommentsAction(CommentsActionType.SHOW_MORE_REPLIES, comment)) },
            hideRepliesCallback = { onItemActionListener(CommentsAction(CommentsActionType.HIDE_REPLIES, comment)) }
        )
        if (comment.newBlitzComment) onItemActionListener(CommentsAction(CommentsActionType.MARK_AS_VIEWED, comment))
    }

    private fun bindUser(comment: Comment) {
        val user = comment.commentUser
        userInfoLayout.landazoCoreUserName.text = user?.displayName ?: context.getString(R.string.landazo_core_unknown_name)
        userInfoLayout.landazoCoreUserName.setOnClickListener {
            onItemActionListener(CommentsAction(CommentsActionType.CALL_USER_NAME, comment))
        }
        userInfoLayout.landazoCoreCommentTime.text =
            if (comment.writtenAt > 0) formatHelper.timeFormat(context, comment.writtenAt.toDouble()) else ""
        userInfoLayout.landazoCoreReply.visibility = View.GONE
        userInfoLayout.landazoCoreReplyDot.visibility = View.GONE
    }

    private fun bindStatus(comment: Comment) {
        val pending = comment.status == CommentStatus.PENDING || comment.status == CommentStatus.REQUIRE_APPROVAL
        val rejected = comment.status == CommentStatus.REJECT || comment.status == CommentStatus.BLOCKED
        statusLayout.root.visibility = if (pending || rejected) View.VISIBLE else View.GONE
        statusLayout.root.setText(if (rejected) R.string.landazo_core_clarity_toolbar_comment_rejected else R.string.landazo_core_clarity_toolbar_comment_awaiting_review)
        statusLayout.root.setOnClickListener {
            onItemActionListener(
                CommentsAction(if (rejected) CommentsActionType.SHOW_REJECTED_INFO else CommentsActionType.SHOW_PENDING_INFO, comment)
            )
        }
        disabledLayoutView.root.visibility = View.GONE
    }

    private fun bindContentParts(comment: Comment) {
        (this as? ImageContentHolder)?.imageContentLayout?.root?.visibility =
            if (comment.content.any { it.type == ContentType.IMAGE || it.type == ContentType.ANIMATION }) View.VISIBLE else View.GONE
        (this as? LinkContentHolder)?.linkContentLayout?.root?.visibility =
            if (comment.content.any { it.type == ContentType.PREVIEW_LINK }) View.VISIBLE else View.GONE
    }

    /**
     * The votes show their counts; a tap asks the screen to send the vote, counted at once when it is sent.
     */
    private fun bindFooter(comment: Comment, isPreConversation: Boolean) {
        val votingData = fields.getVotingData()
        val rank = comment.rank
        with(footerInfoLayout) {
            landazoCoreRankUp.text = (rank?.ranksUp ?: 0).toString()
            landazoCoreRankUp.isSelected = rank?.rankedByCurrentUser == LikeState.LIKE.state
            landazoCoreRankUp.visibility = if (votingData.disableVoteUp) View.GONE else View.VISIBLE
            landazoCoreRankDown.text = (rank?.ranksDown ?: 0).toString()
            landazoCoreRankDown.isSelected = rank?.rankedByCurrentUser == LikeState.DISLIKE.state
            landazoCoreRankDown.visibility = if (votingData.disableVoteDown) View.GONE else View.VISIBLE
            landazoCoreRankUp.setOnClickListener {
                onItemActionListener(CommentsAction(CommentsActionType.RANK_LIKE, comment) { applyVote(comment, isLike = true) })
            }
            landazoCoreRankDown.setOnClickListener {
                onItemActionListener(CommentsAction(CommentsActionType.RANK_DISLIKE, comment) { applyVote(comment, isLike = false) })
            }
            landazoCoreReplyButton.visibility = if (fields.readOnly || isPreConversation) View.GONE else View.VISIBLE
            landazoCoreReplyButton.setOnClickListener {
                onItemActionListener(CommentsAction(CommentsActionType.REPLY, comment))
            }
            landazoCoreMenuButton.setOnClickListener {
                onItemActionListener(CommentsAction(CommentsActionType.CALL_MENU, comment, anchor = it))
            }
        }
    }

    /**
     * Shows the vote the user just gave, as the server will count it.
     */
    private fun applyVote(comment: Comment, isLike: Boolean) {
        val rank = comment.rank ?: return
        val current = rank.rankedByCurrentUser
        if (isLike) {
            if (current == LikeState.LIKE.state) {
                rank.ranksUp--
                rank.rankedByCurrentUser = LikeState.NONE.state
            } else {
                if (current == LikeState.DISLIKE.state) rank.ranksDown--
                rank.ranksUp++
                rank.rankedByCurrentUser = LikeState.LIKE.state
            }
        } else {
            if (current == LikeState.DISLIKE.state) {
                rank.ranksDown--
                rank.rankedByCurrentUser = LikeState.NONE.state
            } else {
                if (current == LikeState.LIKE.state) rank.ranksUp--
                rank.ranksDown++
                rank.rankedByCurrentUser = LikeState.DISLIKE.state
            }
        }
        footerInfoLayout.landazoCoreRankUp.text = rank.ranksUp.toString()
        footerInfoLayout.landazoCoreRankDown.text = rank.ranksDown.toString()
        footerInfoLayout.landazoCoreRankUp.isSelected = rank.rankedByCurrentUser == LikeState.LIKE.state
        footerInfoLayout.landazoCoreRankDown.isSelected = rank.rankedByCurrentUser == LikeState.DISLIKE.state
    }
}
