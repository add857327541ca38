/*
 * Converts ResolveData to and from JSON with Moshi. fromJson matches each name to an index through
 * options and hands each value to a nullable String or Boolean adapter. It records which keys it
 * saw in a bitmask. If all three keys appear, it calls the primary constructor. Otherwise it calls
 * the defaults constructor, which it finds by reflection and caches. toJson always writes all
 * three names, including those whose values are null.
 */
package com.lanrezo.online.presentation.deeplink

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("UNCHECKED_CAST")
class ResolveDataJsonAdapter(moshi: Moshi) : JsonAdapter<ResolveData>() {
    /**
     * selectName returns 0, 1 or 2 in this order, and the when branches in fromJson rely on that
     * order.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("shortName", "title", "isTopic")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "shortName")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isTopic")

    @Volatile
    private var constructorRef: Constructor<ResolveData>? = null

    override fun toString(): String = "GeneratedJsonAdapter(ResolveData)"

    override fun fromJson(reader: JsonReader): ResolveData {
        var shortName: String? = null
        var title: String? = null
        var isTopic: Boolean? = null

        // Each cleared bit marks a field that was present in the JSON
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    shortName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    isTopic = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                -1 -> {// Unknown name, skip.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // 7.inv() means bits 0 to 2 are all cleared, so every key was present. For example, JSON
        // with only shortName and title leaves mask0 at 3.inv(), which takes the else branch so
        // isTopic gets its default.
        if (mask0 == 7.inv()) {
            return ResolveData(
                shortName,
                title,
                isTopic
            )
        } else {
            // The looked-up constructor takes the three fields, the mask and a marker. Set bits in
            // the mask select parameters that get their defaults. The lookup runs until
            // constructorRef is set and is reused after that.
            val constructor: Constructor<ResolveData> =
                constructorRef ?: ResolveData::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    Boolean::class.javaObjectType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }
            return constructor.newInstance(
                shortName,
                title,
                isTopic,
                mask0,
                null
            )
        }
    }

    /**
     * A null value throws here rather than being written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: ResolveData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("shortName")
        nullableStringAdapter.toJson(writer, value_.shortName)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("isTopic")
        nullableBooleanAdapter.toJson(writer, value_.isTopic)
        writer.endObject()
    }
}
