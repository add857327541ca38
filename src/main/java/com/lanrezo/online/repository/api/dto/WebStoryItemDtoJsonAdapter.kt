/*
 * Reads and writes WebStoryItemDto as a JSON object with the keys itemId, title, url and image.
 * fromJson requires itemId and tracks which optional keys appeared in mask. That mask decides
 * between the plain constructor and a cached synthetic one that applies defaults. toJson always
 * writes all four keys in order.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WebStoryItemDtoJsonAdapter(moshi: Moshi) : JsonAdapter<WebStoryItemDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("itemId", "title", "url", "image")
    /**
     * This is a primitive long adapter, so a JSON null for itemId is rejected below.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "itemId")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "title")
    private val nullableImageDtoAdapter: JsonAdapter<ImageDto?> = moshi.adapter(ImageDto::class.java, emptySet(), "image")
    @Volatile
    private var constructorRef: Constructor<WebStoryItemDto>? = null

    override fun fromJson(reader: JsonReader): WebStoryItemDto? {
        var itemId: Long? = null
        var title: String? = null
        var url: String? = null
        var image: ImageDto? = null
        // Bits 1 to 3 are cleared as title, url and image are read. itemId has no bit because it
        // has no default.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for itemId throws unexpectedNull.
                0 -> itemId = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("itemId", "itemId", reader)
                1 -> { title = nullableStringAdapter.fromJson(reader); mask = mask and 2.inv() }
                2 -> { url = nullableStringAdapter.fromJson(reader); mask = mask and 4.inv() }
                3 -> { image = nullableImageDtoAdapter.fromJson(reader); mask = mask and 8.inv() }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // -1 with bits 1 to 3 cleared is -15, meaning all three optional keys appeared.
        if (mask == -15) {
            return WebStoryItemDto(itemId ?: throw Util.missingProperty("itemId", "itemId", reader),
                title, url, image)
        }
        // For {"itemId":5,"title":"x"} the mask is -3, so this path runs and url and image take
        // their null defaults.
        val constructor = constructorRef
            ?: WebStoryItemDto::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
                String::class.java, String::class.java, ImageDto::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
        // A missing itemId throws missingProperty on both paths.
        return constructor.newInstance(itemId ?: throw Util.missingProperty("itemId", "itemId", reader),
            title, url, image, mask, null)
    }

    override fun toJson(writer: JsonWriter, value_: WebStoryItemDto?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("itemId")
        longAdapter.toJson(writer, value_.itemId)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value_.url)
        writer.name("image")
        nullableImageDtoAdapter.toJson(writer, value_.image)
        writer.endObject()
    }

    /**
     * 37 is the exact length of the resulting text.
     */
    override fun toString(): String = buildString(37) { append("GeneratedJsonAdapter(").append("WebStoryItemDto").append(')') }
}
