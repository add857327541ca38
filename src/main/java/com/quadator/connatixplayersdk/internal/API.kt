package com.quadator.connatixplayersdk.internal

import com.quadator.connatixplayersdk.external.PlayerType

enum class API(val path: String) {
    elements("//localhost:8089/connatix/player.omid.js"),
    playspace("//localhost:8089/connatix/playspace.omid.js");

    companion object {
        /**
         * The path starts with "//", so it has no scheme of its own. The customerId is appended as
         * is, with no URL encoding.
         */
        fun apiPathForPlayerType(type: PlayerType, customerId: String): String {
            return when (type) {
                PlayerType.ELEMENTS -> "${elements.path}?cid=$customerId"
                PlayerType.PLAYSPACE -> "${playspace.path}?cid=$customerId"
            }
        }
    }
}
