package com.quadator.connatixplayersdk.internal

import com.quadator.connatixplayersdk.external.PlayerType

enum class API(private val file: String) {
    elements("player.omid.js"),
    playspace("playspace.omid.js");

    val path: String get() = "$host$file"

    companion object {
        /** The player scripts' host, without a scheme: the backend stand-in; a test may set another. */
        var host = "//localhost:8089/connatix/"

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
