/*
 * Carries the channel code and article id that ArticleMediaObservable.fetchData queries by.
 * Instances get their values only through Builder and never change afterwards. builder() copies an
 * instance's values into a new Builder, so a variant can be made without touching the original.
 */
package com.lanrezo.online.presentation.gallery.pojo;

import java.io.Serializable;

public class ArticleFetchConfig implements Serializable {
    private final String mChannelCode;
    private final long mArticleId;

    private ArticleFetchConfig(Builder builder) {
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
        /**
         * Stays 0, and the channel stays null, when the matching setter is not called before
         * build().
         */
        private long mArticleId;

        public Builder() {
        }

        public Builder(ArticleFetchConfig articleFetchConfig) {
            mChannelCode = articleFetchConfig.mChannelCode;
            mArticleId = articleFetchConfig.mArticleId;
        }

        public Builder setChannelCode(String channelCode) {
            mChannelCode = channelCode;
            return this;
        }

        public Builder setArticleId(long articleId) {
            mArticleId = articleId;
            return this;
        }

        public ArticleFetchConfig build() {
            return new ArticleFetchConfig(this);
        }
    }
}
