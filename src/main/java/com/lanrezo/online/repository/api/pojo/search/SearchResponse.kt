/*
 * Holds one page of search results with total, offset and size counters, topics and did-you-mean
 * entries, all starting as zero or empty; two empty subclasses tag the no-network and API-error
 * cases.
 */
package com.lanrezo.online.repository.api.pojo.search

import com.lanrezo.online.repository.api.dto.ChannelItemResponseType

open class SearchResponse {
    @JvmField
    var topics:  MutableList<String> = mutableListOf()
    @JvmField
    var total:   Int = 0
    var size:    Int = 0
    @JvmField
    var offset:  Int = 0
    @JvmField
    var results: List<ChannelItemResponseType> = mutableListOf()
    @JvmField
    var didYouMean: MutableList<DidYouMean> = mutableListOf()

    class NoNetworkSearchResponse : SearchResponse()
    class ApiErrorSearchResponse : SearchResponse()
}
