/*
 * Describes one article instance: its item id, creation date, URL, channel and a map of string
 * key-value pairs kept under dfp. Gson fills it through the no-arg constructor, and setters let
 * callers change the id, date and channel afterwards.
 */
package com.lanrezo.online.api.pojo.article.video;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ArticleInstance implements Serializable {

    private long itemId;
    private String createdDate;
    private String url;
    private String channel;
    private Map<String, String> dfp;

    /**
     * Default constructor (for gson)
     */
    @SuppressWarnings("unused")
    public ArticleInstance(){ }

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getUrl() {
        return url;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }

    /**
     * A missing map yields a new empty HashMap on every call that is never stored. Entries put
     * into it are lost, and two calls return different maps.
     */
    public Map<String, String> getDfp() {
        if (dfp == null) {
            return new HashMap<>();
        }
        return dfp;
    }
}
