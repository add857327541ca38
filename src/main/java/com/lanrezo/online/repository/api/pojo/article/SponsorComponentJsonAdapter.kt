/*
 * Maps SponsorComponent to and from a JSON object with one content key. The value is delegated to
 * a SponsorContent adapter, taken from Moshi once in the constructor. fromJson ignores unrelated
 * keys and throws when content is null or missing. toJson writes content alone, so the base type
 * is not serialised.
 */
package com.lanrezo.online.repository.api.pojo.article

import com.lanrezo.online.repository.api.pojo.article.content.SponsorContent
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException

class SponsorComponentJsonAdapter(moshi: Moshi) :
    JsonAdapter<SponsorComponent>() {
    private val options: JsonReader.Options = JsonReader.Options.of("content")
    private val sponsorContentAdapter: JsonAdapter<SponsorContent> = moshi.adapter(SponsorContent::class.java, emptySet(), "content")
    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "SponsorComponent" + ")"
    }

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): SponsorComponent {
        var content: SponsorContent? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName yields 0 for content and -1 for every other key, and that key's value is
            // discarded unread.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // Explicit null throws unexpectedNull; a repeated key replaces the earlier
                    // value.
                    content = sponsorContentAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content", "content", reader)
                }
            }
        }
        reader.endObject()
        // An absent content key throws missingProperty once the closing brace has been read.
        return SponsorComponent(
            content = content ?: throw Util.missingProperty("content", "content", reader)
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: SponsorComponent?) {
        // Null is rejected here and is only supported through a nullSafe() wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("content")
        sponsorContentAdapter.toJson(writer, value_.content)
        writer.endObject()
    }
}
