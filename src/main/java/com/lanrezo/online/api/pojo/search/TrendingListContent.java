/*
 * Holds a captioned list of page items together with a minimizedCount number. It has setters, so
 * callers can change the caption, the count and the items after it is built.
 */
package com.lanrezo.online.api.pojo.search;

import java.util.List;

public class TrendingListContent {
    private String caption;
    private int minimizedCount;
    private List<PageItem> items;

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public int getMinimizedCount() {
        return minimizedCount;
    }

    public void setMinimizedCount(int minimizedCount) {
        this.minimizedCount = minimizedCount;
    }

    public List<PageItem> getItems() {
        return items;
    }

    public void setItems(List<PageItem> items) {
        this.items = items;
    }
}
