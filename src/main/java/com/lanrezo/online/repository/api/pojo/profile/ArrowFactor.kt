/*
 * Holds a user's vote tallies and comment count, filled by Moshi from the JSON keys named in each
 * @Json annotation, with a readable toString.
 */
package com.lanrezo.online.repository.api.pojo.profile

import com.squareup.moshi.Json

class ArrowFactor {
    @Json(name = "userId")
    var userId: String? = null

    @Json(name = "voteRating")
    var voteRating: Int = 0

    @JvmField
    @Json(name = "votesDown")
    var votesDown: Int = 0

    @JvmField
    @Json(name = "votesUp")
    var votesUp: Int = 0

    @Json(name = "commentCount")
    var commentCount: Int = 0

    /**
     * A null userId prints inside the quotes, so a fresh instance gives ArrowFactor{userId='null',
     * voteRating=0, ...}.
     */
    override fun toString(): String {
        return "ArrowFactor{" +
                "userId='" + userId + '\''.toString() +
                ", voteRating=" + voteRating +
                ", votesDown=" + votesDown +
                ", votesUp=" + votesUp +
                ", commentCount=" + commentCount +
                '}'.toString()
    }
}
