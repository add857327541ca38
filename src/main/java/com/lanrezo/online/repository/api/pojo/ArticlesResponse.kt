/*
 * Holds a feed response's items, config and puff groups, all nullable; toString reports only items
 * and config.
 */
package com.lanrezo.online.repository.api.pojo

import com.lanrezo.online.repository.api.pojo.channel.PuffGroup

open class ArticlesResponse {
    var items: ItemsContentValues? = null

    var config: FeedConfig? = null

    var puffs: MutableList<PuffGroup>? = null

    override fun toString(): String {
        return "articles = $items, config = $config"
    }
}
