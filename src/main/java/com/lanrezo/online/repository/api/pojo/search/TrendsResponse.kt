/*
 * Wraps the list of trending components, which stays null until it is set.
 */
package com.lanrezo.online.repository.api.pojo.search

class TrendsResponse {

    @JvmField
    var items: List<TrendingListComponentType>? = null
}
