/*
 * Describes a Taboola feed: its URL plus a separate row and column layout for phone and for
 * tablet. Each layout is null when the JSON leaves it out.
 */
package com.lanrezo.online.api.pojo.article.taboola;

public class TaboolaContent {

    /**
     * Taboola feed url
     */
    @SuppressWarnings("unused")
    private String url;

    /**
     * Phone layout
     */
    @SuppressWarnings("unused")
    private TaboolaLayout phone;

    /**
     * Tablet layout
     */
    @SuppressWarnings("unused")
    private TaboolaLayout tablet;

    public TaboolaContent() {
    }

    public String getUrl() {
        return url;
    }

    public TaboolaLayout getPhone() {
        return phone;
    }

    public TaboolaLayout getTablet() {
        return tablet;
    }
}
