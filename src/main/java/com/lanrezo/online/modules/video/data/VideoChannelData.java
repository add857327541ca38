/*
 * Carries one video item for channel lists, galleries and sharing, with identity resting on itemId
 * alone. A single still image is kept in a map under the "still" key. createShareableData reads
 * that image and the share URL, falling back to the article URL. setArticleUrl derives the share
 * and full URLs by appending a fragment built from the external video id. The list layout is
 * transient, so it is null again after deserialization.
 */
package com.lanrezo.online.modules.video.data;

import com.lanrezo.online.api.pojo.article.video.ArticleInstance;
import com.lanrezo.online.api.pojo.article.video.Geoblock;
import com.lanrezo.online.model.Article;
import com.lanrezo.online.modules.gallery.GalleryItem;
import com.lanrezo.online.modules.home.adapters.channel.item.ChannelItem;
import com.lanrezo.online.modules.home.pojo.ChannelItemData;
import com.lanrezo.online.modules.justpics.data.ImageVO;
import com.lanrezo.online.modules.share.Shareable;
import com.lanrezo.online.modules.share.ShareData;
import com.lanrezo.online.utils.StringUtils;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;

/**
 * VIDEO CHANNEL DATA
 */
public class VideoChannelData implements Article, GalleryItem, ChannelItem, Shareable, Serializable {

    public Date createdDate;

    public ArticleInstance article;

    public String channelCode;

    public VideoChannelData animatedPreview;
    
    /**
     * Only the "still" key is written or read here, so getImage returns null until setImage has
     * been called.
     */
    private HashMap<String, ImageVO> images = new HashMap<>();

    public String headline;

    public String url;

    public long itemId;

    public String source;

    public long duration;

    public boolean isCommercial;

    public boolean adsEnabled;

    public Geoblock geoblock;

    public DmtvEpisode dmtvEpisode;

    public String shareUrl;

    public String shareHandle;

    public String externalVideoId;

    public String fullUrl;

    private transient ChannelItemData.ChannelItemLayout mLayout = null;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        VideoChannelData video = (VideoChannelData) o;

        // Every field but itemId is ignored, so two copies with different headlines or URLs still
        // match; hashCode agrees with this.
        return itemId == video.itemId;

    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by XORing its high and low halves, e.g. itemId
        // 0x100000002 gives 2 ^ 1 = 3.
        return (int) (itemId ^ (itemId >>> 32));
    }

    @Override
    public int getViewType() {
        return 1;
    }

    @Override
    public ImageVO getImage() {
        return images.get("still");
    }

    @Override
    public ShareData createShareableData() {
        // Because the fallback is written into the field, later calls reuse the article URL even
        // if the article changes.
        if (shareUrl == null && article != null) { //in case of external articles pojo does not contain shareUrl, so we use article.url as fallback.
            shareUrl = article.getUrl();
        }

        // The still image must already be set, since its url is read directly.
        return new ShareData.Builder("video")
                .setUrl(shareUrl)
                .setShareUrl(shareUrl)
                .setHandle(shareHandle)
                .setImageUrl(getImage().url)
                .setTitle(headline)
                .build();
    }

    @Override
    public long getArticleId() {
        // Zero stands for no linked article.
        return article != null ? article.getItemId() : 0;
    }

    public String getChannelCode() {
        return this.channelCode;
    }

    public void setImage(ImageVO image) {
        this.images.put("still", image);
    }

    public void setArticleUrl(String baseUrlFull, String shortenUrl) {
        // externalVideoId must be set before this call, because both URLs are built from its
        // current value.
        this.shareUrl = createVideoUrl(shortenUrl, this.externalVideoId);
        this.fullUrl = createVideoUrl(baseUrlFull, this.externalVideoId);
    }

    public static String createVideoUrl(String baseUrl, String srcVideoItemId) {

        // An id of "123" turns base "/watch" into "/watch#v-123"; an empty id leaves the base
        // unchanged.
        String itemId = StringUtils.isEmpty(srcVideoItemId) ? "" : ("#v-" + srcVideoItemId);

        String result = baseUrl + itemId;
        return result;
    }

    @Override
    public ChannelItemData.ChannelItemLayout getLayout() {
        return mLayout;
    }

    public void setLayout(ChannelItemData.ChannelItemLayout layout) {
        this.mLayout = layout;
    }
}
