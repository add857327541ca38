/*
 * Converts TopicsComponent to and from a JSON object whose only recognised field is "content", and
 * delegates the nested value to the Moshi adapter for TopicsContent. Reading ignores other names
 * and fails if content is null or absent. Writing rejects a null component. The "topics" string
 * given to BaseComponent is neither read nor written here.
 */
package com.lanrezo.online.repository.api.pojo.article

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class TopicsComponentJsonAdapter(
        moshi: Moshi
) : JsonAdapter<TopicsComponent>() {
    private val options: JsonReader.Options

    private val topicsContentAdapter: JsonAdapter<TopicsContent>

    init {
        val options: JsonReader.Options = JsonReader.Options.of("content")
        this.options = options

        val topicsContentAdapter: JsonAdapter<TopicsContent> = moshi.adapter(TopicsContent::class.java,
            emptySet(), "content")
        this.topicsContentAdapter = topicsContentAdapter
    }

    override fun toString(): String = buildString(37) {
            append("GeneratedJsonAdapter(").append("TopicsComponent").append(')')
        }

    /**
     * content stays null until its name is seen, which lets the final check tell an absent field
     * from a present one.
     */
    override fun fromJson(reader: JsonReader): TopicsComponent {
        var content: TopicsContent? = null
        reader.beginObject()
        while (reader.hasNext()) {
	        when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A repeated "content" key replaces the earlier value, and an explicit JSON
                    // null throws immediately.
                    content = topicsContentAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content",
                        "content", reader)
                }
            }
        }
        reader.endObject()
        // Reaching this point with content still null means the key never appeared, and
        // missingProperty reports that.
        return TopicsComponent(
            content ?: throw Util.missingProperty("content", "content", reader)
        )
    }

    /**
     * Emits exactly one field. Anything held by BaseComponent is not serialized by this adapter.
     */
    override fun toJson(writer: JsonWriter, value_: TopicsComponent?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("content")
        topicsContentAdapter.toJson(writer, value_.content)
        writer.endObject()
    }
}
