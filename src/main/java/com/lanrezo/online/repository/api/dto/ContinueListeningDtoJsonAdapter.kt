/*
 * Converts ContinueListeningDto to and from JSON field by field, sharing one nullable String
 * adapter for the five text fields and one nullable Int adapter for maxItems, both resolved once
 * in init. Reading records which keys were present in a bitmask. It then builds the object through
 * the primary constructor when every key appeared, or else through Kotlin's synthetic defaults
 * constructor, which is looked up by reflection on first need and cached. Writing always emits all
 * six keys in a fixed order.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException
import java.lang.reflect.Constructor

class ContinueListeningDtoJsonAdapter(moshi: Moshi) : JsonAdapter<ContinueListeningDto>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("layout", "headline", "type", "title", "maxItems", "source")

    private val nullableStringAdapter: JsonAdapter<String?>

    private val nullableIntAdapter: JsonAdapter<Int?>

    @Volatile
    private var constructorRef: Constructor<ContinueListeningDto>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(ContinueListeningDto)"
    }

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): ContinueListeningDto {
        var layout: String? = null
        var headline: String? = null
        var mediaType: String? = null
        var title: String? = null
        var maxItems: Int? = null
        var source: String? = null
        // One bit per property; a bit is cleared once that property has been read.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    layout = this.nullableStringAdapter.fromJson(reader)
                    // Bit 0 is cleared because -2 is ~1, and the later branches clear bits 1 to 5
                    // with -3, -5, -9, -17 and -33. An explicit null still clears its bit, so null
                    // is passed rather than the default.
                    mask = mask and -2
                }
                1 -> {
                    headline = this.nullableStringAdapter.fromJson(reader)
                    mask = mask and -3
                }
                2 -> {
                    mediaType = this.nullableStringAdapter.fromJson(reader)
                    mask = mask and -5
                }
                3 -> {
                    title = this.nullableStringAdapter.fromJson(reader)
                    mask = mask and -9
                }
                4 -> {
                    maxItems = this.nullableIntAdapter.fromJson(reader)
                    mask = mask and -17
                }
                5 -> {
                    source = this.nullableStringAdapter.fromJson(reader)
                    mask = mask and -33
                }
            }
        }
        reader.endObject()
        // -64 is -1 with its low six bits cleared, reached only when all six keys were read, and a
        // repeated key clears the same bit again and keeps the last value.
        return if (mask == -64) ContinueListeningDto(
            layout,
            headline,
            mediaType,
            title,
            maxItems,
            source
        ) else {
            // Missing properties fall back to their defaults via the synthetic constructor.
            val localConstructor = constructorRef ?: ContinueListeningDto::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaObjectType,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                constructorRef = it
            }
            // Set bits in mask tell the constructor to use a default, e.g. with only title present
            // mask is -9, so every other field takes its default. The trailing null fills the
            // marker parameter.
            localConstructor.newInstance(
                layout,
                headline,
                mediaType,
                title,
                maxItems,
                source,
                mask, null
            )
        }
    }

    @Throws(IOException::class)
    override fun toJson(
        writer: JsonWriter,
        value_: ContinueListeningDto?
    ) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("layout")
        // Null values are handed to the writer too, and whether such an entry appears in the
        // output follows the writer's serializeNulls setting.
        this.nullableStringAdapter.toJson(writer, value_.layout)

        writer.name("headline")
        this.nullableStringAdapter.toJson(writer, value_.headline)

        writer.name("type")
        this.nullableStringAdapter.toJson(writer, value_.mediaType)

        writer.name("title")
        this.nullableStringAdapter.toJson(writer, value_.title)

        writer.name("maxItems")
        this.nullableIntAdapter.toJson(writer, value_.maxItems)

        writer.name("source")
        this.nullableStringAdapter.toJson(writer, value_.source)

        writer.endObject()
    }

    init {
        nullableStringAdapter = moshi.adapter(
            String::class.java,
            kotlin.collections.emptySet(), "layout"
        )

        // The boxed Integer type is requested so that null maxItems values can be read and
        // written.
        nullableIntAdapter = moshi.adapter(
            Int::class.javaObjectType,
            kotlin.collections.emptySet(), "maxItems"
        )
    }
}
