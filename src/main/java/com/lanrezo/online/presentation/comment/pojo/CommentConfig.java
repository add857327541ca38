/*
 * Holds the fixed set of values a comments view is set up with: channel codes, the article's id
 * and URL, an optional parent comment, comment status content, an offset, an advert count, two
 * paywall flags and a string map. Values are gathered through the nested Builder's chained setters
 * and fixed by build(), which hands the builder to the private constructor. Calling builder() on
 * an existing config opens a new Builder seeded from it, so a variant can be made without touching
 * the original.
 */
package com.lanrezo.online.presentation.comment.pojo;

import com.lanrezo.online.repository.api.dto.pojo.Comment;
import com.lanrezo.online.repository.api.pojo.article.content.CommentStatusContent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Serializing an instance works only if the Comment, the CommentStatusContent and the map it holds
 * are serializable as well.
 */
public class CommentConfig implements Serializable {

    private final String mChannelCode;
    private final String mSubchannel;
    private final String mArticleChannelCode;
    private final long mArticleId;
    /**
     * Null unless the builder was given a parent comment.
     */
    private final Comment mParentComment;
    private final CommentStatusContent mCommentStatusContent;
    private final int mOffset;
    private final String mArticleUrl;
    private final int mAdvertCount;
    private final boolean mIsPaywalled;
    private final boolean mWasPaywalled;
    /**
     * Holds the very map passed to setDfp or taken from a copied config, not a copy of it, so
     * later changes to that map show through here. It is never null, because build() fills in an
     * empty map.
     */
    private final Map<String, String> mDfp;

    /**
     * Only build() reaches this constructor, so every instance has gone through the null check on
     * the map.
     */
    private CommentConfig(Builder builder) {
        mChannelCode = builder.mChannelCode;
        mSubchannel = builder.mSubchannel;
        mArticleChannelCode = builder.mArticleChannelCode;
        mArticleId = builder.mArticleId;
        mParentComment = builder.mParentComment;
        mCommentStatusContent = builder.mCommentStatusContent;
        mOffset = builder.mOffset;
        mArticleUrl = builder.mArticleUrl;
        mAdvertCount = builder.mAdvertCount;
        mIsPaywalled = builder.mIsPaywalled;
        mWasPaywalled = builder.mWasPaywalled;
        mDfp = builder.mDfp;
    }

    public String getChannelCode() {
        return mChannelCode;
    }

    public String getSubchannel() {
        return mSubchannel;
    }

    public String getArticleChannelCode() {
        return mArticleChannelCode;
    }

    public long getArticleId() {
        return mArticleId;
    }

    public Comment getParentComment() {
        return mParentComment;
    }

    public CommentStatusContent getCommentStatusContent() {
        return mCommentStatusContent;
    }

    public int getOffset() {
        return mOffset;
    }

    public String getArticleUrl() {
        return mArticleUrl;
    }

    public int getAdvertCount() {
        return mAdvertCount;
    }

    public boolean isPaywalled() {
        return mIsPaywalled;
    }

    public boolean wasPaywalled() {
        return mWasPaywalled;
    }

    public Map<String, String> getDfp() {
        return mDfp;
    }

    /**
     * Returns a fresh Builder filled from this config. Setting values on it and calling build()
     * yields a new config and leaves this one unchanged.
     */
    public Builder builder() {
        return new Builder(this);
    }


    @Override
    public String toString() {
        return "CommentConfig{" +
                "mChannelCode='" + mChannelCode + '\'' +
                "mSubchannel='" + mSubchannel + '\'' +
                "mArticleChannelCode='" + mArticleChannelCode + '\'' +
                ", mArticleId=" + mArticleId +
                ", mParentComment=" + mParentComment +
                ", mCommentStatusContent=" + mCommentStatusContent +
                '}';
    }


    /**
     * A mutable collector of values in which each setter returns this so calls can be chained.
     * Fields that are never set keep Java defaults: null references, 0 for the id, offset and
     * advert count, and false for both flags.
     */
    public static final class Builder {

        private String mChannelCode;
        private String mSubchannel;
        private String mArticleChannelCode;
        private long mArticleId;
        private Comment mParentComment;
        private CommentStatusContent mCommentStatusContent;
        private int mOffset;
        private String mArticleUrl;
        private int mAdvertCount;
        private boolean mIsPaywalled = false;
        private boolean mWasPaywalled = false;
        private Map<String, String> mDfp;

        public Builder() {
        }

        /**
         * Reads each value through this config's getters. The parent comment, status content and
         * map objects are shared with the source rather than duplicated.
         */
        public Builder(CommentConfig toCopyFrom) {
            mChannelCode = toCopyFrom.getChannelCode();
            mSubchannel = toCopyFrom.getSubchannel();
            mArticleChannelCode = toCopyFrom.getArticleChannelCode();
            mArticleId = toCopyFrom.getArticleId();
            mParentComment = toCopyFrom.getParentComment();
            mCommentStatusContent = toCopyFrom.getCommentStatusContent();
            mOffset = toCopyFrom.getOffset();
            mArticleUrl = toCopyFrom.getArticleUrl();
            mAdvertCount = toCopyFrom.getAdvertCount();
            mDfp = toCopyFrom.getDfp();
        }

        public Builder setChannelCode(String channelCode) {
            mChannelCode = channelCode;
            return this;
        }

        public Builder setSubchannel(String subchannel) {
            mSubchannel = subchannel;
            return this;
        }

        public Builder setArticleChannelCode(String articleChannelCode) {
            mArticleChannelCode = articleChannelCode;
            return this;
        }

        public Builder setArticleId(long articleId) {
            mArticleId = articleId;
            return this;
        }

        public Builder setParentComment(Comment parentComment) {
            mParentComment = parentComment;
            return this;
        }

        public Builder setCommentStatusContent(CommentStatusContent commentStatusContent) {
            mCommentStatusContent = commentStatusContent;
            return this;
        }

        public Builder setOffset(int offset) {
            mOffset = offset;
            return this;
        }

        public Builder setArticleUrl(String articleUrl) {
            mArticleUrl = articleUrl;
            return this;
        }

        public Builder setAdvertCount(int advertCount) {
            mAdvertCount = advertCount;
            return this;
        }

        public Builder setIsPaywalled(boolean isPaywalled) {
            mIsPaywalled = isPaywalled;
            return this;
        }

        public Builder setWasPaywalled(boolean wasPaywalled) {
            mWasPaywalled = wasPaywalled;
            return this;
        }
        public Builder setDfp(Map<String, String> dfp) {
            mDfp = dfp;
            return this;
        }

        /**
         * Builds the config from the builder's current values, so the same builder can build again
         * after more setter calls.
         */
        public CommentConfig build() {
            // Replaces a missing map with an empty HashMap. For example, setDfp(null) followed by
            // build() gives getDfp() an empty map rather than null.
            if (mDfp == null) {
                mDfp = new HashMap<>();
            }
            return new CommentConfig(this);
        }
    }
}
