/*
 * Reads and writes NewsletterComponent as a JSON object with a single "content" key whose value is
 * optional. Unlike the other component adapters, a missing key is not an error: fromJson then
 * returns a component with null content.
 */
package com.lanrezo.online.repository.api.pojo.article

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class NewsletterComponentJsonAdapter(moshi: Moshi) : JsonAdapter<NewsletterComponent>() {

    private val options: JsonReader.Options = JsonReader.Options.of("content")

    private val nullableNewsletterContentAdapter: JsonAdapter<NewsletterContent?> =
        moshi.adapter(NewsletterContent::class.java, emptySet(), "content")

    override fun toString(): String =
        "GeneratedJsonAdapter(NewsletterComponent)"

    override fun fromJson(reader: JsonReader): NewsletterComponent {
        var content_0: NewsletterContent? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // There is no null check here, so whatever the nested adapter returns, including
                // null, is stored, and a repeated key keeps the last value.
                0 -> content_0 = nullableNewsletterContentAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return NewsletterComponent(content = content_0)
    }

    override fun toJson(writer: JsonWriter, value_: NewsletterComponent?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("content")
        // The key is always written, even when content is null.
        nullableNewsletterContentAdapter.toJson(writer, value_.content)
        writer.endObject()
    }
}
