/*
 * Maps TopicsContent to a JSON object with one "topics" field holding an array of strings, which
 * it reads through a list adapter built from Moshi's parameterized type. Unknown names are
 * skipped. A null or missing topics field throws, while an empty array yields an empty list.
 */
package com.lanrezo.online.repository.api.pojo.article

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class TopicsContentJsonAdapter(
        moshi: Moshi
) : JsonAdapter<TopicsContent>() {
    private val options: JsonReader.Options

    private val listOfStringAdapter: JsonAdapter<List<String>>

    init {
        val options: JsonReader.Options = JsonReader.Options.of("topics")
        this.options = options

        // A parameterized type is needed because List::class.java alone loses the String element
        // type, and Moshi picks the collection adapter from the full type.
        val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "topics")
        this.listOfStringAdapter = listOfStringAdapter
    }

    override fun toString(): String = buildString(35) {
            append("GeneratedJsonAdapter(").append("TopicsContent").append(')')
        }

    override fun fromJson(reader: JsonReader): TopicsContent {
        var topics: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // Only the list itself is checked for null here, and element handling is left
                    // to the list adapter.
                    topics = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("topics",
                        "topics", reader)
                }
            }
        }
        reader.endObject()
        // A missing "topics" key ends here with missingProperty rather than producing an empty
        // list.
        return TopicsContent(
            topics ?: throw Util.missingProperty("topics", "topics", reader)
        )
    }

    /**
     * Writing mirrors reading: one "topics" name followed by the list as a JSON array.
     */
    override fun toJson(writer: JsonWriter, value_: TopicsContent?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("topics")
        listOfStringAdapter.toJson(writer, value_.topics)
        writer.endObject()
    }
}
