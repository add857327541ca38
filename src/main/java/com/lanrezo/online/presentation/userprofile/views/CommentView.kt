/*
 * Shows one comment with its author, message and vote, reply and share actions. The layout is
 * inflated once at construction and refilled on each bind call. setComment binds the comment and
 * wires the action buttons. bind stores the comment, sets visibility, indentation and background,
 * and ends by refreshing the vote buttons through setupVoteButtons. A vote changes the stored
 * Comment object in place, redraws the buttons at once and then sends the vote, keeping the
 * subscription in a shared CompositeDisposable. The click listener set by callback reads the
 * stored comment, so bind must have run with a non-null comment before the view is clicked.
 */
package com.lanrezo.online.presentation.userprofile.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.lanrezo.online.R
import com.lanrezo.online.databinding.ItemReplyDetailBinding
import com.lanrezo.online.presentation.comment.interactors.ArticleCommentRater
import com.lanrezo.online.presentation.comment.interactors.ReportAbuseAction
import com.lanrezo.online.presentation.comment.interactors.ShareCommentAction
import com.lanrezo.online.presentation.comment.pojo.Comment
import com.lanrezo.online.presentation.userprofile.adapters.ProfileController
import com.lanrezo.online.presentation.utils.ColorUtil
import com.lanrezo.online.presentation.utils.FontResizeManager
import io.reactivex.disposables.CompositeDisposable

class CommentView : FrameLayout {

    constructor(context: Context) : super(context)
    {
        // Each constructor calls initialize after the superclass constructor, so the binding and
        // theme values exist before any bind call.
        initialize()
    }
    constructor(context: Context, attr: AttributeSet) : super(context, attr)
    {
        initialize()
    }
    constructor(context: Context, attr: AttributeSet, defStyleAttr: Int) : super(context, attr, defStyleAttr)
    {
        initialize()
    }

    /**
     * Holds the vote requests started by the vote buttons.
     */
    private val disposable = CompositeDisposable()
    /**
     * Set only by bind, and read by the click listener installed in callback.
     */
    private lateinit var comment: Comment
    private lateinit var binding: ItemReplyDetailBinding

    private var replyColor = 0
    private var replySpacing = 0

    private var maxVisibleReplies = 0
    fun initialize() {
        // Passing true attaches the inflated layout directly to this view.
        this.binding = ItemReplyDetailBinding.inflate(LayoutInflater.from(this.context), this, true)

        // Background colour for comments shown as replies, resolved from the current theme.
        this.replyColor = ColorUtil.getAttrColor(context.theme, R.attr.commentsReplyResponse)
        // Left inset that bind applies to replies.
        this.replySpacing = this.resources.getDimensionPixelSize(R.dimen.spacing_large)
        this.maxVisibleReplies = 0

        // Registers the message and author text views so the font manager can change their text
        // size.
        val fontManager = FontResizeManager.get(context.applicationContext)
        fontManager.register(this.binding.commentDetail.messageTextview)
        fontManager.register(this.binding.commentDetail.commentUser.authorTextview)
    }

    fun setComment(comment: Comment)
    {
        // INVISIBLE hides the add-comment and reply buttons but keeps their space, and showAsReply
        // true gives the reply background.
        this.bind(comment, View.INVISIBLE, true, true)

        // Share comment
        binding.commentDetail.commentActions.shareCommentButton.setupListener(comment) {
            ShareCommentAction.invoke(comment)
        }

        // Report abuse
        binding.commentDetail.commentUser.reportAbuseTextview.setupListener(comment) {
            ReportAbuseAction.invoke(comment)
        }

        // Vote up
        binding.commentDetail.commentActions.voteUpButton.setupListener(comment) {
            // The comment is changed locally before the request. For example, count 10, rating 3
            // and votedOn 0 become 11, 4 and 1, so both buttons are disabled and up stays checked.
            comment.voteCount++
            comment.voteRating++
            comment.votedOn = 1
            this.setupVoteButtons(comment)
            // Both the result and error handlers are empty, so the local change stays whatever the
            // request returns.
            disposable.add(ArticleCommentRater.operation(comment, true).subscribe({  }, {  }))
        }

        // Vote down
        binding.commentDetail.commentActions.voteDownButton.setupListener(comment) {
            // The vote count rises for either direction, and only the rating goes down.
            comment.voteCount++
            comment.voteRating--
            comment.votedOn = -1
            this.setupVoteButtons(comment)
            disposable.add(ArticleCommentRater.operation(comment, false).subscribe({ }, { }))
        }
    }

    fun callback(callback: ProfileController.ProfileCallback?)
    {
        if(callback == null)
        {
            // Clears the listener, so clicks no longer reach any callback.
            this.setOnClickListener(null)
        }
        else
        {
            this.setOnClickListener {
                callback.commentOpenAction(comment)
            }
        }
    }

    fun bind(comment: Comment?, addCommentVisibility: Int, darkDivider: Boolean, showAsReply : Boolean) {
        // A null comment hides the view and leaves the previously stored comment unchanged.
        if (comment == null) {
            visibility = View.GONE
            return
        }

        visibility = View.VISIBLE
        this.comment = comment

        // Message
        val message = comment.message?.trim { it <= ' ' } ?: ""

        // Comment contents
        binding.commentDetail.apply {

            messageTextview.text = message

            commentUser.authorTextview.setAuthorText(comment)

            // Show new comment button only if it's a root comment
            val isReply = comment.isReply
            // Replies never show the new-comment button or its divider, while root comments take
            // the caller's visibility.
            commentActions.newCommentButton.visibility = if(isReply) View.GONE else addCommentVisibility
            commentActions.postDivider.visibility = if(isReply) View.GONE else addCommentVisibility
            commentActions.replyCommentButton.visibility = addCommentVisibility

            // Replies are indented
            val padding = if (isReply) replySpacing else 0

            // Message
            val messageLp = messageTextview.layoutParams as ViewGroup.MarginLayoutParams
            // A reply gets replySpacing as the left margin of the message and reply button and as
            // left padding on the author. A root comment gets 0, which undoes an earlier reply
            // binding when the view is reused.
            messageLp.leftMargin = padding

            // Username
            commentUser.authorTextview.setPadding(padding, 0, 0, 0)

            // Reply button
            val replyLp = commentActions.replyCommentButton.layoutParams as ViewGroup.MarginLayoutParams
            replyLp.leftMargin = padding

            // Only showAsReply chooses the background, not isReply.
            commentDetail.setBackgroundColor(if (showAsReply) replyColor else Color.TRANSPARENT)

            // Qualified because inside apply the receiver is the binding.
            this@CommentView.setupVoteButtons(comment)
        }
    }

    internal fun setupVoteButtons(comment: Comment) {
        binding.commentDetail.commentActions.apply {
            voteUpButton.text = comment.getUpCount().toString()
            voteDownButton.text = comment.getDownCount().toString()

            // Voting is only possible once; the chosen direction stays checked
            val votedOn = comment.votedOn
            // With votedOn 0 both buttons are enabled and unchecked. With 1 or -1 both are
            // disabled and only the matching button is checked.
            voteDownButton.isEnabled = votedOn == 0
            voteUpButton.isEnabled = votedOn == 0
            voteDownButton.isChecked = votedOn == -1
            voteUpButton.isChecked = votedOn == 1
        }
    }

    /**
     * Sets the click action and stores the comment in the view's tag, and the lambda receives the
     * clicked view.
     */
    private fun View.setupListener(comment: Comment, onClickListener: (it: Any) -> Unit) {
        this.setOnClickListener{
            onClickListener(it)
        }
        this.tag = comment
    }
}
