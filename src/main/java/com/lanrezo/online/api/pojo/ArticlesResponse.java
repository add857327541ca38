/*
 * Holds a feed result: the parsed items, their FeedConfig and a list of puff groups, each set and
 * read through plain accessors.
 */
package com.lanrezo.online.api.pojo;

import com.lanrezo.online.api.pojo.channel.PuffGroup;

import java.util.List;

public class ArticlesResponse {

    private ItemsContentValues mItems;

    private FeedConfig mConfig;

    private List<PuffGroup> mPuffs;

    public void setConfig(FeedConfig config) {
        this.mConfig = config;
    }

    public FeedConfig getConfig() {
        return mConfig;
    }

    public ItemsContentValues getItems() {
        return mItems;
    }

    public void setItems(ItemsContentValues items) {
        this.mItems = items;
    }

    public List<PuffGroup> getPuffs() {
        return mPuffs;
    }

    @Override
    public String toString() {
        // Puffs are left out of this text, so two responses that differ only in puffs print alike.
        return "articles = " + mItems + ", config = " + mConfig;
    }

    public void setPuffs(List<PuffGroup> puffs) {
        this.mPuffs = puffs;
    }

}
