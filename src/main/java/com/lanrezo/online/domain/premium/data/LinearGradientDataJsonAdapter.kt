/*
 * Converts LinearGradientData to and from a JSON object whose start, end and stops keys are all
 * required. Reading dispatches each key by its index in the options table to a delegate adapter
 * from the Moshi instance. An explicit null is rejected at once, and any key that never appeared
 * is rejected after the closing brace. Writing always emits the three keys in a fixed order.
 */
package com.lanrezo.online.domain.premium.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class LinearGradientDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LinearGradientData>() {

    private val options: JsonReader.Options = JsonReader.Options.of("start", "end", "stops")

    /**
     * The same adapter reads and writes both start and end.
     */
    private val gradientPointAdapter: JsonAdapter<GradientPoint> =
        moshi.adapter(GradientPoint::class.java, emptySet(), "start")
    /**
     * The adapter is built from a parameterized List type, so the delegate knows that each element
     * is a GradientStop.
     */
    private val listOfGradientStopAdapter: JsonAdapter<List<GradientStop>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, GradientStop::class.java),
            emptySet(),
            "stops"
        )

    override fun toString(): String = "GeneratedJsonAdapter(LinearGradientData)"

    /**
     * Failure happens at two points. An explicit null fails inside the loop through
     * unexpectedNull, while an absent key fails only after endObject through missingProperty. For
     * example, an object that has start and end but no stops key throws the missing-property error
     * for stops.
     */
    override fun fromJson(reader: JsonReader): LinearGradientData {
        reader.beginObject()
        var start: GradientPoint? = null
        var end: GradientPoint? = null
        var stops: List<GradientStop>? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    start = gradientPointAdapter.fromJson(reader)
                    if (start == null) throw Util.unexpectedNull("start", "start", reader)
                }
                1 -> {
                    end = gradientPointAdapter.fromJson(reader)
                    if (end == null) throw Util.unexpectedNull("end", "end", reader)
                }
                2 -> {
                    stops = listOfGradientStopAdapter.fromJson(reader)
                    if (stops == null) throw Util.unexpectedNull("stops", "stops", reader)
                }
                -1 -> {
                    // An unrecognised key is skipped together with its value, so later keys still
                    // parse.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return LinearGradientData(
            start = start ?: throw Util.missingProperty("start", "start", reader),
            end = end ?: throw Util.missingProperty("end", "end", reader),
            stops = stops ?: throw Util.missingProperty("stops", "stops", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: LinearGradientData?) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("start")
        gradientPointAdapter.toJson(writer, value.start)
        writer.name("end")
        gradientPointAdapter.toJson(writer, value.end)
        writer.name("stops")
        listOfGradientStopAdapter.toJson(writer, value.stops)
        writer.endObject()
    }
}
