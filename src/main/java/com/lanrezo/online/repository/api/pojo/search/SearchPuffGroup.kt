/*
 * Gson-mapped titled group of PageItems for a channel; id is private and has no accessor.
 */
package com.lanrezo.online.repository.api.pojo.search

import com.google.gson.annotations.SerializedName

class SearchPuffGroup {
    @SerializedName("channel")
    val channel: String? = null

    @SerializedName("items")
    val items: List<PageItem>? = null

    @SerializedName("title")
    val title: String? = null

    @SerializedName("id")
    private val id: Long = 0
}
