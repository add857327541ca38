/*
 * Holds one image's size, source URL, caption and share fields, with Moshi filling caption from
 * the JSON "description" key. createShareableData turns these fields into share data, falling back
 * from article URL to share URL to image URL and appending an optional anchor. Equality and
 * hashing depend on url alone. The object also serves as its own gallery item.
 */
package com.lanrezo.online.presentation.justpics.data;

import com.lanrezo.online.presentation.gallery.GalleryItem;
import com.lanrezo.online.presentation.share.Shareable;
import com.lanrezo.online.presentation.share.ShareableData;
import com.lanrezo.online.presentation.utils.TextUtils;
import com.squareup.moshi.Json;

import java.io.Serializable;

public class ImageVO implements Shareable, Serializable, GalleryItem {

    public int height;
    public int width;
    public String url;
    public String articleUrl;
    public String shareHandle;
    public String socialHeadline;
    public String shareUrl;
    public String shareAnchor;

    @Json(name = "description")
    public String caption;

    public String getSharePicture() {
        return url;
    }

    public String getShareShortUrl() {
        return TextUtils.isEmpty(shareUrl) ? url : shareUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ImageVO that = (ImageVO) o;

        // Two instances whose url is null count as equal.
        return url != null ? url.equals(that.url) : that.url == null;

    }

    @Override
    public int hashCode() {
        // The hash uses only url, so it stays consistent with equals.
        int result = url != null ? url.hashCode() : 0;
        result = 31 * result + (url != null ? url.hashCode() : 0);
        return result;
    }

    @Override
    public ShareableData createShareableData() {

        // fall back to the social headline when there is no caption
        if (TextUtils.isEmpty(caption)) {
            // The fallback writes into the field, so later reads of caption return the headline.
            caption = socialHeadline;
        }

        // Example: articleUrl "a", empty shareUrl, url "u" and shareAnchor "x" give full url "a#x"
        // and short url "u#x".
        return new ShareableData.Builder("image")
                .setShareFullUrl((TextUtils.isEmpty(articleUrl) ? getShareShortUrl() : articleUrl) + getShareAnchor())
                .setShareShortUrl(getShareShortUrl() + getShareAnchor())
                .setShareHandle(shareHandle)
                .setSharePicture(getSharePicture())
                .setShareCaption(caption)
                .build();
    }

    private String getShareAnchor() {
        return TextUtils.isEmpty(shareAnchor)?"":"#"+shareAnchor;
    }

    public float getAspectRatio(){
        // Height over width, so values above 1 mean portrait; a width of 0 yields Infinity, or NaN
        // when height is also 0.
        return (float) height / width;
    }

    public boolean isPortrait() {
        return getAspectRatio() > 1;
    }

    public boolean isSquare() {
        return width == height;
    }

    @Override
    public ImageVO getImage() {
        return this;
    }

    @Override
    public int getViewType() {
        return 0;
    }
}
