/*
 * Holds the views of one comment row and fills them from a Comment. bind sets the text, dividers,
 * reply count, reply indentation and vote state, and remembers the comment. setupClickListeners
 * then attaches one shared listener to the row's controls, tagging each with the comment it acts
 * on, so it must run after bind. The message and author views are registered with
 * FontResizeManager once, when the holder is built.
 */
package com.lanrezo.online.presentation.userprofile.views;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrezo.online.R;
import com.lanrezo.online.repository.api.dto.pojo.Comment;
import com.lanrezo.online.presentation.comment.views.CommentAuthorTextView;
import com.lanrezo.online.presentation.comment.views.CommentsRepliesTextView;
import com.lanrezo.online.presentation.utils.FontResizeManager;

public class CommentViewHolder extends RecyclerView.ViewHolder {

    final TextView mMessage;
    final View mContent;
    final CommentAuthorTextView mAuthorTextView;
    final View mReportAbuseTextView;
    private final View mRepliesDivider;
    final CommentsRepliesTextView mRepliesTextView;
    /**
     * The replies link appears only when a comment's total reply count exceeds this number.
     */
    private final int mMaxVisibleReplies;
    final Button mNewCommentButton;
    final Button mReplyCommentButton;
    final ImageButton mShareButton;
    final View mPostDivider;
    final View mBottomDivider;
    final CompoundButton mVoteUpButton;
    final CompoundButton mVoteDownButton;
    final public View mView;
    final TextView mModerationStatus;

    /**
     * The left inset given to the message, author and reply button when the bound comment is
     * itself a reply.
     */
    private final int mReplySpacing;
    /**
     * Background colour for the content area when bind is called with showAsReply set.
     */
    private final int mReplyColor;

    /**
     * Set by bind and read by setupVoteButtons and setupClickListeners.
     */
    private Comment mComment;

    public CommentViewHolder(View view, int replyColor, int replySpacing, int repliesVisibleCount) {
        super(view);
        mView = view;
        mReplyColor = replyColor;
        mReplySpacing = replySpacing;
        mMaxVisibleReplies = repliesVisibleCount;
        mContent = view.findViewById(R.id.commentDetail);
        mMessage = (TextView) view.findViewById(R.id.message_textview);
        mRepliesTextView = (CommentsRepliesTextView) view.findViewById(R.id.replies_textview);
        mRepliesDivider = view.findViewById(R.id.divider_replies);
        mAuthorTextView = (CommentAuthorTextView) view.findViewById(R.id.author_textview);
        mReportAbuseTextView = view.findViewById(R.id.report_abuse_textview);
        mNewCommentButton = (Button) view.findViewById(R.id.new_comment_button);
        mReplyCommentButton = (Button) view.findViewById(R.id.reply_comment_button);
        mShareButton = (ImageButton) view.findViewById(R.id.share_comment_button);
        mVoteUpButton = (CompoundButton) view.findViewById(R.id.vote_up_button);
        mVoteDownButton = (CompoundButton) view.findViewById(R.id.vote_down_button);
        mPostDivider = view.findViewById(R.id.postDivider);
        mBottomDivider = view.findViewById(R.id.divider_bottom);
        mModerationStatus = (TextView) view.findViewById(R.id.comment_status_textview);

        FontResizeManager fontResizeManager = FontResizeManager.get(view.getContext().getApplicationContext());
        fontResizeManager.register(mMessage);

        fontResizeManager.register(mAuthorTextView);
    }

    /**
     * commentVisibility is a View visibility constant that is passed straight to the new-comment
     * button, the post divider and the reply button.
     */
    public void bind(Comment comment, int commentVisibility, boolean darkDivider, boolean showAsReply) {

        // A null comment hides the row, and mComment keeps the last comment that was bound.
        if (comment == null) {
            itemView.setVisibility(View.GONE);
            return;
        }
        itemView.setVisibility(View.VISIBLE);

        mComment = comment;

        // A null message is shown as empty text.
        String commentMessage = comment.getMessage() == null ? "" : comment.getMessage();
        mMessage.setText(commentMessage.trim());

        mAuthorTextView.setAuthorText(comment);
        // findViewById returns null when the inflated layout has no such view, so these optional
        // views are checked first.
        if (mBottomDivider != null) {
            mBottomDivider.setVisibility(comment.hasReplies() ? View.GONE : View.VISIBLE);
            mBottomDivider.setBackgroundColor(ResourcesCompat.getColor(itemView.getResources(), darkDivider ? R.color.comment_divider_dark : R.color.comment_divider_light, itemView.getContext().getTheme()));
        }
        if (mRepliesTextView != null) {
            int replyCount = comment.getReply().getTotalCount();

            // For example, with a limit of 2, a comment with 3 replies shows the link with the
            // count 3, while 2 replies hide both the link and its divider.
            boolean isVisible = replyCount > mMaxVisibleReplies;
            mRepliesTextView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            mRepliesDivider.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            if (isVisible) {
                mRepliesTextView.setRepliesCount(replyCount);
            }
        }
        boolean reply = comment.isReply();
        // Replies never show the new-comment button or the post divider, whatever
        // commentVisibility says.
        mNewCommentButton.setVisibility(reply ? View.GONE : commentVisibility);
        mPostDivider.setVisibility(reply ? View.GONE : commentVisibility);

        mReplyCommentButton.setVisibility(commentVisibility);

        // The inset is written on every bind, so a recycled holder that showed a reply goes back
        // to 0 for a top-level comment.
        int extraSpacing = reply ? mReplySpacing : 0;
        ((ViewGroup.MarginLayoutParams)mMessage.getLayoutParams()).leftMargin = extraSpacing;

        mAuthorTextView.setPadding(extraSpacing, 0, 0, 0);
        ((ViewGroup.MarginLayoutParams)mReplyCommentButton.getLayoutParams()).leftMargin = extraSpacing;

        mContent.setBackgroundColor(showAsReply ? mReplyColor : Color.TRANSPARENT);

        setupVoteButtons(comment);
    }

    private void setupVoteButtons(Comment comment) {
        mVoteUpButton.setText(String.valueOf(comment.getUpCount()));
        mVoteDownButton.setText(String.valueOf(comment.getDownCount()));

        // A value of 0 means no vote yet, which leaves both buttons enabled. After a vote both
        // buttons are disabled, and -1 checks only the down button while 1 checks only the up
        // button.
        int vote = mComment.getVotedOn();
        mVoteDownButton.setEnabled(vote == 0);
        mVoteUpButton.setEnabled(vote == 0);

        mVoteDownButton.setChecked(vote == -1);
        mVoteUpButton.setChecked(vote == 1);
    }

    public void setupClickListeners(View.OnClickListener listener) {
        // Does nothing until bind has run with a non-null comment.
        if (mComment == null) {
            return;
        }

        setupListener(mAuthorTextView, mComment, listener);
        setupListener(mNewCommentButton, mComment, listener);
        // On a reply, the reply button is tagged with getReplyToComment() instead of the reply
        // itself.
        setupListener(mReplyCommentButton, mComment.isReply() ? mComment.getReplyToComment() : mComment, listener);
        setupListener(mShareButton, mComment, listener);
        setupListener(mVoteUpButton, mComment, listener);
        setupListener(mVoteDownButton, mComment, listener);
        setupListener(mRepliesTextView, mComment, listener);
        setupListener(mReportAbuseTextView, mComment, listener);
    }

    /**
     * The tag lets the one shared listener tell which comment a click belongs to, and views
     * missing from the layout are skipped.
     */
    private static void setupListener(View view, Comment content, View.OnClickListener listener) {
        if (view == null) {
            return;
        }

        view.setOnClickListener(listener);
        view.setTag(content);
    }

    /**
     * Takes a string resource id and makes the status view visible.
     */
    public void setModerationText(int bannedTextResourceId) {
        mModerationStatus.setText(bannedTextResourceId);
        mModerationStatus.setVisibility(View.VISIBLE);
    }

    /**
     * Removes all padding from the whole row view.
     */
    public void clearModerationSpacing() {
        mView.setPadding(0, 0, 0, 0);
    }
}
