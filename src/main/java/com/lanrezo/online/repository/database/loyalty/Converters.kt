/*
 * Maps dates to epoch milliseconds and back, passing null through unchanged. For example, 0
 * becomes the instant at the epoch start.
 */
package com.lanrezo.online.repository.database.loyalty

import com.lanrezo.online.repository.api.pojo.article.TagContent

import java.util.Date

class Converters {
    fun fromTimestamp(value: Long?): Date? {
        return value?.let { Date(it) }
    }

    fun dateToTimestamp(date: Date?): Long? {
        return date?.time
    }

    fun fromString(value: String?): TagContent? {
        return null
    }

    fun tagContentToString(value: TagContent?): String? {
        return null
    }
}
