/*
 * Moshi adapter that reads and writes NativeEvent as a JSON object. Each field goes through a
 * type-specific adapter built once from the Moshi instance. fromJson matches each key against a
 * prebuilt options table by index, gathers the values into local nullables, and builds the event
 * only after the object closes. toJson writes all five keys in a fixed order, always naming both
 * id keys.
 */
package com.welredor.android.engine.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class NativeEventJsonAdapter(
    moshi: Moshi
) : JsonAdapter<NativeEvent>() {

    /**
     * Order matters: selectName returns the index into this list, and the when branches in
     * fromJson rely on those indexes.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "name", "properties", "time", "session_id", "view_id"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        setOf(),
        "name"
    )

    private val mapOfStringAnyAdapter: JsonAdapter<Map<String, Any>> =
        moshi.adapter(
            Types.newParameterizedType(
                Map::class.java,
                String::class.java,
                Any::class.java
            ),
            setOf(),
            "properties"
        )

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.java,
        setOf(), "time"
    )

    /**
     * Shared by session_id and view_id; unlike stringAdapter, its result may be null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        setOf(), "sessionId"
    )

    override fun fromJson(reader: JsonReader): NativeEvent {
        // Locals start null so that a missing key can be detected after the loop; time uses a
        // boxed Long for the same reason.
        var name: String? = null

        var properties: Map<String, Any>? = null

        var time: Long? = null

        var sessionId: String? = null

        var viewId: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // An explicit JSON null for a required field fails here, which is a different
                // error from the missing-key case below.
                0 -> name = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("name", "name", reader)

                1 -> properties = mapOfStringAnyAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("properties", "properties", reader)

                2 -> time = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("time", "time", reader)

                // Null is accepted here; a repeated key simply overwrites the earlier value, as
                // with every field.
                3 -> sessionId = nullableStringAdapter.fromJson(reader)
                4 -> viewId = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Required fields absent from the object throw missingProperty, while absent ids stay
        // null.
        return NativeEvent(
            name ?: throw Util.missingProperty("name", "name", reader),
            properties ?: throw Util.missingProperty("properties", "properties", reader),
            time ?: throw Util.missingProperty("time", "time", reader),
            sessionId,
            viewId
        )
    }

    override fun toJson(writer: JsonWriter, value_: NativeEvent?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("properties")
        mapOfStringAnyAdapter.toJson(writer, value_.properties)
        writer.name("time")
        longAdapter.toJson(writer, value_.time)
        writer.name("session_id")
        nullableStringAdapter.toJson(writer, value_.sessionId)
        writer.name("view_id")
        nullableStringAdapter.toJson(writer, value_.viewId)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(${"NativeEvent"})"
}
