/*
 * One related entry with a headline, a long item id, and a type string.
 */
package com.lanrezo.online.api.pojo.article.related;

public class RelatedItem {

    private String headline;
    /**
     * A primitive long, so an unset id reads as 0 rather than null.
     */
    private long itemId;
    private String type;

    public String getHeadline() {
        return headline;
    }

    public long getItemId() {
        return itemId;
    }

    public String getType() {
        return type;
    }
}
