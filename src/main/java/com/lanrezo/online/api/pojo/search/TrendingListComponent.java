/*
 * Wraps a single TrendingListContent and serves as the element type of the items list in
 * TrendsResponse.
 */
package com.lanrezo.online.api.pojo.search;

public class TrendingListComponent {
    private TrendingListContent content;

    public TrendingListContent getContent() {
        return content;
    }
}
