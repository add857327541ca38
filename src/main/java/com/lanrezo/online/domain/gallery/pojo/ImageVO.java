/*
 * One gallery image deserialised with Moshi, usable as a gallery item of the image type and as
 * share content. The share methods derive URLs by falling back from articleUrl to shareUrl to url
 * and appending an optional anchor. The size helpers compare width and height for layout
 * decisions.
 */
package com.lanrezo.online.domain.gallery.pojo;

import com.lanrezo.online.presentation.share.Shareable;
import com.lanrezo.online.presentation.share.ShareableData;
import com.lanrezo.online.presentation.utils.TextUtils;
import com.squareup.moshi.Json;

import java.io.Serializable;

public class ImageVO implements Shareable, Serializable, GalleryItem {

    /**
     * Moshi fills caption from the JSON key "description".
     */
    @Json(name = "description")
    public String caption;
    public int width;
    public int height;
    public String url;
    public String articleUrl;
    public String shareUrl;
    public String shareAnchor;
    public String shareHandle;
    public String socialHeadline;

    public String getSharePicture() {
        return url;
    }

    /**
     * Falls back to the image url when shareUrl is null or empty.
     */
    public String getShareShortUrl() {
        if (TextUtils.isEmpty(shareUrl)) {
            return url;
        }
        return shareUrl;
    }

    /**
     * Two images are equal when their url values match, both null counting as a match; every other
     * field is ignored.
     */
    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ImageVO imageVO = (ImageVO) o;

        // only the url is compared
        return url != null ? url.equals(imageVO.url) : imageVO.url == null;
    }

    /**
     * The hash depends only on url, which keeps it consistent with equals.
     */
    @Override public int hashCode() {
        int result = url != null ? url.hashCode() : 0;
        result = 31 * result + (url != null ? url.hashCode() : 0);
        return result;
    }

    @Override
    public ShareableData createShareableData() {
        // Side effect: an empty caption is overwritten on this object, so the headline stays as
        // the caption afterwards.
        if (TextUtils.isEmpty(caption)) {
            caption = socialHeadline;
        }
        // Example: articleUrl empty, shareUrl "s", shareAnchor "a" gives both full and short URLs
        // "s#a".
        return new ShareableData.Builder("image")
                .setShareFullUrl((
                        TextUtils.isEmpty(articleUrl) ? getShareShortUrl() : articleUrl) + getShareAnchor())
                .setShareShortUrl(getShareShortUrl() + getShareAnchor())
                .setShareHandle(shareHandle)
                .setSharePicture(getSharePicture())
                .setShareCaption(caption)
                .build();
    }

    /**
     * create share anchor, check whether anchor is empty
     * @return #anchor if anchor isn't empty, else ""
     */
    private String getShareAnchor() {
        return TextUtils.isEmpty(shareAnchor) ? "" : "#" + shareAnchor;
    }

    /**
     * return height divide by width
     */
    public float getAspectRatio() {
        // Float division, so width 0 yields infinity, or NaN when height is also 0, rather than an
        // exception.
        return height / (float) width;
    }

    public float getComposeAspectRatio() {
        // Inverse of getAspectRatio (width over height), with 2 returned when both sides are 0.
        return (width == 0 && height == 0) ? 2f : width / (float) height;
    }

    /**
     * return true if aspect ratio over 1
     */
    public boolean isPortrait() {
        // True exactly when height exceeds width, e.g. 600 by 800 gives 1.33.
        return getAspectRatio() > 1;
    }

    /**
     * return true if the image is square shape
     */
    public boolean isSquare() {
        return width == height;
    }

    @Override public ImageVO getImage() {
        return this;
    }

    @Override public int getViewType() {
        return IMAGE;
    }
}
