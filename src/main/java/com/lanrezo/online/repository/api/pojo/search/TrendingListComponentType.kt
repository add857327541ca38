/*
 * The sealed base for trending components: a type tag read from JSON "type", plus the content it
 * carries.
 */
package com.lanrezo.online.repository.api.pojo.search

import com.squareup.moshi.Json

sealed class TrendingListComponentType(
        @Json(name = "type")
        val type: TrendingListType,

        val trendingItemContent: TrendingListContent
                                        )
