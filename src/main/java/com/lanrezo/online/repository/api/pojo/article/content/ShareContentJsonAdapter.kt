/*
 * Reads and writes ShareContent JSON with Moshi, using one sub-adapter per field. fromJson records
 * in a bit mask which of the two keys appeared. It calls the direct constructor only when both
 * were read. Otherwise it calls Kotlin's defaults constructor, which it finds by reflection once
 * and caches in a volatile field.
 */
package com.lanrezo.online.repository.api.pojo.article.content

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ShareContentJsonAdapter(moshi: Moshi) : JsonAdapter<ShareContent>() {
    private val options: JsonReader.Options = JsonReader.Options.of("social", "comments")
    private val nullableSocialContentAdapter: JsonAdapter<SocialContent?> = moshi.adapter(SocialContent::class.java,
        emptySet(), "social")
    private val nullableCommentStatusContentAdapter: JsonAdapter<CommentStatusContent?> =
        moshi.adapter(CommentStatusContent::class.java, emptySet(), "comments")

    @Volatile
    private var constructorRef: Constructor<ShareContent>? = null

    /**
     * A capacity of 34 matches "GeneratedJsonAdapter(ShareContent)": 21 + 12 + 1.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("ShareContent").append(')')
    }

    override fun fromJson(reader: JsonReader): ShareContent? {
        var social: SocialContent? = null
        // Starts with all bits set; bit 0 clears on "social" and bit 1 on "comments".
        var i = -1
        var comments: CommentStatusContent? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    social = nullableSocialContentAdapter.fromJson(reader)
                    i = i and 0x01.inv()
                }
                1 -> {
                    // An explicit null clears the bit like any other value, and since both
                    // defaults are null, the result is the same either way.
                    comments = nullableCommentStatusContentAdapter.fromJson(reader)
                    i = i and 0x02.inv()
                }
                -1 -> {
                    // Unknown keys and their values are skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -4 is -1 with bits 0 and 1 cleared, meaning both keys were read.
        if (i == -4) {
            return ShareContent(
                social = social,
                comments = comments
            )
        }
        var constructorRef = this.constructorRef
        if (constructorRef == null) {
            val it = arrayOf(
                SocialContent::class.java,
                CommentStatusContent::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            )

            constructorRef = ShareContent::class.java.getDeclaredConstructor(* it).also {
                this.constructorRef = it
            }
        }
        // An empty object leaves i = -1, so both fields take their defaults.
        val result = constructorRef.newInstance(social, comments, i, null)
        return result
    }

    override fun toJson(writer: JsonWriter, value_: ShareContent?) {
        if ( value_ == null ) {
            // Wrap with nullSafe() to write null values.
            throw NullPointerException( "value_ was null! Wrap in .nullSafe() to write nullable values." )
        }
        writer.beginObject()
        writer.name( "social" )
        nullableSocialContentAdapter.toJson( writer, value_.social)
        writer.name( "comments" )
        nullableCommentStatusContentAdapter.toJson( writer, value_.comments)
        writer.endObject()

    }
}
