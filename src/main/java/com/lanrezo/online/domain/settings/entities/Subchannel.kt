/*
 * One section within a channel. Equality and hashing use only path, so two entries with the same
 * path count as equal even when their titles differ. Two entries with null paths are also equal.
 */
package com.lanrezo.online.domain.settings.entities

import java.io.Serializable

class Subchannel(
    val title: String,
    val articleTitle: String,
    val path: String?
) :
    Serializable {
    override fun equals(obj: Any?): Boolean {
        if (this === obj) {
            return true
        }
        if (obj == null || obj.javaClass != javaClass) {
            return false
        }
        val that = obj as Subchannel
        return path == that.path
    }

    override fun hashCode(): Int {
        return path?.hashCode() ?: 0
    }
}
