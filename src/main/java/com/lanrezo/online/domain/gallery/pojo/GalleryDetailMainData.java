/*
 * Immutable holder for one article's gallery: its id, channel, media items and a media count,
 * created through a nested builder. An existing instance can be turned back into a pre-filled
 * builder with builder() to derive a modified copy. The builder copies values field by field, so
 * the media list reference passes through unchanged from setter to getter.
 */
package com.lanrezo.online.domain.gallery.pojo;

import java.util.List;

public class GalleryDetailMainData {

    private final long mArticleId;
    private final List<GalleryItem> mArticleMedia;
    private final String mArticleChannel;
    /**
     * Set separately from mArticleMedia; nothing here keeps it equal to the list's size, so
     * callers must set both consistently.
     */
    private final int mMediaCount;

    private GalleryDetailMainData(final Builder builder) {

        this.mArticleId = builder.mArticleId;
        // The list reference is stored as given, so later changes to the caller's list show
        // through getArticleMedia().
        this.mArticleMedia = builder.mArticleMedia;
        this.mArticleChannel = builder.mArticleChannel;
        this.mMediaCount = builder.mMediaCount;
    }

    public long getArticleId() {
        return mArticleId;
    }

    public List<GalleryItem> getArticleMedia() {
        return mArticleMedia;
    }

    public String getArticleChannel() {
        return mArticleChannel;
    }

    public int getMediaCount() {
        return mMediaCount;
    }

    public Builder builder() {
        return new Builder(this);
    }

    public static class Builder {

        private long mArticleId;
        private List<GalleryItem> mArticleMedia;
        private String mArticleChannel;
        private int mMediaCount;

        public Builder() {
        }

        /**
         * The copy shares the same media list object with the source instance; replacing the list
         * on the builder leaves the source untouched.
         */
        public Builder(final GalleryDetailMainData detailMainData) {

            this.mArticleId = detailMainData.mArticleId;
            this.mArticleMedia = detailMainData.mArticleMedia;
            this.mArticleChannel = detailMainData.mArticleChannel;
            this.mMediaCount = detailMainData.mMediaCount;
        }

        public Builder setArticleId(final long articleId) {

            this.mArticleId = articleId;
            return this;
        }

        public Builder setArticleMedia(final List<GalleryItem> articleMedia) {

            this.mArticleMedia = articleMedia;
            return this;
        }

        public Builder setArticleChannel(final String articleChannel) {

            this.mArticleChannel = articleChannel;
            return this;
        }

        public Builder setMediaCount( int mediaCount) {
            this.mMediaCount = mediaCount;
            return this;
        }

        public GalleryDetailMainData build() {

            return new GalleryDetailMainData(this);
        }
    }
}
