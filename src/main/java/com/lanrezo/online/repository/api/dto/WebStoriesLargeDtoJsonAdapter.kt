/*
 * Reads and writes WebStoriesLargeDto as a JSON object with the keys layout, headline,
 * sectionTitle, iconURL and items. fromJson matches each key by its index in options and clears
 * one bit of mask per key it finds. It then builds the object with the plain constructor when all
 * five keys appeared, or otherwise with a cached synthetic constructor that receives the mask.
 * toJson writes the five keys back in a fixed order.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WebStoriesLargeDtoJsonAdapter(moshi: Moshi) : JsonAdapter<WebStoriesLargeDto>() {
    /**
     * The order of these names must match the indices 0 to 4 handled in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("layout", "headline", "sectionTitle", "iconURL", "items")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "layout")
    private val listOfWebStoryItemDtoAdapter: JsonAdapter<List<WebStoryItemDto>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, WebStoryItemDto::class.java), emptySet(), "items")
    /**
     * The constructor is looked up only on the first object that lacks some key, then reused. Two
     * threads racing here may each look it up, but both store the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<WebStoriesLargeDto>? = null

    override fun fromJson(reader: JsonReader): WebStoriesLargeDto? {
        var layout: String? = null
        var headline: String? = null
        var sectionTitle: String? = null
        var iconURL: String? = null
        var items: List<WebStoryItemDto>? = null
        // Starts with every bit set. Bits 0 to 4 are cleared as layout, headline, sectionTitle,
        // iconURL and items are read.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> { layout = nullableStringAdapter.fromJson(reader); mask = mask and 1.inv() }
                1 -> { headline = nullableStringAdapter.fromJson(reader); mask = mask and 2.inv() }
                2 -> { sectionTitle = nullableStringAdapter.fromJson(reader); mask = mask and 4.inv() }
                3 -> { iconURL = nullableStringAdapter.fromJson(reader); mask = mask and 8.inv() }
                // A present but null items value fails here and never reaches a constructor.
                4 -> { items = listOfWebStoryItemDtoAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("items", "items", reader); mask = mask and 0x10.inv() }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // -1 with its low five bits cleared is -32, so this holds only when all five keys
        // appeared. A body with only items gives -17 and falls through.
        if (mask == -32) {
            return WebStoriesLargeDto(layout, headline, sectionTitle, iconURL, items!!)
        }
        val constructor = constructorRef
            ?: WebStoriesLargeDto::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                String::class.java, String::class.java, List::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
        // Bits still set in mask mark the parameters the constructor fills from their defaults.
        // The trailing null fills the marker parameter.
        return constructor.newInstance(layout, headline, sectionTitle, iconURL, items, mask, null)
    }

    override fun toJson(writer: JsonWriter, value_: WebStoriesLargeDto?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("layout")
        nullableStringAdapter.toJson(writer, value_.layout)
        writer.name("headline")
        nullableStringAdapter.toJson(writer, value_.headline)
        writer.name("sectionTitle")
        nullableStringAdapter.toJson(writer, value_.sectionTitle)
        writer.name("iconURL")
        nullableStringAdapter.toJson(writer, value_.iconURL)
        writer.name("items")
        listOfWebStoryItemDtoAdapter.toJson(writer, value_.items)
        writer.endObject()
    }

    /**
     * 40 is the exact length of the resulting text.
     */
    override fun toString(): String = buildString(40) { append("GeneratedJsonAdapter(").append("WebStoriesLargeDto").append(')') }
}
