// Stand-in for the landaZo SDK: a comment or reply of a conversation, as read from the server and kept in the cache.
package landaZo.core.domain.model

import android.os.Parcel
import android.os.Parcelable
import landaZo.core.domain.appenum.CommentStatus
import landaZo.core.domain.appenum.CommentType
import landaZo.core.domain.appenum.ContentType

data class Comment(
    val id: String = "",
    var parentId: String? = null,
    var rootComment: String? = null,
    var userId: String? = null,
    var depth: Int = 0,
    var content: List<Content> = emptyList(),
    var rank: Rank? = Rank(0, 0, 0),
    var status: CommentStatus = CommentStatus.UNKNOWN,
    var writtenAt: Long = 0,
    var repliesCount: Int = 0,
    var totalRepliesCount: Int = 0,
    var repliesIds: MutableList<String>? = mutableListOf(),
    var offset: Int = 0,
    var hasNext: Boolean = false,
    var edited: Boolean = false,
    var isDeleted: Boolean = false,
    var isHide: Boolean = false,
    var labels: CommentLabels? = null,
    var commentUser: User? = null,
    var parentUserName: String? = null,
    var reported: Boolean = false,
    var newBlitzComment: Boolean = false,
    var viewMoreRepliesType: Boolean = false,
    var hasAppealed: Boolean = false
) : Parcelable {

    @Transient
    var parent: Comment? = null

    @Transient
    var replies: List<Comment> = emptyList()

    var repliesShownAmount: Int = 0

    val deleted: Boolean
        get() = isDeleted || status == CommentStatus.DELETED

    val isReported: Boolean
        get() = reported

    val isMuted: Boolean
        get() = commentUser?.muted == true

    val isAutoRejected: Boolean
        get() = status == CommentStatus.REJECT

    val isRootComment: Boolean
        get() = parentId.isNullOrEmpty()

    val isViewMoreRepliesType: Boolean
        get() = viewMoreRepliesType

    val viewMoreRepliesId: String
        get() = "$id$VIEW_MORE_REPLIES_SUFFIX"

    /**
     * How many of this comment's replies are loaded into the conversation.
     */
    val alreadyLoadedCommentRepliesSize: Int
        get() = repliesIds?.size ?: 0

    val commentType: CommentType
        get() = CommentType.from(content.map { it.toRemote() })

    fun areRepliesHidden(): Boolean = replies.isNotEmpty() && replies.all { it.isHide }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(CommentParcel.GSON.toJson(this))
    }

    companion object {
        private const val VIEW_MORE_REPLIES_SUFFIX = "_view_more_replies"

        /**
         * The first row of the conversation list: the slot of the full-conversation ad.
         */
        @JvmField
        val FULL_CONV_AD_MARKER = Comment(id = "full_conv_ad_marker")

        @JvmField
        val CREATOR: Parcelable.Creator<Comment> = object : Parcelable.Creator<Comment> {
            override fun createFromParcel(parcel: Parcel): Comment =
                CommentParcel.GSON.fromJson(parcel.readString(), Comment::class.java)

            override fun newArray(size: Int): Array<Comment?> = arrayOfNulls(size)
        }
    }
}

internal object CommentParcel {
    val GSON = com.google.gson.Gson()
}

internal fun Content.toRemote() = landaZo.core.data.remote.model.ContentRemote(type = when (type) {
    ContentType.TEXT -> "text"
    ContentType.IMAGE -> "image"
    ContentType.ANIMATION -> "animation"
    ContentType.PREVIEW_LINK -> "link"
}, text = text)
