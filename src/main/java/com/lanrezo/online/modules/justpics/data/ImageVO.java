/*
 * A picture record, filled by Gson ("description" in the JSON becomes caption), that is both a
 * gallery item and a source for share data. Equality and hashing use only the url, so two records
 * with the same url count as the same picture. When building share data, an empty caption is
 * replaced by socialHeadline, and an optional anchor is added after the link.
 */
package com.lanrezo.online.modules.justpics.data;

import com.lanrezo.online.modules.gallery.GalleryItem;
import com.lanrezo.online.modules.share.ShareData;
import com.lanrezo.online.modules.share.Shareable;
import com.lanrezo.online.util.StringUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ImageVO implements GalleryItem, Shareable, Serializable {

  @SerializedName("description") public String caption;
  public String url;
  public int width;
  public int height;
  public String shareUrl;
  public String shareAnchor;
  public String shareHandle;
  public String socialHeadline;
  public String articleUrl;

  /**
   * Height over width, e.g. 800 wide by 600 high gives 0.75; a zero width yields infinity or NaN
   * under float division.
   */
  public float getAspectRatio() {
    return height / (float) width;
  }

  /**
   * The record is its own image as a gallery item.
   */
  @Override public ImageVO getImage() {
    return this;
  }

  @Override public int getViewType() {
    return 0;
  }

  public String getSharePicture() {
    return url;
  }

  /**
   * Falls back to the full image url when no share url is set.
   */
  public String getShareShortUrl() {
    return !StringUtils.isEmpty(shareUrl) ? shareUrl : url;
  }

  @Override public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    ImageVO imageVO = (ImageVO)o;
    // Two records with null urls are equal; otherwise the urls must match by String.equals.
    return !(url != null ? !url.equals(imageVO.url) : imageVO.url != null);
  }

  @Override public int hashCode() {
    // Built from url only, so it agrees with equals.
    int result = url != null ? url.hashCode() : 0;
    result = 31 * result + (url != null ? url.hashCode() : 0);
    return result;
  }

  @Override public ShareData createShareableData() {
    if (StringUtils.isEmpty(caption)) {
      // Writes socialHeadline into caption permanently, so later calls see the replaced caption.
      caption = socialHeadline;
    }
    // Long url prefers articleUrl, else the short url; both links get the anchor, e.g. shareUrl
    // "s" and anchor "a" give short url "s#a".
    return new ShareData.Builder("image").url(
        (StringUtils.isEmpty(articleUrl) ? getShareShortUrl() : articleUrl) + getShareAnchor()).shortUrl(getShareShortUrl() + getShareAnchor()).handle(shareHandle).picture(
        getSharePicture()).caption(caption).build();
  }

  private String getShareAnchor() {
    // Empty anchor adds nothing, otherwise a "#" is put before it.
    return StringUtils.isEmpty(shareAnchor) ? "" : "#" + shareAnchor;
  }
}
