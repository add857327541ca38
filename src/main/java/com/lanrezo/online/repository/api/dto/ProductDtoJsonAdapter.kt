/*
 * Converts ProductDto to and from JSON. itemId must be present and non-null, while the five string
 * fields may be null or absent. Only headline has a default, so mask0 tracks a single bit for it.
 * When headline is absent the adapter builds the object through a cached reflective constructor
 * that applies that default; otherwise it calls the constructor directly. toJson writes all six
 * keys in the order used by options.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException
import java.lang.reflect.Constructor

/**
 * Moshi JSON adapter for [ProductDto].
 */
@Suppress("ClassName")
class ProductDtoJsonAdapter(moshi: Moshi) : JsonAdapter<ProductDto>() {
    /**
     * The order of these keys must match the when branches and the headline bit (value 2, index 1)
     * in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("itemId", "headline", "description", "url", "price", "image")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet<Annotation>(), "itemId")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet<Annotation>(), "headline")

    /**
     * Holds the default-argument constructor after its first lookup, and only the absent-headline
     * path uses it.
     */
    @Volatile
    private var constructorRef: Constructor<ProductDto>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(ProductDto)"
    }

    @Suppress("UnnecessaryBoxing")
    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): ProductDto {
        var result0: Int? = null
        var result1: String? = null
        var result2: String? = null
        var result3: String? = null
        var result4: String? = null
        var result5: String? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for itemId fails immediately with unexpectedNull, whereas a
                    // missing itemId is caught later with missingProperty.
                    result0 = intAdapter.fromJson(reader)
                    if (result0 == null) {
                        throw Util.unexpectedNull("itemId", "itemId", reader)
                    }
                }

                1 -> {
                    result1 = nullableStringAdapter.fromJson(reader)
                    // Only headline clears a mask bit because it alone has a default. description,
                    // url, price and image have no default, so they simply stay null when absent.
                    mask0 = mask0 and 2.inv()
                }

                2 -> result2 = nullableStringAdapter.fromJson(reader)
                3 -> result3 = nullableStringAdapter.fromJson(reader)
                4 -> result4 = nullableStringAdapter.fromJson(reader)
                5 -> result5 = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // "headline" was present, so its default is not needed
        if (mask0 == 0xfffffffd.toInt()) {
            return ProductDto(
                itemId = result0 ?: throw Util.missingProperty("itemId", "itemId", reader),
                headline = result1,
                description = result2,
                url = result3,
                price = result4,
                image = result5
            )
        } else {
            val localConstructor: Constructor<ProductDto> = this.constructorRef ?: kotlin.run {
                val constructor = ProductDto::class.java.getDeclaredConstructor(
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )!!
                this.constructorRef = constructor
                constructor
            }
            // itemId is checked again on this path, so a body without it fails before the
            // reflective call. Reflection unboxes the Int into the primitive parameter.
            return localConstructor.newInstance(
                result0 ?: throw Util.missingProperty("itemId", "itemId", reader),
                result1,
                result2,
                result3,
                result4,
                result5,
                mask0,
                null
            )
        }
    }

    @Suppress("UnnecessaryBoxing")
    override fun toJson(writer: com.squareup.moshi.JsonWriter, value: ProductDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("itemId")
        // itemId is always written as a number, while the writer's serializeNulls setting decides
        // whether null string fields appear.
        intAdapter.toJson(writer, value.itemId)
        writer.name("headline")
        nullableStringAdapter.toJson(writer, value.headline)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value.url)
        writer.name("price")
        nullableStringAdapter.toJson(writer, value.price)
        writer.name("image")
        nullableStringAdapter.toJson(writer, value.image)
        writer.endObject()
    }
}
