/*
 * Moshi adapter mapping an AddCommentComponent to a JSON object whose only field is content.
 * fromJson scans the object's keys, hands the content value to a CommentStatusContent adapter
 * obtained from the Moshi instance at construction, and skips all other keys; toJson writes just
 * that field. The name passed to BaseComponent is neither read nor written.
 */
package com.lanrezo.online.repository.api.pojo.article

import com.lanrezo.online.repository.api.pojo.article.content.CommentStatusContent
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * ```
 * data class AddCommentComponent(
 *     val content: CommentStatusContent
 * )
 * ```
 */
class AddCommentComponentJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AddCommentComponent>() {

    /**
     * selectName yields 0 for "content" and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "content"
    )

    private val commentStatusContentAdapter: JsonAdapter<CommentStatusContent> =
        moshi.adapter<CommentStatusContent>(CommentStatusContent::class.java, emptySet(),
            "content")

    override fun toString(): String = "GeneratedJsonAdapter(${"AddCommentComponent"})"

    override fun fromJson(reader: JsonReader): AddCommentComponent {
        var commentStatusContent: CommentStatusContent? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for content fails here with unexpectedNull.
                    commentStatusContent = commentStatusContentAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content", "content", reader)
                }
                -1 -> {
                    // Both the name and the value must be skipped to stay aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing content key raises missingProperty rather than building a component.
        return AddCommentComponent(
            content = commentStatusContent ?: throw Util.missingProperty("content", "content", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: AddCommentComponent?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("content")
        commentStatusContentAdapter.toJson(writer, value.content)
        writer.endObject()
    }
}
