/*
 * Top-level reply whose items list holds TrendingListComponent wrappers, and it is null when the
 * JSON lacks items.
 */
package com.lanrezo.online.api.pojo.search;

import java.util.List;

public class TrendsResponse {
    private List<TrendingListComponent> items;

    public List<TrendingListComponent> getItems() {
        return items;
    }
}
