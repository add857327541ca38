/*
 * Moshi adapter that parses and writes a BlockQuoteComponent as a JSON object carrying only
 * content. Decoding loops over the keys, routes content to a BlockQuoteContent adapter fetched
 * from Moshi once per adapter instance, and skips the rest; encoding opens an object, writes
 * content through the same adapter and closes it.
 */
package com.lanrezo.online.repository.api.pojo.article

import com.lanrezo.online.repository.api.pojo.article.content.BlockQuoteContent
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * ```
 * data class BlockQuoteComponent(
 *     val content: BlockQuoteContent
 * )
 * ```
 */
class BlockQuoteComponentJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BlockQuoteComponent>() {

    /**
     * Options pre-encode the key list so that selectName can match "content" without allocating
     * strings.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "content"
    )

    private val blockQuoteContentAdapter: JsonAdapter<BlockQuoteContent> =
        moshi.adapter<BlockQuoteContent>(BlockQuoteContent::class.java, emptySet(),
            "content")

    override fun toString(): String = "GeneratedJsonAdapter(${"BlockQuoteComponent"})"

    override fun fromJson(reader: JsonReader): BlockQuoteComponent {
        var blockQuoteContent: BlockQuoteContent? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A content key holding JSON null is rejected immediately, and a later duplicate
                // content key overwrites an earlier one.
                0 -> blockQuoteContent = blockQuoteContentAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content", "content", reader)

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // missingProperty is thrown when the object ended without a content key.
        return BlockQuoteComponent(
            content = blockQuoteContent ?: throw Util.missingProperty("content", "content", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: BlockQuoteComponent?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("content")
        blockQuoteContentAdapter.toJson(writer, value.content)
        writer.endObject()
    }
}
