/*
 * Links a video to a related article, holding the article's channel, creation date, preview text,
 * URL, numeric id and a string-to-string dfp map. It is Serializable, so the stored map travels
 * with it and must itself be serializable for that to succeed.
 */
package com.lanrezo.online.repository.api.pojo.article.video;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Article instance link between VideoObject and related article
 */
public class ArticleInstance implements Serializable {

    private String channel;
    /**
     * Kept as the raw string; no date parsing happens here.
     */
    private String createdDate;
    private Map<String, String> dfp;
    private long itemId;
    private String previewText;
    private String url;

    public String getChannel() {
        return channel;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public Map<String, String> getDfp() {
        // Gives a new empty HashMap when none was set, so callers can look up keys without a null
        // check; writes into that empty map are lost.
        return dfp != null ? dfp : new HashMap<>();
    }

    public long getItemId() {
        return itemId;
    }

    public String getPreviewText() {
        return previewText;
    }

    public String getUrl() {
        return url;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setDfp(Map<String, String> dfp) {
        this.dfp = dfp;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public void setPreviewText(String previewText) {
        this.previewText = previewText;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
