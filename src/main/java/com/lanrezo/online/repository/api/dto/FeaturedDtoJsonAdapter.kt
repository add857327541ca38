/*
 * Converts FeaturedDto to and from a JSON object with Moshi. fromJson reads each key into a local
 * and clears that key's bit in a mask. If all ten keys were seen, it calls the constructor
 * directly. Otherwise it calls the Kotlin default-argument constructor, found once by reflection
 * and cached, so absent parameters get their defaults. toJson writes the ten keys back in a fixed
 * order.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * @see [FeaturedDto]
 */
class FeaturedDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FeaturedDto>() {

    /**
     * Key names in selectName index order; the when branches in fromJson depend on this order. The
     * JSON key is iconURL, not iconUrl.
     */
    private val options = JsonReader.Options.of(
        "layout", "headline", "title", "feedTitle", "feedSubtitle", "buttonText",
        "storyCount", "lastSlideText", "channel", "iconURL"
    )

    /**
     * Shared by all nine String properties; an explicit JSON null is read as null rather than
     * failing.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "layout"
    )
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
        emptySet(), "storyCount")

    /**
     * Caches the reflected default-argument constructor; volatile so a stored reference is seen by
     * other threads, and racing first calls just store the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<FeaturedDto>? = null

    override fun fromJson(reader: JsonReader): FeaturedDto {
        reader.beginObject()

        // Bit i, in options order, stays set while key i is missing; starting from -1 sets every
        // bit, and only the low ten are cleared.
        var mask0 = -1
        // Starts at 0 so the constructor's int slot gets a value when the key is absent; the set
        // mask bit still marks it missing.
        var storyCount: Int? = 0
        var layout: String? = null
        var headline: String? = null
        var title: String? = null
        var feedTitle: String? = null
        var feedSubtitle: String? = null
        var buttonText: String? = null
        var lastSlideText: String? = null
        var channel: String? = null
        var iconUrl: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    layout = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    headline = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
                3 -> {
                    feedTitle = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000008.inv()
                }
                4 -> {
                    feedSubtitle = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000010.inv()
                }
                5 -> {
                    buttonText = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000020.inv()
                }
                6 -> {
                    storyCount = intAdapter.fromJson(reader)
                    // A null storyCount is rejected with an error naming the key, since the
                    // constructor needs a non-null Int.
                    if (storyCount == null) {
                        throw Util.unexpectedNull("storyCount", "storyCount", reader)
                    }
                    mask0 = mask0 and 0x00000040.inv()
                }
                7 -> {
                    lastSlideText = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000080.inv()
                }
                8 -> {
                    channel = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000100.inv()
                }
                9 -> {
                    iconUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000200.inv()
                }
            }
        }
        reader.endObject()
        // 0xfffffc00 is -1 with the low ten bits cleared, meaning every key was seen; JSON with
        // only title and storyCount leaves 0xffffffbb, so the else branch runs.
        if (mask0 == 0xfffffc00.toInt()) {
            return FeaturedDto(layout, headline, title, feedTitle, feedSubtitle, buttonText,
                storyCount!!, lastSlideText, channel, iconUrl)
        } else {
            // Ten property types, then an int mask and the marker class, matching how Kotlin
            // compiles a constructor with default arguments.
            val localConstructor = constructorRef ?: FeaturedDto::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, Int::class.javaPrimitiveType, String::class.java,
                String::class.java, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                constructorRef = it
            }
            // mask0 tells the constructor which arguments to replace with defaults; the trailing
            // null fills the marker slot.
            return localConstructor.newInstance(layout, headline, title, feedTitle, feedSubtitle, buttonText,
                storyCount, lastSlideText, channel, iconUrl, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: FeaturedDto?) {
        if (value_ == null) {
            // Null values are rejected; to write null, wrap this adapter with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("layout")
        nullableStringAdapter.toJson(writer, value_.layout)
        writer.name("headline")
        nullableStringAdapter.toJson(writer, value_.headline)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("feedTitle")
        nullableStringAdapter.toJson(writer, value_.feedTitle)
        writer.name("feedSubtitle")
        nullableStringAdapter.toJson(writer, value_.feedSubtitle)
        writer.name("buttonText")
        nullableStringAdapter.toJson(writer, value_.buttonText)
        writer.name("storyCount")
        intAdapter.toJson(writer, value_.storyCount)
        writer.name("lastSlideText")
        nullableStringAdapter.toJson(writer, value_.lastSlideText)
        writer.name("channel")
        nullableStringAdapter.toJson(writer, value_.channel)
        writer.name("iconURL")
        nullableStringAdapter.toJson(writer, value_.iconURL)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(FeaturedDto)"
    }
}
