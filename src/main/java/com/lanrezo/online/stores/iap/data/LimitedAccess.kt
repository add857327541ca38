/*
 * Wraps an optional map from string keys to integer counts. Equality and hash depend only on that
 * map, and a null map hashes to 0.
 */
package com.lanrezo.online.stores.iap.data

import java.util.HashMap

class LimitedAccess {
    /**
     * The setter is private and nothing in this class assigns it.
     */
    var articles: HashMap<String, Int>? = null
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LimitedAccess) return false

        if (articles != other.articles) return false

        return true
    }

    override fun hashCode(): Int {
        return articles?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "LimitedAccess(articles=$articles)"
    }


}
