/*
 * Holds the result of ArticleMediaObservable.getResponse: the article id, its channel, the ordered
 * media list and a media count. Values are set on Builder and copied into final fields by build().
 * builder() starts a new Builder from an existing instance, for making modified copies.
 */
package com.lanrezo.online.presentation.gallery.pojo;

import com.lanrezo.online.domain.gallery.pojo.GalleryItem;

import java.util.List;

public class GalleryDetailMainData {
    private final long mArticleId;
    private final List<GalleryItem> mArticleMedia;
    private final String mArticleChannel;
    /**
     * Set separately from the list; it equals the list size only because getResponse sets it that
     * way.
     */
    private final int mMediaCount;

    private GalleryDetailMainData(Builder builder) {
        mArticleId = builder.mArticleId;
        // The list is kept by reference, not copied. Later changes to the list given to the
        // builder therefore show through getArticleMedia and are shared by copies made via
        // builder().
        mArticleMedia = builder.mArticleMedia;
        mArticleChannel = builder.mArticleChannel;
        mMediaCount = builder.mMediaCount;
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

        public Builder(GalleryDetailMainData galleryDetailMainData) {
            mArticleId = galleryDetailMainData.mArticleId;
            mArticleMedia = galleryDetailMainData.mArticleMedia;
            mArticleChannel = galleryDetailMainData.mArticleChannel;
            mMediaCount = galleryDetailMainData.mMediaCount;
        }

        public Builder setArticleId(long articleId) {
            mArticleId = articleId;
            return this;
        }

        public Builder setArticleMedia(List<GalleryItem> articleMedia) {
            mArticleMedia = articleMedia;
            return this;
        }

        public Builder setArticleChannel(String articleChannel) {
            mArticleChannel = articleChannel;
            return this;
        }

        public Builder setMediaCount(int mediaCount) {
            mMediaCount = mediaCount;
            return this;
        }

        public GalleryDetailMainData build() {
            return new GalleryDetailMainData(this);
        }
    }
}
