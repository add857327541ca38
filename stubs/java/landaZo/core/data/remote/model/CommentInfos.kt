// Stand-in for the landaZo SDK: the article, reply and edit data handed to the comment creation screens.
package landaZo.core.data.remote.model

import android.os.Parcel
import android.os.Parcelable
import landaZo.core.domain.model.CommentLabels
import landaZo.core.domain.model.Content

/**
 * The article shown above a new comment.
 */
class CreateCommentInfo(name: String?, imgUrl: String?) : Parcelable {
    val articleTitle: String? = name
    val articleImageUrl: String? = imgUrl

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(articleTitle)
        out.writeString(articleImageUrl)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CreateCommentInfo> = object : Parcelable.Creator<CreateCommentInfo> {
            override fun createFromParcel(parcel: Parcel) = CreateCommentInfo(parcel.readString(), parcel.readString())
            override fun newArray(size: Int): Array<CreateCommentInfo?> = arrayOfNulls(size)
        }
    }
}

/**
 * A reply: id is the thread's root comment, parentId the comment answered when that is itself a reply.
 */
class ReplyCommentInfo(
    id: String,
    name: String,
    content: String,
    parentId: String?,
    val conversationId: String,
    depth: Int
) : Parcelable {
    val parentId: String = id
    val replyToId: String? = parentId
    val commentCreatorName: String = name
    val replyMessage: String = content
    val commentLevel: Int = depth

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(parentId)
        out.writeString(commentCreatorName)
        out.writeString(replyMessage)
        out.writeString(replyToId)
        out.writeString(conversationId)
        out.writeInt(commentLevel)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReplyCommentInfo> = object : Parcelable.Creator<ReplyCommentInfo> {
            override fun createFromParcel(parcel: Parcel) = ReplyCommentInfo(
                parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString(),
                parcel.readString()!!, parcel.readInt()
            )

            override fun newArray(size: Int): Array<ReplyCommentInfo?> = arrayOfNulls(size)
        }
    }
}

/**
 * An edit of the comment id, with its current content and labels.
 */
class EditCommentInfo(val labels: CommentLabels?, val content: List<Content>, id: String) : Parcelable {
    val messageId: String = id

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(GSON.toJson(this))
    }

    private class Form(val labels: CommentLabels?, val content: List<Content>?, val messageId: String)

    companion object {
        private val GSON = com.google.gson.Gson()

        @JvmField
        val CREATOR: Parcelable.Creator<EditCommentInfo> = object : Parcelable.Creator<EditCommentInfo> {
            override fun createFromParcel(parcel: Parcel): EditCommentInfo {
                val form = GSON.fromJson(parcel.readString(), Form::class.java)
                return EditCommentInfo(form.labels, form.content ?: emptyList(), form.messageId)
            }

            override fun newArray(size: Int): Array<EditCommentInfo?> = arrayOfNulls(size)
        }
    }
}

/**
 * The comment a report is made for.
 */
class ReportReasonsInfo(val messageId: String, val parentId: String?) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(messageId)
        out.writeString(parentId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReportReasonsInfo> = object : Parcelable.Creator<ReportReasonsInfo> {
            override fun createFromParcel(parcel: Parcel) = ReportReasonsInfo(parcel.readString()!!, parcel.readString())
            override fun newArray(size: Int): Array<ReportReasonsInfo?> = arrayOfNulls(size)
        }
    }
}

fun CreateCommentInfo.toCommon() = landaZo.common.model.CreateCommentInfo(articleTitle, articleImageUrl)

fun ReplyCommentInfo.toCommon() = landaZo.common.model.ReplyCommentInfo(
    parentId, replyToId, conversationId, commentCreatorName, replyMessage, commentLevel
)

fun EditCommentInfo.toCommon() = landaZo.common.model.EditCommentInfo(
    messageId, content.firstOrNull { it.text != null }?.text, labels?.ids
)

fun landaZo.common.model.ReplyCommentInfo.toRemote() = ReplyCommentInfo(
    id = parentId,
    name = commentCreatorName,
    content = replyMessage,
    parentId = replyToId,
    conversationId = conversationId,
    depth = commentLevel
)

fun landaZo.common.model.EditCommentInfo.toRemote() = EditCommentInfo(
    labels = labels?.let { CommentLabels(ids = it) },
    content = text?.let { listOf(Content(text = it)) } ?: emptyList(),
    id = messageId
)
