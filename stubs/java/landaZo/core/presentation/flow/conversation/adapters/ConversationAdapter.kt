// Stand-in for the landaZo SDK: the list of a conversation's rows (comments, replies, removed comments, "more replies", ad slot).
package landaZo.core.presentation.flow.conversation.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import landaZo.common.options.ConversationOptions
import landaZo.core.R
import landaZo.core.data.cache.model.CommentsAction
import landaZo.core.databinding.LandazoCoreItemCommentBinding
import landaZo.core.databinding.LandazoCoreItemCommentHiddenBinding
import landaZo.core.databinding.LandazoCoreItemConversationAdBinding
import landaZo.core.databinding.LandazoCoreLayoutShowHideRepliesBinding
import landaZo.core.domain.appenum.CommentType
import landaZo.core.domain.model.Comment
import landaZo.core.domain.model.CommentLabelConfig
import landaZo.core.domain.model.CommentLabels
import landaZo.core.domain.model.TranslationTextOverrides
import landaZo.core.domain.viewmodels.CommentViewModeling
import landaZo.core.inerfaces.LandaZoErrorHandler
import landaZo.core.presentation.base.BaseViewModel
import landaZo.core.presentation.flow.conversation.BatchingCallback
import landaZo.core.presentation.flow.conversation.SpotAsyncListDiffer
import landaZo.core.presentation.flow.conversation.decorators.AnimationContentDecorator
import landaZo.core.presentation.flow.conversation.decorators.ImageContentDecorator
import landaZo.core.presentation.flow.conversation.decorators.PreviewLinkDecorator
import landaZo.core.presentation.flow.conversation.decorators.TextContentDecorator
import landaZo.core.presentation.flow.conversation.viewholders.BaseIndentViewHolder
import landaZo.core.presentation.flow.conversation.viewholders.BaseRemovedViewHolder
import landaZo.core.presentation.flow.conversation.viewholders.BaseViewHolder
import landaZo.core.presentation.flow.conversation.viewholders.CommentViewHolder
import landaZo.core.presentation.flow.conversation.viewholders.FullConvAdViewHolder
import landaZo.core.presentation.flow.conversation.viewholders.ReplyViewHolder
import landaZo.core.presentation.flow.conversation.viewholders.ShowMoreRepliesViewHolder
import landaZo.core.utils.RepliesIndentHelper
import landaZo.core.utils.logger.OWLogger
import landaZo.core.view.rankview.VotingData

internal class ConversationAdapter(
    private val onItemActionListener: (CommentsAction) -> Unit,
    private val indentHelper: RepliesIndentHelper,
    private val conversationOptions: ConversationOptions,
    private val onUpdateFinished: () -> Unit,
    private val viewModel: BaseViewModel,
    getCommentLabelConfig: (CommentLabels?) -> CommentLabelConfig?,
    getTranslationTextOverrides: () -> Map<TranslationTextOverrides, String?>?,
    private val onCloseFullConversationAd: () -> Unit,
    getVotingData: () -> VotingData,
    getDisableOnlineDotIndicator: () -> Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var isPreConversation = false

    private val fields = BaseViewHolder.Fields(
        indentHelper,
        conversationOptions,
        isPreConversation = false,
        onItemActionListener = onItemActionListener,
        getList = { differ.getCurrentList() },
        getItemCount = { itemCount },
        getCommentLabelConfig = getCommentLabelConfig,
        getTranslationTextOverrides = getTranslationTextOverrides,
        getVotingData = getVotingData,
        getDisableOnlineDotIndicator = getDisableOnlineDotIndicator
    )

    private val preConversationFields = BaseViewHolder.Fields(
        indentHelper,
        conversationOptions,
        isPreConversation = true,
        onItemActionListener = onItemActionListener,
        getList = { differ.getCurrentList() },
        getItemCount = { itemCount },
        getCommentLabelConfig = getCommentLabelConfig,
        getTranslationTextOverrides = getTranslationTextOverrides,
        getVotingData = getVotingData,
        getDisableOnlineDotIndicator = getDisableOnlineDotIndicator
    )

    private val differ = SpotAsyncListDiffer(this, DIFF_CALLBACK, BatchingCallback { onUpdateFinished() })

    private val errorHandler = LandaZoErrorHandler { error, message -> OWLogger.e(message, error) }

    private var showBottomSeparatorOfLastComment = false
    private var nextPageLoaderShown = false

    /**
     * The container the full-conversation banner is put in, when one is shown.
     */
    var adView: ViewGroup? = null
        private set

    var showFullConvAd: Boolean = false
        set(value) {
            field = value
            if (itemCount > 0) notifyItemChanged(0)
        }

    fun setAdView(view: ViewGroup) {
        adView = view
    }

    fun updateCommentsData(items: List<CommentViewModeling>, isNewRealTimeMessagesAdding: Boolean = false) {
        isPreConversation = false
        differ.submitList(items, isNewRealTimeMessagesAdding)
    }

    fun addCommentVMsForPreConversation(items: List<CommentViewModeling>) {
        isPreConversation = true
        differ.submitList(items)
    }

    fun setBrandColor(color: Int) {
        fields.brandColor = color
        preConversationFields.brandColor = color
        notifyItemRangeChanged(0, itemCount)
    }

    fun setPublisherName(name: String) {
        fields.publisherName = name
        preConversationFields.publisherName = name
    }

    fun setReadOnly(readOnly: Boolean) {
        fields.readOnly = readOnly
        preConversationFields.readOnly = readOnly
        notifyItemRangeChanged(0, itemCount)
    }

    fun setUserId(userId: String) {
        fields.userId = userId
        preConversationFields.userId = userId
    }

    fun showBottomSeperatorForLastComment(show: Boolean) {
        showBottomSeparatorOfLastComment = show
        if (itemCount > 0) notifyItemChanged(itemCount - 1)
    }

    fun showNextPageLoader() {
        if (nextPageLoaderShown) return
        nextPageLoaderShown = true
        notifyItemInserted(differ.getCurrentList().size)
    }

    fun hideNextPageLoader() {
        if (!nextPageLoaderShown) return
        nextPageLoaderShown = false
        notifyItemRemoved(differ.getCurrentList().size)
    }

    /**
     * Brings the row at index to the user's attention.
     */
    fun highlightCell(index: Int) {
        if (index in 0 until differ.getCurrentList().size) notifyItemChanged(index)
    }

    override fun getItemCount(): Int = differ.getCurrentList().size + if (nextPageLoaderShown) 1 else 0

    override fun getItemViewType(position: Int): Int {
        if (position >= differ.getCurrentList().size) return TYPE_LOADER
        val comment = differ.getCurrentList()[position].outputs.comment
        return when {
            comment.id == Comment.FULL_CONV_AD_MARKER.id -> TYPE_FULL_CONV_AD
            comment.isViewMoreRepliesType -> TYPE_VIEW_MORE_REPLIES
            comment.deleted -> TYPE_DELETED
            comment.isMuted -> TYPE_MUTED
            comment.isReported -> TYPE_REPORTED
            else -> (if (comment.depth > 0) TYPE_REPLY else TYPE_COMMENT) + contentKind(comment)
        }
    }

    private fun contentKind(comment: Comment): Int =
        runCatching { comment.commentType }.getOrDefault(CommentType.TEXT).ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val rowFields = if (isPreConversation) preConversationFields else fields
        return when (viewType) {
            TYPE_LOADER -> object : RecyclerView.ViewHolder(FrameLayout(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                addView(ProgressBar(parent.context))
            }) {}
            TYPE_FULL_CONV_AD -> FullConvAdViewHolder(
                LandazoCoreItemConversationAdBinding.inflate(inflater, parent, false),
                showFullConvAd,
                adView,
                onCloseFullConversationAd
            )
            TYPE_VIEW_MORE_REPLIES -> ShowMoreRepliesViewHolder(
                LandazoCoreLayoutShowHideRepliesBinding.inflate(inflater, parent, false),
                indentHelper,
                conversationOptions,
                isPreConversation,
                onItemActionListener
            )
            TYPE_DELETED, TYPE_MUTED, TYPE_REPORTED -> RemovedViewHolder(
                LandazoCoreItemCommentHiddenBinding.inflate(inflater, parent, false),
                rowFields,
                when (viewType) {
                    TYPE_DELETED -> R.string.landazo_core_comment_deleted
                    TYPE_MUTED -> R.string.landazo_core_comment_muted
                    else -> R.string.landazo_core_comment_reported
                }
            )
            else -> {
                val binding = LandazoCoreItemCommentBinding.inflate(inflater, parent, false)
                val holder = if (viewType >= TYPE_REPLY) ReplyViewHolder(binding, rowFields) else CommentViewHolder(binding, rowFields)
                decorate(holder, CommentType.values()[viewType % TYPE_STEP])
            }
        }
    }

    /**
     * Adds the binding of each kind of content the comment holds.
     */
    private fun decorate(holder: BaseViewHolder, type: CommentType): BaseViewHolder = when (type) {
        CommentType.TEXT -> TextContentDecorator(holder, errorHandler)
        CommentType.IMAGE -> ImageContentDecorator(holder)
        CommentType.ANIMATION -> AnimationContentDecorator(holder)
        CommentType.LINK_PREVIEW -> PreviewLinkDecorator(holder)
        CommentType.TEXT_AND_IMAGE -> TextContentDecorator(ImageContentDecorator(holder), errorHandler)
        CommentType.TEXT_AND_ANIMATION -> TextContentDecorator(AnimationContentDecorator(holder), errorHandler)
        CommentType.TEXT_AND_LINK_PREVIEW -> TextContentDecorator(PreviewLinkDecorator(holder), errorHandler)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position >= differ.getCurrentList().size) return
        val commentVM = differ.getCurrentList()[position]
        when (holder) {
            is FullConvAdViewHolder -> holder.bind(showFullConvAd)
            is ShowMoreRepliesViewHolder -> holder.bind(isPreConversation, fields.brandColor, commentVM, onItemActionListener)
            is BaseRemovedViewHolder -> holder.bind(
                BaseRemovedViewHolder.BindArguments(commentVM, position, isPreConversation, fields.brandColor)
            )
            is BaseViewHolder -> holder.bind(
                BaseViewHolder.BindArguments(commentVM, position, isPreConversation, showBottomSeparatorOfLastComment)
            )
        }
    }

    /**
     * A removed comment keeps its place in the thread and says why it is not shown.
     */
    private class RemovedViewHolder(
        binding: LandazoCoreItemCommentHiddenBinding,
        fields: BaseIndentViewHolder.Fields,
        private val messageRes: Int
    ) : BaseRemovedViewHolder(binding, fields) {
        override fun bindMessage() {
            tvCauseRemoval.setText(messageRes)
        }
    }

    private companion object {
        const val TYPE_STEP = 100
        const val TYPE_LOADER = 1
        const val TYPE_FULL_CONV_AD = 2
        const val TYPE_VIEW_MORE_REPLIES = 3
        const val TYPE_DELETED = 4
        const val TYPE_MUTED = 5
        const val TYPE_REPORTED = 6
        const val TYPE_COMMENT = 100
        const val TYPE_REPLY = 200

        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<CommentViewModeling>() {
            override fun areItemsTheSame(oldItem: CommentViewModeling, newItem: CommentViewModeling) =
                oldItem.outputs.comment.id == newItem.outputs.comment.id

            override fun areContentsTheSame(oldItem: CommentViewModeling, newItem: CommentViewModeling) =
                oldItem.outputs.comment == newItem.outputs.comment &&
                    oldItem.outputs.comment.repliesShownAmount == newItem.outputs.comment.repliesShownAmount
        }
    }
}
