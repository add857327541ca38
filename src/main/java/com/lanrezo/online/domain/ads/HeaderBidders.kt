/*
 * Maps a header bidding id string to an enum value, with NotSupported for any unrecognised id.
 */
package com.lanrezo.online.domain.ads

enum class HeaderBidders(val id: String) {
    Amazon("amazon"), Prebid("prebid"), Nimbus("nimbus"), NotSupported("");
    companion object {
        fun fromId(id: String): HeaderBidders {
            return values().firstOrNull { it.id == id
            } ?: NotSupported
        }
    }
}
