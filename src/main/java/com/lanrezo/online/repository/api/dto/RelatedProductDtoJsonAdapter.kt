/*
 * Reads and writes RelatedProductDto as a JSON object, routing all four values through one shared
 * nullable string adapter. fromJson matches keys by their index in options and skips unknown keys.
 * It also records whether headline appeared, so that a missing headline keeps the constructor
 * default. toJson writes the four keys in a fixed order.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class RelatedProductDtoJsonAdapter(moshi: Moshi) : JsonAdapter<RelatedProductDto>() {

    /**
     * selectName returns an index into this list, so the order here must match the branches in
     * fromJson.
     */
    private val options = JsonReader.Options.of(
        "headline",
        "url",
        "price",
        "image"
    )

    /**
     * One adapter serves all four fields; the field name passed here is only used in Moshi's error
     * messages.
     */
    private val nullableStringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "headline"
    )

    override fun fromJson(reader: JsonReader): RelatedProductDto {
        var headline: String? = null
        var url: String? = null
        var price: String? = null
        var image: String? = null
        // Kept apart from headline itself: an explicit JSON null sets this flag and yields a null
        // headline, while a missing key leaves it false and yields the empty-string default.
        var isHeadlinePresent = false

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    headline = this.nullableStringAdapter.fromJson(reader)
                    isHeadlinePresent = true
                }
                1 -> {
                    url = this.nullableStringAdapter.fromJson(reader)
                }
                2 -> {
                    price = this.nullableStringAdapter.fromJson(reader)
                }
                3 -> {
                    image = this.nullableStringAdapter.fromJson(reader)
                }
                -1 -> {
                    // -1 means the key is not in options; skipping both the name and the value
                    // leaves the reader at the next key.
                    reader.skipName()
                    reader.skipValue()
                }

            }
        }
        reader.endObject()
        // An absent headline falls back to the constructor's default value
        return if (isHeadlinePresent) {
            RelatedProductDto(headline, url, price, image)
        } else {
            RelatedProductDto(url = url, price = price, image = image)
        }
    }

    override fun toJson(writer: JsonWriter, value_: RelatedProductDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("headline")
        this.nullableStringAdapter.toJson(writer, value_.headline)
        writer.name("url")
        this.nullableStringAdapter.toJson(writer, value_.url)
        writer.name("price")
        this.nullableStringAdapter.toJson(writer, value_.price)
        writer.name("image")
        this.nullableStringAdapter.toJson(writer, value_.image)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(RelatedProductDto)"
    }
}
