/*
 * Holds one related item: a headline, a type string, a numeric item id and a map of images keyed
 * by string.
 */
package com.lanrezo.online.repository.api.pojo.article.related;

import com.lanrezo.online.presentation.justpics.data.ImageVO;

import java.util.Map;

/**
 * An individual 'related item'
 */
public class RelatedItem {

    private String headline;
    /**
     * Returned as stored, so it is null when never set.
     */
    private Map<String, ImageVO> images;
    /**
     * A primitive long, so it reads 0 rather than null when never set.
     */
    private long itemId;
    private String type;

    public String getHeadline() {
        return headline;
    }

    public Map<String, ImageVO> getImages() {
        return images;
    }

    public long getItemId() {
        return itemId;
    }

    public String getType() {
        return type;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public void setImages(Map<String, ImageVO> images) {
        this.images = images;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public void setType(String type) {
        this.type = type;
    }

}
