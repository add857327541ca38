/*
 * Reads and writes ArticleInstanceDto as a JSON object with six keys, using Moshi adapters for the
 * Long, String and Map<String, String> values. fromJson collects each key into a local variable
 * and records in a bitmask which keys appeared. If all six appeared, it calls the constructor
 * directly. Otherwise it reflectively calls a constructor that takes the mask, so absent keys use
 * their defaults. That constructor is looked up once and cached in a volatile field shared by all
 * calls, and toJson writes all six keys in a fixed order.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ArticleInstanceDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ArticleInstanceDto>() {

    /**
     * The order of these names is significant: selectName returns indexes 0–5 in this order, and
     * the when branches and mask bits in fromJson depend on it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "itemId",
        "previewText",
        "createdDate",
        "url",
        "channel",
        "dfp",
    )

    /**
     * javaObjectType gives the boxed Long class, so a JSON null can be read into itemId instead of
     * needing a primitive.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(
        Long::class.javaObjectType, emptySet(), "itemId"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "previewText"
    )

    private val nullableMapOfStringStringAdapter: JsonAdapter<Map<String, String>?> = moshi.adapter(
        Types.newParameterizedType(
            Map::class.java, String::class.java, String::class.java
        ), emptySet(), "dfp"
    )

    /**
     * The volatile field makes a constructor cached by one thread visible to the others;
     * concurrent first calls may each do the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<ArticleInstanceDto>? = null

    override fun toString() = "GeneratedJsonAdapter(ArticleInstanceDto)"

    override fun fromJson(
        reader: JsonReader
    ): ArticleInstanceDto {
        var itemId: Long? = null
        var previewText: String? = null
        var createdDate: String? = null
        var url: String? = null
        var channel: String? = null
        var dfp: Map<String, String>? = null

        // Every bit starts set, and each key read clears its own bit: bit 0 is itemId and bit 5 is
        // dfp. For example, with only itemId and url present, the mask ends as -1 and ~0x01 and
        // ~0x08 = 0xFFFFFFF6.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The name and its value are both skipped, so the reader stays aligned for the
                    // next key.
                    reader.skipValue()
                }
                0 -> {
                    // A repeated key overwrites the earlier value, and an explicit null still
                    // clears the bit.
                    itemId = nullableLongAdapter.fromJson(reader)
                    mask = mask and 0x01.inv()
                }
                1 -> {
                    previewText = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x02.inv()
                }
                2 -> {
                    createdDate = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x04.inv()
                }
                3 -> {
                    url = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x08.inv()
                }
                4 -> {
                    channel = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    dfp = nullableMapOfStringStringAdapter.fromJson(reader)
                    mask = mask and 0x20.inv()
                }
            }
        }
        reader.endObject()
        // This value has only the low six bits clear, which means every key was present, even if
        // its value was null.
        if (mask == 0xFFFFFFC0.toInt()) {
            // All parameters with defaults are provided, call the primary constructor directly
            return ArticleInstanceDto(
                itemId = itemId,
                previewText = previewText,
                createdDate = createdDate,
                url = url,
                channel = channel,
                dfp = dfp
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            var localConstructor = this.constructorRef
            if (localConstructor == null) {
                // The parameter types must match exactly: the six field types, then the Int mask,
                // then the marker type.
                localConstructor = ArticleInstanceDto::class.java.getDeclaredConstructor(
                    Long::class.javaObjectType, String::class.java, String::class.java, String::class.java,
                    String::class.java, Map::class.java,
                    Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                this.constructorRef = localConstructor
            }
            // Set bits in the mask make the constructor ignore the passed null and use the
            // default; the marker argument is null.
            return localConstructor.newInstance(
                itemId, previewText, createdDate, url, channel, dfp, mask, null
            )
        }
    }

    override fun toJson(
        writer: JsonWriter, value_: ArticleInstanceDto?
    ) {
        if (value_ == null) {
            // Top-level nulls are rejected here rather than written.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("itemId")
        nullableLongAdapter.toJson(writer, value_.itemId)
        writer.name("previewText")
        nullableStringAdapter.toJson(writer, value_.previewText)
        writer.name("createdDate")
        nullableStringAdapter.toJson(writer, value_.createdDate)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value_.url)
        writer.name("channel")
        nullableStringAdapter.toJson(writer, value_.channel)
        writer.name("dfp")
        nullableMapOfStringStringAdapter.toJson(writer, value_.dfp)
        writer.endObject()
    }
}
