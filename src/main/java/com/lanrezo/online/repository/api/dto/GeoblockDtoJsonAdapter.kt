/*
 * Reads and writes GeoblockDto as a JSON object with the keys isWhiteList, whitelist and
 * countries. Both flags use one nullable Boolean adapter, and countries uses a nullable
 * string-list adapter. fromJson clears one bit of mask0 for each key it sees and skips unknown
 * keys. It then calls the primary constructor when all three keys appeared, or the reflective
 * defaults constructor, cached in constructorRef, when any key is missing. toJson writes the three
 * keys in that order.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GeoblockDtoJsonAdapter(moshi: Moshi) : JsonAdapter<GeoblockDto>() {

    /**
     * The index order here is the order of the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("isWhiteList", "whitelist", "countries")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isWhiteList")
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "countries")

    /**
     * This is set the first time the defaults constructor is needed, and it is volatile so other
     * threads see the cached reference.
     */
    @Volatile
    private var constructorRef: Constructor<GeoblockDto>? = null

    override fun toString(): String = buildString(33) { append("GeneratedJsonAdapter(GeoblockDto)") }

    override fun fromJson(reader: JsonReader): GeoblockDto {
        var isWhiteList: Boolean? = null
        var whitelist: Boolean? = null
        var countries: List<String>? = null

        // One bit per property; a bit is cleared once its property has been read
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    isWhiteList = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    whitelist = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    // Unlike the flags, an absent key and an explicit null differ here. An
                    // explicit null clears bit 0x4 and stays null, while a missing key leaves the
                    // bit set, so the emptyList default applies.
                    countries = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFF8 means bits 0x1, 0x2 and 0x4 were all cleared, so every key was present and no
        // default is needed.
        return if (mask0 == 0xfffffff8.toInt()) {
            GeoblockDto(
                isWhiteList = isWhiteList,
                whitelist = whitelist,
                countries = countries
            )
        } else {
            // Boolean::class.javaObjectType matches the boxed Boolean? parameters. The trailing
            // Int and marker slots receive mask0 and null.
            val constructor = constructorRef
                    ?: GeoblockDto::class.java.getDeclaredConstructor(Boolean::class.javaObjectType,
                            Boolean::class.javaObjectType, List::class.java,
                            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        constructorRef = it
                    }
            constructor.newInstance(
                    isWhiteList,
                    whitelist,
                    countries,
                    mask0,
                    null
            )
        }
    }

    /**
     * All three keys are written even when their values are null, and null members are handed to
     * the delegate adapters unchanged.
     */
    override fun toJson(writer: JsonWriter, value_: GeoblockDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("isWhiteList")
        nullableBooleanAdapter.toJson(writer, value_.isWhiteList)
        writer.name("whitelist")
        nullableBooleanAdapter.toJson(writer, value_.whitelist)
        writer.name("countries")
        nullableListOfStringAdapter.toJson(writer, value_.countries)
        writer.endObject()
    }
}
