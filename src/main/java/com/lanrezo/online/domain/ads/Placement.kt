/*
 * Screen contexts for ads; toString returns the id, so values can be put straight into strings.
 */
package com.lanrezo.online.domain.ads

enum class Placement(val id: String) {
    Channel("channel"),
    Article("article"),
    Comments("comments"),
    Gallery("gallery"),
    Video("video"),
    ;

    override fun toString(): String {
        return id
    }
}
