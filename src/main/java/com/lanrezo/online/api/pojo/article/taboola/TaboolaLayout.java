package com.lanrezo.online.api.pojo.article.taboola;

/**
 * Grid size for the feed; a missing cols or rows key reads as zero.
 */
public class TaboolaLayout {

    /**
     * Number of displayed columns
     */
    @SuppressWarnings("unused")
    private int cols;

    /**
     * Number of displayed rows
     */
    @SuppressWarnings("unused")
    private int rows;

    public TaboolaLayout() {
    }

    public int getCols() {
        return cols;
    }

    public int getRows() {
        return rows;
    }
}
