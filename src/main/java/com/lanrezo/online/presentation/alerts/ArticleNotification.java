/*
 * Holds the fields of one article alert: a title, summary, channel codes, a URL, a feature icon
 * and the HulkNotification it arrived with. Builder gathers these values and build copies them
 * into final fields. The article type is the one value that stays mutable after building.
 */
package com.lanrezo.online.presentation.alerts;

import com.melteno.hulksdk.HulkNotification;

import java.util.LinkedList;
import java.util.List;

public class ArticleNotification {
    private final long mArticleId;
    private final String mTitle;
    private final String mSummary;
    private final String mChannelCode;
    private final String mShortUrl;
    private final String mHeaderChannelCode;
    private final String mFeatureIcon;
    private final List<String> mPreviewImages;
    private final com.melteno.hulksdk.HulkNotification mHulkNotification;
    /**
     * Kept outside the builder, so it can be changed after build; it reads "standard" until
     * setArticleType is called.
     */
    private String articleType ="standard";

    private ArticleNotification(Builder builder) {
        mArticleId = builder.mArticleId;
        mTitle = builder.mTitle;
        mSummary = builder.mSummary;
        mChannelCode = builder.mChannelCode;
        mShortUrl = builder.mShortUrl;
        mHeaderChannelCode = builder.mHeaderChannelCode;
        mFeatureIcon = builder.mFeatureIcon;
        // A null list is replaced by an empty LinkedList, so this field is never null; a non-null
        // list is stored as the same object, not copied.
        mPreviewImages = builder.mPreviewImages == null ? new LinkedList<>() : builder.mPreviewImages;
        mHulkNotification = builder.mHulkNotification;
    }

    public void setArticleType(String articleType) {
        this.articleType = articleType;
    }

    public String getArticleType() {
        return articleType;
    }

    public long getArticleId() {
        return mArticleId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSummary() {
        return mSummary;
    }

    public String getChannelCode() {
        return mChannelCode;
    }

    public String getHeaderChannelCode() {
        return mHeaderChannelCode;
    }

    public String getFeatureIcon() {
        return mFeatureIcon;
    }

    public String getShortUrl() {
        return mShortUrl;
    }

    public HulkNotification getHulkNotification() {
        return mHulkNotification;
    }

    /**
     * Fields start at Java defaults and build does no checks, so anything never set stays 0 or
     * null in the built notification.
     */
    public static class Builder {
        private long mArticleId;
        private String mTitle;
        private String mSummary;
        private String mChannelCode;
        private String mShortUrl;
        private String mHeaderChannelCode;
        private String mFeatureIcon;
        private List<String> mPreviewImages;

        private HulkNotification mHulkNotification;

        public Builder setChannelCode(String channelCode) {
            this.mChannelCode = channelCode;
            return this;
        }

        public Builder setHeaderChannelCode(String headerChannelCode) {
            this.mHeaderChannelCode = headerChannelCode;
            return this;
        }

        public Builder setFeatureIcon(String featureIcon) {
            this.mFeatureIcon = featureIcon;
            return this;
        }

        /**
         * An article id that is never set stays 0.
         */
        public Builder setArticleId(long articleId) {
            this.mArticleId = articleId;
            return this;
        }

        public Builder setTitle(String title) {
            this.mTitle = title;
            return this;
        }

        public Builder setSummary(String summary) {
            this.mSummary = summary;
            return this;
        }

        public Builder setShortUrl(String shortUrl) {
            this.mShortUrl = shortUrl;
            return this;
        }

        /**
         * The SDK notification is stored by reference and later returned as-is by
         * getHulkNotification.
         */
        public Builder setHulkNotification(HulkNotification mHulkNotification) {
            this.mHulkNotification = mHulkNotification;
            return this;
        }

        /**
         * Each call makes a new instance from the builder's current values, so one builder can be
         * changed and built again without affecting earlier results.
         */
        public ArticleNotification build() {
            return new ArticleNotification(this);
        }
    }
}
