/*
 * Converts MediaEpisodeResponse to and from JSON with Moshi, passing each field to an adapter
 * taken from the Moshi instance at construction. fromJson reads keys in any order and records in a
 * bit mask whether type was seen. It then builds the object through the primary constructor, or
 * through the Kotlin defaults constructor, which it finds by reflection and caches. toJson writes
 * both keys in a fixed order.
 */
package com.lanrezo.online.repository.api.pojo.article.content

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MediaEpisodeResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MediaEpisodeResponse>() {
    /**
     * Key indexes match the selectName branches: 0 is type and 1 is content, and any other key
     * gives -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "content")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "type")
    private val mediaEpisodeContentAdapter: JsonAdapter<MediaEpisodeContent> = moshi.adapter(MediaEpisodeContent::class.java, emptySet(), "content")

    @Volatile
    private var constructorRef: Constructor<MediaEpisodeResponse>? = null

    override fun fromJson(reader: JsonReader): MediaEpisodeResponse {
        var type: String? = null
        var content: MediaEpisodeContent? = null
        // All bits set means every defaultable field is still missing. Bit 0 tracks type, and
        // content has no bit because it has no default.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null throws here instead of falling back to the default.
                    type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                    mask = mask and -2
                }

                1 -> {
                    content = mediaEpisodeContentAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content", "content", reader)
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return if (mask == -2) {
            MediaEpisodeResponse(
                type = type!!,
                content = content ?: throw Util.missingProperty("content", "content", reader)
            )
        } else {
            // Reached when type was absent. The mask keeps bit 0 set, so the Kotlin defaults
            // constructor ignores the null type and uses "podcastEpisode".
            constructorRef ?: MediaEpisodeResponse::class.java.getDeclaredConstructor(
                String::class.java,
                MediaEpisodeContent::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }

            constructorRef!!.newInstance(
                type,
                content ?: throw Util.missingProperty("content", "content", reader),
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: MediaEpisodeResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("content")
        mediaEpisodeContentAdapter.toJson(writer, value_.content)
        writer.endObject()
    }

    override fun toString(): String = buildString(42) { append("GeneratedJsonAdapter(MediaEpisodeResponse)") }
}
