package com.lanrezo.online.repository.api.pojo.settings

import com.squareup.moshi.Json

import java.util.LinkedList

/**
 * Topics sent from the settings backend: trending topics and groups of other topics.
 */
data class TopicsData (
    @Json(name = "trending")
    @JvmField
    var trending: List<UserTopic> = LinkedList(),

    @Json(name = "other")
    @JvmField
    var other: List<UserTopicGroup> = LinkedList()
) {
    /**
     * Reports only list sizes, not contents, e.g. "TopicsData{trending=2, other=0}".
     */
    override fun toString(): String {
        return "TopicsData{trending=${trending.size}, other=${other.size}}"
    }
}
