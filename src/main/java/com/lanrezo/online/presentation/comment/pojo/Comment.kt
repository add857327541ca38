/*
 * Models one comment parsed from JSON, with flags that are set only after parsing to mark stubs,
 * replies and the user's own comments. Equality and hashing use only id, so a stub made by
 * commentStub matches the full comment with the same id. Up and down counts are derived from
 * voteCount and voteRating. Replies nest further Comment objects through Reply.
 */
package com.lanrezo.online.presentation.comment.pojo

import com.lanrezo.online.repository.api.pojo.profile.UserProfile
import com.squareup.moshi.Json
import java.io.Serializable

data class Comment(
    @Json(name = "assetCommentCount") val assetCommentCount: Int? = null,
    @Json(name = "assetId") val assetId: Long = 0,
    @Json(name = "userAlias") val userAlias: String? = null,
    @Json(name = "voteCount") var voteCount: Int = 0,
    @Json(name = "formattedDateAndTime") val formattedDateAndTime: String? = null,
    @Json(name = "hasProfilePicture") val isHasProfilePicture: Boolean? = null,
    @Json(name = "voteRating") var voteRating: Int = 0,
    @Json(name = "userLocation") val userLocation: String? = null,
    @Json(name = "id") val id: Long = 0,
    @Json(name = "replies") val reply: Reply = Reply(),
    @Json(name = "assetUrl") val assetUrl: String? = null,
    @Json(name = "message") val message: String? = null,
    @Json(name = "assetHeadline") val assetHeadline: String? = null,
    @Json(name = "userIdentifier") val userIdentifier: String? = null,
    @Json(name = "dateCreated") val dateCreated: String? = null,
    @Json(name = "openWebId") val openWebId: String? = null
) : Serializable {

    /**
     * These fields are declared in the body, not the constructor, so copy() resets them to their
     * defaults and the caller must set them again.
     */
    var isStub = false
    var votedOn = 0
    var isReply = false
    var replyToComment: Comment? = null
    var isMyComment = false

    // Comments are identified by their id alone
    override fun equals(other: Any?): Boolean {
        if (other is Comment) return other.id == id
        return false
    }

    /**
     * Hashing only id keeps hashCode consistent with equals, so sets and maps treat comments with
     * the same id as one entry.
     */
    override fun hashCode(): Int {
        return id.hashCode()
    }

    /**
     * Example: voteCount 10 and voteRating 4 give (10+4)/2 = 7. Integer division drops the half,
     * so 10 and 3 give 6.
     */
    fun getUpCount(): Int = (voteCount + voteRating) / 2

    /**
     * With the same numbers, (10-4)/2 = 3, so the up and down counts add back to voteCount only
     * when the sums are even.
     */
    fun getDownCount(): Int = (voteCount - voteRating) / 2

    fun hasReplies(): Boolean = reply.comments.isNotEmpty()

    /**
     * isMe is copied from isMyComment, which stays false unless it has been set on this instance.
     */
    fun createUserProfile(): UserProfile {
        return UserProfile().apply {
            userId = userIdentifier
            displayName = userAlias
            location = userLocation
            isMe = isMyComment
        }
    }

    override fun toString(): String {
        return "Comment(assetCommentCount=$assetCommentCount, assetId=$assetId, userAlias=$userAlias" +
                ", voteCount=$voteCount, formattedDateAndTime=$formattedDateAndTime" +
                ", isHasProfilePicture=$isHasProfilePicture, voteRating=$voteRating, userLocation=" +
                "$userLocation, id=$id, reply=$reply, assetUrl=$assetUrl, message=$message" +
                ", assetHeadline=$assetHeadline, userIdentifier=$userIdentifier, dateCreated=" +
                "$dateCreated, openWebId=$openWebId)"
    }


    companion object {
        @JvmStatic
        fun commentStub(commentId: Long, articleId: Long): Comment {
            // Only the two ids are set, and every other field keeps its default value.
            return Comment(
                assetId = articleId,
                id = commentId).apply {
                isStub = true
            }
        }
    }
}
