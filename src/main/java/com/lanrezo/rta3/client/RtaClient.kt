/*
 * Turns a decoded map into RtaIds, taking the ids under "u" and "v" and the timestamp under "u".
 */
package com.lanrezo.rta3.client

import com.lanrezo.rta3.RtaIds

import timber.log.Timber

/**
 * A null map gives null; missing or non-map entries give "0" ids and a ts of 0.
 */
internal fun Map<String, Any>?.toEntity(url: String): RtaIds? {
    this ?: return null

    return try {
        RtaIds(
                url,
                ((this["u"] as? Map<String, Any>)?.get("id").toLong()).toString(),
                ((this["v"] as? Map<String, Any>)?.get("id").toLong()).toString(),
                (this["u"] as? Map<String, Any>)?.get("ts").toLong()
        )
    } catch (e: Exception) {
        Timber.e(e, "Failed to parse IDs")

        null
    }
}

/**
 * Double and Float truncate toward zero; null and other types become 0.
 */
private fun Any?.toLong(): Long {
    return when (this) {
        null -> 0L
        is Double -> this.toLong()
        is Float -> this.toLong()
        is Long -> this
        is Int -> this.toLong()

        else -> 0L
    }
}
