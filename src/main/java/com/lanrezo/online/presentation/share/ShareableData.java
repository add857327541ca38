/*
 * Immutable, serializable set of strings describing something to share, such as caption, full and
 * short URLs, handle, picture, gallery position and share type. Instances come only from the
 * nested Builder. A Builder starts either from a share type or from a copy of an existing
 * instance, which lets callers derive a changed copy without touching the original. build returns
 * null instead of throwing when the short URL or caption is empty, so every caller must check the
 * result.
 */
package com.lanrezo.online.presentation.share;

import com.lanrezo.online.presentation.utils.TextUtils;

import java.io.Serializable;

import timber.log.Timber;

@SuppressWarnings("WeakerAccess")
public class ShareableData implements Serializable {
    /**
     * Values for the share type, which is fixed when the Builder is created and has no setter.
     */
    public static final String SHARE_TYPE_ARTICLE = "article";
    public static final String SHARE_TYPE_IMAGE = "image";
    public static final String SHARE_TYPE_PODCAST = "podcast";
    public static final String SHARE_TYPE_COMMENT = "comment";
    public static final String SHARE_TYPE_VIDEO = "video";
    public static final String SHARE_TYPE_ARTICLE_CHAT = "article_chat";
    public static final String SHARE_TYPE_GAME = "game";

    /**
     * Every field is final and set once from the builder; none is checked except the short URL and
     * caption in build.
     */
    private final String mCommentShareUri;
    private final String mShareChooserTitle;
    private final String mShareCaption;
    private final String mShareFullUrl;
    private final String mShareShortUrl;
    private final String mShareHandle;
    private final String mSharePicture;
    private final String mGalleryOffset;
    private final String mGalleryIndex;
    private final String mGalleryIndexDescription;
    private final String mShareType;

    /**
     * Private, so only Builder.build creates instances and its required-field check cannot be
     * bypassed.
     */
    private ShareableData(Builder builder) {
        mCommentShareUri = builder.mCommentShareUri;
        mShareChooserTitle = builder.mShareChooserTitle;
        mShareCaption = builder.mShareCaption;
        mShareFullUrl = builder.mShareFullUrl;
        mShareShortUrl = builder.mShareShortUrl;
        mShareHandle = builder.mShareHandle;
        mSharePicture = builder.mSharePicture;
        mShareType = builder.mShareType;
        mGalleryOffset = builder.mGalleryOffset;
        mGalleryIndex = builder.mGalleryIndex;
        mGalleryIndexDescription = builder.mGalleryIndexDescription;
    }

    public String getCommentShareUri() {
        return mCommentShareUri;
    }

    public String getShareChooserTitle() {
        return mShareChooserTitle;
    }

    public String getShareCaption() {
        return mShareCaption;
    }

    public String getShareFullUrl() {
        return mShareFullUrl;
    }

    public String getShareShortUrl() {
        return mShareShortUrl;
    }

    public String getShareHandle() {
        return mShareHandle;
    }

    public String getSharePicture() {
        return mSharePicture;
    }

    public String getShareType() {
        return mShareType;
    }

    public String getGalleryOffset() {
        return mGalleryOffset;
    }

    public String getGalleryIndex() {
        return mGalleryIndex;
    }

    public String getGalleryIndexDescription() {
        return mGalleryIndexDescription;
    }

    @Override
    public String toString() {
        // Every field is listed, with unset ones printed as 'null', for use in log messages.
        return "ShareableData{" +
                "mCommentShareUri='" + mCommentShareUri + '\'' +
                ", mShareChooserTitle='" + mShareChooserTitle + '\'' +
                ", mShareCaption='" + mShareCaption + '\'' +
                ", mShareFullUrl='" + mShareFullUrl + '\'' +
                ", mShareShortUrl='" + mShareShortUrl + '\'' +
                ", mShareHandle='" + mShareHandle + '\'' +
                ", mSharePicture='" + mSharePicture + '\'' +
                ", mShareType='" + mShareType + '\'' +
                ", mGalleryOffset='" + mGalleryOffset + '\'' +
                ", mGalleryIndex='" + mGalleryIndex + '\'' +
                ", mGalleryIndexDescription='" + mGalleryIndexDescription + '\'' +
                '}';
    }

    /**
     * Mutable builder whose setters return this for chaining; it can be reused, and each build
     * call produces an independent instance.
     */
    public static class Builder {
        /**
         * Final because only the constructors set the share type.
         */
        private final String mShareType;
        private String mCommentShareUri;
        private String mShareChooserTitle;
        private String mShareCaption;
        private String mShareFullUrl;
        private String mShareShortUrl;
        private String mShareHandle;
        private String mSharePicture;
        private String mGalleryOffset;
        private String mGalleryIndex;
        private String mGalleryIndexDescription;

        /**
         * All other fields start null until their setters are called.
         */
        public Builder(String shareType) {
            mShareType = shareType;
        }

        /**
         * Copies every field including the type. For example, new
         * Builder(data).setShareCaption("x").build() gives a copy that differs only in caption,
         * while data keeps its old values.
         */
        public Builder(ShareableData shareableData) {
            mCommentShareUri = shareableData.mCommentShareUri;
            mShareChooserTitle = shareableData.mShareChooserTitle;
            mShareCaption = shareableData.mShareCaption;
            mShareFullUrl = shareableData.mShareFullUrl;
            mShareShortUrl = shareableData.mShareShortUrl;
            mShareHandle = shareableData.mShareHandle;
            mSharePicture = shareableData.mSharePicture;
            mShareType = shareableData.mShareType;
            mGalleryOffset = shareableData.mGalleryOffset;
            mGalleryIndex = shareableData.mGalleryIndex;
            mGalleryIndexDescription = shareableData.mGalleryIndexDescription;
        }

        /**
         * Setters store the value exactly as given, null included, and a later call replaces an
         * earlier one.
         */
        public Builder setCommentShareUri(String commentShareUri) {
            mCommentShareUri = commentShareUri;
            return this;
        }

        public Builder setShareChooserTitle(String shareChooserTitle) {
            mShareChooserTitle = shareChooserTitle;
            return this;
        }

        public Builder setShareCaption(String shareCaption) {
            mShareCaption = shareCaption;
            return this;
        }

        public Builder setShareFullUrl(String shareFullUrl) {
            mShareFullUrl = shareFullUrl;
            return this;
        }

        public Builder setShareShortUrl(String shareShortUrl) {
            mShareShortUrl = shareShortUrl;
            return this;
        }

        public Builder setShareHandle(String shareHandle) {
            mShareHandle = shareHandle;
            return this;
        }

        public Builder setSharePicture(String sharePicture) {
            mSharePicture = sharePicture;
            return this;
        }

        /**
         * Gallery offset and index are kept as strings; nothing here checks that they are numeric.
         */
        public Builder setGalleryOffset(String galleryOffset) {
            mGalleryOffset = galleryOffset;
            return this;
        }

        public Builder setGalleryIndex(String galleryIndex) {
            mGalleryIndex = galleryIndex;
            return this;
        }

        public Builder setGalleryIndexDescription(String galleryIndexDescription) {
            mGalleryIndexDescription = galleryIndexDescription;
            return this;
        }

        /**
         * Only the short URL and caption are required; the remaining fields may stay null.
         */
        public ShareableData build() {
            // Uses the app's own TextUtils rather than the Android one; when it reports either
            // field empty, the object is not created.
            if (TextUtils.isEmpty(mShareShortUrl) || TextUtils.isEmpty(mShareCaption)) {
                Timber.e("ShareableData failed to create, returning null, shareShortUrl (%s) or mShareCaption (%s) is null", mShareShortUrl, mShareCaption);
                // For example, new Builder(SHARE_TYPE_IMAGE).setShareCaption("Sunset").build()
                // with no short URL logs this error and yields null.
                return null;
            }
            return new ShareableData(this);
        }
    }
}
