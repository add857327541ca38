/*
 * Holds a page of search results, lists of suggestions and topics, and the offset and total
 * numbers. These fields carry no annotations, so the JSON keys must match the field names. Absent
 * lists stay null and absent numbers stay 0.
 */
package com.lanrezo.online.api.pojo.search;

import java.util.List;

public class SearchResponse {
    private List<DidYouMean> didYouMean;
    private List<String> topics;
    private List<PageItem> results;
    private int offset;
    private int total;

    public List<DidYouMean> getDidYouMean() {
        return didYouMean;
    }

    public List<String> getTopics() {
        return topics;
    }

    public List<PageItem> getResults() {
        return results;
    }

    public int getOffset() {
        return offset;
    }

    public int getTotal() {
        return total;
    }
}
