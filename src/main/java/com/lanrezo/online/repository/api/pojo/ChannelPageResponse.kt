/*
 * Gson fills these nullable fields from the JSON keys config, items and puffs; config is private,
 * so only items and puffs are readable.
 */
package com.lanrezo.online.repository.api.pojo

import com.lanrezo.online.repository.api.pojo.search.PageItem
import com.lanrezo.online.repository.api.pojo.search.SearchPuffGroup
import com.google.gson.annotations.SerializedName

class ChannelPageResponse {
    @SerializedName("config")
    private val config: FeedConfig? = null

    @SerializedName("items")
    val items: List<PageItem>? = null

    @SerializedName("puffs")
    val puffs: List<SearchPuffGroup>? = null
}
