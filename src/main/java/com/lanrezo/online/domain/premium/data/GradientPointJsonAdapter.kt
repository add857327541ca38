/*
 * Reads and writes GradientPoint as a JSON object with two required float keys, x and y. While
 * scanning the keys, fromJson collects the two values in nullable locals and skips unknown keys.
 * It builds the point only if both keys were seen, and toJson writes x and then y.
 */
package com.lanrezo.online.domain.premium.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GradientPointJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GradientPoint>() {
    private val options: JsonReader.Options = JsonReader.Options.of("x", "y")

    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType,
            emptySet(), "x")

    override fun toString(): String = buildString(35) {
            append("GeneratedJsonAdapter(").append("GradientPoint").append(')') }

    override fun fromJson(reader: JsonReader): GradientPoint {
        // Null here means the key has not been seen yet; an explicit JSON null is rejected earlier
        // by unexpectedNull, so these locals are null only when the key is absent.
        var x: Float? = null
        var y: Float? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    x = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("x", "x", reader)
                }
                1 -> {
                    y = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("y", "y", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, the input {"x": 1.5} reaches this point with y still null, so
        // missingProperty throws for y rather than letting it default to 0.
        return GradientPoint(
                x = x ?: throw Util.missingProperty("x", "x", reader),
                y = y ?: throw Util.missingProperty("y", "y", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: GradientPoint?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("x")
        floatAdapter.toJson(writer, value_.x)
        writer.name("y")
        floatAdapter.toJson(writer, value_.y)
        writer.endObject()
    }
}
