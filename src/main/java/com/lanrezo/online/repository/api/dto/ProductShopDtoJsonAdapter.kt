/*
 * Converts ProductShopDto to and from JSON, using one nullable String adapter for all three keys.
 * There are no defaults and no required fields, so fromJson needs no presence mask and no
 * reflective constructor. Any key that is absent or JSON null simply becomes null, and the
 * constructor is called directly. toJson writes title, color and url in that order.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Moshi JSON adapter for [ProductShopDto].
 */
class ProductShopDtoJsonAdapter(moshi: Moshi) : JsonAdapter<ProductShopDto>() {
    /**
     * selectName returns 0, 1 or 2 in this order, which maps result0 to title, result1 to color
     * and result2 to url.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("title", "color", "url")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet<Annotation>(),
            "title"
        )

    override fun toString(): String {
        return "GeneratedJsonAdapter(ProductShopDto)"
    }

    @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
    override fun fromJson(reader: JsonReader): ProductShopDto {
        var result0: String? = null
        var result1: String? = null
        var result2: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    result0 = nullableStringAdapter.fromJson(reader)
                }
                1 -> {
                    result1 = nullableStringAdapter.fromJson(reader)
                }
                2 -> {
                    result2 = nullableStringAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown keys are skipped, and a repeated key keeps its last value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Nothing is validated here, so an empty JSON object yields a ProductShopDto whose three
        // fields are all null.
        return ProductShopDto(
            title = result0,
            color = result1,
            url = result2
        )
    }


    @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
    override fun toJson(writer: JsonWriter, value: ProductShopDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Null fields are still passed to the string adapter, and whether they appear in the
        // output follows the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.name("color")
        nullableStringAdapter.toJson(writer, value.color)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value.url)
        writer.endObject()
    }

}
