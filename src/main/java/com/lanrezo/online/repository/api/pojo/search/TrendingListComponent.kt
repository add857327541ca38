/*
 * Tags trending content as trendingList and passes both to the sealed base.
 */
package com.lanrezo.online.repository.api.pojo.search

data class TrendingListComponent(
    val content: TrendingListContent
) : TrendingListComponentType(TrendingListType.trendingList, content)
