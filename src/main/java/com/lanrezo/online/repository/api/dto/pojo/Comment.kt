/*
 * Holds one API comment parsed by Moshi, with defaults so missing JSON keys still build an object.
 * Body properties carry client-side state set after parsing, and a plain-text copy of the message
 * is built once at construction. Helpers derive the vote split, whether there are replies, the
 * role and ghost status, and a UserProfile of the author.
 */
package com.lanrezo.online.repository.api.dto.pojo

import android.text.Html
import com.lanrezo.online.repository.api.pojo.profile.UserProfile
import com.squareup.moshi.Json
import java.io.Serializable
import timber.log.Timber

data class Comment(

	@Json(
		name = "assetCommentCount"
	)
	val assetCommentCount: Int? = null,

	@Json(
		name = "assetId"
	)
	val assetId: Long = 0,

	@Json(
		name = "userAlias"
	)
	val userAlias: String? = null,

	@Json(
		name = "voteCount"
	)
	var voteCount: Int = 0,

	@Json(name = "formattedDateAndTime")
	val formattedDateAndTime: String? = null,

	@Json(
		name = "hasProfilePicture"
	)
	val isHasProfilePicture: Boolean? = null,

	@Json(
		name = "voteRating"
	)
	var voteRating: Int = 0,

	@Json(
		name = "userLocation"
	)
	val userLocation: String? = null,

	@Json(
		name = "id"
	)
	val id: Long = 0,

	@Json(
		name = "replies"
	)
	val reply: Reply = Reply(),

	@Json(
		name = "assetUrl"
	)
	val assetUrl: String? = null,

	@Json(
		name = "message"
	)
	val message: String? = null,

	@Json(
		name = "assetHeadline"
	)
	val assetHeadline: String? = null,

	@Json(
		name = "userIdentifier"
	)
	val userIdentifier: String? = null,

	@Json(
		name = "dateCreated"
	)
	val dateCreated: String? = null,

	@Json(
		name = "openWebId"
	)
	val openWebId: String? = null,

	@Json(
		name = "deleted"
	)
	val deleted: Boolean = false,

	@Json(
		name = "userRoles"
	)
	val userRoles: List<String>? = null,

	@Json(
		name = "avatarUrl"
	)
	var avatarUrl: String? = null,

	@Json(name = "jobTitle")
	var jobTitle: String? = null,

	@Json(name = "linkUrl")
	var linkUrl: String? = null
) : Serializable {

	/**
	 * These are declared in the body, not the constructor, so they are left out of equals,
	 * hashCode and toString, and copy() resets them to their defaults.
	 */
	var myComment = false
	var isReply = false
	var isStub = false
	var replyToComment: Comment? = null
	var votedOn = 0
	var shouldExpandRepliesByDefault = false

	fun getUpCount(): Int {
		// Worked example: voteCount 10 and voteRating 4 give 7 up and 3 down; integer division
		// drops the half when the sum is odd.
		return (voteCount + voteRating) / 2
	}

	fun getDownCount(): Int {
		return (voteCount - voteRating) / 2
	}

	// Plain text of the HTML message; falls back to the raw message if decoding fails
	val messageDecoded: String = try {
		Html.fromHtml(message).toString()
	} catch (e: Exception) {
		Timber.d(e, "Failed to decode: $message")
		message ?: ""
	}

	fun hasReplies(): Boolean {
		return reply.comments.isNotEmpty()
	}

	fun isAuthorComment(): Boolean {
		return userRoles?.contains("DMGT_STAFF") ?: false
	}

	fun isGhostComment(): Boolean {
		// The default id is 0, so a comment built without an id counts as a ghost, and so does a
		// stub made with commentId 0.
		return id <= 0
	}

	fun createUserProfile(): UserProfile {
		return UserProfile().also { profile ->
			profile.userId = userIdentifier
			profile.displayName = userAlias
			profile.location = userLocation
			// isMe copies myComment when this is called, so set myComment first.
			profile.isMe = this.myComment
		}
	}

	companion object {
		@JvmStatic
		fun commentStub(commentId: Long, articleId: Long): Comment =
			Comment(assetId = articleId, id = commentId).also {
				it.isStub = true
			}
	}

}
