/*
 * Immutable pair of a channel code and an article id, created only through the nested builder.
 * Calling builder() on an instance returns a builder pre-filled with that instance's values, so a
 * changed copy can be made without touching the original. The config implements Serializable; its
 * builder does not.
 */
package com.lanrezo.online.domain.gallery.pojo;

import java.io.Serializable;

public class ArticleFetchConfig implements Serializable {

    private final String mChannelCode;
    private final long mArticleId;

    private ArticleFetchConfig(final Builder builder) {

        mChannelCode = builder.mChannelCode;
        mArticleId = builder.mArticleId;
    }

    public String getChannelCode() {
        return mChannelCode;
    }

    public long getArticleId() {
        return mArticleId;
    }

    public Builder builder() {
        return new Builder(this);
    }

    public static final class Builder {

        private String mChannelCode;
        private long mArticleId;

        public Builder() {
        }

        public Builder(final ArticleFetchConfig toCopyFrom) {

            mChannelCode = toCopyFrom.mChannelCode;
            mArticleId = toCopyFrom.mArticleId;
        }

        public Builder setChannelCode(final String channelCode) {

            this.mChannelCode = channelCode;
            return this;
        }

        public Builder setArticleId(final long articleId) {

            this.mArticleId = articleId;
            return this;
        }

        /**
         * Nothing is checked here: an unset channel code stays null and an unset article id stays
         * 0.
         */
        public ArticleFetchConfig build() {
            return new ArticleFetchConfig(this);
        }
    }
}
