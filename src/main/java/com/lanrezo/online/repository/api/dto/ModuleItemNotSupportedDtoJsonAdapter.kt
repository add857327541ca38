/*
 * Converts ModuleItemNotSupportedDto to and from JSON. Names that were read are tracked in a
 * three-bit mask for the properties that have defaults. The required content field is checked
 * separately instead. When all three defaulted names are present, the constructor is called
 * directly; otherwise a cached reflective defaults constructor fills the gaps.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ModuleItemNotSupportedDtoJsonAdapter(moshi: Moshi) : JsonAdapter<ModuleItemNotSupportedDto>() {
    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("ModuleItemNotSupportedDto").append(')')
    }

    /**
     * The indexes 0 to 3 follow this order. Only indexes 0 to 2 have mask bits, because content
     * has no default.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("itemId", "layout",
            "headline", "content")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
            "itemId")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "layout")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "content")

    @Volatile
    private var constructorRef: Constructor<ModuleItemNotSupportedDto>? = null

    override fun fromJson(reader: JsonReader): ModuleItemNotSupportedDto {
        // This starts at 0L only so it is non-null. If "itemId" is absent, bit 0 stays set and the
        // declared default is used.
        var itemId: Long? = 0L
        var layout: String? = null
        var headline: String? = null
        var content: String? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    itemId = longAdapter.fromJson(reader)
                    if (itemId == null) throw Util.unexpectedNull("itemId", "itemId", reader)
                    mask0 = mask0 and 1.inv()
                }

                1 -> {
                    layout = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }

                2 -> {
                    headline = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }

                // A JSON null for content throws unexpectedNull at once, and content leaves the
                // mask untouched.
                3 -> content = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("content", "content", reader)

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A value of -8 means bits 0 to 2 are cleared, so itemId, layout and headline were all
        // present.
        if (mask0 == -8) {
            return ModuleItemNotSupportedDto(
                    itemId = itemId as Long,
                    layout = layout,
                    headline = headline,
                    content = content ?: throw Util.missingProperty("content", "content", reader)
            )
        } else {
            // Long::class.java is the primitive long, which matches the non-null itemId parameter.
            // It is followed by three String parameters, the Int mask and the marker type.
            val localConstructor = this.constructorRef ?:
                    ModuleItemNotSupportedDto::class.java.getDeclaredConstructor(
                            Long::class.java, String::class.java, String::class.java,
                            String::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).also { this.constructorRef = it }
            // For the input {"content":"x"}, the mask stays -1, so itemId becomes 0L and layout
            // and headline become null from their defaults. If content is missing, missingProperty
            // is thrown before any construction.
            return localConstructor.newInstance(
                    itemId,
                    layout,
                    headline,
                    content ?: throw Util.missingProperty("content", "content", reader),
                    mask0,
                    null
            )
        }
    }

    /**
     * All four names are always written. A null layout or headline is handed on to
     * nullableStringAdapter.
     */
    override fun toJson(writer: JsonWriter, value_: ModuleItemNotSupportedDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("itemId")
        longAdapter.toJson(writer, value_.itemId)
        writer.name("layout")
        nullableStringAdapter.toJson(writer, value_.layout)
        writer.name("headline")
        nullableStringAdapter.toJson(writer, value_.headline)
        writer.name("content")
        stringAdapter.toJson(writer, value_.content)
        writer.endObject()
    }
}
