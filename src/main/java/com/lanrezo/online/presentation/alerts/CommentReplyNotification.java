/*
 * Holds the data of one comment-reply alert: article, comment and reply ids, the texts shown, the
 * replying user, a reply count, the article URL, the channel and a moderation flag. All fields are
 * final and are set once from a Builder, so a built instance cannot change.
 */
package com.lanrezo.online.presentation.alerts;

public class CommentReplyNotification {
    private final long mArticleId;
    private final long mCommentId;
    private final long mReplyId;
    private final String mArticleHeadline;
    private final String mCommentMessage;
    private final String mReplyMessage;
    private final String mReplyUser;
    private final int mReplyCount;
    private final String mArticleUrl;
    private final String mChannel;
    private final boolean mModerated;

    /**
     * Copies every builder field once; changing the builder afterwards does not affect this
     * instance.
     */
    private CommentReplyNotification(Builder builder) {
        mArticleId = builder.mArticleId;
        mCommentId = builder.mCommentId;
        mReplyId = builder.mReplyId;
        mArticleHeadline = builder.mArticleHeadline;
        mCommentMessage = builder.mCommentMessage;
        mReplyMessage = builder.mReplyMessage;
        mReplyUser = builder.mReplyUser;
        mReplyCount = builder.mReplyCount;
        mArticleUrl = builder.mArticleUrl;
        mChannel = builder.mChannel;
        mModerated = builder.mModerated;
    }

    public long getArticleId() {
        return mArticleId;
    }

    public long getCommentId() {
        return mCommentId;
    }

    public long getReplyId() {
        return mReplyId;
    }

    public String getArticleHeadline() {
        return mArticleHeadline;
    }

    public String getCommentMessage() {
        return mCommentMessage;
    }

    public String getReplyMessage() {
        return mReplyMessage;
    }

    public String getReplyUser() {
        return mReplyUser;
    }

    /**
     * Returns whatever count the builder received; the value is not checked against anything.
     */
    public int getReplyCount() {
        return mReplyCount;
    }

    public String getArticleUrl() {
        return mArticleUrl;
    }

    public String getChannel() {
        return mChannel;
    }

    /**
     * Defaults to false when setModerated was never called on the builder.
     */
    public boolean isModerated() {
        return mModerated;
    }

    /**
     * No field is required: build never checks anything, so unset ids and the count stay 0,
     * strings stay null and moderated stays false.
     */
    public static class Builder {
        private long mArticleId;
        private long mCommentId;
        private long mReplyId;
        private String mArticleHeadline;
        private String mCommentMessage;
        private String mReplyMessage;
        private String mReplyUser;
        private String mChannel;
        private String mArticleUrl;

        private boolean mModerated;
        private int mReplyCount;

        public Builder setArticleId(long articleId) {
            this.mArticleId = articleId;
            return this;
        }

        public Builder setCommentId(long commentId) {
            this.mCommentId = commentId;
            return this;
        }

        public Builder setReplyId(long replyId) {
            this.mReplyId = replyId;
            return this;
        }

        public Builder setArticleHeadline(String articleHeadline) {
            this.mArticleHeadline = articleHeadline;
            return this;
        }

        public Builder setCommentMessage(String commentMessage) {
            this.mCommentMessage = commentMessage;
            return this;
        }

        public Builder setReplyMessage(String replyMessage) {
            this.mReplyMessage = replyMessage;
            return this;
        }

        public Builder setReplyUser(String replyUser) {
            this.mReplyUser = replyUser;
            return this;
        }

        /**
         * Stored unchanged; negative or zero counts are not rejected.
         */
        public Builder setReplyCount(int replyCount) {
            this.mReplyCount = replyCount;
            return this;
        }

        public Builder setArticleUrl(String articleUrl) {
            this.mArticleUrl = articleUrl;
            return this;
        }

        public Builder setChannel(String channel) {
            this.mChannel = channel;
            return this;
        }

        /**
         * The only boolean input; it reaches the built notification through isModerated.
         */
        public Builder setModerated(boolean moderated) {
            this.mModerated = moderated;
            return this;
        }

        /**
         * Builds a new instance from the builder's current values each time it is called.
         */
        public CommentReplyNotification build() {
            return new CommentReplyNotification(this);
        }
    }
}
