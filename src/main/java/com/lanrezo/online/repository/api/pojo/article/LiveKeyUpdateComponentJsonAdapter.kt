/*
 * Converts LiveKeyUpdateComponent to and from a JSON object whose one "content" key holds an array
 * of LiveKeyUpdateContent. Each element is handled by a list adapter that Moshi supplies at
 * construction. Reading needs a non-null "content" and ignores all other keys, and writing emits
 * only that key.
 */
package com.lanrezo.online.repository.api.pojo.article

import com.lanrezo.online.repository.api.pojo.article.content.LiveKeyUpdateContent
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class LiveKeyUpdateComponentJsonAdapter(moshi: Moshi) : JsonAdapter<LiveKeyUpdateComponent>() {

    /**
     * Pre-encoded name table: selectName returns 0 for "content" and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("content")

    private val listOfLiveKeyUpdateContentAdapter: JsonAdapter<List<LiveKeyUpdateContent>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, LiveKeyUpdateContent::class.java),
            emptySet(), "content"
        )

    override fun toString(): String =
        "GeneratedJsonAdapter(LiveKeyUpdateComponent)"

    override fun fromJson(reader: JsonReader): LiveKeyUpdateComponent {
        var content_0: List<LiveKeyUpdateContent>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated "content" key overwrites the earlier list, and a JSON null here
                // throws instead of being stored.
                0 -> content_0 = listOfLiveKeyUpdateContentAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("content", "content", reader)

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This is checked only after endObject, so an object without "content", such as {"x":1},
        // fails with a missing-property error.
        return content_0?.let {
            LiveKeyUpdateComponent(
                content = it
            )
        } ?: throw Util.missingProperty("content", "content", reader)
    }

    override fun toJson(writer: JsonWriter, value_: LiveKeyUpdateComponent?) {
        // Throws for null unless the adapter is wrapped with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("content")
        listOfLiveKeyUpdateContentAdapter.toJson(writer, value_.content)
        writer.endObject()
    }
}
