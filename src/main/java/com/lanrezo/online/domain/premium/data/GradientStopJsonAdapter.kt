/*
 * Maps GradientStop to and from a JSON object with two required keys, position and color. A
 * primitive float adapter and a String adapter obtained from Moshi decode the values. fromJson
 * holds each value in a nullable local and throws if a key carries null or never appears, while
 * unknown keys are skipped. toJson writes position first and then color.
 */
package com.lanrezo.online.domain.premium.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GradientStopJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GradientStop>() {
    /**
     * Index 0 is position and index 1 is color, which matches the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("position", "color")

    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType,
            emptySet(), "position")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "color")

    override fun toString(): String = buildString(34) {
            append("GeneratedJsonAdapter(").append("GradientStop").append(')') }

    override fun fromJson(reader: JsonReader): GradientStop {
        var position: Float? = null
        var color: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit null fails at once: {"position": null} throws here rather than
                    // when the object is built.
                    position = floatAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("position", "position", reader)
                }
                1 -> {
                    color = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("color",
                            "color", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absent keys fail here: {"position": 0.5} leaves color null, so missingProperty throws
        // for color.
        return GradientStop(
                position = position ?: throw Util.missingProperty("position", "position", reader),
                color = color ?: throw Util.missingProperty("color", "color", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: GradientStop?) {
        // Only a null top-level stop is rejected; a non-null stop always has both a position and a
        // color to write.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("position")
        floatAdapter.toJson(writer, value_.position)
        writer.name("color")
        stringAdapter.toJson(writer, value_.color)
        writer.endObject()
    }
}
