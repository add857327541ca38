/*
 * The read-only surface the comment thread fragment reads from its view model. It offers LiveData
 * streams to observe, plain values read directly, and builders for the info objects that the
 * create, reply and edit flows take. Streams wrapped in LiveEvent carry single actions, such as
 * sharing, editing or showing a dialog, while readOnly, showError and the comment list carry
 * state.
 */
package landaZo.core.presentation.flow.commentThread

import android.content.Context
import androidx.lifecycle.LiveData
import landaZo.common.options.ConversationOptions
import landaZo.core.data.remote.model.CreateCommentInfo
import landaZo.core.data.remote.model.EditCommentInfo
import landaZo.core.data.remote.model.ReplyCommentInfo
import landaZo.core.domain.model.Comment
import landaZo.core.domain.model.CommentLabelConfig
import landaZo.core.domain.model.CommentLabels
import landaZo.core.domain.model.CommentMenuData
import landaZo.core.domain.model.ConversationDialogData
import landaZo.core.domain.model.TranslationTextOverrides
import landaZo.core.domain.viewmodels.CommentViewModeling
import landaZo.core.utils.LiveEvent
import landaZo.core.view.rankview.VotingData

interface CommentThreadFragmentViewModelingOutputs {
    /**
     * The list the thread adapter renders, one entry per comment.
     */
    val commentsViewModeling: LiveData<List<CommentViewModeling>>
    val disableOnlineDotIndicator: Boolean
    val shareLink: LiveData<LiveEvent<String>>
    val showEditFlow: LiveData<LiveEvent<Comment>>
    val openUrlInCustomTab: LiveData<LiveEvent<String>>
    /**
     * Position in the list to highlight, wrapped as a LiveEvent.
     */
    val indexForHighlight: LiveData<LiveEvent<Int>>
    /**
     * Whether the thread is read-only, as plain state.
     */
    val readOnly: LiveData<Boolean>
    val conversationOptions: ConversationOptions
    /**
     * Returns null when no edit info can be built for the comment.
     */
    fun getEditCommentInfo(currentComment: Comment): EditCommentInfo?
    fun getReplyCommentInfo(
        currentComment: Comment,
        isReplyToReply: Boolean
    ): ReplyCommentInfo?

    fun getEditReplyCommentInfo(currentComment: Comment): ReplyCommentInfo?
    fun getCreateCommentInfo(): CreateCommentInfo?
    val votingData: VotingData
    /**
     * Dialogs to show, each one delivered as a LiveEvent.
     */
    val showDialog: LiveData<LiveEvent<ConversationDialogData>>
    val showError: LiveData<Boolean>
    val showClarity: LiveData<LiveEvent<Comment>>
    /**
     * Signals only that refreshing should stop; the Unit value carries nothing.
     */
    val stopRefresh: LiveData<Unit>
    /**
     * Fed by the comment menu action, which posts CommentMenuData.
     */
    val commentMenu: LiveData<LiveEvent<CommentMenuData>>
    /**
     * Maps a comment's labels to their display config; null labels may yield null.
     */
    fun getCommentLabelConfigForCommentLabels(labelsConfig: CommentLabels?): CommentLabelConfig?
    val translationTextOverrides: Map<TranslationTextOverrides, String>?
    fun getCommentMenuActions(
        context: Context,
        commentMenuData: CommentMenuData
    ): Map<String, Function0<Unit>>
}
