package com.lanrezo.online.repository.api.pojo.settings

import com.squareup.moshi.Json

import java.util.LinkedList

/**
 * Structure to represent list of [UserTopic]s grouped by some common title.
 * It serves as a common representation of list of other topics.
 */
data class UserTopicGroup (
    @Json(name = "key")
    @JvmField
    var key: String? = null,

    @Json(name = "topics")
    @JvmField
    var topics: List<UserTopic> = LinkedList()
) {
    /**
     * The topics lists are compared element by element through UserTopic.equals, so only titles
     * matter inside each group.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserTopicGroup) return false

        if (key != other.key) return false
        if (topics != other.topics) return false

        return true
    }

    override fun hashCode(): Int {
        var result = key?.hashCode() ?: 0
        result = 31 * result + topics.hashCode()
        return result
    }
}
