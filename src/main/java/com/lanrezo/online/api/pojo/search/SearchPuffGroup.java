/*
 * Maps one titled group of search page items, tagged with a channel string, from the JSON keys
 * title, channel and items. Its fields can only be read, through the getters.
 */
package com.lanrezo.online.api.pojo.search;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchPuffGroup {
    @SerializedName("title")
    private String mTitle;
    @SerializedName("channel")
    private String mChannel;
    @SerializedName("items")
    private List<PageItem> mItems;

    public String getTitle() {
        return mTitle;
    }

    public String getChannel() {
        return mChannel;
    }

    public List<PageItem> getItems() {
        return mItems;
    }
}
