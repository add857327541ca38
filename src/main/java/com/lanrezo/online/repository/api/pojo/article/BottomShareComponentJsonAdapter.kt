/*
 * Moshi adapter turning a JSON object with a content field into a BottomShareComponent and back.
 * The SocialContent adapter is looked up from Moshi once in the constructor and reused for every
 * read and write; fromJson ignores keys other than content, and toJson writes content alone.
 */
package com.lanrezo.online.repository.api.pojo.article

import com.lanrezo.online.repository.api.pojo.article.content.SocialContent
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * ```
 * class BottomShareComponent(
 *     val content: SocialContent
 * )
 * ```
 */
class BottomShareComponentJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BottomShareComponent>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "content"
    )

    /**
     * The "content" argument names the field in Moshi's lookup errors; no qualifier annotations
     * apply.
     */
    private val socialContentAdapter: JsonAdapter<SocialContent> =
        moshi.adapter<SocialContent>(SocialContent::class.java, emptySet(),
            "content")

    override fun toString(): String = "GeneratedJsonAdapter(${"BottomShareComponent"})"

    override fun fromJson(reader: JsonReader): BottomShareComponent {
        var socialContent: SocialContent? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Example: {"content":{...},"extra":true} decodes content and skips extra, while
                // {"extra":true} alone ends in missingProperty.
                0 -> socialContent = socialContentAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content", "content", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return BottomShareComponent(
            content = socialContent ?: throw Util.missingProperty("content", "content", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: BottomShareComponent?) {
        // Null is refused outright; nullable writes go through nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("content")
        socialContentAdapter.toJson(writer, value.content)
        writer.endObject()
    }
}
