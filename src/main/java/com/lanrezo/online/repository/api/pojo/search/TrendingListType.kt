/*
 * Lists the component type tags, matched by constant name; trendingList is the only one.
 */
package com.lanrezo.online.repository.api.pojo.search

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class TrendingListType {
    trendingList,
}
