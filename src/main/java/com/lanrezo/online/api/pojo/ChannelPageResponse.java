/*
 * Gson target for a channel page, filled from the puffs and items keys. It has only getters, so
 * its values come from Gson's field mapping.
 */
package com.lanrezo.online.api.pojo;

import com.lanrezo.online.api.pojo.search.PageItem;
import com.lanrezo.online.api.pojo.search.SearchPuffGroup;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChannelPageResponse {

	@SerializedName("puffs")
    private List<SearchPuffGroup> mPuffs;

	@SerializedName("items")
    private List<PageItem> mItems;

	public List<SearchPuffGroup> getPuffs() {
		return mPuffs;
	}

	public List<PageItem> getItems() {
		return mItems;
	}
	
}
