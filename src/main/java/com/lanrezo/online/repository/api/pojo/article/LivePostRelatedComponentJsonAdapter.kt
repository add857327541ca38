/*
 * Maps LivePostRelatedComponent to a JSON object whose "content" key carries an ArticleItemDto
 * written by Moshi's adapter for that type. fromJson loops over the object's keys, keeps the last
 * "content" value and discards the rest. It builds the component only once the object is closed.
 */
package com.lanrezo.online.repository.api.pojo.article

import com.lanrezo.online.repository.api.dto.ArticleItemDto
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LivePostRelatedComponentJsonAdapter(moshi: Moshi) : JsonAdapter<LivePostRelatedComponent>() {

    private val options: JsonReader.Options = JsonReader.Options.of("content")

    /**
     * Looked up once per adapter instance and reused for every read and write.
     */
    private val articleItemDtoAdapter: JsonAdapter<ArticleItemDto> =
        moshi.adapter(ArticleItemDto::class.java, emptySet(), "content")

    override fun toString(): String =
        "GeneratedJsonAdapter(LivePostRelatedComponent)"

    override fun fromJson(reader: JsonReader): LivePostRelatedComponent {
        var content_0: ArticleItemDto? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> content_0 = articleItemDtoAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("content", "content", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For input {"content": null} the read has already failed with an unexpected-null error,
        // so a null here means the key never appeared.
        return content_0?.let {
            LivePostRelatedComponent(
                content = it
            )
        } ?: throw Util.missingProperty("content", "content", reader)
    }

    override fun toJson(writer: JsonWriter, value_: LivePostRelatedComponent?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("content")
        articleItemDtoAdapter.toJson(writer, value_.content)
        writer.endObject()
    }
}
